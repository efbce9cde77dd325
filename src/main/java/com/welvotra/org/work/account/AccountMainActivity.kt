/*
 * Hosts the default account navigation graph, and AccountConfig.goAccountList starts it with id
 * and accountType extras; getData loads nothing.
 */
package com.welvotra.org.work.account

import com.welvotra.org.R
import com.xx.base.project.page.ProBaseNavigationActivity

class AccountMainActivity : ProBaseNavigationActivity() {
    override fun getNavLayout(): Int = R.navigation.account_default_navigation

    override fun getData() {

    }

}
