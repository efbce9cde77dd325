/*
 * Opens the Umeng share board for WeChat and SMS and checks that the chosen client is installed.
 * It then maps the platform to a channel code and asks the backend share endpoint what to share.
 * The server's ShareModel reply decides whether plain text or a web link is sent through a
 * ShareAction to the same platform. The SHARE_FROM_* code travels as "type" and the SHARE_TO_*
 * code as "channel", so both sides must agree on these strings.
 */
package com.welvotra.org.base.util.share

import android.app.Activity
import android.app.Dialog
import android.graphics.Color

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory
import com.android.dingtalk.share.ddsharemodule.IDDShareApi
import com.android.dingtalk.share.ddsharemodule.message.SendAuth
import com.welvotra.org.base.api.GlodAntsHttpResultCallBack
import com.welvotra.org.base.api.OpenAccountApi
import com.welvotra.org.base.commom.URLUtils
import com.welvotra.org.base.model.ShareModel
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMWeb
import com.umeng.socialize.shareboard.ShareBoardConfig
import com.velmenia.lib.BaseHttpUtils
import com.velmenia.lib.BaseResult
import com.velmenia.lib.model.BaseErrorInfo
import com.xx.base.project.util.ProBaseToastUtils

object ShareUtil {


    /**
     * Channel codes sent to the server; platforms without a mapping send "0".
     */
    val SHARE_TO_WECHAT = "1"
    val SHARE_TO_DING = "2"
    val SHARE_TO_MESSAGE = "3"

    /**
     * Compared with the shareType the server returns in onSuccess.
     */
    const val SHARE_TYPE_DESCRIPTION = "1"
    const val SHARE_TYPE_IMAGE = "2"
    const val SHARE_TYPE_URL = "3"
    /**
     * Origin codes, passed by callers as SHARE_FROM_ and posted as "type".
     */
    const val SHARE_FROM_SETPAGESHAREAPP = "1"
    const val SHARE_FROM_USERSHARE = "2"
    const val SHARE_FROM_ORGINVITE = "3"

    fun openShare(
        activity: Activity,
        SHARE_FROM_: String,
        outId: String = "0",
        outIdTwo: String = "0",
        shareTitle: String = "选择要分享的平台"
    ) {
        val config = ShareBoardConfig()
        config.setTitleText(shareTitle)
        config.setShareboardBackgroundColor(Color.parseColor("#ffffff"))
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM)
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE)
        config.setCancelButtonVisibility(false)
        // Only these two platforms appear on the board.
        ShareAction(activity).setDisplayList(
            SHARE_MEDIA.WEIXIN,
            SHARE_MEDIA.SMS
        )
            .setShareboardclickCallback { snsPlatform, media ->
                if (media == null) return@setShareboardclickCallback
                when (media) {
                    // Without WeChat the callback shows a toast and returns before any request is
                    // sent.
                    SHARE_MEDIA.WEIXIN -> {
                        val isInstallWeChat: Boolean =
                            UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)
                        if (!isInstallWeChat) {
                            ProBaseToastUtils.toast("请先去下载微信客户端")
                            return@setShareboardclickCallback
                        }

                    }
                    SHARE_MEDIA.DINGTALK -> {
                        val mDDshareApi: IDDShareApi = DDShareApiFactory.createDDShareApi(
                            activity,
                            "YOUR_DINGTALK_APP_ID",
                            true
                        );
                        //判断是否支持sdk clientId登录
                        val req = SendAuth.Req()
                        // Bails out only when DingTalk is missing and the auth request's required
                        // version is above the API version the DingTalk SDK reports.
                        if (!mDDshareApi.isDDAppInstalled() && req.getSupportVersion() > mDDshareApi.getDDSupportAPI()) {
                            ProBaseToastUtils.toast("不支持钉钉登录,请确定您的手机上已下载钉钉")
                            return@setShareboardclickCallback
                        }

                    }
                    else -> {

                    }
                }
                // For example SMS maps to "3", and the same SHARE_MEDIA value is kept so the reply
                // is shared to that platform.
                var shareTo = when (media) {
                    SHARE_MEDIA.WEIXIN -> {
                        SHARE_TO_WECHAT
                    }
                    SHARE_MEDIA.DINGTALK -> {
                        SHARE_TO_DING
                    }
                    SHARE_MEDIA.SMS -> {
                        SHARE_TO_MESSAGE
                    }
                    else -> {
                        "0"
                    }
                }
                // No dialog is passed to the request.
                getShare(
                    null,
                    activity,
                    SHARE_FROM_,
                    shareTo,
                    outId,
                    outIdTwo,
                    media
                )
            }
            .setCallback(object : UMShareListener {
                // Every share callback is empty, so success, error and cancel produce no feedback.
                override fun onStart(p0: SHARE_MEDIA?) {
                }

                override fun onResult(p0: SHARE_MEDIA?) {
                }

                override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {
                }

                override fun onCancel(p0: SHARE_MEDIA?) {
                }

            }).open(config)
    }


    fun getShare(
        dialog: Dialog?,
        activity: Activity,
        type: String,
        channel: String,
        outId: String,
        outIdTwo: String = "0",
        shareMedia: SHARE_MEDIA
    ) {
        BaseHttpUtils
            .create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/business/shareAndInvite/share")
            .initParams("channel")
            .initJsonParams(
                """
{
  "channel": "$channel",
  "outId": "$outId",
  "outIdTwo":"$outIdTwo",
  "type": "$type",
  "userId": ${OpenAccountApi.getUserId()}
}
                """.trimIndent()
            )
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {
                override fun onSuccess(baseResult: BaseResult) {
                    // The cast relies on the response being parsed as ShareModel by postObject
                    // below.
                    val result_object = baseResult.result.result_object as ShareModel
                    val action = ShareAction(activity)
                        .setPlatform(shareMedia)
                    // A shareType other than description or URL attaches no content, yet share()
                    // is still called.
                    when (result_object.shareType) {
                        SHARE_TYPE_DESCRIPTION -> {
                            action.withText(result_object.result.description)
                        }
                        SHARE_TYPE_URL -> {
                            val web = UMWeb(result_object.result.url)
                            web.title = result_object.result.title//标题
                            web.description = result_object.result.description//描述
                            action.withMedia(web)
                        }

                    }
                    action.share()
                }

                override fun onFail(errorInfo: BaseErrorInfo?) {
                    super.onFail(errorInfo)
                    // errorInfo is nullable, and Kotlin's toString on null gives the text "null".
                    ProBaseToastUtils.toast(errorInfo.toString())
                }


            })
            .postObject(ShareModel::class.java)
    }
}
