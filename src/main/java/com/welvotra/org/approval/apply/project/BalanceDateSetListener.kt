/*
 * Receives the settlement date picked for the fragment that handler points to, keeps it in
 * calendarBalance and shows it formatted in pay_layout_end_date.
 */
package com.welvotra.org.approval.apply.project

import android.app.DatePickerDialog
import android.widget.DatePicker
import android.widget.TextView
import com.welvotra.org.R
import com.xx.base.org.util.BaseDateUtils
import java.util.Calendar

class BalanceDateSetListener(private val handler: BalanceDateClickHandler): DatePickerDialog.OnDateSetListener {
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        // A new Calendar replaces any earlier one, so it starts at the current instant; the picked
        // date then overwrites only the day fields.
        handler.fragment.calendarBalance = Calendar.getInstance()//结算到期日期
        handler.fragment.calendarBalance?.set(Calendar.YEAR, year)
        handler.fragment.calendarBalance?.set(Calendar.MONTH, month)
        handler.fragment.calendarBalance?.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        handler.fragment.requireView().findViewById<TextView>(R.id.pay_layout_end_date).text = BaseDateUtils.getStringByFormat(handler.fragment.calendarBalance?.time, BaseDateUtils.dateFormatYMDofChinese)
    }
}
