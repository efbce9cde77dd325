/*
 * Lets the user pick an end date, which is accepted only if it falls after the fragment's
 * calendarStart. An accepted date is stored in calendarEnd and shown in project_endtime. A
 * rejected date leaves both unchanged and shows a toast instead.
 */
package com.welvotra.org.project.add

import android.app.DatePickerDialog
import android.view.View
import android.widget.DatePicker
import android.widget.TextView
import com.welvotra.org.R
import com.xx.base.org.util.BaseDateUtils
import com.xx.base.project.util.ProBaseToastUtils
import java.util.Calendar

class ProjectAddEndDateClickListener (
    private val fragment: ProjectAddSecondFragment
) : (View) -> Unit {

    override fun invoke(p1: View) {
        fragment.showDatePicker(object : DatePickerDialog.OnDateSetListener {
            override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
                val calendar = Calendar.getInstance()
                calendar.set(Calendar.YEAR, year)
                calendar.set(Calendar.MONTH, month)
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                // The comparison is between full instants, so the time of day that each Calendar
                // carries also counts. An equal instant is rejected.
                if (calendar.time.after(fragment.calendarStart?.time)) {
                    fragment.calendarEnd = calendar
                    fragment.view!!.findViewById<TextView>(R.id.project_endtime).text =
                        BaseDateUtils.getStringByFormat(
                            calendar.time,
                            BaseDateUtils.dateFormatYMDofChinese
                        )
                } else {
                    ProBaseToastUtils.toast("竣工日期不能小于开工日期")
                }
            }
        })
    }
}
