/*
 * A click handler for an approver row that copies the adapter's condition types into the fragment.
 * It then navigates to the approver detail screen, passing the title texts, the row position and
 * the approver model.
 */
package com.welvotra.org.approval.setting

import android.view.View
import com.welvotra.org.R
import com.welvotra.org.approval.model.ApprivalPeopleModel
import com.welvotra.org.base.util.getParamsBundle
import com.welvotra.org.base.util.goNav

class ApprovalSettingMoneyFragmentApprovalSceneAdaterOnBind2(private val fragment: ApprovalSettingMoneyFragment, private val adapter: ApprovalSettingMoneyFragment.ApprovalSceneAdater, private val layoutPosition: Int, private val item: ApprivalPeopleModel) : (View) -> Unit {
    /**
     * The condition type is stored on the fragment before navigating, so it is already set when
     * the detail screen opens.
     */
    override fun invoke(it: View) {
        //进入审批人详情前，先设置当前条件类型
        fragment.conditionType = adapter.conditionTypes
        //跳转到审批人设置
        fragment.goNav(R.id.action_approvalSettingMoneyFragment_to_approvalSettingDetailFragment, getParamsBundle("BUNDLE_TITLE" to "设置审批人","BUNDLE_TITLE2" to "审批人","BUNDLE_POSITION" to layoutPosition,"BUNDLE_MODEL" to item))
    }
}
