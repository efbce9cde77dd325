/*
 * Lets the user pick a balance date with the fragment's date picker. The date is stored in the
 * fragment's calendarBalance and shown in the pay_layout_end_date view in the
 * dateFormatYMDofChinese pattern. Each pick replaces the stored Calendar.
 */
package com.welvotra.org.project.add

import android.app.DatePickerDialog
import android.view.View
import android.widget.DatePicker
import android.widget.TextView
import com.welvotra.org.R
import com.xx.base.org.util.BaseDateUtils
import java.util.Calendar

class ProjectAddBalanceDateClickListener (
    private val fragment: ProjectAddSecondFragment
) : (View) -> Unit {

    override fun invoke(p1: View) {
        fragment.showDatePicker(object : DatePickerDialog.OnDateSetListener {
            override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
                // A fresh Calendar keeps the current time of day, because only year, month and day
                // are overwritten. The picker's month is zero-based, like Calendar.MONTH, so 0
                // means January.
                fragment.calendarBalance = Calendar.getInstance()
                fragment.calendarBalance?.set(Calendar.YEAR, year)
                fragment.calendarBalance?.set(Calendar.MONTH, month)
                fragment.calendarBalance?.set(Calendar.DAY_OF_MONTH, dayOfMonth)

                fragment.view!!.findViewById<TextView>(R.id.pay_layout_end_date).text =
                    BaseDateUtils.getStringByFormat(
                        fragment.calendarBalance?.time,
                        BaseDateUtils.dateFormatYMDofChinese
                    )
            }
        })
    }
}
