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
            override fun onDateSet(p0: DatePicker?, p1: Int, p2: Int, p3: Int) {
                // Each pick overwrites calendarBalance and its label. Unlike the end date, this
                // date is not checked against the project start or any other date.
                fragment.calendarBalance = Calendar.getInstance()
                fragment.calendarBalance?.set(Calendar.YEAR, p1)
                fragment.calendarBalance?.set(Calendar.MONTH, p2)
                fragment.calendarBalance?.set(Calendar.DAY_OF_MONTH, p3)

                fragment.view!!.findViewById<TextView>(R.id.pay_layout_end_date).text =
                    BaseDateUtils.getStringByFormat(
                        fragment.calendarBalance?.time,
                        BaseDateUtils.dateFormatYMDofChinese
                    )
            }
        })
    }
}
