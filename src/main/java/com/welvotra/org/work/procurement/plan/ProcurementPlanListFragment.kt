/*
 * Shows one paged list of procurement plans, either the for-handle or the handled set, fetched
 * from the purchase plan page endpoint through a RefreshViewHelper. newInstance stores the state
 * in the arguments, hasBundle reads it back, and getParam sends it as stateFlag along with paging
 * and the org id. The helper's mData is the list that ProcurementPlanAdapter binds. Tapping a row
 * opens the detail page with this page's state and the item id. Any post on the refresh event key
 * reloads the list from page 1.
 */
package com.welvotra.org.work.procurement.plan

import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.welvotra.org.R
import com.welvotra.org.base.commom.URLUtils
import com.welvotra.org.base.refresh.BaseRefreshFragment
import com.welvotra.org.base.refresh.util.RefreshViewHelper
import com.welvotra.org.base.util.getParamsBundle
import com.welvotra.org.base.util.goNav
import com.welvotra.org.base.view.layoutRoundBackWithBack
import com.welvotra.org.work.procurement.model.ProcurementPlanModel
import com.welvotra.org.work.procurement.model.TestList
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.xx.base.org.superadapter.BaseSuperAdapter
import com.xx.base.org.superadapter.SuperViewHolder
import com.xx.base.org.util.BaseDateUtils
import com.xx.base.project.commom.MyProjectConfig
import com.xx.base.ui.view.BaseDotView

/**
 * state is one of the ProcurementPlanFragment STATE_FLAG values, given through newInstance. It is
 * sent as stateFlag and passed on to the detail page as "status".
 */
class ProcurementPlanListFragment : BaseRefreshFragment<ProcurementPlanModel>() {
    /**
     * Default used when hasBundle gets no bundle.
     */
    private var state = ProcurementPlanFragment.STATE_FLAG_FOR_HANDLE

    override fun hasBundle(bundle: Bundle?) {
        bundle?.let {
            // getInt yields 0 for a missing key, which equals STATE_FLAG_FOR_HANDLE, so a bundle
            // without "state" shows the for-handle list.
            state = it.getInt("state")
        }
    }

    override fun initEventCallBack() {
        // The payload is ignored, and the observer is bound to this fragment's lifecycle.
        LiveEventBus.get<Any>("KEY_PROCUREMENT_REFRESH_PROCUREMENT_PLAN_LIST")
            .observe(this,
                androidx.lifecycle.Observer {
                    refreshViewHelper.getData(1, true)
                })
    }
    override fun getHelper(): RefreshViewHelper<ProcurementPlanModel> = object :
        RefreshViewHelper<ProcurementPlanModel>(baseContext) {

        override fun getUrl(): String = URLUtils.getBaseUrl() + "/business/purchase/plan/page"

        override fun initOtherView() {
            setListViewBoth(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // Pull-to-refresh calls getData with 1, while load-more below calls it with 2.
                    getData(1, true)
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    getData(2, true)
                }
            })
        }

        override fun getResultCode(): Array<String> = arrayOf("list")

        // Flat alternating key/value pairs. For example, on the handled page this gives pageNum,
        // page, pageSize, pageSize, orgId, the config org id, stateFlag, 1.
        override fun getParam() = arrayOf(
            "pageNum",
            page,
            "pageSize",
            pageSize,
            "orgId",
            MyProjectConfig.getOrgId(),
            "stateFlag",
            state
        )

        // The for-handle page keeps items whose status equals STATE_FOR_HANDLE, and the handled
        // page keeps every other status.
        override fun getTestData(): MutableList<ProcurementPlanModel> = if (state == ProcurementPlanFragment.STATE_FLAG_FOR_HANDLE) {
            TestList.procurementPlanList.filter { it.status == ProcurementPlanModel.STATE_FOR_HANDLE }.toMutableList()
        }else{
            TestList.procurementPlanList.filter { it.status != ProcurementPlanModel.STATE_FOR_HANDLE }.toMutableList()
        }


        override fun getListAdapter(): BaseSuperAdapter<ProcurementPlanModel> = ProcurementPlanAdapter()

        override fun openTest(): Boolean = false

        override fun getShowTitle(): Boolean = false
    }

    /**
     * Binds the helper's own mData list, so rows show whatever the helper has loaded. If
     * refreshViewHelper is null, null is passed instead.
     */
    inner class ProcurementPlanAdapter : BaseSuperAdapter<ProcurementPlanModel>(
        baseContext
        , refreshViewHelper?.mData
        , R.layout.work_procurement_plan_item
    ) {
        override fun onBind(
            helper: SuperViewHolder,
            viewType: Int,
            layoutPosition: Int,
            item: ProcurementPlanModel
        ) {
            // Status 0 hides the label and only colours the dot. Statuses 1 and 2 show the label
            // with different text and background but the same dot colour. Other values change none
            // of these views.
            when(item.status){
                // 待处理
                0 -> {
                    helper.setViewVisible(R.id.tvState, View.GONE)
                        .findViewById<BaseDotView>(R.id.ivState)
                        .setDotViewColor(Color.parseColor("#3C87F6"))
                }
                // 已处理/已执行
                1 -> {
                    helper.setViewVisible(R.id.tvState, View.VISIBLE)
                        .setText(R.id.tvState,"已执行")
                        .setBackgroundResource(R.id.tvState,R.mipmap.icon_has_done)
                        .findViewById<BaseDotView>(R.id.ivState)
                        .setDotViewColor(Color.parseColor("#FFAA02"))
                }
                // 已处理/已拒绝
                2 -> {
                    helper.setViewVisible(R.id.tvState, View.VISIBLE)
                        .setText(R.id.tvState,"已拒绝")
                        .setBackgroundResource(R.id.tvState,R.mipmap.icon_refuse)
                        .findViewById<BaseDotView>(R.id.ivState)
                        .setDotViewColor(Color.parseColor("#FFAA02"))
                }
            }
            // A null planNo prints as empty, and a null expectedDeliveryTime is formatted as 0L.
            helper.setText(R.id.tvName, item.name)
                .setText(R.id.tvCode, "采购计划编号：${item.planNo ?: ""}")
                .setText(R.id.tvDate, "期望交付日期：${BaseDateUtils.formatData(BaseDateUtils.dateFormatYMDofChinese, item.expectedDeliveryTime ?: 0L)}")
                .setText(R.id.tvType, "材料种类：${item.materialKindNum}种")
                .findViewById<View>(R.id.itemLayout)
                .layoutRoundBackWithBack(10f, Color.WHITE)
            helper.setOnClickListener(R.id.itemLayout, View.OnClickListener {
                goNav(R.id.action_procurementPlanFragment_to_procurementPlanDetailFragment,
                    Bundle().apply {
                        // This sends the page's state, not item.status. For example, a refused
                        // item (status 2) on the handled page sends 1.
                        putInt("status", state)
                        // A null id is sent as 0L.
                        putLong("id", item.id ?: 0L)
                    })
            })
        }


    }

    companion object {
        /**
         * Puts state in the arguments under "state", the key hasBundle reads.
         */
        fun newInstance(state: Int) = ProcurementPlanListFragment().apply {
            arguments = getParamsBundle("state" to state)
        }
    }
}
