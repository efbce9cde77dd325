/*
 * Edits a worker's salary plan and submits it for approval: it reads the worker and the current
 * salary standard from the arguments, shows them, and lets the user enter new daily and overtime
 * pay, pick an effective date and attach uploaded images. Each input change calls checkResult,
 * which re-evaluates getCanSubmit so the host can enable submitting. Uploaded image URLs gather in
 * listPicPathStr, and onSubmit sends them with the parsed amounts and the chosen date.
 */
package com.welvotra.org.approval.apply

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.welvotra.org.R
import com.welvotra.org.approval.api.ApprovalSceneConfig
import com.welvotra.org.base.api.OpenWorkerApi
import com.welvotra.org.base.api.OtherApi
import com.welvotra.org.base.util.FileUri
import com.welvotra.org.base.util.afterTextChanged
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.GoldImageGirdLayout
import com.welvotra.org.work.worker.model.WorkerItemModel
import com.welvotra.org.work.worker.model.WorkerMoneyRuleConvertModel
import com.welvotra.org.work.worker.model.request.AddSalaryRequestModel
import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xx.base.org.util.BaseDateUtils
import com.xx.base.project.commom.MyProjectConfig
import com.xx.base.project.view.dialog.ProBaseDialogUtils
import com.xx.base.ui.edittext.MaskNumberEditText
import com.xx.base.ui.textview.InputNumTextView
import java.math.BigDecimal
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import org.jetbrains.anko.doAsync
import top.zibin.luban.Luban

class ApprovalApplyWorkerSalaryFragment : BaseApprovalApplyFragment() {
    override fun getFragmentViewRes(): Int = R.layout.work_worker_add_salary_fragment

    /**
     * Reads the parcelables stored under "workerItemModel" and "salary"; either may stay null, and
     * later code falls back to blanks or zero.
     */
    override fun hasBundle(args: Bundle?) {
        args?.let {
            workerItemModel = it.getParcelable("workerItemModel")
            currentSalaryStandard = it.getParcelable("salary")
        }
    }

    override fun firstInitViews(view: View) {
        workerItemModel?.let {
            requireView().findViewById<TextView>(R.id.tvWorkerName).text = it.name ?: ""
            requireView().findViewById<TextView>(R.id.tvWorkerIdCard).text = it.idCard ?: ""
            requireView().findViewById<TextView>(R.id.tvContactPhone).text = it.mobile ?: ""
        }
        // With no current standard, BigDecimal(0.00) prints as "0", so the label shows "0元/日".
        requireView().findViewById<TextView>(R.id.tvStandardSalary).text =
            "${currentSalaryStandard?.standardSalary ?: BigDecimal(0.00)}元/日"
        requireView().findViewById<TextView>(R.id.tvOvertimeSalary).text =
            "${currentSalaryStandard?.overtimeSalary ?: BigDecimal(0.0)}元/时"
        currentSalaryStandard?.effectiveTime?.let {
            requireView().findViewById<TextView>(
                R.id.tvEffectDate
            ).text = BaseDateUtils.formatData(BaseDateUtils.dateFormatYMDofChinese, it)
        }
        requireView().findViewById<TextView>(R.id.tvChooseEffectDate).setOnNoDoublecClick {
            showDatePicker()
        }

        // Removals take the same index out of listPicPathStr, so the uploaded URLs must stay in
        // the same order as the grid's images.
        requireView().findViewById<GoldImageGirdLayout>(R.id.girdLayout).setData(
            listPicPath,
            {
                updateImg(it)
            },
            {
                listPicPathStr.removeAt(it)
                requireView().findViewById<InputNumTextView>(R.id.tvImageCount)
                    .setCurrNum(listPicPath.size)
            }
        )

        requireView().findViewById<MaskNumberEditText>(R.id.etStandardSalary).afterTextChanged {
            checkResult()
        }

        requireView().findViewById<MaskNumberEditText>(R.id.etOvertimeSalary).afterTextChanged {
            checkResult()
        }
    }

    /**
     * 提交工人工资更改方案
     */
    override fun onSubmit(onGetSuccessListener: (Any) -> Unit) {
        httpDialog = ProBaseDialogUtils.showLoadDialog(
            baseContext,
            httpDialog
        )
        // Both BigDecimal(String) calls throw on blank or non-numeric text, so this relies on
        // getCanSubmit having passed first.
        OpenWorkerApi.addSalaryPlan(
            httpDialog,
            Gson().toJson(
                AddSalaryRequestModel(
                    workerItemModel?.id,
                    MyProjectConfig.getOrgId(),
                    ApprovalSceneConfig.SALARY_PLAN.code,
                    effectiveDate,
                    BigDecimal(requireView().findViewById<MaskNumberEditText>(R.id.etOvertimeSalary).text.toString()),
                    BigDecimal(requireView().findViewById<MaskNumberEditText>(R.id.etStandardSalary).text.toString()),
                    listPicPathStr
                )
            )
        ) {
            // Posts null on the refresh key so other listeners reload the salary standard, then
            // passes this fragment to the caller's listener.
            LiveEventBus.get<Any>("KEY_REFRESH_WORKER_SALARY_STANDARD").post(null)
            onGetSuccessListener?.let { it1 -> it1(this@ApprovalApplyWorkerSalaryFragment) }
        }
    }

    /**
     * 重写判断是否可提交方法
     */
    override fun getCanSubmit(): Boolean {
        // effectiveDate starts at 0 and only the date picker changes it, so a date must have been
        // chosen before submitting.
        return requireView().findViewById<MaskNumberEditText>(R.id.etStandardSalary).text.toString()
            .isNotBlank() && requireView().findViewById<MaskNumberEditText>(R.id.etOvertimeSalary).text.toString()
            .isNotBlank() && effectiveDate != 0L
    }

    /**
     * 显示日期选择
     */
    private fun showDatePicker() {
        // Writes the chosen day into the shared calendar, so the dialog reopens on the last pick,
        // and the stored millis keep that calendar's time of day.
        val dateListener = DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
            calendar[Calendar.YEAR] = year
            calendar[Calendar.MONTH] = month
            calendar[Calendar.DAY_OF_MONTH] = dayOfMonth
            requireView().findViewById<TextView>(R.id.tvChooseEffectDate).text =
                BaseDateUtils.getStringByFormat(calendar.time, BaseDateUtils.dateFormatYMDofChinese)
            effectiveDate = calendar.time.time
            checkResult()
        }
        val year = calendar[Calendar.YEAR]
        val monthOfYear = calendar[Calendar.MONTH]
        val dayOfMonth = calendar[Calendar.DAY_OF_MONTH]
        val datePickerDialog = DatePickerDialog(
            baseContext,
            dateListener,
            year,
            monthOfYear,
            dayOfMonth
        )
        // 最早只能选择明天
        datePickerDialog.datePicker.minDate =
            Calendar.getInstance().apply {
                time = Date()
                set(Calendar.DATE, get(Calendar.DATE) + 1)
            }.time.time
        datePickerDialog.show()
    }

    override fun DetoryViewAndThing() {

    }

    override fun onFirstUserVisible() {
    }

    override fun onUserInvisible() {
    }

    override fun onUserVisible() {
    }

    private var workerItemModel: WorkerItemModel? = null
    private var currentSalaryStandard: WorkerMoneyRuleConvertModel? = null
    /**
     * Millisecond timestamp of the chosen effective date; 0 means no date has been chosen yet.
     */
    private var effectiveDate: Long = 0
    /**
     * Starts at tomorrow, matching the picker's minimum, so the first dialog opens on the earliest
     * allowed day.
     */
    private val calendar = Calendar.getInstance().apply {

        time = java.util.Date()
        set(Calendar.DATE, get(Calendar.DATE) + 1)
    }

    /**
     * 上传图片
     */
    private fun updateImg(path: String) {
        httpDialog = ProBaseDialogUtils.showLoadDialog(
            baseContext,
            httpDialog
        )

        // The first lambda handles errors and only dismisses the loading dialog, so a failed
        // compression adds no image.
        doAsync({
            activity?.runOnUiThread {
                httpDialog?.dismiss()
            }
        }) {
            val newPath = FileUri.getPath(path)
            // Luban compresses the single loaded file and returns a list, from which only the
            // first result is used.
            val file = Luban.with(baseContext)
                .load(newPath)
                .get()
                .get(0)
            // The upload and view updates run back on the UI thread; on success the returned URL
            // goes into both the grid and listPicPathStr.
            requireActivity().runOnUiThread {
                OtherApi.uploadImg(
                    httpDialog,
                    file,
                    6,
                    "",
                    true
                ) {
                    requireView().findViewById<GoldImageGirdLayout>(R.id.girdLayout).add(it)
                    listPicPathStr.add(it)
                    requireView().findViewById<InputNumTextView>(R.id.tvImageCount)
                        .setCurrNum(listPicPath.size)
                }
            }
        }
    }

    /**
     * List backing the image grid; its size drives the image counter.
     */
    var listPicPath: ArrayList<GoldImageGirdLayout.ImageGirdLayoutModel> = arrayListOf()
    /**
     * Uploaded image URLs, sent with the salary request.
     */
    var listPicPathStr: ArrayList<String> = arrayListOf()
}
