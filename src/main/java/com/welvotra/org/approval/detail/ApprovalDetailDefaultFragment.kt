/*
 * Shows an approval's progress as a vertical list of step rows, built locally from an
 * ApprovalDetailModel rather than requested by the list helper. A host calls initDetail, which
 * turns the detail into ApprivalPeopleModel rows, puts them on the refresh helper and refreshes
 * the list. The rows are the applicant's start row, one row per approval node, a cancel row if the
 * approval was cancelled, and a carbon-copy row at the end. The adapter draws each row in one of
 * two layouts: a pending layout with up to two heads and a "+n" count, or a handled layout with
 * one person, time, status and refusal reason.
 */
package com.welvotra.org.approval.detail

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welvotra.org.R
import com.welvotra.org.approval.api.ApprovalConfig
import com.welvotra.org.approval.api.ApprovalConfig.APPROVAL_STATE_CANCEL
import com.welvotra.org.approval.api.ApprovalConfig.APPROVAL_STEP_STATE_CANCEL
import com.welvotra.org.approval.api.ApprovalConfig.APPROVAL_STEP_STATE_DEALING
import com.welvotra.org.approval.api.ApprovalConfig.APPROVAL_STEP_STATE_DEFAULT
import com.welvotra.org.approval.api.ApprovalConfig.APPROVAL_STEP_STATE_REFUSE
import com.welvotra.org.approval.api.ApprovalConfig.APPROVAL_STEP_STATE_UNDEALING
import com.welvotra.org.approval.model.ApprivalPeopleModel
import com.welvotra.org.approval.model.ApprovalDetailModel
import com.welvotra.org.base.refresh.BaseRefreshFragment
import com.welvotra.org.base.refresh.util.RefreshViewHelper
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.GoldPersonHeadImageView
import com.welvotra.org.orgz.manage.member.config.MemberConfig
import com.xx.base.org.model.UserInfo
import com.xx.base.org.superadapter.BaseSuperAdapter
import com.xx.base.org.superadapter.SuperViewHolder
import com.xx.base.org.util.BaseDateUtils
import com.xx.base.project.commom.MyProjectConfig

/**
 * 审批详情载体模板
 */
class ApprovalDetailDefaultFragment : BaseRefreshFragment<ApprivalPeopleModel>() {

    /**
     * The helper supplies no URL, parameters or data loading of its own, so the rows shown here
     * come from initDetail.
     */
    override fun getHelper(): RefreshViewHelper<ApprivalPeopleModel> {
        return object : RefreshViewHelper<ApprivalPeopleModel>(baseContext) {
            override fun initOtherView() {
                // Nested scrolling and focus are turned off so the list does not take scrolling or
                // focus away from its container; the RecyclerView flags are posted so they run
                // from the view's message queue after this setup call.
                refreshLayout.setEnableNestedScroll(false)
                (viewList as RecyclerView).post {
                    (viewList as RecyclerView).isNestedScrollingEnabled = false
                    (viewList as RecyclerView).isFocusable = false
                    (viewList as RecyclerView).isFocusableInTouchMode = false
                }
            }

            override fun getListAdapter(): BaseSuperAdapter<ApprivalPeopleModel> {
                // The adapter is bound to mData, and onBind compares positions against mData.size
                // to find the last row.
                return ApprovalSceneAdater(mData)
            }

            override fun openTest(): Boolean {
                return false
            }

            override fun getTestData(): MutableList<ApprivalPeopleModel> {
                // Sample rows: four approval levels with one to four people each, plus a
                // carbon-copy group built with first argument 1.
                return arrayListOf(ApprivalPeopleModel(1, "一级审批人", arrayListOf(UserInfo(), UserInfo())),
                        ApprivalPeopleModel(2, "二级审批人", arrayListOf(UserInfo(), UserInfo(), UserInfo())),
                        ApprivalPeopleModel(3, "三级审批人", arrayListOf(UserInfo(), UserInfo(), UserInfo(), UserInfo())),
                        ApprivalPeopleModel(4, "四级审批人", arrayListOf(UserInfo())),
                        ApprivalPeopleModel(1, 4, "抄送人", arrayListOf(UserInfo())))
            }

            /**
             * Intentionally empty: loading is replaced by initDetail.
             */
            override fun getData(type: Int, isShow: Boolean) {

            }

            override fun getParam(): Array<Any> {
                return arrayOf()
            }

            override fun getUrl(): String {
                return ""
            }

            override fun getShowTitle(): Boolean {
                return false
            }
        }
    }

    /**
     * Each call replaces the whole list with rows rebuilt from the given detail.
     */
    fun initDetail(it: ApprovalDetailModel) {
        refreshViewHelper.list = approvalPeopleList(it)
        refreshViewHelper.updateList(0)
    }

    /**
     * Example: a cancelled detail with two nodes and three carbon-copy users gives five rows:
     * start, node one, node two, cancel, then carbon copy.
     */
    private fun approvalPeopleList(approvalSettingModel: ApprovalDetailModel): ArrayList<ApprivalPeopleModel> {
        val list = arrayListOf<ApprivalPeopleModel>()
        // The applicant is wrapped as a single UserInfo, with null avatar and name turned into ""
        // and a null id into 0; the same user is reused for the cancel row.
        val user = UserInfo()
        user.avatar = approvalSettingModel.avatar ?: ""
        user.trueName = approvalSettingModel.applyUserName ?: ""
        user.userId = approvalSettingModel.applyUserId ?: 0
        val itemApply = ApprivalPeopleModel(0, 0, "发起申请", arrayListOf(user))
        //申请状态用发起时没有
        itemApply.status = APPROVAL_STEP_STATE_DEFAULT
        itemApply.reason = ""
        // A missing apply time is formatted as 0 rather than left blank.
        itemApply.updateTime = BaseDateUtils.getStringByFormat(approvalSettingModel.applyTime ?: 0, "yyyy.MM.dd HH:mm")
        list.add(itemApply)

        // A null nodeList adds no node rows; a node without a name is labelled "审批人", and its
        // auditList is used as the row's people list as is.
        approvalSettingModel.nodeList?.forEach {
            val item = ApprivalPeopleModel(0, 0, it.name ?: "审批人", it.auditList)
            item.status = it.stepStatus
            item.reason = it.reason
            item.updateTime = BaseDateUtils.getStringByFormat(it.updateTime ?: 0, "yyyy.MM.dd HH:mm")
            list.add(item)
        }

        // The cancel row is added after all node rows and takes its time from the detail's own
        // updateTime, not from any node.
        if (approvalSettingModel.state == APPROVAL_STATE_CANCEL) {
            val item = ApprivalPeopleModel(0, 0, "发起人", arrayListOf(user))
            item.status = APPROVAL_STEP_STATE_CANCEL
            item.reason = ""
            item.updateTime = BaseDateUtils.getStringByFormat(approvalSettingModel.updateTime ?: 0, "yyyy.MM.dd HH:mm")
            list.add(item)
        }
        // The carbon-copy row is added only when sendList has people, and it is always added last.
        if (approvalSettingModel.sendList != null &&
                approvalSettingModel.sendList!!.isNotEmpty()) {
            // First argument 1 marks this row apart from the step rows, which are all built with
            // 0.
            val sendList = ApprivalPeopleModel(1, 0, "抄送人", approvalSettingModel.sendList!!)
            list.add(sendList)
        }
        return list
    }


    inner class ApprovalSceneAdater(list: List<ApprivalPeopleModel>) : BaseSuperAdapter<ApprivalPeopleModel>(baseContext, list, R.layout.approval_apply_default_people_item) {
        override fun onBind(helper: SuperViewHolder, viewType: Int, layoutPosition: Int, item: ApprivalPeopleModel) {
            //抄送人或未处理、处理中的步骤显示未处理样式
            if (item.groupType == 1 || item.status == APPROVAL_STEP_STATE_UNDEALING ||
                    item.status == APPROVAL_STEP_STATE_DEALING) {
                // Both layouts are set on every bind because row views are reused, and a row may
                // hold the other layout from an earlier item.
                helper.setViewVisible(R.id.user_undeal, View.VISIBLE)
                helper.setViewVisible(R.id.user_dealed, View.GONE)
                // Only groupType 0 gets the approval icon; any other group type gets the
                // carbon-copy icon.
                if (item.groupType == 0) { //审批
                    helper.setImageResource(R.id.icon_image, R.mipmap.icon_sp)
                } else {
                    helper.setImageResource(R.id.icon_image, R.mipmap.icon_cs)
                }

                // The connector line is hidden only on the last row of mData.
                if (layoutPosition == mData.size - 1) {
                    helper.setViewVisible(R.id.line, View.GONE)
                } else {
                    helper.setViewVisible(R.id.line, View.VISIBLE)
                }
                helper.setText(R.id.text_group, item.groupName ?: "审批人")
                // All person groups are hidden first so a reused row never keeps heads from an
                // earlier item; an empty list leaves them all hidden.
                helper.setVisibility(View.GONE, R.id.group_other, R.id.group_user1, R.id.group_user2)
                val head1: GoldPersonHeadImageView = helper.findViewById(R.id.user_head1)
                val head2: GoldPersonHeadImageView = helper.findViewById(R.id.user_head2)
                // Example: five people show the first two heads and names, and the count reads "+"
                // followed by otherPeople, which is read from the model and not computed from the
                // list size here.
                if (!item.list.isNullOrEmpty()) {
                    if (item.list.size == 1) {
                        helper.setVisibility(View.VISIBLE, R.id.group_user1)
                        head1.setName(item.list[0].avatar ?: "", item.list[0].trueName ?: "")
                        helper.setText(R.id.user_name1, item.list[0].trueName ?: "")
                        // Each click handler captures this row's item, so a tap opens the member
                        // page for the person shown in that slot.
                        head1.setOnNoDoublecClick {
                            MemberConfig.goOrgMemberDetail(context, item.list[0].userId, MyProjectConfig.getOrgId())
                        }
                    } else if (item.list.size == 2) {
                        helper.setVisibility(View.VISIBLE, R.id.group_user1, R.id.group_user2)
                        head1.setName(item.list[0].avatar ?: "", item.list[0].trueName ?: "")
                        helper.setText(R.id.user_name1, item.list[0].trueName ?: "")
                        head2.setName(item.list[1].avatar ?: "", item.list[1].trueName ?: "")
                        helper.setText(R.id.user_name2, item.list[1].trueName ?: "")
                        head1.setOnNoDoublecClick {
                            MemberConfig.goOrgMemberDetail(context, item.list[0].userId, MyProjectConfig.getOrgId())
                        }

                        head2.setOnNoDoublecClick {
                            MemberConfig.goOrgMemberDetail(context, item.list[1].userId, MyProjectConfig.getOrgId())
                        }
                    } else { // 超过2人显示+nums
                        helper.setVisibility(View.VISIBLE, R.id.group_user1, R.id.group_user2, R.id.group_other)
                        head1.setName(item.list[0].avatar ?: "", item.list[0].trueName ?: "")
                        helper.setText(R.id.user_name1, item.list[0].trueName ?: "")
                        head2.setName(item.list[1].avatar ?: "", item.list[1].trueName ?: "")
                        helper.setText(R.id.user_name2, item.list[1].trueName ?: "")
                        helper.setText(R.id.other_nums, "+" + item.otherPeople)
                        head1.setOnNoDoublecClick {
                            MemberConfig.goOrgMemberDetail(context, item.list[0].userId, MyProjectConfig.getOrgId())
                        }

                        head2.setOnNoDoublecClick {
                            MemberConfig.goOrgMemberDetail(context, item.list[1].userId, MyProjectConfig.getOrgId())
                        }
                    }
                }
                // The count badge and the other-people group both open the full people list for
                // this row, passing its groupType.
                arrayListOf<View>(helper.findViewById(R.id.other_nums_bg), helper.findViewById<View>(R.id.group_other)).setOnNoDoublecClick {
                    ApprovalConfig.goApprovalPeopleList(baseContext, item, item.groupType)
                }
            } else {
                // The handled layout shows only the first person of the list, even when the step
                // has several.
                helper.setViewVisible(R.id.user_undeal, View.GONE)
                helper.setViewVisible(R.id.user_dealed, View.VISIBLE)
                if (layoutPosition == mData.size - 1) {
                    helper.setViewVisible(R.id.line2, View.GONE)
                } else {
                    helper.setViewVisible(R.id.line2, View.VISIBLE)
                }
                helper.setText(R.id.deal_text_group, item.groupName ?: "审批人")
                // With an empty or null list, the head and name keep whatever an earlier bind set.
                if (!item.list.isNullOrEmpty()) {
                    val headDeal: GoldPersonHeadImageView = helper.findViewById(R.id.deal_user_head)
                    headDeal.setName(item.list[0].avatar ?: "", item.list[0].trueName ?: "")
                    helper.setText(R.id.deal_user_name, item.list[0].trueName ?: "")
                    headDeal.setOnNoDoublecClick {
                        MemberConfig.goOrgMemberDetail(context, item.list[0].userId, MyProjectConfig.getOrgId())
                    }
                }
                helper.setText(R.id.deal_time, item.updateTime ?: "")
                val status = helper.findViewById<TextView>(R.id.deal_status_name)
                // The label and colour are both looked up from the step status, so the two always
                // match.
                status.text = ApprovalConfig.getApplyStepStatus(item.status)
                status.setTextColor(ApprovalConfig.getApplyStepColor(item.status))
                // The reason is cleared first so a reused row never shows an old reason; it is
                // shown only for refused steps.
                helper.setText(R.id.deal_reason, "")
                if (item.status != APPROVAL_STEP_STATE_REFUSE) {
                    helper.setViewVisible(R.id.deal_reason, View.GONE)
                } else {
                    helper.setViewVisible(R.id.deal_reason, View.VISIBLE)
                    helper.setText(R.id.deal_reason, item.reason ?: "")
                }
            }
        }
    }
}
