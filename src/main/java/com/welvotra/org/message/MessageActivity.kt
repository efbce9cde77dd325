/*
 * Hosts the message screens through a navigation graph and picks the start page from the launching
 * intent.
 */
package com.welvotra.org.message

import android.content.Intent
import com.welvotra.org.R
import com.xx.base.project.page.ProBaseNavigationActivity

/**
 *    desc   : 消息 页面
 */
class MessageActivity : ProBaseNavigationActivity() {

    override fun getNavLayout() = R.navigation.message_navigation

    /**
     * 外部传入页面。。 参数动态加载
     */
    override fun initDefaultData(intent: Intent) {
        // When the intent has no defaultPage extra, the id of messageOrgAddListFragment is used
        // instead.
        defaultPage=  intent.getIntExtra("defaultPage", R.id.messageOrgAddListFragment)
    }

    override fun getData() {

    }

}
