/*
 * Lets the user pick the completion date once calendarStart is set. A day after the start goes
 * into calendarEnd and project_endtime; either way both change flags are recomputed against
 * oldValue and checkResult runs.
 */
package com.welvotra.org.approval.apply.project

import android.app.DatePickerDialog
import android.view.View
import android.widget.TextView
import com.welvotra.org.R
import com.xx.base.org.util.BaseDateUtils
import com.xx.base.project.util.ProBaseToastUtils
import java.util.Calendar

class EndDateClickHandler(private val fragment: ApprovalApplySceneProjectContractFragment): (View) -> Unit {
    override fun invoke(it: View) {
        // Without a start date there is nothing to compare against, so a toast is shown and no
        // picker opens.
        if(fragment.calendarStart == null) {
            ProBaseToastUtils.toast("请先选择开工日期")
            return
        }
        fragment.showDatePicker(DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
            val selDate = Calendar.getInstance()//竣工日期
            selDate.set(Calendar.YEAR, year)
            selDate.set(Calendar.MONTH, month)
            selDate.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            //比较如果竣工日期选的不在开工日期之后给拦截下
            if(selDate.time.after(fragment.calendarStart?.time)) {
                fragment.calendarEnd = selDate
                val projectEndTime = fragment.requireView().findViewById<TextView>(R.id.project_endtime)
                projectEndTime.text = BaseDateUtils.getStringByFormat(selDate.time, BaseDateUtils.dateFormatYMDofChinese)
            } else {
                ProBaseToastUtils.toast("竣工日期不能小于开工日期")
            }

            //用于判断开工、竣工日期是否与原值相同
            fragment.flagForStartTime = BaseDateUtils.getStringByFormat(fragment.oldValue?.contractInfoBase?.startTime ?: 0, BaseDateUtils.dateFormatYMDofChinese) == BaseDateUtils.getStringByFormat(fragment.calendarStart?.time?.time ?: 0, BaseDateUtils.dateFormatYMDofChinese)
            fragment.flagForEndTime = BaseDateUtils.getStringByFormat(fragment.oldValue?.contractInfoBase?.endTime ?: 0, BaseDateUtils.dateFormatYMDofChinese) == BaseDateUtils.getStringByFormat(fragment.calendarEnd?.time?.time ?: 0, BaseDateUtils.dateFormatYMDofChinese)
            fragment.checkResult()
        })
    }
}
