/*
 * Hosts a navigation graph whose start destination comes from the launching intent's "defaultPage"
 * extra, returned through getStartFragment.
 */
package com.welvotra.org.project

import android.content.Intent

import com.welvotra.org.R
import com.xx.base.project.page.ProBaseNavigationActivity

class ProjectActivity : ProBaseNavigationActivity() {

    var action = 0

    override fun initDefaultData(intent: Intent) {
        // Without that extra, the project list is the first screen.
        action = intent.getIntExtra("defaultPage", R.id.projectListFragment)
    }

    override fun getStartFragment(): Int {
        return action
    }

    override fun getData() {
    }

    override fun getNavLayout() = R.navigation.work_project_navigation
    
}
