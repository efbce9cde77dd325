package com.welvotra.org.approval.apply.project

import android.view.View

/**
 * Opens the date picker for the balance due date; BalanceDateSetListener stores and shows the pick.
 */
class BalanceDateClickHandler(val fragment: ApprovalApplySceneProjectContractFragment) : (View) -> Unit {
    override fun invoke(it: View) {
        fragment.showDatePicker(BalanceDateSetListener(this))
    }
}
