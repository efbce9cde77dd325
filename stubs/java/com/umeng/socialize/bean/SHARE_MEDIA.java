package com.umeng.socialize.bean;

/**
 * Stand-in for Umeng share's platform list (com.umeng.socialize.bean.SHARE_MEDIA), which no registry
 * here serves. Only the platforms the app names.
 */
public enum SHARE_MEDIA {
    WEIXIN,
    SMS,
    DINGTALK
}
