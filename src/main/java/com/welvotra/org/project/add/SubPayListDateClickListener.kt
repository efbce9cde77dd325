/*
 * Sets the payment time of one row in the sub-payment list. The picked date is written into that
 * row's PaymentListDTO and shown in the row's pay_layout_sub_date view. The item and view holder
 * are captured when the listener is built, so each listener changes only the row it was bound to.
 */
package com.welvotra.org.project.add

import android.app.DatePickerDialog
import android.view.View
import android.widget.DatePicker
import android.widget.TextView
import com.welvotra.org.R
import com.welvotra.org.project.model.ProjectDTO
import com.xx.base.org.superadapter.SuperViewHolder
import com.xx.base.org.util.BaseDateUtils
import java.util.Calendar

class SubPayListDateClickListener(
    private val adapter: ProjectAddSecondFragment.SubPayListAdapter,
    private val item: ProjectDTO.PaymentListDTO,
    private val helper: SuperViewHolder
) : (View) -> Unit {

    override fun invoke(p1: View) {
        adapter.fragment.showDatePicker(object : DatePickerDialog.OnDateSetListener {
            override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
                val calendar = Calendar.getInstance()
                calendar.set(Calendar.YEAR, year)
                calendar.set(Calendar.MONTH, month)
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                // Date.time gives epoch milliseconds, and these include the current time of day,
                // not the start of the picked day.
                item.paymentTime = calendar.time?.time?:0
                helper.findViewById<TextView>(R.id.pay_layout_sub_date).text =
                    BaseDateUtils.getStringByFormat(calendar.time, BaseDateUtils.dateFormatYMDofChinese)
            }
        })
    }

}
