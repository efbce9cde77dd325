/*
 * Collects the user's name after first login and saves it before opening the main screen. initView
 * enables the confirm button only while the name field has text and guards it against double taps.
 * onSubmit rechecks the name, shows a loading dialog kept in httpDialog, and calls editUserName,
 * whose callback opens MainActivity.
 */
package com.welvotra.org.account.info

import android.content.Intent
import android.view.View
import com.welvotra.org.R
import com.welvotra.org.base.api.OpenAccountApi
import com.welvotra.org.base.util.afterTextChanged
import com.welvotra.org.base.util.isNotEmpty
import com.welvotra.org.base.view.layout2CircleBackWithColor
import com.welvotra.org.main.MainActivity
import com.xx.base.org.listener.OnNoDoubleClickListener
import com.xx.base.project.page.ProBaseActivity
import com.xx.base.project.view.dialog.ProBaseDialogUtils
import kotlinx.android.synthetic.main.account_info_first_activity.*
import org.jetbrains.anko.startActivity

/**
 * 描述：首次登录完善信息
 */
class AccountFirstInfoActivity : ProBaseActivity() {

    override fun setRootView() {
        setContentView(R.layout.account_info_first_activity)
    }

    override fun initView() {
        login_input_user_phone_layout.layout2CircleBackWithColor()
        login_user_name.afterTextChanged {
            login_btn_sure.isEnabled = it.isNotEmpty()
        }
        login_btn_sure.setOnClickListener(object : OnNoDoubleClickListener() {
            override fun onclick(v: View) {
                onSubmit()
            }
        })
    }

    fun onSubmit() {
        // The extension takes the invalid-name message, and only a true result sends the request.
        if (login_user_name.text.toString().isNotEmpty(getString(R.string.account_first_info_invalid_name))) {
            // The returned dialog replaces httpDialog and is handed to the request.
            httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
            OpenAccountApi.editUserName(
                httpDialog,
                login_user_name.text.toString()
            ) {
                // finish drops this screen from the back stack, so back from MainActivity cannot
                // return here.
                startActivity<MainActivity>()
                finish()
            }
        }
    }

    override fun getData() {
    }

    override fun initDefaultData(intent: Intent) {
    }

    // Back navigation is disabled until the name has been submitted.
    override fun onBackPressed() {
    }

}
