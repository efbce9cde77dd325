/*
 * Runs a two-step password reset screen: first the user checks a phone number with an SMS code,
 * then enters a new password twice. The view model's loginType picks the step. Its observer swaps
 * which input layout is visible and which listener the shared confirm button runs. Network calls
 * go through OpenAccountApi, and their outcomes come back as LiveEventBus events that start or
 * stop the code countdown, move to step two, or close the screen. setLoginType(0) is called only
 * after every observer is registered, so the first step is drawn by the observer itself.
 */
package com.welvotra.org.account.forget

import android.content.Intent
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View

import androidx.lifecycle.ViewModelProvider

import com.welvotra.org.R
import com.welvotra.org.base.api.OpenAccountApi
import com.welvotra.org.base.util.afterTextChanged
import com.welvotra.org.base.util.inputAfterTextChanged
import com.welvotra.org.base.view.layout2CircleBackWithColor
import com.welvotra.org.base.viewmodel.BaseValidViewModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xx.base.org.listener.OnNoDoubleClickListener
import com.xx.base.org.util.BaseStringUtils
import com.xx.base.org.util.BaseUtils
import com.xx.base.project.page.ProBaseActivity
import com.xx.base.project.util.ProBaseToastUtils
import com.xx.base.project.view.dialog.ProBaseDialogUtils
import com.xx.base.project.view.dialog.listener.OnButtonListener
import kotlinx.android.synthetic.main.forget_main_activity.*

class ForgetActivity : ProBaseActivity() {
    // Assigned in initView; the event callbacks and both confirm listeners read it.
    lateinit var viewModel: BaseValidViewModel

    // Chooses how the reset success is shown: a dialog when true, a toast otherwise.
    var isLogin:Boolean=true
    override fun initEventCallBack() {
        super.initEventCallBack()
        LiveEventBus.get<Any>("KEY_FOR_FORGET_SEND_CODE_SUCCESS").observe(this, {

            // Starts a 60-second countdown on the send-code button.
            login_get_user_vercode.startTimer(60)
        })
        LiveEventBus.get<Any>("KEY_FOR_UNBIND_CHECK_CODE_SUCCESS").observe(this, {

            // Setting loginType to 1 makes its observer show the password layout and rebind the
            // confirm button to the step-two listener. The countdown is stopped because the code
            // is no longer needed.
            viewModel.setLoginType(1)
            login_get_user_vercode.endTimer()
        })
        LiveEventBus.get<Any>("KEY_FOR_RESET_PWD_SUCCESS").observe(this, {

            // When true, the screen closes only after the user confirms the modal dialog.
            // Otherwise it shows a toast and finishes 100 ms later.
            if(isLogin){
                ProBaseDialogUtils.showMyNormalDialog(baseContext, "重置成功", "密码重置成功,请重新登录", "确定", object : OnButtonListener {
                    override fun onClick() {
                        finish()
                    }
                })
            }else{
                ProBaseToastUtils.toast("密码重置成功")
                BaseUtils.mHandler.postDelayed({
                    finish()
                }, 100)
            }

        })

    }

    override fun initDefaultData(intent: Intent) {
        // Falls back to true when the launching intent carries no "isLogin" extra.
        isLogin=intent .getBooleanExtra("isLogin",true)
    }


    override fun setRootView() {
        setContentView(R.layout.forget_main_activity)
    }


    override fun initView() {

        // ViewModelProvider(this) scopes the view model to this activity, so it survives
        // configuration changes.
        viewModel = ViewModelProvider(this).get(BaseValidViewModel::class.java)
        // loginType 0: verify phone step, otherwise: set new password step
        viewModel.loginType.observe(this, androidx.lifecycle.Observer { integer: Int? ->

            if (viewModel.loginType.value != null && viewModel.loginType.value == 0) {
                forget_step1.text = getString(R.string.forget_step1, 1)
                // The same button runs checkPhone in step one and editPwd in step two, depending
                // on which listener is bound here.
                login_btn_sure.setOnClickListener(onNoDoubleClickListener1)
                forget_first_info_title2.text = getString(R.string.forget_first_info_title2)
                login_input_layout1.visibility = View.VISIBLE
                login_input_layout2.visibility = View.GONE
                // Re-validates the phone form for the step now shown. Both form-state observers
                // write login_btn_sure.isEnabled, so the latest validation decides the button
                // state.
                viewModel.loginPhoneDataChanged(login_user_phone.text.toString(),login_user_code.text.toString() )
            } else {
                forget_step1.text = getString(R.string.forget_step1, 2)
                // A null loginType also reaches this branch, so any value other than 0 is treated
                // as the password step.
                login_btn_sure.setOnClickListener(onNoDoubleClickListener2)
                forget_first_info_title2.text = "请输入6-18位新密码\n密码请包含数字,字母,字符中的两种类型以上"
                login_input_layout2.visibility = View.VISIBLE
                login_input_layout1.visibility = View.GONE
                // Same re-validation as in step one, this time for the two password fields, so the
                // button state matches this step.
                viewModel.loginPwdDataChanged(login_user_pwd_old.text.toString(),login_user_pwd.text.toString() )
            }

        })

        layout2CircleBackWithColor(login_input_user_phone_layout)
        layout2CircleBackWithColor(login_input_user_vefcode_layout)
        layout2CircleBackWithColor(login_input_user_old_pwd_layout)
        layout2CircleBackWithColor(login_input_user_pwd_layout)


        // Each edit re-validates the phone and the code together, so a change to either field
        // updates the single form state.
        login_user_phone.afterTextChanged {
            viewModel.loginPhoneDataChanged(login_user_phone.text.toString(),login_user_code.text.toString() )
        }
        login_user_code.afterTextChanged {
            viewModel.loginPhoneDataChanged(login_user_phone.text.toString(),login_user_code.text.toString() )
        }
        login_get_user_vercode.setOnClickListener(object :OnNoDoubleClickListener(){
            override fun onclick(v: View) {
                // getUserVerCode is passed as a lambda to checkSendClick and reads the phone
                // number at the moment of the click.
                login_get_user_vercode.checkSendClick {
                    getUserVerCode(login_user_phone.text.toString())
                }

            }
        })

        viewModel.loginFormState.observe(this, androidx.lifecycle.Observer { loginFormState ->
            loginFormState ?: return@Observer
            // The send-code button's state is re-checked against the current phone on every
            // phone-form update.
            login_get_user_vercode.checkCanSend(login_user_phone.text.toString())
            // enable confirm button only when the phone form is valid
            login_btn_sure.isEnabled = loginFormState.isDataValid


        })



        login_user_pwd_old.inputAfterTextChanged {

            viewModel.loginPwdDataChanged(login_user_pwd_old.text.toString(),login_user_pwd.text.toString())
        }
        login_user_pwd.inputAfterTextChanged {

            viewModel.loginPwdDataChanged(login_user_pwd_old.text.toString(),login_user_pwd.text.toString())
        }
        viewModel.loginPwdFormState.observe(this, androidx.lifecycle.Observer { loginPwdFormState ->
            loginPwdFormState ?: return@Observer
            // Writes the same button flag as the phone-form observer.
            login_btn_sure.isEnabled = loginPwdFormState.isDataValid
        })
        show_pwd1.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // HideReturnsTransformationMethod shows plain text and
                // PasswordTransformationMethod masks it. The flag remembers which one is set.
                if (!isshowpwd1) {
                    isshowpwd1 = true
                    login_user_pwd_old.transformationMethod =
                        HideReturnsTransformationMethod.getInstance()

                } else {
                    isshowpwd1 = false
                    login_user_pwd_old.transformationMethod =
                        PasswordTransformationMethod.getInstance()

                }
                show_pwd1.setImageResource(if (isshowpwd1) R.mipmap.icon_pwd_show else R.mipmap.icon_pwd_noshow)

                // Puts the cursor back at the end of the text after the transformation is swapped.
                login_user_pwd_old.setSelection(login_user_pwd_old.text.toString().length)

            }
        })
        show_pwd2.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if (!isshowpwd2) {
                    isshowpwd2 = true
                    login_user_pwd.transformationMethod =
                        HideReturnsTransformationMethod.getInstance()

                } else {
                    isshowpwd2 = false
                    login_user_pwd.transformationMethod =
                        PasswordTransformationMethod.getInstance()

                }
                show_pwd2.setImageResource(if (isshowpwd2) R.mipmap.icon_pwd_show else R.mipmap.icon_pwd_noshow)
                login_user_pwd.setSelection(login_user_pwd.text.toString().length)
            }
        })
        // Emits step 0 only after all observers exist, so the first layout and listener come from
        // the observer above.
        viewModel.setLoginType(0)
    }

    // Both password fields start masked, so each flag starts false.
    var isshowpwd1 = false
    var isshowpwd2 = false
    var onNoDoubleClickListener1: OnNoDoubleClickListener =
        object : OnNoDoubleClickListener() {
            override fun onclick(v: View) {
                // Uses !! on the phone form state. When the state is invalid, its stringErrorRes
                // is turned into the toast text.
                if(viewModel.loginFormState.value!!.isDataValid){
                    checkPhone()
                }else{
                    ProBaseToastUtils.toast(getString(viewModel.loginFormState.value!!.stringErrorRes!!))
                }
            }
        }
    var onNoDoubleClickListener2: OnNoDoubleClickListener =
        object : OnNoDoubleClickListener() {
            override fun onclick(v: View) {
                if(viewModel.loginPwdFormState.value!!.isDataValid){
                    // Besides the form state, both fields must pass BaseStringUtils.isPassword and
                    // must be equal; only then is editPwd called.
                    if(BaseStringUtils.isPassword(login_user_pwd.text.toString())&&BaseStringUtils.isPassword(login_user_pwd_old.text.toString())){
                        if(login_user_pwd.text.toString() == login_user_pwd_old.text.toString()){
                            editPwd()
                        }else{
                            ProBaseToastUtils.toast("两次输入密码不一致，请重新输入")
                        }
                    }else{
                        ProBaseToastUtils.toast("密码不符合规范，请核验")
                    }
                }else{
                    ProBaseToastUtils.toast(getString(viewModel.loginPwdFormState.value!!.stringErrorRes!!))
                }
            }
        }

    fun checkPhone() {
        // The loading dialog is stored back into httpDialog and handed to the API call, so the
        // call works with the same dialog that is on screen.
        httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
        // Sends the phone and code from step one together with the message text for a successful
        // check.
        OpenAccountApi.checkVerificationCode(httpDialog,login_user_phone.text.toString(),login_user_code.text.toString(),"账号校验成功")
    }

    fun editPwd() {
        httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
        // The phone is read from the step-one field, which stays filled even though its layout is
        // hidden.
        OpenAccountApi.resetPwd(httpDialog,login_user_phone.text.toString(),login_user_pwd.text.toString())
    }

    fun getUserVerCode(userPhone: String) {
        httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
        OpenAccountApi.sendForgetVerfiCode(httpDialog,userPhone)
    }

    override fun getData() {
    }
    override fun onDestroy() {
        super.onDestroy()
        // Stops the send-code countdown when the activity is destroyed.
        login_get_user_vercode.endTimer()
    }
}
