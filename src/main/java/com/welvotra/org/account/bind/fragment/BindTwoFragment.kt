/*
 * Second step of the unbind flow: this screen shows the stored user's phone, requests a code when
 * it first becomes visible, and lets the user resend or submit that code. The OpenAccountApi calls
 * return nothing to this class. Instead, two LiveEventBus observers react to the outcomes: one
 * restarts the 60-second countdown when a send succeeds, and the other moves to the third step
 * when a check succeeds. BindViewModel checks the phone and the typed code and publishes
 * loginFormState, which enables or disables the confirm button.
 */
package com.welvotra.org.account.bind.fragment

import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import com.welvotra.org.R
import com.welvotra.org.account.bind.BindViewModel
import com.welvotra.org.base.api.OpenAccountApi
import com.welvotra.org.base.util.afterTextChanged
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.GoldButton
import com.welvotra.org.base.view.GoldTitleLayout
import com.welvotra.org.base.view.GoldVerCodeTextView
import com.welvotra.org.base.view.layout2CircleBackWithColor
import com.welvotra.org.base.viewmodel.FormPhoneState
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xx.base.org.page.BaseFragment
import com.xx.base.project.view.dialog.ProBaseDialogUtils

class BindTwoFragment : BaseFragment(R.layout.bind_main2_two_fragment) {

    /**
     * Assigned only in onFirstUserVisible, so any read before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: BindViewModel

    /**
     * Stays empty until onFirstUserVisible copies the phone from the local user.
     */
    var userPhone: String = ""

    override fun initEventCallBack() {
        super.initEventCallBack()
        //发送验证码成功
        LiveEventBus
            .get<Any>("KEY_FOR_UNBIND_SEND_CODE_SUCCESS")
            .observe(this) {
                // Runs on every send-success event, including resends, so each successful send
                // restarts the countdown at 60.
                requireView().findViewById<GoldVerCodeTextView>(R.id.login_get_user_vercode)
                    .startTimer(60)
            }

        //校验验证码成功
        LiveEventBus
            .get<Any>("KEY_FOR_UNBIND_CHECK_CODE_SUCCESS")
            .observe(this) {
                // The countdown is stopped before leaving for BindThreeFragment.
                requireView().findViewById<GoldVerCodeTextView>(R.id.login_get_user_vercode).endTimer()
                NavHostFragment.findNavController(this)
                    .navigate(R.id.action_BindTwoFragment_to_BindThreeFragment)
            }
    }

    override fun firstInitViews(view: View) {
    }

    override fun onFirstUserVisible() {
        viewModel =
            ViewModelProvider(this).get(BindViewModel::class.java)
        // The !! throws NullPointerException if no local user is stored.
        userPhone = OpenAccountApi.getLocalUser()!!.phoneNumber

        requireView().findViewById<TextView>(R.id.account_first_info_title1).text =
                "已向${userPhone}发送验证码"

        layout2CircleBackWithColor(requireView().findViewById<FrameLayout>(R.id.login_input_user_vefcode_layout))

        // This starts the countdown right away, and the automatic request at the end of this
        // method starts it again when the send succeeds.
        requireView().findViewById<GoldVerCodeTextView>(R.id.login_get_user_vercode).startTimer(60)

        requireView().findViewById<GoldTitleLayout>(R.id.titleLayout).getView_layout_title_left().setOnClickListener {
            activity?.onBackPressed()
        }

        requireView().findViewById<EditText>(R.id.login_user_code).afterTextChanged {
            viewModel.loginPhoneDataChanged(userPhone,it)
        }

        requireView().findViewById<GoldVerCodeTextView>(R.id.login_get_user_vercode).setOnNoDoublecClick {
            // The click is further filtered by checkSendClick, so getUserCode runs only when that
            // check lets the click through.
            requireView().findViewById<GoldVerCodeTextView>(R.id.login_get_user_vercode).checkSendClick {
                getUserCode(userPhone)
            }
        }

        requireView().findViewById<GoldButton>(R.id.login_btn_sure).setOnNoDoublecClick {
            checkVerificationCode(userPhone, requireView().findViewById<EditText>(R.id.login_user_code).text.toString())

        }

        // The confirm button is enabled only while isDataValid is true.
        viewModel.loginFormState.observe(this, Observer<FormPhoneState> { loginState ->
            requireView().findViewById<GoldVerCodeTextView>(R.id.login_get_user_vercode).checkCanSend(userPhone)
            requireView().findViewById<GoldButton>(R.id.login_btn_sure).isEnabled = loginState.isDataValid
        })

        // This validates once up front so the button state matches the field before any typing.
        viewModel.loginPhoneDataChanged(userPhone,requireView().findViewById<EditText>(R.id.login_user_code).text.toString())
        // The first code request happens automatically, without any tap from the user.
        getUserCode(userPhone)
    }

    /**
     * This stops the countdown when the view is torn down.
     */
    override fun DetoryViewAndThing() {
        requireView().findViewById<GoldVerCodeTextView>(R.id.login_get_user_vercode).endTimer()
    }

    override fun onUserVisible() {
    }

    override fun onUserInvisible() {
    }

    internal fun getUserCode(userPhone:String){
        // The dialog returned here is stored back into httpDialog and passed to the request.
        httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
        //请求验证码
        OpenAccountApi.sendUnbindVerfiCode(
            httpDialog,
            userPhone
        )
    }

    private fun checkVerificationCode(
        userPhone: String,
        verificationCode: String
    ) {
        httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
        // The result is not handled here, because navigation waits for the check-success event.
        OpenAccountApi.checkVerificationCode(
            httpDialog,
            userPhone, verificationCode
        )
    }

}
