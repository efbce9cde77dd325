/*
 * Approval home page: the left title view finishes the host activity, and each of four entry views
 * opens the list page through the navigation action, with its mode in the arguments bundle. The
 * visibility hooks are left empty, so nothing is reloaded when the page shows again.
 */
package com.welvotra.org.approval.main

import android.view.View
import com.welvotra.org.R
import com.welvotra.org.base.util.getParamsBundle
import com.welvotra.org.base.util.goNav
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.GoldTitleLayout
import com.xx.base.org.page.BaseFragment

/**
 * 审批中心: the four approval lists (to handle, handled by me, started by me, copied to me), each
 * opened as ApprovalMainListFragment with its mode.
 */
class ApprovalMainFragment : BaseFragment() {

    override fun getFragmentViewRes(): Int = R.layout.approval_main_fragment

    override fun firstInitViews(view: View) {
        view.findViewById<GoldTitleLayout>(R.id.titleLayout).setDefault("审批").view_layout_title_left
            .setOnNoDoublecClick { activity?.finish() }
        // Each entry's view id is paired with its mode, so a new entry needs both a view in the
        // layout and a pair here.
        mapOf(
            R.id.approval_undeal to ApprovalMainListFragment.mode_undeal,
            R.id.approval_dealed to ApprovalMainListFragment.mode_dealed,
            R.id.approval_apply to ApprovalMainListFragment.mode_apply,
            R.id.approval_cs to ApprovalMainListFragment.mode_cs
        ).forEach { (id, mode) ->
            view.findViewById<View>(id).setOnNoDoublecClick {
                goNav(R.id.action_approvalMainFragment_to_approvalMainListFragment,
                    getParamsBundle(ApprovalMainListFragment.BUNDLE_KEY_MODE to mode))
            }
        }
    }

    override fun onFirstUserVisible() {}
    override fun onUserVisible() {}
    override fun onUserInvisible() {}
}
