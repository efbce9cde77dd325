/*
 * Shows one tab of a paged, pull-to-refresh list of procurement tasks, where the tab is set by
 * `state` from the arguments bundle. The refresh helper builds the request from the page, the page
 * size, the org id and a status list chosen by `state`. It reads rows from "list" and the count
 * from "total". After every load or refresh it hands the count to `postInHandleNum`, which posts
 * it on an event bus key for a badge. Each row is bound by the inner adapter and opens the detail
 * screen, and another event bus key reloads the list from page one.
 */
package com.welvotra.org.work.procurement.task

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.welvotra.org.R
import com.welvotra.org.approval.api.ApprovalConfig
import com.welvotra.org.base.commom.URLUtils
import com.welvotra.org.base.refresh.BaseRefreshFragment
import com.welvotra.org.base.refresh.util.RefreshViewHelper
import com.welvotra.org.base.util.goNav
import com.welvotra.org.base.view.layoutRoundBackWithBack
import com.welvotra.org.work.procurement.model.ProcurementTaskModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.xx.base.org.superadapter.BaseSuperAdapter
import com.xx.base.org.superadapter.SuperViewHolder
import com.xx.base.org.util.BaseDateUtils
import com.xx.base.project.commom.MyProjectConfig
import com.xx.base.ui.view.BaseDotView

class ProcurementTaskListFragment:BaseRefreshFragment <ProcurementTaskModel>(){
    /**
     * The in-handle tab is the default only when no bundle arrives. If a bundle lacks the "state"
     * key, `getInt` returns 0, which then overwrites this value.
     */
    private var state = ProcurementTaskFragment.STATE_FLAG_IN_HANDLE

    override fun hasBundle(bundle: Bundle?){
        bundle?.let {
            state = it.getInt("state")
        }
    }

    override fun getHelper(): RefreshViewHelper<ProcurementTaskModel> {
       return object : RefreshViewHelper<ProcurementTaskModel>(baseContext){
           override fun getUrl(): String {
               return URLUtils.getBaseUrl() +  "/business/procurement/task/page"
           }

           override fun getParam(): Array<Any?> {
               // The parameters are flat key/value pairs in alternating order. The in-handle tab
               // asks for statuses 1 and 4, and any other state asks only for status 2.
               return arrayOf("pageNum", page, "pageSize", pageSize, "orgId", MyProjectConfig.getOrgId(),
               "statusList", if(state == ProcurementTaskFragment.STATE_FLAG_IN_HANDLE) arrayListOf<Int>(1, 4) else {
                   arrayListOf<Int>(2)
               })
           }

           override fun initOtherView() {
               // Load-more calls `getData` with 2 and pull-to-refresh calls it with 1. The event
               // bus reload uses the same (1, true) call.
               setListViewBoth(object : OnRefreshLoadMoreListener{
                   override fun onLoadMore(refreshLayout: RefreshLayout) {
                       getData(2, true)
                   }
                   override fun onRefresh(refreshLayout: RefreshLayout) {
                       getData(1, true)
                   }
               })
           }

           override fun getListAdapter(): BaseSuperAdapter<ProcurementTaskModel> {
               return ProcurementTaskAdapter()
           }

           override fun getResultCode(): Array<String> {
               return arrayOf("list")
           }

           /**
            * Whatever comes back under "total" lands in `listOtherResult`. Its first entry is what
            * `postInHandleNum` parses.
            */
           override fun getOtherResultCode(): Array<String> {
               return arrayOf("total")
           }

           override fun getTestData(): List<ProcurementTaskModel> {
               return arrayListOf<ProcurementTaskModel>()
           }

            /**
             * Both the append path and the refresh path post the count after the base class has
             * applied the response, so the badge follows every page.
             */
            override fun updateList(dataCode: Int) {
                super.updateList(dataCode)
                postInHandleNum(listOtherResult)
            }
           override fun refreshList(dataCode: Int) {
               super.refreshList(dataCode)
               postInHandleNum(listOtherResult)
           }


           override fun getRequstType(): Int {
               return 2
           }

           override fun getShowTitle(): Boolean {
               return false
           }

           override fun openTest(): Boolean {
               return false
           }




       }
    }

    override fun initEventCallBack() {
        LiveEventBus.get<Any>("KEY_PROCUREMENT_REFRESH_PROCUREMENT_TASK_LIST")
            .observe(this, Observer {
            // Reloads from the first page, just like a pull-to-refresh.
            refreshViewHelper.getData(1,true)
        })
    }

    /**
     * Only the in-handle tab posts. A null or empty list posts null. Otherwise the first entry is
     * parsed as an Int, so ["12"] posts 12, and a non-numeric entry also posts null.
     */
    fun postInHandleNum(list: List<String>?) {
        if (state == ProcurementTaskFragment.STATE_FLAG_IN_HANDLE){
            if (list == null || list.isEmpty()) {
                LiveEventBus.get<Any>("KEY_PROCUREMENT_UPDATE_PROCUREMENT_IN_HANDLE_BADGE").post(null)
            } else {
                LiveEventBus.get<Any>("KEY_PROCUREMENT_UPDATE_PROCUREMENT_IN_HANDLE_BADGE").post(list[0].toIntOrNull())
            }
        }
    }
    /**
     * The adapter binds the helper's `mData` list directly, so rows reflect whatever the helper
     * stores there.
     */
    inner class ProcurementTaskAdapter:BaseSuperAdapter<ProcurementTaskModel>(baseContext,refreshViewHelper?.mData,R.layout.work_procurement_task_item){
        override fun onBind(helper: SuperViewHolder, viewType: Int, layoutPosition: Int, item: ProcurementTaskModel) {
            // In-handle rows get a blue dot and hide the status text. Other rows get an orange dot
            // plus a label and colour derived from `flowState`.
            if (state == ProcurementTaskFragment.STATE_FLAG_IN_HANDLE){
                helper!!.findViewById<BaseDotView>(R.id.ivState).setDotViewColor(Color.parseColor("#3C87F6"))
                helper!!.findViewById<TextView>(R.id.tvState).visibility = View.GONE
            }else{
                helper!!.findViewById<BaseDotView>(R.id.ivState).setDotViewColor(Color.parseColor("#FFAA02"))
                with(helper!!.findViewById<TextView>(R.id.tvState)){
                    this.visibility = View.VISIBLE
                    this.text = getApplyStatus(item!!.flowState)
                    this.setTextColor(getApplyColor(item!!.flowState))
                }
            }
            helper!!.setText(R.id.tvTitle,item!!.projectName)
                .setText(R.id.tvCode,"任务编号：${item.taskNo}")
                .setText(R.id.tvDate,"期望交付日期：${BaseDateUtils.formatData(BaseDateUtils.dateFormatYMDofChinese,item.expectedDeliveryTime?:0L)}")
                .setText(R.id.tvNum,"材料种类：${item.materialKindNum}种")
                .findViewById<View>(com.xx.base.ui.R.id.itemLayout).layoutRoundBackWithBack(10f, -1)
            helper!!.setOnClickListener(com.xx.base.ui.R.id.itemLayout, View.OnClickListener {
                goNav(this@ProcurementTaskListFragment, R.id.action_procurementTaskFragment_to_procurementTaskDetailFragment,
                    Bundle().apply {
                    // The detail screen gets the task id, or 0 when it is null, plus this tab's
                    // state as "pageType".
                    putLong("id",item!!.id?:0L)
                    putInt("pageType",state)
                })
            })

        }
    }

    companion object {
        /**
         * Stores `state` under "state", the key that `hasBundle` reads back.
         */
        fun newInstance(state:Int): ProcurementTaskListFragment {
            val args = Bundle()
            val fragment = ProcurementTaskListFragment()
            args.putInt("state", state)
            fragment.arguments = args
            return fragment
        }
    }


    /**
     * A null or unrecognised state yields an empty label.
     */
    fun getApplyStatus(state: Int? = -1): String = when (state) {
        ApprovalConfig.APPROVAL_STATE_DEALING -> "待处理"
        ApprovalConfig.APPROVAL_STATE_AGREE -> "已同意"
        ApprovalConfig.APPROVAL_STATE_REFUSE -> "已拒绝"
        ApprovalConfig.APPROVAL_STATE_CANCEL-> "已撤销"
        else -> ""
    }

    /**
     * Colours pair with the labels from `getApplyStatus`. An unknown state falls back to the same
     * blue used for pending.
     */
    fun getApplyColor(state: Int? = -1): Int = when (state) {
        ApprovalConfig.APPROVAL_STATE_DEALING -> Color.parseColor("#3C87F6")
        ApprovalConfig.APPROVAL_STATE_AGREE -> Color.parseColor("#10BC83")
        ApprovalConfig.APPROVAL_STATE_REFUSE -> Color.parseColor("#F15542")
        ApprovalConfig.APPROVAL_STATE_CANCEL-> Color.parseColor("#909399")
        else -> Color.parseColor("#3C87F6")
    }



}
