package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Stand-in for Umeng share's entry point (com.umeng.socialize.UMShareAPI), which no registry here
 * serves. No WeChat or DingTalk client can be reached through it, so every platform reports itself
 * not installed and a user-info request fails through the caller's listener.
 */
public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private static final int ACTION_GET_PLATFORM_INFO = 2;

    private UMShareConfig shareConfig = new UMShareConfig();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return false;
    }

    public void setShareConfig(UMShareConfig config) {
        shareConfig = config;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener != null) {
            listener.onError(platform, ACTION_GET_PLATFORM_INFO,
                    new IllegalStateException(ShareAction.label(platform) + "客户端未安装"));
        }
    }
}
