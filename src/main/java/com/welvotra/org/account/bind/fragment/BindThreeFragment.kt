/*
 * Collects a new phone number and a verification code, then requests the code and confirms the
 * number change. onFirstUserVisible connects both text fields to
 * BindViewModel.loginPhoneDataChanged. The resulting loginFormState controls whether the confirm
 * button is enabled and whether the code button may send. The code button calls
 * OpenAccountApi.sendRebindVerfiCode, and confirming through a dialog calls bindPhoneNumber.
 * Outcomes come back as LiveEventBus events observed in initEventCallBack: a send-code success
 * starts a 60-second countdown, and a rebind success saves the new number, broadcasts the user and
 * finishes the activity.
 */
package com.welvotra.org.account.bind.fragment

import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.welvotra.org.R
import com.welvotra.org.account.bind.BindViewModel
import com.welvotra.org.base.api.OpenAccountApi
import com.welvotra.org.base.util.afterTextChanged
import com.welvotra.org.base.util.goBack
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.GoldButton
import com.welvotra.org.base.view.GoldTitleLayout
import com.welvotra.org.base.view.GoldVerCodeTextView
import com.welvotra.org.base.view.layout2CircleBackWithColor
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xx.base.org.page.BaseFragment
import com.xx.base.project.view.dialog.ProBaseDialogUtils
import com.xx.base.project.view.dialog.listener.OnButtonListener

class BindThreeFragment : BaseFragment(R.layout.bind_main2_three_fragment) {
    /**
     * This is read during construction, and the !! throws a NullPointerException if no local user
     * is stored at that moment.
     */
    var userInfo = OpenAccountApi.getLocalUser()!!
    override fun initEventCallBack() {
        super.initEventCallBack()
        // Passing observe(this) ties each observer to this fragment's lifecycle, so events are
        // delivered only while it is active.
        LiveEventBus.get<Any>("KEY_FOR_REBIND_SEND_CODE_SUCCESS").observe(this) {
            view!!.findViewById<GoldVerCodeTextView>(R.id.login_get_user_vercode).startTimer(60)
        }

        LiveEventBus.get<Any>("KEY_FOR_REBIND_SUCCESS").observe(this) {
            // The number saved is whatever the phone field holds at the moment the success event
            // arrives. It is written into the same userInfo object that is then persisted.
            userInfo.phoneNumber = view!!.findViewById<EditText>(R.id.login_user_phone).text.toString()
            OpenAccountApi.saveLocalUser(userInfo)
            // The updated user is posted so that other observers of KEY_FOR_USERINFO can pick up
            // the new number before this activity closes.
            LiveEventBus.get<Any>("KEY_FOR_USERINFO").post(userInfo)
            activity?.finish()
        }
    }

    override fun firstInitViews(view: View) {

    }

    override fun DetoryViewAndThing() {
        // Stops the countdown when the view is torn down, so the timer does not keep running after
        // this page is gone.
        view!!.findViewById<GoldVerCodeTextView>(R.id.login_get_user_vercode).endTimer()
    }

    override fun onFirstUserVisible() {
        val viewModel = ViewModelProvider(this).get(BindViewModel::class.java)
        requireView().findViewById<GoldTitleLayout>(R.id.titleLayout).view_layout_title_left.setOnClickListener{
            goBack(this)
        }
        layout2CircleBackWithColor(requireView().findViewById<FrameLayout>(R.id.login_input_user_phone_layout))
        layout2CircleBackWithColor(requireView().findViewById<FrameLayout>(R.id.login_input_user_vefcode_layout))
        requireView().findViewById<EditText>(R.id.login_user_phone).afterTextChanged {
            viewModel.loginPhoneDataChanged(
                requireView().findViewById<EditText>(R.id.login_user_phone).text.toString(),
                requireView().findViewById<EditText>(R.id.login_user_code).text.toString()
            )
        }
        requireView().findViewById<EditText>(R.id.login_user_code).apply {
            afterTextChanged {
                viewModel.loginPhoneDataChanged(
                    requireView().findViewById<EditText>(R.id.login_user_phone).text.toString(),
                    requireView().findViewById<EditText>(R.id.login_user_code).text.toString()
                )
            }
        }

        // On each form-state change, sendability is also rechecked against the current phone text.
        viewModel.loginFormState.observe(this, Observer {
            // enable the confirm button only when the form data is valid
            requireView().findViewById<GoldVerCodeTextView>(R.id.login_get_user_vercode).checkCanSend(requireView().findViewById<EditText>(R.id.login_user_phone).text.toString())
            requireView().findViewById<GoldButton>(R.id.login_btn_sure).isEnabled = it.isDataValid
        })

        requireView().findViewById<GoldButton>(R.id.login_btn_sure).setOnNoDoublecClick {
            // Two listeners are passed to the dialog, and only the second one acts, by submitting
            // the current phone and code fields.
            ProBaseDialogUtils.showMyNormalDialog(baseContext, "更换新手机号", "是否确认更换手机号，更换后联系方式与手机号将变成新号码", object : OnButtonListener {
                override fun onClick() {
                }
            }, object : OnButtonListener {
                override fun onClick() {
                    changePhone(
                        view!!.findViewById<EditText>(R.id.login_user_phone).text.toString(),
                        view!!.findViewById<EditText>(R.id.login_user_code).text.toString()
                    )
                }
            })
        }
        //验证码
        requireView().findViewById<GoldVerCodeTextView>(R.id.login_get_user_vercode).setOnNoDoublecClick {
            // getUserCode runs only inside the block handed to checkSendClick, never directly from
            // the click.
            view!!.findViewById<GoldVerCodeTextView>(R.id.login_get_user_vercode).checkSendClick {
                getUserCode(view!!.findViewById<EditText>(R.id.login_user_phone).text.toString())
            }
        }
        // afterTextChanged fires only on edits, so these two calls sync the button states with
        // fields that may already be filled before any typing happens.
        requireView().findViewById<GoldVerCodeTextView>(R.id.login_get_user_vercode).checkCanSend(requireView().findViewById<EditText>(R.id.login_user_phone).text.toString())
        viewModel.loginPhoneDataChanged(
            requireView().findViewById<EditText>(R.id.login_user_phone).text.toString(),
            requireView().findViewById<EditText>(R.id.login_user_code).text.toString()
        )
    }

    fun getUserCode(userPhone: String) {
        // The existing httpDialog is passed in, and the returned dialog is stored back and handed
        // to the API call.
        httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
        OpenAccountApi.sendRebindVerfiCode(httpDialog,userPhone)
    }

    fun changePhone(userPhone: String, code:String) {
        httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
        // This fragment does not handle the call's result here; it reacts only to the bus events
        // observed in initEventCallBack.
        OpenAccountApi.bindPhoneNumber(httpDialog,userPhone,code)
    }

    override fun onUserVisible() {

    }

    override fun onUserInvisible() {

    }
}
