/*
 * Settings screen that shows the user's bound phone number, opens the account, about, feedback and
 * more screens from its rows, starts sharing, and handles logout. getData loads the locally stored
 * user; if none is found it shows a toast and closes shortly after, otherwise it fills the phone
 * row. Each "KEY_FOR_USERINFO" bus event replaces the stored user and refreshes that row.
 * onItemClick matches the tapped view against each row by id, and exit asks for confirmation
 * before logging out and restarting at the login screen.
 */
package com.welvotra.org.setting

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.welvotra.org.R
import com.welvotra.org.account.bind.BindPhoneActivity
import com.welvotra.org.account.info.AccountInfoActivity
import com.welvotra.org.account.login.LoginMainActivity
import com.welvotra.org.account.other.AccountOtherActivity
import com.welvotra.org.base.api.OpenAccountApi
import com.welvotra.org.base.util.share.ShareUtil
import com.welvotra.org.setting.about.AboutMainActivity
import com.welvotra.org.setting.more.MoreActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xx.base.org.model.UserInfo
import com.xx.base.org.util.BaseActivityStack
import com.xx.base.org.util.BaseUtils
import com.xx.base.project.page.ProBaseActivity
import com.xx.base.project.util.ProBaseToastUtils
import com.xx.base.project.view.dialog.ProBaseDialogUtils
import com.xx.base.ui.viewgroup.BaseItemLayout
import org.jetbrains.anko.internals.AnkoInternals

class SettingActivity : ProBaseActivity() {

    /**
     * Current user; set from local storage in getData and replaced by every "KEY_FOR_USERINFO"
     * event, null when loading failed.
     */
    var userInfo: UserInfo? = null
    override fun setRootView() {
        setContentView(R.layout.setting_main_activity)
    }

    override fun initView() {

    }

    override fun initEventCallBack() {
        super.initEventCallBack()
        // Each posted value, null included, overwrites userInfo before the row is redrawn; a null
        // user leaves the phone row empty.
        LiveEventBus.get<UserInfo?>("KEY_FOR_USERINFO", UserInfo::class.java)
            .observe(this, object : Observer<UserInfo?> {
                override fun onChanged(t: UserInfo?) {
                    userInfo = t
                    initByUser()
                }

            })
    }

    override fun getData() {
        userInfo = OpenAccountApi.getLocalUser()
        if (userInfo == null) {
            ProBaseToastUtils.toast("用户信息获取失败，请稍后再试")
            // finish is posted with a 100 ms delay instead of being called directly, and the
            // return below keeps initByUser from running with a null user.
            BaseUtils.mHandler.postDelayed(object : Runnable {
                override fun run() {
                    finish()
                }

            }, 100)
            return
        }
        initByUser()
    }

    private fun initByUser() {
        // A missing phone number shows as an empty string on the right of the phone row.
        findViewById<BaseItemLayout>(R.id.layout_phone)
            .setRightText(if(userInfo?.phoneNumber == null) ""
                else userInfo?.phoneNumber!!)

    }

    override fun initDefaultData(intent: Intent) {

    }

    /**
     * Compares the tapped view with each row found by id, and the first match decides the target
     * screen; a view matching no row does nothing. The exit row is looked up as a TextView, unlike
     * the other rows.
     */
    fun onItemClick(view: View) {
        if (view == findViewById<BaseItemLayout>(R.id.layout_info)) {
            AnkoInternals.internalStartActivity(
                this,
                AccountInfoActivity::class.java,
                arrayOf()
            );
        } else if (view == findViewById<BaseItemLayout>(R.id.layout_phone)) {
            AnkoInternals.internalStartActivity(
                this,
                BindPhoneActivity::class.java,
                arrayOf()
            );
        } else if (view == findViewById<BaseItemLayout>(R.id.layout_bind)) {
            AnkoInternals.internalStartActivity(
                this,
                AccountOtherActivity::class.java,
                arrayOf()
            )
        } else if (view == findViewById<BaseItemLayout>(R.id.layout_more)) {
            AnkoInternals.internalStartActivity(this, MoreActivity::class.java, arrayOf())
        } else if (view == findViewById<BaseItemLayout>(R.id.layout_about)) {
            AnkoInternals.internalStartActivity(
                this,
                AboutMainActivity::class.java,
                arrayOf()
            )
        } else if (view == findViewById<BaseItemLayout>(R.id.layout_question)) {
            AnkoInternals.internalStartActivity(
                this,
                FeedbackActivity::class.java,
                arrayOf()
            )
        } else if (view == findViewById<BaseItemLayout>(R.id.layout_share)) {
            ShareUtil.openShare(this, "1", shareTitle = "分享示例应用至")
        } else if(view == findViewById<TextView>(R.id.layout_exit) ) {
            exit()
        }
    }

    fun exit() {
        // One of the two callbacks is empty and leaves the session untouched; the other performs
        // the logout below.
        ProBaseDialogUtils.showMyNormalDialog(
            baseContext, "提示", "确认要退出当前账号重新登录吗？","取消", "确定",
            {},{
                // Order matters: the user is logged out first, then every activity on the stack is
                // finished, and the login screen is started last so that finishAllActivity does
                // not close it.
                OpenAccountApi.exitUser()
                BaseActivityStack.create().finishAllActivity()
                AnkoInternals.internalStartActivity(this,LoginMainActivity::class.java, arrayOf())
            }
        )
    }

}
