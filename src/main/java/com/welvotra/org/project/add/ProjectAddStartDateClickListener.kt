/*
 * Lets the user pick the start date. The date is stored in calendarStart and shown in
 * project_starttime, and any end date already chosen is cleared. The end listener accepts an end
 * only if it is after calendarStart, so after a new start the end must be picked and checked
 * again.
 */
package com.welvotra.org.project.add

import android.app.DatePickerDialog
import android.view.View
import android.widget.DatePicker
import android.widget.TextView
import com.welvotra.org.R
import com.xx.base.org.util.BaseDateUtils
import java.util.Calendar

class ProjectAddStartDateClickListener(
    private val fragment: ProjectAddSecondFragment
) : (View) -> Unit{

    override fun invoke(p1: View) {
        fragment.showDatePicker(object : DatePickerDialog.OnDateSetListener {
            override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
                fragment.calendarStart = Calendar.getInstance()
                fragment.calendarStart?.set(Calendar.YEAR, year)
                fragment.calendarStart?.set(Calendar.MONTH, month)
                fragment.calendarStart?.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                // Without this reset, an end date chosen before a later start could stay earlier
                // than the new start.
                fragment.calendarEnd =null //重置结束时间
                fragment.view!!.findViewById<TextView>(R.id.project_endtime).text = ""
                fragment.view!!.findViewById<TextView>(R.id.project_starttime).text =
                    BaseDateUtils.getStringByFormat(
                        fragment.calendarStart?.time,
                        BaseDateUtils.dateFormatYMDofChinese
                    )
            }
        })
    }
}
