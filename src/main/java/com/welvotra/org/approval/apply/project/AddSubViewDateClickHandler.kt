/*
 * Opens the fragment's date picker for one payment row and, once a day is picked, stores it on
 * that row's PaymentListDTO as epoch milliseconds and shows it in the row's TextView.
 */
package com.welvotra.org.approval.apply.project

import android.app.DatePickerDialog
import android.view.View
import android.widget.TextView
import com.welvotra.org.project.model.ProjectDTO
import com.xx.base.org.util.BaseDateUtils
import java.util.Calendar
import kotlin.jvm.internal.Ref

class AddSubViewDateClickHandler(private val fragment: ApprovalApplySceneProjectContractFragment,
                                 private val item: ProjectDTO.PaymentListDTO,
                                 private val payLayoutSubDate: Ref.ObjectRef<TextView>): (View) -> Unit {
    override fun invoke(it: View) {
        fragment.showDatePicker(DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
            val distanceStartTime = Calendar.getInstance()
            distanceStartTime.set(Calendar.YEAR, year)
            distanceStartTime.set(Calendar.MONTH, month)
            distanceStartTime.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            item.paymentTime = distanceStartTime?.time?.time ?: 0
            payLayoutSubDate.element.text = BaseDateUtils.getStringByFormat(distanceStartTime.time, BaseDateUtils.dateFormatYMDofChinese)
        })
    }
}
