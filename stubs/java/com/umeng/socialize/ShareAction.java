package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.ShareBoardlistener;
import com.umeng.socialize.shareboard.SnsPlatform;

/**
 * Stand-in for Umeng share's share request (com.umeng.socialize.ShareAction), which no registry here
 * serves. open() shows the platforms in a plain list dialog and hands the choice to the board
 * callback. share() hands SMS to the phone's messaging app; WeChat and DingTalk cannot be reached, so
 * their shares fail through the share callback.
 */
public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private ShareBoardlistener boardListener;
    private UMShareListener callback;
    private SHARE_MEDIA platform;
    private String text;
    private UMWeb web;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        displayList = platforms;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        callback = listener;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public void open(ShareBoardConfig config) {
        String[] labels = new String[displayList.length];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = label(displayList[i]);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(config.getTitleText())
                .setItems(labels, (dialog, which) -> {
                    if (boardListener != null) {
                        SHARE_MEDIA chosen = displayList[which];
                        boardListener.onclick(new SnsPlatform(chosen), chosen);
                    }
                });
        if (config.isCancelButtonVisible()) {
            builder.setNegativeButton("取消", null);
        }
        builder.show();
    }

    public void share() {
        if (callback != null) {
            callback.onStart(platform);
        }
        if (platform != SHARE_MEDIA.SMS) {
            fail(new IllegalStateException(label(platform) + "客户端未安装"));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"))
                .putExtra("sms_body", smsBody());
        try {
            // Once the messaging app opens, this stub sends no further callback: onResult and
            // onCancel are never called for SMS, unlike Umeng, which reports the outcome of a
            // share to the listener.
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            fail(e);
        }
    }

    private void fail(Throwable error) {
        if (callback != null) {
            callback.onError(platform, error);
        }
    }

    private String smsBody() {
        if (web == null) {
            return text == null ? "" : text;
        }
        StringBuilder body = new StringBuilder();
        for (String part : new String[] {web.getTitle(), web.getDescription(), web.toUrl()}) {
            if (part != null && !part.isEmpty()) {
                body.append(body.length() == 0 ? "" : "\n").append(part);
            }
        }
        return body.toString();
    }

    static String label(SHARE_MEDIA platform) {
        if (platform == null) {
            return "";
        }
        switch (platform) {
            case WEIXIN:
                return "微信";
            case DINGTALK:
                return "钉钉";
            default:
                return "短信";
        }
    }
}
