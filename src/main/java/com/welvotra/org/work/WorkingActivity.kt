/*
 * Hosts the navigation base activity on the work_navigation graph; getData loads nothing here.
 */
package com.welvotra.org.work

import com.welvotra.org.R
import com.xx.base.project.page.ProBaseNavigationActivity

class WorkingActivity : ProBaseNavigationActivity() {
    override fun getNavLayout(): Int = R.navigation.work_navigation

    override fun getData() {
    }

}
