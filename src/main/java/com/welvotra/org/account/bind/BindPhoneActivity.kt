package com.welvotra.org.account.bind

import com.welvotra.org.R
import com.xx.base.project.page.ProBaseNavigationActivity

/**
 * Hosts the bind navigation graph and loads no extra data of its own.
 */
class BindPhoneActivity : ProBaseNavigationActivity() {
    override fun getNavLayout(): Int = R.navigation.bind_navigation

    override fun getData() {
    }
}
