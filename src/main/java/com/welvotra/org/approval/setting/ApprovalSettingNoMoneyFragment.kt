/*
 * Lets the user edit an approval flow that has no amount condition: up to nine ordered approver
 * levels plus one group of copy recipients, then submits it. On first show it wires the views and
 * requests the current setting. The reply arrives on the "getApprivalSettingModel" bus key, and
 * getApprovalPeople rebuilds the rows and the copy group from it. The detail screen sends edits
 * back as bus events that replace or remove a row, or replace the copy group. Confirm builds
 * approvalSettingRequest from that state and posts it. The result event shows a toast and leaves
 * the screen.
 */
package com.welvotra.org.approval.setting

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welvotra.org.R
import com.welvotra.org.approval.api.OpenApprovalApi
import com.welvotra.org.approval.model.ApprivalPeopleModel
import com.welvotra.org.approval.model.ApprivalSettingModel
import com.welvotra.org.approval.model.ApprovalSceneModel
import com.welvotra.org.approval.model.ApprovalSettingRequest
import com.welvotra.org.base.util.getParamsBundle
import com.welvotra.org.base.util.goBack
import com.welvotra.org.base.util.goNav
import com.welvotra.org.base.util.hideView
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.util.showView
import com.welvotra.org.base.view.GoldButton
import com.welvotra.org.base.view.GoldTitleLayout
import com.welvotra.org.base.view.GoldUserHeadViews
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xx.base.org.model.UserInfo
import com.xx.base.org.page.BaseFragment
import com.xx.base.org.superadapter.BaseSuperAdapter
import com.xx.base.org.superadapter.SuperViewHolder
import com.xx.base.org.util.BaseStringUtils
import com.xx.base.project.commom.MyProjectConfig
import com.xx.base.project.util.ProBaseToastUtils
import com.xx.base.project.view.dialog.ProBaseDialogUtils
import com.xx.base.project.view.dialog.listener.OnButtonListener
import com.xx.base.org.util.BaseViewUtils

class ApprovalSettingNoMoneyFragment : BaseFragment() {
    /**
     * Set to an empty model in hasBundle, then replaced by each setting response before
     * getApprovalPeople reads it.
     */
    lateinit var approvalSettingModel: ApprivalSettingModel
    /**
     * Approver levels in display order. initPostParamgs turns each entry into one request node in
     * this same order, and the add button caps the count at nine.
     */
    var listCpPeople = ArrayList<ApprivalPeopleModel>()
    /**
     * Read from the fragment arguments; may be null, in which case requests fall back to 0 or null
     * and the title to an empty string.
     */
    var approvalSceneModel: ApprovalSceneModel? = null
    /**
     * One request object reused for every submission; initPostParamgs overwrites its fields and
     * clears its node list each time.
     */
    lateinit var approvalSettingRequest: ApprovalSettingRequest
    /**
     * Copy-recipient group; null until a setting response or a copy edit arrives, and checkCsList
     * treats null as an empty group.
     */
    var apprivalCSPeopleModel: ApprivalPeopleModel? = null

    override fun initEventCallBack() {
        super.initEventCallBack()
        // getApprovalSetting hands its result to this same key, so this is where fetched data
        // lands.
        LiveEventBus.get<Any>("getApprivalSettingModel").observe(this) {
            approvalSettingModel = it as ApprivalSettingModel
            getApprovalPeople()
        }

        LiveEventBus.get<Any>("KEY_FOR_APPROVAL_SP_USER_ADD").observe(this) {
            // Payload is a two-element array, index 0 the row position and index 1 the edited
            // group; any other shape makes the casts throw.
            var po = (it as Array<*>)[0] as Int
            var model = it[1] as ApprivalPeopleModel
            // The row is replaced through the adapter, not through listCpPeople directly.
            var recyclerView=requireView().findViewById<RecyclerView>(R.id.list_sp)
            (recyclerView.adapter as BaseSuperAdapter<ApprivalPeopleModel>).set(po, model)
        }
        LiveEventBus.get<Any>("KEY_FOR_APPROVAL_SP_USER_DELETE").observe(this) {
            // Payload is only the position of the row to drop.
            var po = it as Int
            var recyclerView=requireView().findViewById<RecyclerView>(R.id.list_sp)
            (recyclerView.adapter as BaseSuperAdapter<ApprivalPeopleModel>).remove(po)
        }
        LiveEventBus.get<Any>("KEY_FOR_APPROVAL_CS_USER_ADD").observe(this) {
            // Replaces the whole copy group, then redraws the copy area.
            apprivalCSPeopleModel = it as ApprivalPeopleModel
            checkCsList()
        }
        // Posted by addApprovalSetting in checkSend once saving completes.
        LiveEventBus.get<Any>("KEY_FOR_APPROVAL_SETTING_RESULT").observe(this) {
            ProBaseToastUtils.toast("设置成功")
            goBack()
        }
    }

    /**
     * Creates the model and request here so both lateinit fields exist before any event or submit
     * touches them.
     */
    override fun hasBundle(data: Bundle?) {
        super.hasBundle(data)
        approvalSceneModel =
            data?.getParcelable<ApprovalSceneModel>("approvalSceneModel")
        approvalSettingModel = ApprivalSettingModel()
        approvalSettingRequest = ApprovalSettingRequest()
    }

    override fun onFirstUserVisible() {
        // Title is the scene's formName; the left button goes through onBackPress so the discard
        // warning appears.
        requireView().findViewById<GoldTitleLayout>(R.id.titleLayout).setDefault(approvalSceneModel?.formName?:"").view_layout_title_left.setOnNoDoublecClick {
            onBackPress()
        }
        requireView().findViewById<RecyclerView>(R.id.list_sp).layoutManager = LinearLayoutManager(baseContext)
        requireView().findViewById<RecyclerView>(R.id.list_sp).adapter = ApprovalSceneAdater(
            listCpPeople
        )
        requireView().findViewById<TextView>(R.id.add_sp).setOnNoDoublecClick {
           // With nine rows a further tap only toasts; at eight it still adds the ninth.
           if(listCpPeople.size==9){
               ProBaseToastUtils.toast("最多只能添加九级审批人")
               return@setOnNoDoublecClick
           }
            // A new row has an empty name and no users, so onBind labels it by position and shows
            // the placeholder text.
            listCpPeople.add(ApprivalPeopleModel(0, "", arrayListOf<UserInfo>()))
            (requireView().findViewById<RecyclerView>(R.id.list_sp).adapter as ApprovalSceneAdater).notifyItemInserted(
                listCpPeople.size - 1
            )
        }
        requireView().findViewById<ConstraintLayout>(R.id.layout_cs).setOnNoDoublecClick {
            // Opens the detail screen in copy mode with position -1, since the copy group is not a
            // list row; the model passed may be null.
            goNav(
                R.id.action_approvalSettingNoMoneyFragment_to_approvalSettingDetailFragment,
                getParamsBundle(
                    "BUNDLE_TITLE" to "设置抄送人", "BUNDLE_TITLE2" to "抄送人",
                    "BUNDLE_POSITION" to -1,
                    "BUNDLE_MODE" to ApprovalSettingDetailFragment.type_cs,
                    "BUNDLE_MODEL" to apprivalCSPeopleModel
                )
            )
        }
        requireView().findViewById<GoldButton>(R.id.btn_sure).setOnNoDoublecClick {
            checkSend()
        }
        // The setting is fetched once, after all views are wired.
        getApprovalSetting()
    }

    /**
     * Reuses httpDialog for the loading state and passes typeCode and relationId, each 0 when the
     * scene is missing.
     */
    fun getApprovalSetting() {
        httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
        OpenApprovalApi.getApprovalSettingDetail(
            httpDialog,
            approvalSceneModel?.typeCode ?: 0,
            approvalSceneModel?.relationId ?: 0,
            1,
            LiveEventBus.get("getApprivalSettingModel")
        )
    }

    fun getApprovalPeople() {
        // Clearing first keeps repeated responses from stacking duplicate rows.
        listCpPeople.clear()
        if (!approvalSettingModel.flowList.isNullOrEmpty()) {
            // Only the first flow is read; each of its nodes becomes one row, with an empty user
            // list when auditList is null.
            for (dto in approvalSettingModel.flowList.get(0).nodeList) {
                var name = dto.name
                var model = ApprivalPeopleModel(
                    0,
                    name,
                    dto.auditList ?: ArrayList<UserInfo>()
                )
                listCpPeople.add(model)
            }
            (requireView().findViewById<RecyclerView>(R.id.list_sp).adapter as ApprovalSceneAdater).notifyDataSetChanged()
            // The copy group comes from the same first flow's sendList under the default name.
            apprivalCSPeopleModel = ApprivalPeopleModel(
                0,
                "抄送人",
                approvalSettingModel.flowList.get(0).sendList ?: ArrayList<UserInfo>()
            )
            checkCsList()

        }

    }

    /**
     * Inner class so rows can use the fragment's context and navigation.
     */
    inner class ApprovalSceneAdater(
        list: List<ApprivalPeopleModel>
    ) : BaseSuperAdapter<ApprivalPeopleModel>(baseContext, list, R.layout.approval_setting_item) {
        override fun onBind(
            helper: SuperViewHolder,
            viewType: Int,
            layoutPosition: Int,
            item: ApprivalPeopleModel
        ) {
            // The default label is written back into the item, so it also becomes the node name on
            // submit; for example, the row at position 2 gets converNumberToString(3) followed by
            // "级审批人".
            if (BaseStringUtils.isEmpty(item.groupName)) {
                item.groupName =
                    BaseStringUtils.converNumberToString(layoutPosition + 1) + "级审批人"
            }
            helper.setText(R.id.text_cs_group, item.groupName)
            // Views are recycled, so all three optional parts are hidden before the ones this item
            // needs are shown.
            helper.setVisibility(
                View.GONE,
                R.id.group_other,
                R.id.user_heads,
                R.id.right_text
            )
            // An empty group shows the placeholder; otherwise heads show, plus a "+N" badge when
            // otherPeople is above zero.
            if (item.list.isEmpty()) {
                helper.setVisibility(R.id.right_text, View.VISIBLE)
            } else {
                helper.setVisibility(R.id.user_heads, View.VISIBLE)
                if (item.otherPeople > 0) {
                    helper.setVisibility(R.id.group_other, View.VISIBLE)
                    helper.setText(R.id.other_nums, "+" + item.otherPeople)
                }
                var goldUserHeadViews =
                    helper.findViewById<GoldUserHeadViews>(R.id.user_heads)
                // setData is queued with post, so it runs on a later main-thread pass rather than
                // during binding.
                goldUserHeadViews.post {
                    goldUserHeadViews.setData(item.list)
                }

            }
            // Sends the row position and item without BUNDLE_MODE, unlike the copy entry.
            helper.itemView.setOnNoDoublecClick {
                goNav(
                    R.id.action_approvalSettingNoMoneyFragment_to_approvalSettingDetailFragment,
                    getParamsBundle(
                        "BUNDLE_TITLE" to "设置审批人",
                        "BUNDLE_TITLE2" to "审批人",
                        "BUNDLE_POSITION" to layoutPosition,
                        "BUNDLE_MODEL" to item
                    )
                )
            }
        }
    }

    private fun checkCsList() {
        //设置名称
        requireView().findViewById<TextView>(R.id.text_cs).setText((apprivalCSPeopleModel?.groupName?:"抄送人"))
        //设置人员
        var list = apprivalCSPeopleModel?.list ?: arrayListOf<UserInfo>()
        // No recipients: placeholder shown, heads and badge hidden.
        if (list.isEmpty()) {//无抄送人
            requireView().findViewById<Group>(R.id.group_cs_other).hideView()
            requireView().findViewById<TextView>(R.id.right_cs_text).showView()
            requireView().findViewById<GoldUserHeadViews>(R.id.cs_user_heads).hideView()
        } else {
            requireView().findViewById<TextView>(R.id.right_cs_text).hideView()
            requireView().findViewById<GoldUserHeadViews>(R.id.cs_user_heads).showView()
            // Badge counts the recipients beyond two; for example, 5 recipients show "+3", and 2
            // or fewer hide the badge.
            var size = (apprivalCSPeopleModel?.list ?: arrayListOf<UserInfo>()).size
            // 有超出2个抄送人员的
            if (size > 2) {
                requireView().findViewById<Group>(R.id.group_cs_other).showView()
                ( requireView().findViewById<TextView>(R.id.other_cs_nums)).setText("+" + (size - 2))
            } else {
                requireView().findViewById<Group>(R.id.group_cs_other).hideView()
            }
            BaseViewUtils.measureView( requireView().findViewById<GoldUserHeadViews>(R.id.cs_user_heads))
            ( requireView().findViewById<GoldUserHeadViews>(R.id.cs_user_heads)).setData(
                ((apprivalCSPeopleModel?.list ?: arrayListOf<UserInfo>()))
            )
        }
    }

    /**
     * The request is filled right before sending, so every edit made so far is included.
     */
    fun checkSend() {
        httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
        initPostParamgs()
        OpenApprovalApi.addApprovalSetting(
            httpDialog,
            approvalSettingRequest,
            LiveEventBus.get("KEY_FOR_APPROVAL_SETTING_RESULT")
        )
    }

    private fun initPostParamgs() {
        approvalSettingRequest.formTemplateId = approvalSceneModel?.id
        approvalSettingRequest.flowTemplateId = approvalSceneModel?.flowTemplateId
        approvalSettingRequest.payFlag = approvalSceneModel?.payFlag
        // Fixed values for this no-amount flow; the org id fills both orgId and relationId.
        approvalSettingRequest.amount = 0.00
        approvalSettingRequest.conditions = 1
        approvalSettingRequest.orgId = MyProjectConfig.getOrgId()
        approvalSettingRequest.relationId = MyProjectConfig.getOrgId()
        approvalSettingRequest.relationType = 1
        // Cleared before refilling, so a second submit does not duplicate nodes.
        approvalSettingRequest.nodeTempLateList.clear()
        listCpPeople.forEach {
            var nodeTempLateListDTO = ApprovalSettingRequest.NodeTempLateListDTO()
            nodeTempLateListDTO.name = it.groupName
            nodeTempLateListDTO.remark = ""
            // Each user id becomes a string and a null id becomes "0"; for example, ids 12 and
            // null give ["12","0"]. Copy recipients below are mapped the same way, or become an
            // empty list when there is no group.
            nodeTempLateListDTO.auditUser = it.list.map { userItem -> "${userItem.userId ?: 0}" }
            approvalSettingRequest.nodeTempLateList.add(nodeTempLateListDTO)
        }
        //抄送人员
        approvalSettingRequest.sendUser =
            (apprivalCSPeopleModel?.list)?.map { userItem -> "${userItem.userId ?: 0}" }
                ?: ArrayList<String>()
    }


    /**
     * Visibility changes need no work here.
     */
    override fun onUserInvisible() {

    }

    override fun onUserVisible() {

    }

    /**
     * The warning shows on every back press, whether or not anything was edited. Returning true
     * consumes the press; only the confirm button calls goBack.
     */
    override fun onBackPress(): Boolean {
        ProBaseDialogUtils.showMyWarnDialog(baseContext,
            "审批流程已修改", "该审批流程已修改，确认放弃修改并返回审批流程管理？",
            error@ object : OnButtonListener {
                override fun onClick() {

                }
            },
            success@ object : OnButtonListener {
                override fun onClick() {
                    goBack()
                }
            }
        )
        return true
    }

    override fun DetoryViewAndThing() {
    }

    override fun firstInitViews(view: View) {
    }

    /**
     * Layout holding the title, the approver list, the copy area and the confirm button.
     */
    override fun getFragmentViewRes(): Int {
        return R.layout.approval_setting_fragment
    }

}
