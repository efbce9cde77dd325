/*
 * Links a third-party login to a phone number. The LoginModel passed in the intent supplies the
 * third-party fields, and BaseValidViewModel checks the phone and code as they are typed. The code
 * button asks OpenAccountApi to send a code, and the confirm button calls register. Results come
 * back through LiveEventBus keys rather than return values: a code-sent flag starts a 60-second
 * countdown, and a login event shows a toast and closes the screen. The agreement checkbox keeps
 * its state in the view tag, which the confirm handler reads.
 */
package com.welvotra.org.account.bind

import android.content.Intent
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.welvotra.org.R
import com.welvotra.org.account.model.LoginModel
import com.welvotra.org.base.api.OpenAccountApi
import com.welvotra.org.base.commom.URLUtils
import com.welvotra.org.base.util.afterTextChanged
import com.welvotra.org.base.util.getClickHtmlText
import com.welvotra.org.base.view.layout2CircleBackWithColor
import com.welvotra.org.base.viewmodel.BaseValidViewModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xx.base.org.listener.OnNoDoubleClickListener
import com.xx.base.project.page.ProBaseActivity
import com.xx.base.project.util.ProBaseToastUtils
import com.xx.base.project.view.dialog.ProBaseDialogUtils
import kotlinx.android.synthetic.main.bind_main_activity.*

class BindActivity : ProBaseActivity() {
    lateinit var viewModel: BaseValidViewModel
    lateinit var loginModel: LoginModel

    override fun setRootView() {
        setContentView(R.layout.bind_main_activity)
    }

    override fun initDefaultData(intent: Intent?) {
        // The intent must carry a "loginModel" parcelable; without it the non-null assertion
        // throws and the screen fails to open.
        loginModel = intent?.getParcelableExtra<LoginModel>("loginModel")!!
    }

    override fun getData() {
    }

    override fun initEventCallBack() {
        super.initEventCallBack()

        LiveEventBus.get<Any>("KEY_FOR_REGIST_SEND_CODE_SUCCESS")
            .observe(this, Observer {
                // Only a Boolean true payload starts the countdown; any other payload is ignored.
                if (it is Boolean) {
                    if (it) {
                        login_get_user_vercode.startTimer(60L)
                    }
                }
            })
        // Any payload on this key counts as success; the timer is stopped before finish so the
        // countdown does not outlive the screen.
        LiveEventBus.get<Any>("KEY_FOR_LOGIN_SUCCESS")
            .observe(this, Observer {
                ProBaseToastUtils.toast("关联成功")
                login_get_user_vercode.endTimer()
                finish()
            })
    }

    override fun initView() {
        // The view model is scoped to this activity and must exist before the listeners below,
        // since they all call into it.
        viewModel = ViewModelProvider(this).get(BaseValidViewModel::class.java)

        login_input_user_phone_layout.layout2CircleBackWithColor()
        login_input_user_vefcode_layout.layout2CircleBackWithColor()
        login_btn_sure.setOnClickListener(onNoDoubleClickListener1)
        // Both fields send the current pair of values, so the form state always reflects phone and
        // code together whichever one changed.
        login_user_phone.afterTextChanged {
            viewModel.loginPhoneDataChanged(login_user_phone.text.toString(), login_user_code.text.toString())
        }
        login_user_code.afterTextChanged {
            viewModel.loginPhoneDataChanged(login_user_phone.text.toString(), login_user_code.text.toString())
        }
        login_get_user_vercode.setOnClickListener(object : OnNoDoubleClickListener() {
            override fun onclick(v: View) {
                // The code request is made only from inside checkSendClick's callback.
                login_get_user_vercode.checkSendClick {
                    getUserVerCode(login_user_phone.text.toString())
                }
            }
        })

        // Each form-state update also rechecks whether a code can be sent for the current phone,
        // and enables confirm only for valid data.
        viewModel.loginFormState.observe(this, Observer {
            if (it != null) {
                login_get_user_vercode.checkCanSend(login_user_phone.text.toString())
                login_btn_sure.isEnabled = it.isDataValid
            }
        })

        // Validating the empty fields at once gives loginFormState a value before the confirm
        // handler reads it with a non-null assertion.
        viewModel.setLoginType(0)
        viewModel.loginPhoneDataChanged(login_user_phone.text.toString(), login_user_code.text.toString())

        login_agreement.text = getAgreementClickText()
        // Without LinkMovementMethod the link spans in the agreement text would not respond to
        // taps.
        login_agreement.movementMethod = LinkMovementMethod.getInstance()
        login_agreement_check.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // the tag holds the agreement state: "1" accepted, "0" not accepted
                var aw = if (v.tag.toString() == "0") {
                    "1"
                } else {
                    "0"
                }
                login_agreement_check.tag = aw
                login_agreement_check.setImageResource(if (aw == "1") {
                    R.mipmap.icon_select_yes
                } else {
                    R.mipmap.icon_select_no
                }
                )
            }
        })
    }

    // Checks run in order: form validity, then agreement, then registration; an invalid form shows
    // the error string resource held by the state.
    var onNoDoubleClickListener1: OnNoDoubleClickListener = object : OnNoDoubleClickListener() {
        override fun onclick(v: View) {
            if (viewModel.loginFormState.value!!.isDataValid) {

                if (login_agreement_check.tag.toString() != "1") {
                    ProBaseToastUtils.toast("请同意服务条款")
                } else
                    checkPhone()
            } else {
                ProBaseToastUtils.toast(getString(viewModel.loginFormState.value!!.stringErrorRes!!))
            }
        }
    }

    // Reuses or shows the dialog in httpDialog and hands it to register with the typed phone and
    // code plus the third-party fields from loginModel.
    fun checkPhone() {
        httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
        OpenAccountApi.register(
                httpDialog,
                loginModel.channel,
                login_user_phone.text.toString(),
                loginModel.thirdToken,
                login_user_code.text.toString(),
                loginModel.nickname,
                loginModel.sex,
                loginModel.userHead
        )
    }

    // A new loading dialog is made for each send and passed to the API call.
    fun getUserVerCode(userPhone: String) {
        val loadingDialog = ProBaseDialogUtils.showLoadDialog(baseContext)
        OpenAccountApi.sendRegistVerfiCode(loadingDialog, userPhone)
    }

    // Builds the agreement text from the string resource, linking the two agreement titles to
    // their web pages.
    fun getAgreementClickText(): SpannableString {
        val str = resources.getString(R.string.login_agreement)
        return getClickHtmlText(baseContext, str,
                arrayOf("用户服务协议", "隐私政策")
                , "《用户服务协议》" to URLUtils.WEB_Service_Agreement()
                , "《隐私政策》" to URLUtils.WEB_PROVACY_Agreement()
        )
    }
}
