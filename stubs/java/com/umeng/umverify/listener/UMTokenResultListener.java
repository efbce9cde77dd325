package com.umeng.umverify.listener;

/**
 * Stand-in for Umeng U-Verify's token callback (com.umeng.umverify.listener.UMTokenResultListener),
 * which no registry here serves.
 */
public interface UMTokenResultListener {
    void onTokenSuccess(String result);

    void onTokenFailed(String result);
}
