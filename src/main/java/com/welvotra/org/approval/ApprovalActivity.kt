/*
 * Hosts the approval navigation graph and picks its first fragment from an int extra on the
 * launching Intent. initDefaultData stores that extra in APPROVAL_TYPE and writes the matching
 * destination id to defaultPage. onDestroy closes the inherited loading dialog before the base
 * class tears down.
 */
package com.welvotra.org.approval

import android.app.Dialog
import android.content.Intent
import com.welvotra.org.R
import com.welvotra.org.approval.api.ApprovalConfig
import com.xx.base.project.page.ProBaseNavigationActivity

class ApprovalActivity : ProBaseNavigationActivity() {

    override fun getData() {}

    /**
     * Also the value initDefaultData falls back to when the extra is absent.
     */
    var APPROVAL_TYPE: Int = ApprovalConfig.APPROVAL_TYPE_MAIN

    /**
     * 导航视图
     */
    override fun getNavLayout(): Int {
        return R.navigation.approval_navigation
    }

    override fun initDefaultData(intent: Intent) {
        APPROVAL_TYPE = intent.getIntExtra(ApprovalConfig.BUNDLE_KEY_APPROVAL_TYPE, ApprovalConfig.APPROVAL_TYPE_MAIN)
        // Starts at the main fragment, so an unmatched type value also opens approvalMainFragment.
        var fragID = R.id.approvalMainFragment
        if (APPROVAL_TYPE == ApprovalConfig.APPROVAL_TYPE_MAIN) {
            fragID = R.id.approvalMainFragment
        } else if (APPROVAL_TYPE == ApprovalConfig.APPROVAL_TYPE_APPLY) {
            fragID = R.id.approvalApplyFragment
        } else if (APPROVAL_TYPE == ApprovalConfig.APPROVAL_TYPE_DETAIL) {
            fragID = R.id.approvalDetailFragment
        } else if (APPROVAL_TYPE == ApprovalConfig.APPROVAL_TYPE_PEOPLE) {
            fragID = R.id.approvalAppPeopleListFragment
        }
        defaultPage = fragID
    }

    // 当 Activity 被销毁时，关闭 Loading 动画
    override fun onDestroy() {
        // The dialog is dismissed and its reference cleared before super.onDestroy runs.
        if (httpDialog != null && httpDialog.isShowing()) {
            httpDialog.dismiss()
            httpDialog = null
        }
        super.onDestroy()
    }

}
