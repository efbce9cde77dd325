/*
 * Lets the user pick a date with the fragment's picker. The date is stored in calendarFirst and
 * shown in pay_layout_first_date in the dateFormatYMDofChinese pattern. It is not checked against
 * the start, end or balance dates.
 */
package com.welvotra.org.project.add

import android.app.DatePickerDialog
import android.view.View
import android.widget.DatePicker
import android.widget.TextView
import com.welvotra.org.R
import com.xx.base.org.util.BaseDateUtils
import java.util.Calendar

class ProjectAddFirstDateClickListener (
    private val fragment: ProjectAddSecondFragment
) : (View) -> Unit {

    override fun invoke(p1: View) {
        fragment.showDatePicker(object : DatePickerDialog.OnDateSetListener {
            override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
                // calendarFirst gets a new Calendar object here instead of having its fields
                // changed, so any Calendar read from it earlier keeps the old date. Its time of
                // day is the moment of the pick.
                fragment.calendarFirst = Calendar.getInstance()
                fragment.calendarFirst?.set(Calendar.YEAR, year)
                fragment.calendarFirst?.set(Calendar.MONTH, month)
                fragment.calendarFirst?.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                fragment.view!!.findViewById<TextView>(R.id.pay_layout_first_date).text =
                    BaseDateUtils.getStringByFormat(
                        fragment.calendarFirst?.time,
                        BaseDateUtils.dateFormatYMDofChinese
                    )
            }
        })

    }
}
