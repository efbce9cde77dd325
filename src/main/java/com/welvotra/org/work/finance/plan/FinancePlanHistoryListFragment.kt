/*
 * Shows past finance plans in a refreshable list, reusing FinancePlanListAdapter for the rows. The
 * anonymous RefreshViewHelper supplies the title, adapter, row-click wiring and data source.
 * getUrl returns an empty string, getParam an empty array and openTest true, with getTestData
 * returning fixed models that pair type and status constants.
 */
package com.welvotra.org.work.finance.plan

import com.welvotra.org.R
import com.welvotra.org.base.refresh.BaseRefreshFragment
import com.welvotra.org.base.refresh.util.RefreshViewHelper
import com.welvotra.org.work.finance.api.FinanceConfig
import com.welvotra.org.work.finance.model.FinacePlanModel
import com.xx.base.org.superadapter.listener.OnItemChildClickListener

class FinancePlanHistoryListFragment : BaseRefreshFragment<FinacePlanModel>() {
    override fun getHelper(): RefreshViewHelper<FinacePlanModel> {
        return object : RefreshViewHelper<FinacePlanModel>(baseContext) {
            override fun initOtherView() {
                titleLayout.setStatuBarView().setDefault("历史计划")
            }

            /**
             * The helper's own mData list is handed to the adapter, so the rows track whatever the
             * helper puts in that list.
             */
            override fun getListAdapter() =
                FinancePlanListAdapter(this@FinancePlanHistoryListFragment.baseContext, mData)

            override fun initAdapter() {
                super.initAdapter()
                adapter.addChildClickViewIds(R.id.layout_item)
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
             * One model per status constant, in with Effect and Invalid and out with Cancel, so
             * the adapter's status name, color and time title show distinct values while both type
             * branches are still hit.
             */
            override fun getTestData(): MutableList<FinacePlanModel>? = arrayListOf(
                FinacePlanModel(
                    FinanceConfig.finacePlan_type_in,
                    FinanceConfig.finacePlan_Status_Effect
                ),
                FinacePlanModel(
                    FinanceConfig.finacePlan_type_in,
                    FinanceConfig.finacePlan_Status_Invalid
                ),
                FinacePlanModel(
                    FinanceConfig.finacePlan_type_out,
                    FinanceConfig.finacePlan_Status_Cancel
                )
            )

            override fun getShowTitle() = true
            override fun isShowTopSpace() = true
        }
    }


}
