/*
 * Checks a failed HTTP result against four session-ending cases in order, and the first match
 * wins. Each match shows a one-button dialog over the current top activity and returns true right
 * away, without waiting for the user. Pressing the button calls OpenAccountApi.exitUser and then
 * starts LoginMainActivity. Results that match none of the cases return false and show nothing.
 */
package com.welvotra.org.base.api

import com.welvotra.org.account.login.LoginMainActivity
import com.velmenia.lib.BaseResult
import com.velmenia.lib.callback.HttpResultCallBack
import com.xx.base.org.util.BaseActivityStack
import com.xx.base.project.http.HttpResultCode
import com.xx.base.project.view.dialog.ProBaseDialogUtils
import com.xx.base.project.view.dialog.listener.OnButtonListener
import org.jetbrains.anko.startActivity

/**
 * Base callback that turns account-session result codes into a dialog and a jump to LoginMainActivity.
 * Subclasses inherit this handling for every request.
 */
abstract class GlodAntsHttpResultCallBack : HttpResultCallBack() {

    /**
     * Returns true only when a dialog was shown for one of the session cases; the decision rests
     * only on resultCode, except for the 500 case, which also checks resultMsg.
     */
    override fun onFailForResult(baseResult: BaseResult): Boolean {
        if (baseResult.baseResultData.resultCode == HttpResultCode.ERROR_CODE_TOKEN_TIMEOUT) {
            ProBaseDialogUtils.showMyNormalDialog(
                    BaseActivityStack.create().topActivity(),
                    "提示",
                    "用户信息已失效，请重新登录",
                    "确定",
                    OnButtonListener {
                        // The stored account is cleared before LoginMainActivity starts. The top
                        // activity is read again when the button is pressed, so the screen shown
                        // then is used, not the one from when the dialog opened.
                        OpenAccountApi.exitUser()
                        BaseActivityStack.create().topActivity().startActivity<LoginMainActivity>()
                    }
            )
            // The return happens as soon as the dialog is shown, so logout and navigation run
            // later, when the user presses the button.
            return true
        }

        //身份信息失效（退出登录）
        if (baseResult.baseResultData.resultCode == "10101016") {
            // Code "10101016" gets the same message and the same logout-and-login action as the
            // token-timeout case.
            ProBaseDialogUtils.showMyNormalDialog(
                    BaseActivityStack.create().topActivity(),
                    "提示",
                    "用户信息已失效，请重新登录",
                    "确定",
                    OnButtonListener {
                        OpenAccountApi.exitUser()
                        BaseActivityStack.create().topActivity().startActivity<LoginMainActivity>()
                    }
            )

            return true
        }
        //登录状态已过期
        if (baseResult.baseResultData.resultCode == "500" &&
                baseResult.baseResultData.resultMsg == "登录状态已过期") {
            // A "500" code matches only when resultMsg is exactly the expired-login text, so any
            // other 500 error skips this branch.
            ProBaseDialogUtils.showMyNormalDialog(
                    BaseActivityStack.create().topActivity(),
                    "提示",
                    "用户信息已失效，请重新登录",
                    "确定",
                    OnButtonListener {
                        OpenAccountApi.exitUser()
                        BaseActivityStack.create().topActivity().startActivity<LoginMainActivity>()
                    }
            )

            return true
        }

        //账户在其他地方登录
        if (baseResult.baseResultData.resultCode == "10101024") {
            // Code "10101024" differs only in the message, which says the account was logged in on
            // another device.
            ProBaseDialogUtils.showMyNormalDialog(
                    BaseActivityStack.create().topActivity(),
                    "提示",
                    "该账号已在其他移动设备登录，请注意账号安全",
                    "确定",
                    OnButtonListener {
                        OpenAccountApi.exitUser()
                        BaseActivityStack.create().topActivity().startActivity<LoginMainActivity>()
                    }
            )

            return true
        }

        // Any other code returns false with no dialog.
        return false
    }

}
