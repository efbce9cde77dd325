/*
 * Shows the current finance plans in a refreshable list, with the same adapter and data-source
 * overrides as the history list. The title bar's right text opens the history fragment through a
 * navigation action. getUrl is empty and openTest returns true. getTestData builds nine models
 * from a type only, six in and three out, leaving status and the other fields at the model's
 * defaults.
 */
package com.welvotra.org.work.finance.plan

import android.view.View

import com.welvotra.org.R
import com.welvotra.org.base.refresh.BaseRefreshFragment
import com.welvotra.org.base.refresh.util.RefreshViewHelper
import com.welvotra.org.base.util.goNav
import com.welvotra.org.work.finance.api.FinanceConfig
import com.welvotra.org.work.finance.model.FinacePlanModel
import com.xx.base.org.superadapter.listener.OnItemChildClickListener

class FinancePlanListFragment : BaseRefreshFragment<FinacePlanModel>() {
    override fun getHelper(): RefreshViewHelper<FinacePlanModel> {
        return object : RefreshViewHelper<FinacePlanModel>(baseContext) {
            override fun initOtherView() {
                titleLayout.setStatuBarView()
                    .setDefault("财务首付款计划")
                    .setRightText("历史计划", View.OnClickListener {
                        // The outer fragment is passed explicitly, because inside the anonymous
                        // helper a plain this refers to the helper.
                        goNav(this@FinancePlanListFragment, R.id.action_financePlanListFragment_to_financePlanHistoryListFragment)
                    })
            }

            override fun getListAdapter() =
                FinancePlanListAdapter(this@FinancePlanListFragment.baseContext, mData)

            override fun initAdapter() {
                super.initAdapter()
                adapter.addChildClickViewIds(R.id.layout_item)
                // Only layout_item is matched, the one id registered just above; its branch is
                // empty, so a tap on a row has no effect.
                adapter.onItemChildClickListener = OnItemChildClickListener { _, view, _, _ ->
                    // Item clicks are registered but not handled yet
                    when (view.id) {
                        R.id.layout_item -> {
                        }
                    }
                }
            }

            override fun getUrl() = ""
            override fun getParam(): Array<Any>? = arrayOf()
            override fun openTest() = true
            /**
             * Mixing in and out types drives both branches of the adapter's type switch.
             */
            override fun getTestData(): MutableList<FinacePlanModel>? = arrayListOf(
                FinacePlanModel(FinanceConfig.finacePlan_type_in),
                FinacePlanModel(FinanceConfig.finacePlan_type_in),
                FinacePlanModel(FinanceConfig.finacePlan_type_out),
                FinacePlanModel(FinanceConfig.finacePlan_type_in),
                FinacePlanModel(FinanceConfig.finacePlan_type_in),
                FinacePlanModel(FinanceConfig.finacePlan_type_out),
                FinacePlanModel(FinanceConfig.finacePlan_type_in),
                FinacePlanModel(FinanceConfig.finacePlan_type_in),
                FinacePlanModel(FinanceConfig.finacePlan_type_out))

            override fun getShowTitle() = true
            override fun isShowTopSpace() = true
        }
    }
}
