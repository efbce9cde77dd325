/*
 * Shows the refreshable task list for one finance direction. That direction is financeType, set
 * from the fragment arguments in hasBundle, and it feeds the title, the adapter and the navigation
 * bundles. The anonymous RefreshViewHelper builds the title and creates a FinanceAdapter. It
 * routes child clicks through navigation actions either to the turnover page or to the task list.
 * openTest returns true, and getTestData supplies two sample models.
 */
package com.welvotra.org.work.finance.outin

import android.os.Bundle
import android.view.View

import com.welvotra.org.R
import com.welvotra.org.base.refresh.BaseRefreshFragment
import com.welvotra.org.base.refresh.util.RefreshViewHelper
import com.welvotra.org.base.util.getParamsBundle
import com.welvotra.org.base.util.goNav
import com.welvotra.org.work.finance.api.FinanceConfig
import com.welvotra.org.work.finance.model.FinaceModel
import com.xx.base.org.superadapter.BaseSuperAdapter
import com.xx.base.org.superadapter.listener.OnItemChildClickListener

class FinanceOutInFragment() : BaseRefreshFragment<FinaceModel>() {

    @FinanceConfig.FinaceType
    var financeType: Int = FinanceConfig.finacePlan_type_in

    /**
     * super runs first so the base handling of the arguments is kept; a missing "financeType" key
     * leaves the direction as incoming (0).
     */
    override fun hasBundle(args: Bundle) {
        super.hasBundle(args)
        // 收款或付款
        financeType = args.getInt("financeType", FinanceConfig.finacePlan_type_in)
    }

    override fun getHelper(): RefreshViewHelper<FinaceModel> {
        return object : RefreshViewHelper<FinaceModel>(baseContext) {

            // 初始化View
            override fun initOtherView() {
                // The title concatenates the type label, so an unknown type yields the prefix and
                // suffix with nothing between them.
                titleLayout.setStatuBarView()
                    .setDefault("财务" + FinanceConfig.getTypeName(financeType) + "管理")

            }

            override fun initAdapter() {
                // The base adapter setup runs before the click ids are registered on it; only taps
                // on task_container and btn_water reach the listener.
                super.initAdapter()
                adapter.addChildClickViewIds(R.id.task_container, R.id.btn_water)
                adapter.setOnItemChildClickListener(object : OnItemChildClickListener<FinaceModel> {
                    override fun onItemChildClick(
                        viewType: Int,
                        view: View,
                        position: Int,
                        item: FinaceModel?
                    ) {
                        // btn_water passes the direction as "turnoverType", while task_container
                        // also adds the tapped model's finaceStatus. The cast relies on
                        // task_container being hidden on the null extra row, so it is only tapped
                        // on rows that have a model.
                        when (view.id) {
                            R.id.btn_water -> {
                                goNav(
                                    R.id.action_financeOutInFragment_to_turnoverFragment,
                                    getParamsBundle("turnoverType" to financeType)
                                )
                            }
                            R.id.task_container -> {
                                goNav(
                                    R.id.action_financeOutInFragment_to_financeTaskListFragment, getParamsBundle(
                                        "financeType" to financeType, "financeStatus" to (item as FinaceModel).finaceStatus
                                    )
                                )
                            }
                        }
                    }
                })
            }

            // 模拟调试数据
            override fun openTest(): Boolean {
                return true
            }

            override fun getTestData(): MutableList<FinaceModel> {
                // 模拟
                val arrayListOf = arrayListOf<FinaceModel>(
                    FinaceModel.getFinaceOutModel(0, 10),
                    FinaceModel.getFinaceOutModel(1, 20)
                )
                return arrayListOf;
            }

            override fun getListAdapter(): BaseSuperAdapter<FinaceModel> {
                // The qualified baseContext is the fragment's, and passing financeType keeps the
                // row labels consistent with the title.
                return FinanceAdapter(
                    this@FinanceOutInFragment.baseContext,
                    mData,
                    financeType)
            }

            override fun getParam(): Array<Any?> {
                return arrayOf()
            }

            override fun getShowTitle(): Boolean {
                return true
            }

            override fun getUrl(): String {
                return ""
            }

            override fun isShowTopSpace(): Boolean {
                return true
            }
        }
    }
}
