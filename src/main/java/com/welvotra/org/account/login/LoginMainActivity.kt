/*
 * Shows the login screen with a one-tap login button, a button that opens the phone-number login
 * page, and an agreement text with clickable links. initView calls initLogin first, which creates
 * the verify helper, gives it its listeners and starts a pre-login with a 5000 ms timeout. Only
 * after that does it attach the button handlers, so a tap always finds umVerifyHelper set. Every
 * token and pre-login result is only written to the log.
 */
package com.welvotra.org.account.login

import android.content.Intent
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView

import com.welvotra.org.R
import com.welvotra.org.base.commom.URLUtils
import com.welvotra.org.base.util.getClickHtmlText
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.GoldButton
import com.umeng.umverify.UMVerifyHelper
import com.umeng.umverify.listener.UMPreLoginResultListener
import com.umeng.umverify.listener.UMTokenResultListener
import com.xx.base.org.util.BaseLogUtils
import com.xx.base.project.page.ProBaseActivity

import org.jetbrains.anko.startActivity

/**
 * 账号-登录
 */
class LoginMainActivity : ProBaseActivity() {

    /**
     * Assigned in initLogin; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var umVerifyHelper: UMVerifyHelper

    override fun setRootView() {
        setContentView(R.layout.login_main_activity)
    }

    override fun initView() {
        initLogin()
        setOnNoDoublecClick(findViewById<GoldButton>(R.id.login_btn_sure)) {
            // Requests a login token; the result arrives in the listeners registered in initLogin.
            showLogin()
        }
        setOnNoDoublecClick(findViewById<GoldButton>(R.id.login_btn_other)) {
            startActivity<LoginPhoneActivity>()
        }
        // LinkMovementMethod is needed so the clickable spans in the agreement text react to taps.
        findViewById<TextView>(R.id.login_agreement).movementMethod =
            LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.login_agreement).text =
            getClickText(R.string.login_agreement)
    }

    override fun getData() {
    }

    /**
     * Builds the agreement text from a string resource, passing the three highlighted names and
     * pairing each bracketed title with its page address from URLUtils.
     */
    fun getClickText(stringRes: Int): SpannableString =
        baseContext.getClickHtmlText(
            resources.getString(stringRes),
            arrayOf("用户服务协议", "隐私政策", "运营商协议"),
            "《用户服务协议》" to URLUtils.WEB_Service_Agreement(),
            "《隐私政策》" to URLUtils.WEB_PROVACY_Agreement(),
            "《运营商协议》" to URLUtils.WEB_Operators_Agreement()
        )

    override fun initDefaultData(intent: Intent) {
    }

    /**
     * Has no body, so any tap routed here has no effect.
     */
    fun loginOtherClick(view: View) {
    }

    /**
     * 初始化登陆
     */
    fun initLogin() {
        // Creates the helper with a first token listener; setAuthListener below adds a second one,
        // and the tags 1 and 2 in the log tell their messages apart.
        umVerifyHelper =
            UMVerifyHelper.getInstance(baseContext, object : UMTokenResultListener {
                override fun onTokenFailed(msg: String) {
                    BaseLogUtils.E("LoginMainActivity", "onTokenFailed1: $msg")
                }

                override fun onTokenSuccess(msg: String) {
                    BaseLogUtils.E("LoginMainActivity", "onTokenSuccess1")

                }
            })
        umVerifyHelper.setAuthSDKInfo("YOUR_UMVERIFY_AUTH_SDK_INFO")
        umVerifyHelper.setAuthListener(object : UMTokenResultListener {
            override fun onTokenFailed(msg: String) {
                BaseLogUtils.E("LoginMainActivity", "onTokenFailed2: $msg")
            }

            override fun onTokenSuccess(msg: String) {
                BaseLogUtils.E("LoginMainActivity", "onTokenSuccess2")

            }
        })
        // Prepares the login in advance with a 5000 ms timeout; success and failure are both only
        // logged.
        umVerifyHelper.accelerateLoginPage(5000, object : UMPreLoginResultListener {
            override fun onTokenSuccess(s: String?) {
                BaseLogUtils.E("LoginMainActivity", "onTokenPreSuccess1: $s")
            }


            override fun onTokenFailed(s: String?, s1: String?) {
                BaseLogUtils.E("LoginMainActivity", "onTokenPreFailed1: $s")
            }

        })
    }

    /**
     * 显示登录
     */
    fun showLogin() {
        // Asks for the token with a 5000 ms timeout; success or failure reaches the listeners from
        // initLogin, which only log it.
        umVerifyHelper.getLoginToken(baseContext, 5000)
    }

    /**
     * Without a call to super, the back key does nothing on this screen.
     */
    override fun onBackPressed() {
    }
}
