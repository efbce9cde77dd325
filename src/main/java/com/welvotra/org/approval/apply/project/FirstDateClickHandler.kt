/*
 * Opens the fragment's date picker for the first payment date, stores the choice in calendarFirst
 * and shows it formatted in pay_layout_first_date.
 */
package com.welvotra.org.approval.apply.project

import android.app.DatePickerDialog
import android.view.View
import android.widget.TextView
import com.welvotra.org.R
import com.xx.base.org.util.BaseDateUtils
import java.util.Calendar

class FirstDateClickHandler(private val fragment: ApprovalApplySceneProjectContractFragment): (View) -> Unit {
    override fun invoke(it: View) {
        fragment.showDatePicker(DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
            fragment.calendarFirst = Calendar.getInstance()//首付日期
            fragment.calendarFirst?.set(Calendar.YEAR, year)
            fragment.calendarFirst?.set(Calendar.MONTH, month)
            fragment.calendarFirst?.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            fragment.requireView().findViewById<TextView>(R.id.pay_layout_first_date).text =  BaseDateUtils.getStringByFormat(fragment.calendarFirst?.time, BaseDateUtils.dateFormatYMDofChinese)
        })
    }
}
