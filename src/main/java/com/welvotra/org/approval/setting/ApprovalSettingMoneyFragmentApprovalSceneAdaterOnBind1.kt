/*
 * A Runnable that, when run, reads the widget from the shared reference and hands it the approver
 * model's list.
 */
package com.welvotra.org.approval.setting

import com.welvotra.org.approval.model.ApprivalPeopleModel
import com.welvotra.org.base.view.GoldUserHeadViews
import kotlin.jvm.internal.Ref

class ApprovalSettingMoneyFragmentApprovalSceneAdaterOnBind1(private val userHeadViews: Ref.ObjectRef<GoldUserHeadViews>, private val item: ApprivalPeopleModel) : Runnable {
    override fun run() {
        userHeadViews.element.setData(item.list)
    }
}
