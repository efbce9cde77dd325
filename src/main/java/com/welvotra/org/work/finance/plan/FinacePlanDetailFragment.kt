/*
 * Fragment that inflates the plan detail layout and overrides the base view and visibility hooks
 * with empty bodies, so it only displays its layout resource.
 */
package com.welvotra.org.work.finance.plan

import android.view.View

import com.welvotra.org.R
import com.xx.base.org.page.BaseFragment

class FinacePlanDetailFragment : BaseFragment() {
    override fun getFragmentViewRes() = R.layout.work_finance_plan_detail_fragment

    override fun firstInitViews(view: View) {
    }

    override fun DetoryViewAndThing() {
    }
    override fun onUserVisible() {
    }
    override fun onUserInvisible() {
    }
    override fun onFirstUserVisible() {
    }


}
