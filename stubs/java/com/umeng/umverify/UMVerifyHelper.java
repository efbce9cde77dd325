package com.umeng.umverify;

import android.content.Context;

import com.umeng.umverify.listener.UMPreLoginResultListener;
import com.umeng.umverify.listener.UMTokenResultListener;

/**
 * Stand-in for Umeng U-Verify's one-key login (com.umeng.umverify.UMVerifyHelper), which no registry
 * here serves. There is no carrier number-authentication service here, so the pre-login and every
 * token request fail through the listeners the caller registered; the login page is never opened.
 */
public class UMVerifyHelper {
    private static final String UNAVAILABLE = "one-key login is not available: no carrier authentication service";
    private static UMVerifyHelper instance;

    private UMTokenResultListener tokenListener;
    private String authSDKInfo;

    public static synchronized UMVerifyHelper getInstance(Context context, UMTokenResultListener listener) {
        if (instance == null) {
            instance = new UMVerifyHelper();
        }
        instance.tokenListener = listener;
        return instance;
    }

    public void setAuthSDKInfo(String info) {
        authSDKInfo = info;
    }

    public void setAuthListener(UMTokenResultListener listener) {
        tokenListener = listener;
    }

    public void accelerateLoginPage(int timeout, UMPreLoginResultListener listener) {
        if (listener != null) {
            listener.onTokenFailed(UNAVAILABLE, "");
        }
    }

    public void getLoginToken(Context context, int timeout) {
        if (tokenListener != null) {
            tokenListener.onTokenFailed(UNAVAILABLE);
        }
    }
}
