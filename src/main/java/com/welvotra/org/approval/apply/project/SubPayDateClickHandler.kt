/*
 * Opens the date picker of the adapter's fragment for one sub-payment row, saving the picked day
 * as epoch milliseconds on its PaymentListDTO and showing it in pay_layout_sub_date.
 */
package com.welvotra.org.approval.apply.project

import android.app.DatePickerDialog
import android.view.View
import android.widget.TextView
import com.welvotra.org.R
import com.welvotra.org.approval.apply.project.ApprovalApplySceneProjectContractFragment.SubPayListAdapter
import com.welvotra.org.project.model.ProjectDTO
import com.xx.base.org.superadapter.SuperViewHolder
import com.xx.base.org.util.BaseDateUtils
import java.util.Calendar

class SubPayDateClickHandler(private val adapter: SubPayListAdapter,
                             private val item: ProjectDTO.PaymentListDTO,
                             private val helper: SuperViewHolder): (View) -> Unit {
    override fun invoke(it: View) {

        // The !! throws unless the adapter holds a fragment when the row is clicked.
        adapter.fragment!!.showDatePicker(DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
            val distanceStartTime = Calendar.getInstance()
            distanceStartTime.set(Calendar.YEAR, year)
            distanceStartTime.set(Calendar.MONTH, month)
            distanceStartTime.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            item.paymentTime = distanceStartTime?.time?.time ?: 0

            // The view is looked up through the holder when the date is set, not when the click
            // happened.
            val payLayoutSubDate = helper.findViewById<TextView>(R.id.pay_layout_sub_date)
            payLayoutSubDate.text = BaseDateUtils.getStringByFormat(distanceStartTime.time, BaseDateUtils.dateFormatYMDofChinese)
        })
    }
}
