/*
 * Hosts the screens of mail_main_navigation; getData loads nothing.
 */
package com.welvotra.org.maillist

import com.welvotra.org.R
import com.xx.base.project.page.ProBaseNavigationActivity

/**
 * 邮讯录Activity
 */
class MailMainActivity : ProBaseNavigationActivity() {

    override fun getNavLayout() = R.navigation.mail_main_navigation

    override fun getData() {
    }
}
