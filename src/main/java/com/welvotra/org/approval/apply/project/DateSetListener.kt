package com.welvotra.org.approval.apply.project

import android.app.DatePickerDialog
import android.widget.DatePicker

/**
 * The picker callback that OpenDatePickerAction hands on. Nothing in the app binds that action to
 * a view, and the action tells no field to set, so a picked date is not kept.
 */
internal class DateSetListener(private val action: OpenDatePickerAction) : DatePickerDialog.OnDateSetListener {
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
    }
}
