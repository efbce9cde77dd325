package com.android.dingtalk.share.ddsharemodule.message;

/**
 * Stand-in for the DingTalk share SDK's authorization messages (com.android.dingtalk.share.ddsharemodule.message.SendAuth),
 * which no registry here serves.
 */
public final class SendAuth {
    /** The type the app checks to tell an authorization response from a share response. */
    public static final int TYPE = 100;

    private SendAuth() {
    }

    public static class Req extends BaseReq {
        public String scope;
        public String state;

        /** The lowest DingTalk API level that can answer an authorization request. */
        public int getSupportVersion() {
            return 1;
        }
    }

    public static class Resp extends BaseResp {
        public String code;

        @Override
        public int getType() {
            return TYPE;
        }
    }
}
