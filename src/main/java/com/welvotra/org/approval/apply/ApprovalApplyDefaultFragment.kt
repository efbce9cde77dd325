/*
 * Shows the approval chain for an application form as a list of rows: one row per approver node of
 * the chosen flow, then one copy-recipient row if that flow has any. A caller passes the approval
 * settings to getApprovalSettingDetail, then calls changeByMoney whenever the entered amount
 * changes. Both rebuild the list through approvalPeopleList, which also stores the chosen flow's
 * id in flowTemplateId. The helper built in getHelper fetches nothing itself and shares its data
 * list with the inner adapter, which shows at most two avatars per row plus a count.
 */
package com.welvotra.org.approval.apply

import android.annotation.SuppressLint
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.welvotra.org.R
import com.welvotra.org.approval.api.ApprovalConfig
import com.welvotra.org.approval.api.ApprovalSceneConfig
import com.welvotra.org.approval.model.ApprivalPeopleModel
import com.welvotra.org.approval.model.ApprivalSettingModel
import com.welvotra.org.base.refresh.BaseRefreshFragment
import com.welvotra.org.base.refresh.util.RefreshViewHelper
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.GoldPersonHeadImageView
import com.welvotra.org.orgz.manage.member.config.MemberConfig
import com.xx.base.org.model.UserInfo
import com.xx.base.org.superadapter.BaseSuperAdapter
import com.xx.base.org.superadapter.SuperViewHolder
import com.xx.base.project.commom.MyProjectConfig

class ApprovalApplyDefaultFragment(var approvalSceneCode: ApprovalSceneConfig):BaseRefreshFragment<ApprivalPeopleModel>() {
    /**
     * Kept so changeByMoney can pick a flow again later; while it is null, approvalPeopleList
     * returns no rows and sets flowTemplateId to 0.
     */
    var approvalSettingModel: ApprivalSettingModel? = null
    /**
     * Id of the flow picked by the last rebuild, or 0 when no flow applied.
     */
    var flowTemplateId:Long = 0

    /**
     *  审批设置
     */
    fun getApprovalSettingDetail(approvalSettingModel: ApprivalSettingModel) {
        this.approvalSettingModel = approvalSettingModel
        // Rebuilds with the default amount 0.0, so with the amount condition on, the first flow is
        // shown only when the threshold is above zero.
        refreshViewHelper.list = approvalPeopleList()
        refreshViewHelper.updateList(0)
    }

    /**
     * 金额修改后调用
     */
    fun changeByMoney(money:Double):Long{
        // flowTemplateId is set inside approvalPeopleList, so the value returned is the id of the
        // flow now shown.
        refreshViewHelper.list = approvalPeopleList(money)
        refreshViewHelper.updateList(0)
        return flowTemplateId
    }

    /**
     * Picks one flow from the settings and turns it into rows: one per node carrying its
     * auditList, then one for sendList. A null money counts as 0.0.
     */
    private fun approvalPeopleList(money: Double? = 0.0):ArrayList<ApprivalPeopleModel>{
        val data = arrayListOf<ApprivalPeopleModel>()
        val flowList: ApprivalSettingModel.FlowListDTO?
        if (approvalSettingModel?.flowList.isNullOrEmpty()){
            flowList = null
        }else{
            flowList =
                if (approvalSettingModel?.conditions==1){ // 不启用金额
                    approvalSettingModel?.flowList!![0]
                }else{ // 启用金额
                    // Amounts below the threshold use flowList[0], amounts at or above it use
                    // flowList[1]; with threshold 5000, 4999.99 gives the first flow and 5000 the
                    // second. A null threshold counts as 0.0, so every non-negative amount takes
                    // the second flow.
                    if ((money?:0.0) < (approvalSettingModel?.amount?:0.0)){
                        approvalSettingModel?.flowList!![0]
                    }else{
                        approvalSettingModel?.flowList!![1]
                    }
                }
        }
        // Falls back to 0 when no flow applies or the flow has no id.
        flowTemplateId = flowList?.id?:0L
        flowList?.nodeList?.forEachIndexed { _, node ->
            data.add(ApprivalPeopleModel(0,0,node.name,node.auditList))
        }
        // Added only when sendList has entries, so a flow without recipients ends with its last
        // approver node.
        if (!flowList?.sendList.isNullOrEmpty()) {
            data.add(ApprivalPeopleModel(1,0,"抄送人",flowList?.sendList ?: arrayListOf()))
        }
        return data
    }

    override fun getHelper(): RefreshViewHelper<ApprivalPeopleModel> {
        // getData is empty, so rows arrive only through the list assignments in
        // getApprovalSettingDetail and changeByMoney.
        return object :RefreshViewHelper<ApprivalPeopleModel>(baseContext){
            override fun getUrl(): String {
                return ""
            }

            override fun getTestData(): MutableList<ApprivalPeopleModel>? {
                return arrayListOf(
                    ApprivalPeopleModel(1,"一级审批人", arrayListOf(UserInfo(),UserInfo())),
                    ApprivalPeopleModel(2,"二级审批人", arrayListOf(UserInfo(),UserInfo(),UserInfo())),
                    ApprivalPeopleModel(3,"三级审批人", arrayListOf(UserInfo(),UserInfo(),UserInfo(),UserInfo())),
                    ApprivalPeopleModel(4,"四级审批人", arrayListOf(UserInfo())),
                    ApprivalPeopleModel(1,4,"抄送人", arrayListOf(UserInfo())))
            }

            override fun getData(type: Int, isShow: Boolean) {

            }

            override fun getParam(): Array<Any> {
                return arrayOf()
            }

            override fun getShowTitle(): Boolean {
                return false
            }

            override fun isShowEmptyView(): Boolean {
                return false
            }

            override fun openTest(): Boolean {
                return false
            }

            override fun initOtherView() {
                // Nested scrolling on the refresh layout is switched off at once, while the
                // RecyclerView changes are posted to run after the current call returns.
                refreshLayout.setEnableNestedScroll(false)
                (viewList as RecyclerView).post {
                    // 列表嵌在外层滚动中，关闭自身嵌套滚动与焦点
                    (viewList as RecyclerView).isNestedScrollingEnabled = false
                    (viewList as RecyclerView).isFocusable = false
                    (viewList as RecyclerView).isFocusableInTouchMode = false
                }
            }

            override fun getListAdapter(): BaseSuperAdapter<ApprivalPeopleModel> {
                // The adapter shares the helper's mData, which onBind also reads to find the last
                // row.
                return ApprovalSceneAdater(mData)
            }

        }
    }

    /**
     * Suppresses the lint warning for the "+count" text built by a string template in onBind.
     */
    @SuppressLint("SetTextI18n")
    inner class ApprovalSceneAdater(list: MutableList<ApprivalPeopleModel>) :BaseSuperAdapter<ApprivalPeopleModel>(baseContext, list, R.layout.approval_apply_default_people_item){
        override fun onBind(helper: SuperViewHolder, viewType: Int, layoutPosition: Int, item: ApprivalPeopleModel) {
            // groupType 0 is what approvalPeopleList gives node rows, so they get the approver
            // icon; any other value gets the copy-recipient icon.
            if (item.groupType==0){
               helper.setImageResource(R.id.icon_image,R.mipmap.icon_sp)
            }else{
                helper.setImageResource(R.id.icon_image,R.mipmap.icon_cs)
            }
            // With 3 rows, positions 0 and 1 show the divider and position 2 hides it.
            if (layoutPosition==mData.size-1){
                helper.setViewVisible(R.id.line,View.GONE)
            }else{
                helper.setViewVisible(R.id.line,View.VISIBLE)
            }
            helper.setText(R.id.text_group,item.groupName?:"审批人")
            // Rows are recycled, so every avatar group is hidden first; without this, a row with
            // an empty list would keep the avatars of the row bound before it.
            helper.setVisibility(View.GONE, R.id.group_other,R.id.group_user1,R.id.group_user2)
            val headView1 = helper.findViewById<GoldPersonHeadImageView>(R.id.user_head1)
            val headView2 = helper.findViewById<GoldPersonHeadImageView>(R.id.user_head2)
            if (item.list.isNotEmpty()) {
                // One user shows one avatar and two users show both. Three or more show the first
                // two plus the "+" count from otherPeople. Tapping an avatar opens that member's
                // detail in the current org.
                if (item.list.size==1){
                    helper.setVisibility(R.id.group_user1, View.VISIBLE)
                    headView1.setName(item.list[0].avatar?:"",item.list[0].trueName?:"")
                    helper.setText(R.id.user_name1,item.list[0].trueName?:"")
                    headView1.setOnNoDoublecClick {
                        MemberConfig.goOrgMemberDetail(context,item.list[0].userId,MyProjectConfig.getOrgId())
                    }
                }else if (item.list.size==2){
                    helper.setVisibility(View.VISIBLE, R.id.group_user1,R.id.group_user2)
                    headView1.setName(item.list[0].avatar?:"",item.list[0].trueName?:"")
                    helper.setText(R.id.user_name1,item.list[0].trueName?:"")
                    headView2.setName(item.list[1].avatar?:"",item.list[1].trueName?:"")
                    helper.setText(R.id.user_name2,item.list[1].trueName?:"")
                    headView1.setOnNoDoublecClick {
                        MemberConfig.goOrgMemberDetail(context,item.list[0].userId,MyProjectConfig.getOrgId())
                    }
                    headView2.setOnNoDoublecClick {
                        MemberConfig.goOrgMemberDetail(context,item.list[1].userId,MyProjectConfig.getOrgId())
                    }
                }else{
                    helper.setVisibility(View.VISIBLE, R.id.group_user1,R.id.group_user2,R.id.group_other)
                    headView1.setName(item.list[0].avatar?:"",item.list[0].trueName?:"")
                    helper.setText(R.id.user_name1,item.list[0].trueName?:"")
                    headView2.setName(item.list[1].avatar?:"",item.list[1].trueName?:"")
                    helper.setText(R.id.user_name2,item.list[1].trueName?:"")
                    helper.setText(R.id.other_nums,"+${item.otherPeople}")
                    headView1.setOnNoDoublecClick {
                        MemberConfig.goOrgMemberDetail(context,item.list[0].userId,MyProjectConfig.getOrgId())
                    }
                    headView2.setOnNoDoublecClick {
                        MemberConfig.goOrgMemberDetail(context,item.list[1].userId,MyProjectConfig.getOrgId())
                    }
                }
            }
            // The count badge and its group both open the full people list for this row with its
            // groupType; the listener is set even while those views are hidden.
            arrayListOf(helper.findViewById<View>(R.id.other_nums_bg), helper.findViewById<View>(R.id.group_other)).setOnNoDoublecClick {
                ApprovalConfig.goApprovalPeopleList(baseContext,item,item.groupType)
            }
        }
    }

}
