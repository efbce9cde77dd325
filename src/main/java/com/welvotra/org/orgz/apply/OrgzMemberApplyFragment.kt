/*
 * Shows a paged, pull-to-refresh list of requests to join an organization, fetched from the
 * join-apply page endpoint, and lets the user reject a request or open its detail screen. The
 * fragment supplies a RefreshViewHelper that builds the request URL and parameters, reads rows
 * from the result's "list" field and binds them through the inner adapter. An event on
 * "KEY_FOR_ORG_AUDIT" reloads the list from page one. Rejection asks for confirmation first, then
 * sends an audit call with status 2.
 */
package com.welvotra.org.orgz.apply

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.lifecycle.Observer
import com.welvotra.org.R
import com.welvotra.org.base.api.OpenOrgzApi
import com.welvotra.org.base.commom.AppConfig
import com.welvotra.org.base.commom.URLUtils
import com.welvotra.org.base.refresh.BaseRefreshFragment
import com.welvotra.org.base.refresh.util.RefreshViewHelper
import com.welvotra.org.base.util.getFormatDate
import com.welvotra.org.base.util.getParamsBundle
import com.welvotra.org.base.util.goNav
import com.welvotra.org.base.view.GoldPersonHeadImageView
import com.welvotra.org.base.view.layoutRoundBackWithBack
import com.welvotra.org.orgz.model.OrgzMemberApplyModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.xx.base.org.superadapter.BaseSuperAdapter
import com.xx.base.org.superadapter.SuperViewHolder
import com.xx.base.project.commom.MyProjectConfig
import com.xx.base.project.util.ProBaseToastUtils
import com.xx.base.project.view.dialog.ProBaseDialogUtils
import com.xx.base.project.view.dialog.listener.OnButtonListener

class OrgzMemberApplyFragment : BaseRefreshFragment<OrgzMemberApplyModel>() {
    override fun initEventCallBack() {
        super.initEventCallBack()
        // The observer is tied to this fragment's lifecycle, and any value posted on this key
        // triggers the same getData(1, true) call that pull-to-refresh makes.
        LiveEventBus.get<Any>("KEY_FOR_ORG_AUDIT")
            .observe(this, Observer {
                refreshViewHelper.getData(1, true)
            })
    }

    override fun getHelper(): RefreshViewHelper<OrgzMemberApplyModel> {
       return object : RefreshViewHelper<OrgzMemberApplyModel>(baseContext) {
           override fun getUrl(): String {
                return URLUtils.getBaseUrl() + "/business/join/apply/page"
            }

            /**
             * Parameters are alternating key and value entries; orgId is always sent as 0L here,
             * while page and pageSize come from the helper's paging state.
             */
            override fun getParam(): Array<Any> {
                return arrayOf(
                    "orgId", 0L,
                    "pageNum", page,
                    "pageSize", pageSize
                )
            }

            /**
             * Names the field in the response that holds the rows for the list.
             */
            override fun getResultCode(): Array<String> {
                return arrayOf("list")
            }

            override fun initOtherView() {
                titleLayout.setStatuBarView()
                    .setDefault("新成员申请")
                // Pull-down calls getData(1, true) and scrolling to the end calls getData(2,
                // true), so both gestures go through the helper's own loading.
                setListViewBoth(object : OnRefreshLoadMoreListener {
                    override fun onLoadMore(refreshLayout: RefreshLayout) {
                        getData(2, true)
                    }

                    override fun onRefresh(refreshLayout: RefreshLayout) {
                        getData(1, true)
                    }
                })
            }

            override fun getListAdapter(): BaseSuperAdapter<OrgzMemberApplyModel> {
                // The adapter is built on the helper's mData list, so rows the helper loads are
                // the rows the adapter binds.
                return OrgzMemberApplyAdapter(baseContext, mData)
            }

            override fun getShowTitle(): Boolean {
                return true
            }
        }

    }

    inner class OrgzMemberApplyAdapter(context: Context, dataList : List<OrgzMemberApplyModel>) :
        BaseSuperAdapter<OrgzMemberApplyModel>(context, dataList, R.layout.orgz_member_apply_item){
        override fun onBind(
            helper: SuperViewHolder,
            viewType: Int,
            layoutPosition: Int,
            item: OrgzMemberApplyModel
        ) {
            //0 申请中 1 已通过 2已驳回
            helper.setViewVisible(R.id.layoutTop, if (layoutPosition == 0) View.VISIBLE else View.GONE)
            // Both status layouts are hidden before the status switch because rows are reused; a
            // status other than 0, 1 or 2 leaves both hidden.
            helper.setVisibility(View.GONE, R.id.layoutAudited, R.id.layoutAuditing)
            val reasonLayout = helper.findViewById<View>(R.id.reasonLayout)
            reasonLayout.layoutRoundBackWithBack(Color.parseColor("#F8F8F8"))
            val userLayout = helper.findViewById<View>(com.xx.base.ui.R.id.layout)
            userLayout.layoutRoundBackWithBack()
            helper.setText(R.id.applyName, item.trueName?:"金蚁新用户")
            helper.setText(R.id.orgName, item.orgName)
            helper.setText(R.id.applyPhone,item.phoneNumber?:"")
            // The title and time start as the apply time, and statuses 1 and 2 overwrite them with
            // the audit time below.
            helper.setText(R.id.timeTitle, "申请时间")
            helper.setText(R.id.userTime, item.applyTime.getFormatDate("yyyy年MM月dd日 HH:mm"))
            val userImage = helper.findViewById<GoldPersonHeadImageView>(R.id.headImage)
            userImage.setName(item.avatar?:"", item.trueName?:"金蚁新用户")
            helper.setText(R.id.reg_time, item.createTime)
            // Statuses 1 and 2 differ only in text colour and the code passed to
            // AppConfig.getApplyType; only status 0 shows the reason text.
            when(item.status){
                0->{
                    helper.setViewVisible(R.id.layoutAudited, View.GONE)
                    helper.setViewVisible(R.id.layoutAuditing, View.VISIBLE)
                    helper.setText(R.id.applyReason, item.reason)
                }
                1->{
                    helper.setText(R.id.timeTitle, "审批时间")
                    helper.setText(R.id.userTime, item.auditTime.getFormatDate("yyyy年MM月dd日 HH:mm"))
                    helper.setTextColor(R.id.applyType, Color.parseColor("#10BC83"))
                    helper.setText(R.id.applyType, AppConfig.getApplyType(1))
                    helper.setViewVisible(R.id.layoutAudited, View.VISIBLE)
                    helper.setViewVisible(R.id.layoutAuditing, View.GONE)
                }
                2->{
                    helper.setText(R.id.timeTitle, "审批时间")
                    helper.setText(R.id.userTime, item.auditTime.getFormatDate("yyyy年MM月dd日 HH:mm"))
                    helper.setTextColor(R.id.applyType, Color.parseColor("#F15542"))
                    helper.setText(R.id.applyType, AppConfig.getApplyType(2))
                    helper.setViewVisible(R.id.layoutAudited, View.VISIBLE)
                    helper.setViewVisible(R.id.layoutAuditing, View.GONE)
                }
            }

            // Both buttons are bound on every bind, whatever the status, so each listener captures
            // the item of the row as it is now bound.
            helper.setOnClickListener(R.id.btnRefuse, View.OnClickListener {
                refuse(layoutPosition, item)
            })
            helper.setOnClickListener(R.id.btnApply, View.OnClickListener {
               // The global org id is switched to the request's orgId, or 0L when it is null,
               // before the detail screen opens with the item under "orgzMemberApplyModel".
               MyProjectConfig.changeOrgId(item.orgId?:0L)
                goNav(R.id.action_orgzMemberApplyFragment_to_orgzApplyMemberDetailFragment,
                    getParamsBundle("orgzMemberApplyModel" to item)
                )
            })
        }

    }

    /**
     * The cancel button's handler is empty, so cancelling only closes the dialog.
     */
    fun refuse(layoutPosition: Int, item: OrgzMemberApplyModel) {
        ProBaseDialogUtils.showMyWarnDialog(baseContext, "拒绝申请", "是否拒绝该成员加入组织的申请？",
            "取消", "确定", object : OnButtonListener {
                override fun onClick() {

                }
            }, object : OnButtonListener {
                override fun onClick() {
                    // The current httpDialog is passed in and the returned dialog is stored back
                    // in the field before the request starts.
                    httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
                    // Status 2 is the rejected code from the adapter's mapping, and a null orgId
                    // is sent as 0L; the success callback shows a toast.
                    OpenOrgzApi.auditOrgApply(httpDialog, item.id, 2, item.orgId ?: 0L) {
                        ProBaseToastUtils.toast("您已经拒绝该成员加入组织的申请")
                    }
                }
            })
    }


}
