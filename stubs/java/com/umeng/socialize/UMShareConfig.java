package com.umeng.socialize;

/**
 * Stand-in for Umeng share's settings (com.umeng.socialize.UMShareConfig), which no registry here
 * serves. The stand-in has no authorization step, so the flag is only kept.
 */
public class UMShareConfig {
    private boolean needAuthOnGetUserInfo;

    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        needAuthOnGetUserInfo = need;
        return this;
    }
}
