/*
 * Runs a login screen with two modes, phone plus verification code (loginType 5) and account plus
 * password (loginType 4), switched through the loginType LiveData in BaseValidViewModel. Text
 * watchers send each field pair to the view model, and the resulting form states enable the shared
 * submit button. Submitting calls OpenAccountApi with a loading dialog, and a login-success event
 * on LiveEventBus leads to checkUser. initDefaultData must run before initView, because the
 * loginType observer reads the spannable texts it builds.
 */
package com.welvotra.org.account.login

import android.content.Intent
import android.graphics.Color
import android.text.SpannableString
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.welvotra.org.R
import com.welvotra.org.account.bind.BindActivity
import com.welvotra.org.account.forget.ForgetActivity
import com.welvotra.org.account.model.LoginModel
import com.welvotra.org.base.api.OpenAccountApi
import com.welvotra.org.base.commom.URLUtils
import com.welvotra.org.base.util.afterTextChanged
import com.welvotra.org.base.util.getClickHtmlText
import com.welvotra.org.base.view.layout2CircleBackWithColor
import com.welvotra.org.base.viewmodel.BaseValidViewModel
import com.welvotra.org.main.MainActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import com.velmenia.lib.BaseHttpUtils
import com.velmenia.lib.BaseResult
import com.velmenia.lib.callback.HttpResultCallBack
import com.velmenia.lib.model.BaseErrorInfo
import com.xx.base.org.listener.OnNoDoubleClickListener
import com.xx.base.project.page.ProBaseActivity
import com.xx.base.project.util.ProBaseToastUtils
import com.xx.base.project.view.dialog.ProBaseDialogUtils

import kotlinx.android.synthetic.main.login_phone_activity.*

import org.jetbrains.anko.startActivity

/**
 *@describe:手机号登录
 *
 */

class LoginPhoneActivity : ProBaseActivity() {

    /**
     * Built once in initDefaultData and shown under the phone mode; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var strAgreement: SpannableString
    /**
     * Forget-password label shown under the account mode, taken as-is from the login_phone_forget
     * resource.
     */
    lateinit var strForget:String

    override fun setRootView() {
        setContentView(R.layout.login_phone_activity)
    }

    /**
     * Assigned in initView; the watchers and click handlers all reach it through this field.
     */
    lateinit var viewModel: BaseValidViewModel
    override fun initDefaultData(intent: Intent?) {
        strAgreement = getAgreementClickText()
        strForget=getForgetClickText()
    }

    override fun initView() {
        (login_input_user_phone_layout.layout2CircleBackWithColor())
        (login_input_user_vefcode_layout.layout2CircleBackWithColor())
        (login_input_user_account_layout.layout2CircleBackWithColor())
        (login_input_user_pwd_layout.layout2CircleBackWithColor())
        // ViewModelProvider scoped to this activity returns the same view model while the activity
        // exists, including after a configuration change.
        viewModel = ViewModelProvider(this).get(BaseValidViewModel::class.java)
        // Only 5 and 4 change the UI; any other value, such as the initial 0, leaves the layout as
        // inflated.
        viewModel.loginType.observe(this, Observer {
            if (it == 5) {
                /*手机号登陆UI*/
                login_phone_title1.setTextColor(Color.parseColor("#303133"))
                login_phone_title2.setTextColor(Color.parseColor("#909399"))
                login_phone_title1.setTextSize(19f)
                login_phone_title2.setTextSize(15f)
                login_input_layout1.visibility= View.VISIBLE
                login_input_layout2.visibility= View.GONE
                // Revalidates the now-visible fields at once, since both form states drive the
                // same submit button and it would otherwise keep the other mode's enabled state.
                viewModel.loginPhoneDataChanged(login_user_phone.text.toString(), login_user_code.text.toString())
                login_agreement.setTextColor(Color.parseColor("#d4d4d4"))
                login_agreement.text=strAgreement

                // Replaces the forget-password listener set in mode 4, so tapping the agreement
                // text no longer opens ForgetActivity.
                login_agreement.setOnClickListener {

                }
            } else if (it == 4) {
                /*账号登陆UI*/
                login_phone_title2.setTextColor(Color.parseColor("#303133"))
                login_phone_title1.setTextColor(Color.parseColor("#909399"))
                login_phone_title2.setTextSize(19f)
                login_phone_title1.setTextSize(15f)
                login_input_layout2.visibility= View.VISIBLE
                login_input_layout1.visibility= View.GONE
                viewModel.loginAccountDataChanged(login_user_account.text.toString(), login_user_pwd.text.toString())
                login_agreement.setTextColor(Color.parseColor("#3C87F6"))
                login_agreement.text=strForget

                login_agreement.setOnClickListener {
                    /*跳转到忘记密码界面*/
                    startActivity<ForgetActivity>()
                }
            }
        })
        // Besides the button state, each phone validation passes the current number to the code
        // button so it can decide whether sending is allowed.
        viewModel.loginFormState.observe(this@LoginPhoneActivity, Observer {
            // A null state is ignored, leaving the button as it was.
            val loginState = it ?: return@Observer
            login_get_user_vercode.checkCanSend(login_user_phone.text.toString())
            // disable login button unless both username / password is valid
            login_btn_sure.isEnabled = loginState.isDataValid
        })
        viewModel.loginAccountFormState.observe(this@LoginPhoneActivity, Observer {
            val loginState = it ?: return@Observer
            // disable login button unless both username / password is valid
            login_btn_sure.isEnabled = loginState.isDataValid
        })


        // Every edit in either field of a pair revalidates both values together, so the form state
        // always reflects the full pair.
        login_user_phone.afterTextChanged {
            viewModel.loginPhoneDataChanged(
                login_user_phone.text.toString(),
                login_user_code.text.toString()
            )
        }
        login_user_code.afterTextChanged {
            viewModel.loginPhoneDataChanged(
                login_user_phone.text.toString(),
                login_user_code.text.toString()
            )
        }
        login_user_account.afterTextChanged {
            viewModel.loginAccountDataChanged(
                login_user_account.text.toString(),
                login_user_pwd.text.toString()
            )
        }
        login_user_pwd.afterTextChanged {
            viewModel.loginAccountDataChanged(
                login_user_account.text.toString(),
                login_user_pwd.text.toString()
            )
        }

        show_pwd.setOnClickListener {
            // Toggles between plain and masked display; isshowpwd starts false, so the first tap
            // reveals the password.
            if (!isshowpwd) {
                isshowpwd = true
                // 显示密码
                login_user_pwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                isshowpwd = false
                // 隐藏密码
                login_user_pwd.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            show_pwd.setImageResource(if (isshowpwd) R.mipmap.icon_pwd_show else R.mipmap.icon_pwd_noshow)
            // Puts the cursor back at the end after the transformation method is swapped.
            login_user_pwd.setSelection(login_user_pwd.text.toString().length)

        }
        // The request runs only when checkSendClick invokes the lambda, using the number in the
        // phone field at tap time.
        login_get_user_vercode.setOnClickListener(object : OnNoDoubleClickListener() {
            override fun onclick(v: View) {
                login_get_user_vercode.checkSendClick {
                    getUserVerCode(login_user_phone.text.toString())
                }
            }
        })
        login_btn_sure.setOnClickListener(object : OnNoDoubleClickListener() {
            override fun onclick(v: View) {

                // Any value other than 5, including 0 or null, takes the account branch.
                val loginType = viewModel.loginType.value
                if (loginType == 5) {
                    if (viewModel.loginFormState.value!!.isDataValid) {
                        goLoginForPhone()
                    } else {
                        ProBaseToastUtils.toast(
                            if (viewModel.loginFormState.value!!.stringErrorRes != null) {
                                getString(viewModel.loginFormState.value!!.stringErrorRes!!)
                            } else {
                                "登录失败"
                            }
                        )
                    }
                } else {
                    if (viewModel.loginAccountFormState.value!!.isDataValid) {
                        goLoginForAccount()
                    } else {
                        ProBaseToastUtils.toast(
                            if (viewModel.loginAccountFormState.value!!.stringErrorRes != null) {
                                getString(viewModel.loginAccountFormState.value!!.stringErrorRes!!)
                            } else {
                                "登录失败"
                            }
                        )
                    }
                }

            }
        })



        //自定义点击事件
        login_agreement.movementMethod = LinkMovementMethod.getInstance()


        // 0 matches neither observer branch; a view calling loginTypeClick with tag 4 or 5 picks
        // the mode.
        viewModel.setLoginType(0)
    }

    /**
     * The view's tag must be an integer string; toInt throws NumberFormatException otherwise.
     */
    fun loginTypeClick(view: View) {
        val tag = view.tag.toString().toInt()
        viewModel.setLoginType(tag)
    }


    override fun getData() {

    }

    override fun initEventCallBack() {
        super.initEventCallBack()
        // OpenAccountApi.loginSuccess stores the token of a registered account, then posts this.
        LiveEventBus.get<LoginModel>("KEY_FOR_LOGIN_SUCCESS").observe(this) {
            // Only events whose register flag is true go on to the user check; other login results
            // are not handled here.
            if (it.register) checkUser()
        }
    }
    override fun finish() {
        // Stops the countdown before the activity closes, including the finish called from
        // checkUser.
        login_get_user_vercode.endTimer()

        super.finish()
    }

    /**
     * Tracks whether the password is shown; read and flipped only by the show_pwd click handler.
     */
    var isshowpwd = false


    /**
     * The loading dialog is created here and handed to the API call along with the field values as
     * they stand at submit time.
     */
    fun goLoginForPhone() {
        OpenAccountApi.loginByPhoneCode(
            ProBaseDialogUtils.showLoadDialog(this),
            login_user_phone.text.toString(),
            login_user_code.text.toString()
        )
    }

    fun goLoginForAccount() {
        OpenAccountApi.loginByAccount(
            ProBaseDialogUtils.showLoadDialog(this),
            login_user_account.text.toString(),
            login_user_pwd.text.toString()
        )
    }

    /**
     * The two keyword strings mark the clickable spans within the login_agreement text, and each
     * pair maps a bracketed title to the URL it opens.
     */
    fun getAgreementClickText(): SpannableString {
        var res = resources.getString(R.string.login_agreement)
        return getClickHtmlText(
            baseContext,
            res,
            arrayOf("用户服务协议", "隐私政策"),
            "《用户服务协议》" to URLUtils.WEB_Service_Agreement(),
            "《隐私政策》" to URLUtils.WEB_PROVACY_Agreement()
        )
    }
    fun getForgetClickText(): String {
        var res = resources.getString(R.string.login_phone_forget)
        return res
    }

    /**
     * 获取验证码
     */
    fun getUserVerCode(userPhone:String) {
        // The phone number goes both into the query string and into the posted parameters.
        BaseHttpUtils
            .create(ProBaseDialogUtils.showLoadDialog(this))
            .initUrl(URLUtils.getBaseUrl()+"/verificationCode/sendVerificationCode?userTelephone=$userPhone")
            .initParams(
                "userTelephone ",userPhone
            )
            .initHttpResultCallBack(object : HttpResultCallBack() {
                override fun onSuccess(baseResult: BaseResult) {
                    ProBaseToastUtils.toast("验证码已发送,请注意及时填写"
                    )
                    // The countdown starts only after the server accepts the request, so a failed
                    // send does not lock the button.
                    initVerCodeTime()

                }

                // Failures show errorInfo's string form as a toast, and no countdown starts.
                override fun onFail(errorInfo: BaseErrorInfo) {
                    ProBaseToastUtils.toast(errorInfo.toString())
                }
            }
            ).post()

    }

    fun initVerCodeTime() {
        (login_get_user_vercode.startTimer(60))
    }

    /** The stored session's user: getUserInfo turns to the bind or first-info page, else the main page opens. */
    fun checkUser(){
        // The lambda opens the main page and closes this screen, so pressing back does not return
        // to login.
        OpenAccountApi.getUserInfo(ProBaseDialogUtils.showLoadDialog(this)) {
            startActivity<MainActivity>()
            finish()
        }
    }

    /**
     * Opens the bind page directly, with no check of form state or login mode.
     */
    fun loginOtherClick(view: View) {
        startActivity<BindActivity>()
    }
}
