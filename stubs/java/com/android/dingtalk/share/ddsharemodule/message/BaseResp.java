package com.android.dingtalk.share.ddsharemodule.message;

/**
 * Stand-in for the DingTalk share SDK's response (com.android.dingtalk.share.ddsharemodule.message.BaseResp),
 * which no registry here serves: an error code (0 is success) with its text.
 */
public class BaseResp {
    public int mErrCode;
    public String mErrStr;

    /** The kind of request answered; a plain response answers no particular one. */
    public int getType() {
        return 0;
    }
}
