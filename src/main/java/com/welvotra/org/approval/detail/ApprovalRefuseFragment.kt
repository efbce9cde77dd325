/*
 * Collects a reason for refusing an approval and submits it. The approval id arrives through
 * hasBundle or the setId setter. The layout is a reused feedback screen with its extra group
 * hidden, and onFirstUserVisible wires up the text box, counter and confirm button. After a
 * successful refusal, and also after an error, the page goes back and posts true on
 * KEY_FOR_APPROVAL_APPLY_DETAIL_CHANGE so subscribers can react; on the error path this waits
 * until the dialog button is tapped.
 */
package com.welvotra.org.approval.detail

import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.widget.EditText

import androidx.constraintlayout.widget.Group

import com.welvotra.org.R
import com.welvotra.org.approval.api.OpenApprovalApi
import com.welvotra.org.base.util.afterTextChanged
import com.welvotra.org.base.util.goBack
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.GoldButton
import com.welvotra.org.base.view.GoldTitleLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xx.base.org.page.BaseFragment
import com.xx.base.org.util.BaseStringUtils
import com.xx.base.project.util.ProBaseToastUtils
import com.xx.base.project.view.dialog.ProBaseDialogUtils
import com.xx.base.project.view.dialog.listener.OnButtonListener
import com.xx.base.ui.textview.InputNumTextView

/**
 *   拒绝
 */
class ApprovalRefuseFragment : BaseFragment(){
    /**
     * Java callers set this as setId rather than setApprovalId.
     */
    @set:JvmName("setId")
    var approvalId = 0L
    override fun hasBundle(basBundle: Bundle) {
        super.hasBundle(basBundle)
        // Bundle.getLong returns 0 when there is no "id" entry.
        approvalId = basBundle.getLong("id")
    }
    override fun getFragmentViewRes(): Int  = R.layout.setting_feedback_activity

    override fun firstInitViews(view: View) {

    }

    override fun onUserVisible() {
    }

    override fun onUserInvisible() {
    }

    override fun onFirstUserVisible() {
        requireView().findViewById<GoldTitleLayout>(R.id.titleLayout).setDefault("拒绝原因")
        requireView().findViewById<Group>(R.id.group).visibility =
            View.GONE
        requireView().findViewById<InputNumTextView>(R.id.input_count).apply {
            // Matches the 99-character LengthFilter below, so the counter and the input limit
            // agree.
            setInput_max_num(99)
            setCurrNum(0)
        }
        requireView().findViewById<EditText>(R.id.feed_input).run {
            hint = "请输入拒绝原因"
            filters = arrayOf<InputFilter>(InputFilter.LengthFilter(99))
            // Counts and checks the trimmed text, so input made only of spaces shows 0 and keeps
            // the button disabled.
            afterTextChanged {
                requireView().findViewById<InputNumTextView>(R.id.input_count).setCurrNum(it.trim().length)
                requireView().findViewById<GoldButton>(R.id.feed_btn_sure).isEnabled = it.trim().isNotEmpty()
            }
        }
        // Starts disabled because the text watcher only runs after the first edit.
        requireView().findViewById<GoldButton>(R.id.feed_btn_sure).isEnabled = false
        requireView().findViewById<GoldButton>(R.id.feed_btn_sure).text="确定"
        requireView().findViewById<GoldButton>(R.id.feed_btn_sure).setOnNoDoublecClick {
            val str = requireView().findViewById<EditText>(R.id.feed_input).text.toString().trim()
            if (BaseStringUtils.isNotEmpty(str, "请输入拒绝原因")) {
                // The loading dialog is kept in httpDialog and handed to the request, along with
                // the id and the trimmed reason.
                httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
                OpenApprovalApi.refuseApproval(httpDialog,approvalId,str, {
                    ProBaseToastUtils.toast("操作成功")
                    goBack()
                    LiveEventBus.get<Boolean>("KEY_FOR_APPROVAL_APPLY_DETAIL_CHANGE")
                        .post(true)

                },{
                    // Shows the request's error message in a single-button dialog; the page is
                    // left only when that button is tapped.
                    ProBaseDialogUtils.showMyNormalSingleDialog(baseContext, "审批已处理",
                        it,
                        onClickListenerRight = object : OnButtonListener {
                            override fun onClick() {
                                goBack()
                                LiveEventBus.get<Boolean>("KEY_FOR_APPROVAL_APPLY_DETAIL_CHANGE").post(true)
                            }
                        })
                })

            }
        }

    }

    override fun DetoryViewAndThing() {
    }

}
