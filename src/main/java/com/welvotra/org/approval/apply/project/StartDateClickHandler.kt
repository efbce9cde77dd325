/*
 * Picks the project start date: stores it in calendarStart, clears calendarEnd and its text so
 * completion must be picked again, shows the start and calls checkResult.
 */
package com.welvotra.org.approval.apply.project

import android.app.DatePickerDialog
import android.view.View
import android.widget.TextView
import com.welvotra.org.R
import com.xx.base.org.util.BaseDateUtils
import java.util.Calendar

class StartDateClickHandler(private val fragment: ApprovalApplySceneProjectContractFragment): (View) -> Unit {
    override fun invoke(it: View) {
        fragment.showDatePicker(DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
            fragment.calendarStart = Calendar.getInstance()//开始日期
            fragment.calendarStart?.set(Calendar.YEAR, year)
            fragment.calendarStart?.set(Calendar.MONTH, month)
            fragment.calendarStart?.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            // An old end could precede the new start, and EndDateClickHandler checks order only
            // when an end is picked.
            fragment.calendarEnd = null
            val projectEndTime = fragment.requireView().findViewById<TextView>(R.id.project_endtime)
            projectEndTime.text = ""
            val projectStartTime = fragment.requireView().findViewById<TextView>(R.id.project_starttime)
            projectStartTime.text = BaseDateUtils.getStringByFormat(fragment.calendarStart?.time, BaseDateUtils.dateFormatYMDofChinese)

            // Set directly here; EndDateClickHandler recomputes it by comparing with oldValue.
            fragment.flagForStartTime = true
            fragment.checkResult()
        })
    }
}
