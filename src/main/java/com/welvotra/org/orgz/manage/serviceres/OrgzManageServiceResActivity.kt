/*
 * Hosts the orgz_manage_service_navigation graph for its fragments, and its getData loads nothing.
 */
package com.welvotra.org.orgz.manage.serviceres

import com.welvotra.org.R
import com.xx.base.project.page.ProBaseNavigationActivity

class OrgzManageServiceResActivity : ProBaseNavigationActivity() {
    override fun getNavLayout() = R.navigation.orgz_manage_service_navigation
    override fun getData() {
    }

}
