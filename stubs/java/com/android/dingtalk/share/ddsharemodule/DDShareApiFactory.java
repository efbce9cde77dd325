package com.android.dingtalk.share.ddsharemodule;

import android.content.Context;
import android.content.Intent;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;

/**
 * Stand-in for the DingTalk share SDK's factory (com.android.dingtalk.share.ddsharemodule.DDShareApiFactory),
 * which no registry here serves. DingTalk cannot be reached through it: the client reports DingTalk not
 * installed (supported API level 0), sends nothing, and answers an incoming intent with a failed response.
 */
public final class DDShareApiFactory {
    private static final int ERR_NOT_INSTALLED = -1;

    private DDShareApiFactory() {
    }

    public static IDDShareApi createDDShareApi(Context context, String appId, boolean checkSignature) {
        return new IDDShareApi() {
            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IDDAPIEventHandler handler) {
                BaseResp resp = new BaseResp();
                resp.mErrCode = ERR_NOT_INSTALLED;
                resp.mErrStr = "钉钉未安装";
                handler.onResp(resp);
                return false;
            }

            @Override
            public boolean isDDAppInstalled() {
                return false;
            }

            @Override
            public int getDDSupportAPI() {
                return 0;
            }
        };
    }
}
