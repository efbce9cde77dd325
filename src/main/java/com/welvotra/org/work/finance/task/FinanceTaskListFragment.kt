/*
 * Shows a refreshable list of finance tasks whose title and row layout depend on bundle arguments.
 * hasBundle stores the type and the status in fields. The refresh helper's methods read those
 * fields when they are called, so the title and the adapter see whatever values are set at that
 * moment. The helper also supplies list settings and a fixed set of nine sample models.
 */
package com.welvotra.org.work.finance.task

import android.os.Bundle
import com.welvotra.org.R
import com.welvotra.org.base.refresh.BaseRefreshFragment
import com.welvotra.org.base.refresh.util.RefreshViewHelper
import com.welvotra.org.work.finance.api.FinanceConfig
import com.welvotra.org.work.finance.model.FinaceTaskModel
import com.xx.base.org.superadapter.BaseSuperAdapter

class FinanceTaskListFragment : BaseRefreshFragment<FinaceTaskModel>() {

    var financeType = FinanceConfig.finacePlan_type_in

    var financeStatus = 0

    override fun hasBundle(args: Bundle) {
        super.hasBundle(args)
        // Bundle.getInt returns 0 for a missing key. An absent financeType therefore replaces the
        // in-type default with 0, and an absent status selects the adapter's non-1 layout.
        financeType = args.getInt("financeType")
        financeStatus = args.getInt("financeStatus")
    }

    override fun getHelper(): RefreshViewHelper<FinaceTaskModel> {
        return object : RefreshViewHelper<FinaceTaskModel>(baseContext) {
            override fun getUrl(): String {
                return ""
            }

            override fun getParam(): Array<Any> {
                return arrayOf()

            }

            override fun isShowTopSpace(): Boolean {
                return true
            }

            override fun getShowTitle(): Boolean = true

            override fun initOtherView() {
                // The title joins the status name, the type name and the fixed suffix '任务' (task),
                // in that order.
                titleLayout.setStatuBarView().setDefault(FinanceConfig.getStatusName(financeStatus) + FinanceConfig.getTypeName(financeType) + "任务")
            }

            override fun getListAdapter(): BaseSuperAdapter<FinaceTaskModel> {
                // mData becomes the adapter's items, and financeStatus fixes the row layout for
                // this adapter instance.
                return FinanceTaskListAdapter(baseContext, mData, financeStatus)
            }

            override fun initAdapter() {
                // super.initAdapter runs first; then layout_item is registered for child clicks,
                // and a listener is attached that dispatches on the clicked view's id.
                super.initAdapter()
                adapter.addChildClickViewIds(R.id.layout_item)

                adapter.setOnItemChildClickListener { _, view, _, _ ->
                    when (view.id) {
                        R.id.layout_item -> {

                        }
                    }
                }
            }

            override fun getTestData(): MutableList<FinaceTaskModel> {
                // Nine sample models are built from a type alone, repeating in, in, out three
                // times, which gives six in and three out. All other fields take the model
                // constructor's defaults.
                return arrayListOf<FinaceTaskModel>(
                    FinaceTaskModel(FinanceConfig.finacePlan_type_in),
                    FinaceTaskModel(FinanceConfig.finacePlan_type_in),
                    FinaceTaskModel(FinanceConfig.finacePlan_type_out),
                    FinaceTaskModel(FinanceConfig.finacePlan_type_in),
                    FinaceTaskModel(FinanceConfig.finacePlan_type_in),
                    FinaceTaskModel(FinanceConfig.finacePlan_type_out),
                    FinaceTaskModel(FinanceConfig.finacePlan_type_in),
                    FinaceTaskModel(FinanceConfig.finacePlan_type_in),
                    FinaceTaskModel(FinanceConfig.finacePlan_type_out)
                )
            }

            override fun openTest(): Boolean = true
        }
    }
}
