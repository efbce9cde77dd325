/*
 * Hosts the procurement screens through their navigation graph, and getData loads nothing.
 */
package com.welvotra.org.work.procurement

import com.welvotra.org.R
import com.xx.base.project.page.ProBaseNavigationActivity

class ProcurementActivity : ProBaseNavigationActivity() {
    override fun getNavLayout(): Int {
        return R.navigation.work_procurement_navigation
    }

    override fun getData() {
    }
}
