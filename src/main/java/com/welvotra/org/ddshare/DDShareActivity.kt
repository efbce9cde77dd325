/*
 * Receives the results that the DingTalk share SDK sends back to this app. onCreate builds the SDK
 * API and hands it the launching intent, with this activity as the event handler. The SDK then
 * calls onReq or onResp. onResp sorts each result into an auth login or a share, posts a
 * successful auth code over LiveEventBus or shows a toast, and then finishes the activity.
 */
package com.welvotra.org.ddshare

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory
import com.android.dingtalk.share.ddsharemodule.IDDAPIEventHandler
import com.android.dingtalk.share.ddsharemodule.IDDShareApi
import com.android.dingtalk.share.ddsharemodule.message.BaseReq
import com.android.dingtalk.share.ddsharemodule.message.BaseResp
import com.android.dingtalk.share.ddsharemodule.message.SendAuth
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xx.base.org.util.BaseLogUtils

class DDShareActivity : Activity(), IDDAPIEventHandler {

    /**
     * Null until the factory call in onCreate succeeds, and stays null if that call throws.
     */
    private var mIDDShareApi: IDDShareApi? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d("lzc", "onCreate==========>")
        try {
            mIDDShareApi =
                DDShareApiFactory.createDDShareApi(
                    this,
                    //钉钉开发者后台申请的appKey
                    "YOUR_DINGTALK_APP_KEY",
                    false
                )
            if (mIDDShareApi != null) {
                // handleIntent reads the intent the SDK launched this activity with and calls back
                // onReq or onResp on this handler; without it no result is delivered.
                mIDDShareApi!!.handleIntent(
                    intent,
                    this
                )
            }
        } catch (e: Exception) {
            // Failures are logged and swallowed, so onResp is not reached and nothing here calls
            // finish().
            e.printStackTrace()
            Log.d("lzc", "e===========>" + e.toString())
        }
    }

    /**
     * Requests arriving from the SDK are only logged and otherwise ignored.
     */
    override fun onReq(baseReq: BaseReq) {
        Log.d("lzc", "onReq=============>")
    }

    override fun onResp(baseResp: BaseResp) {
        val errorCode = baseResp.mErrCode
        Log.d("lzc", "errorCode==========>$errorCode")
        Log.d("lzc", "errMsg==========>" + baseResp.mErrStr)
        // 0: success, -2: cancelled by user
        if (baseResp.type == 100 && baseResp is SendAuth.Resp) {
            when (errorCode) {
                0 -> {
                    BaseLogUtils.E("DDShareActivity", "授权码为：")
                    // Whatever observes KEY_FOR_LOGIN_DING_AUTH_SUCCESS receives the auth code;
                    // this activity does not wait and finishes right after posting.
                    LiveEventBus
                        .get<String>("KEY_FOR_LOGIN_DING_AUTH_SUCCESS")
                        .post(baseResp.code)
                }
                -2 -> {
                    Toast.makeText(this, "授权取消", Toast.LENGTH_SHORT).show()
                }
                else -> {
                    Toast.makeText(this, "授权异常" + baseResp.mErrStr, Toast.LENGTH_SHORT)
                        .show()
                }
            }
        } else {
            when (errorCode) {
                0 -> {
                    Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show()
                }
                -2 -> {
                    Toast.makeText(this, "分享取消", Toast.LENGTH_SHORT).show()
                }
                else -> {
                    Toast.makeText(this, "分享失败" + baseResp.mErrStr, Toast.LENGTH_SHORT).show()
                }
            }
        }
        // Reached by every branch of both when blocks, so the activity closes once any result has
        // been handled.
        finish()
    }

}
