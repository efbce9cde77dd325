/*
 * A click handler that asks the contract fragment to show a date picker, passing a DateSetListener
 * built around itself.
 */
package com.welvotra.org.approval.apply.project

import android.view.View

internal class OpenDatePickerAction(
        private val fragment: ApprovalApplySceneProjectContractFragment) :
        (View) -> Unit {

    override operator fun invoke(view: View) {
        fragment.showDatePicker(
                DateSetListener(
                        this
                )
        )
    }
}
