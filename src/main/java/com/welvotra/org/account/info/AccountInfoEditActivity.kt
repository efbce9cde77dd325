/*
 * Lets the user change their stored name. getData loads the local user into userInfo and prefills
 * the field. editName validates the text, shows a loading dialog and sends the name with
 * editUserName. The callback sets trueName on the held UserInfo and posts it on the
 * KEY_FOR_USERINFO event bus for observers. userInfo is lateinit, so getData must run before the
 * callback.
 */
package com.welvotra.org.account.info

import android.content.Intent
import android.view.View
import com.welvotra.org.R
import com.welvotra.org.base.api.OpenAccountApi
import com.welvotra.org.base.util.afterTextChanged
import com.welvotra.org.base.util.isNotEmpty
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xx.base.org.listener.OnNoDoubleClickListener
import com.xx.base.org.model.UserInfo
import com.xx.base.project.page.ProBaseActivity
import com.xx.base.project.view.dialog.ProBaseDialogUtils
import kotlinx.android.synthetic.main.account_info_edit_activity.*

class AccountInfoEditActivity : ProBaseActivity() {

    override fun setRootView() {
        setContentView(R.layout.account_info_edit_activity)
    }

    override fun initView() {
        editText.afterTextChanged {
            btnSure.isEnabled = it.isNotEmpty()
        }
        btnSure.setOnClickListener(object : OnNoDoubleClickListener() {
            override fun onclick(v: View) {
                editName()
            }
        })
        btnSure.isEnabled = false
    }

    override fun getData() {
        // The !! throws when no local user is stored, so this screen needs one.
        userInfo = OpenAccountApi.getLocalUser()!!
        editText.setText(userInfo.trueName)
    }

    lateinit var userInfo: UserInfo

    fun editName() {
        if (editText.text.toString().isNotEmpty("请输入修改后的姓名")) {
            httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
            OpenAccountApi.editUserName(
                httpDialog,
                editText.text.toString()
            ) {
                val userInfo = this@AccountInfoEditActivity.userInfo
                userInfo.trueName = editText.text.toString()
                LiveEventBus.get<UserInfo>("KEY_FOR_USERINFO").post(this@AccountInfoEditActivity.userInfo)
            }
            // finish runs right after the request starts, not inside the callback, so the screen
            // closes before any result arrives.
            finish()
        }
    }

    override fun initDefaultData(intent: Intent) {
    }

}
