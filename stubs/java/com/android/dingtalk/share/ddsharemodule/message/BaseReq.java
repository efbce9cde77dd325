package com.android.dingtalk.share.ddsharemodule.message;

/**
 * Stand-in for the DingTalk share SDK's request base (com.android.dingtalk.share.ddsharemodule.message.BaseReq),
 * which no registry here serves.
 */
public abstract class BaseReq {
}
