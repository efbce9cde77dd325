package com.umeng.umverify.listener;

/**
 * Stand-in for Umeng U-Verify's pre-login callback (com.umeng.umverify.listener.UMPreLoginResultListener),
 * which no registry here serves.
 */
public interface UMPreLoginResultListener {
    void onTokenSuccess(String result);

    void onTokenFailed(String result, String detail);
}
