/*
 * Builds an approval request that changes a project's status. hasBundle reads a ProjectDetailModel
 * from the arguments. firstInitViews then turns the read-only input into a status picker, counts
 * memo characters and uploaded images, and fills the header from that model through initByValue.
 * Picking a status stores its code in newValue and calls checkResult. getCanSubmit compares
 * newValue with oldValue, and onSubmit sends the org id, project id, new status, trimmed memo and
 * image paths through OpenApprovalApi.
 */
package com.welvotra.org.approval.apply.project

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.bigkoo.pickerview.view.OptionsPickerView
import com.welvotra.org.R
import com.welvotra.org.approval.api.OpenApprovalApi
import com.welvotra.org.approval.apply.BaseApprovalApplyFragment
import com.welvotra.org.base.util.afterTextChanged
import com.welvotra.org.base.util.getPickerView
import com.welvotra.org.base.view.GoldImageGirdLayout
import com.welvotra.org.base.view.GoldPersonHeadImageView
import com.welvotra.org.base.view.layout2CircleBackWithColor
import com.welvotra.org.project.commom.ProjectConfig
import com.welvotra.org.project.model.detail.ProjectDetailModel
import com.xx.base.project.view.dialog.ProBaseDialogUtils
import com.xx.base.ui.edittext.SuperEditText
import com.xx.base.ui.textview.InputNumTextView
import com.xx.base.ui.view.BaseDotView

class ApprovalApplySceneProjectStatusFragment : BaseApprovalApplyFragment() {

    /**
     * oldValue and newValue start at different values; initByValue replaces oldValue with the
     * model's state, and only the picker callback replaces newValue.
     */
    var oldValue: Int = -1
    var newValue: Int = -2

    lateinit var pickerView: OptionsPickerView<Any>

    lateinit var projectDetailModel: ProjectDetailModel

    override fun hasBundle(args: Bundle) {
        super.hasBundle(args)
        // If "projectDetail" is absent, an empty model is used, so every later baseInfo read falls
        // back to 0 or "".
        projectDetailModel =
            args.getParcelable<ProjectDetailModel>("projectDetail")
                ?: ProjectDetailModel()
    }

    override fun firstInitViews(contentView: View) {
        // Made non-focusable so a tap opens the picker instead of the keyboard; initStatusPicker
        // runs before the listener is set because pickerView is lateinit.
        requireView().findViewById<SuperEditText>(R.id.apply_input_content).isFocusable = false
        initStatusPicker()
        requireView().findViewById<SuperEditText>(R.id.apply_input_content).setOnClickListener {
            pickerView.show()
        }

        // The counter shows the trimmed length, so "  ab " counts as 2.
        requireView().findViewById<EditText>(R.id.apply_input_content2).afterTextChanged {
            requireView().findViewById<InputNumTextView>(R.id.input_count2).setCurrNum(it.trim().length)
        }

        // The callback's value becomes the count shown in input_count3.
        requireView().findViewById<GoldImageGirdLayout>(R.id.girdLayout).setDataWithUpload(baseContext,true,5, arrayListOf()){
            requireView().findViewById<InputNumTextView>(R.id.input_count3).setCurrNum(it)
        }

        initByValue()
    }

    private fun initStatusPicker() {

        // status_list supplies the picker labels and status_code_list the matching codes; the
        // chosen code is cast to Int, written to newValue, its label is shown in the input, and
        // checkResult then re-evaluates submission.
        pickerView = getPickerView(baseContext, ProjectConfig.status_list,ProjectConfig.status_code_list
        ) { options1, code, str ->
            newValue=code as Int
            requireView().findViewById<SuperEditText>(R.id.apply_input_content).setText("${str}")
            checkResult()
        }

    }

    override fun DetoryViewAndThing() {
    }

    override fun onFirstUserVisible() {
    }

    override fun onUserVisible() {
    }

    override fun onUserInvisible() {
    }

    override fun getFragmentViewRes(): Int {
        return R.layout.approval_apply_scene_project_name_fragment
    }

    /**
     * Submission depends only on the codes differing; picking the same status the project already
     * has gives false.
     */
    override fun getCanSubmit(): Boolean {
        return oldValue != newValue
    }

    fun initByValue() {

        // A missing state is treated as 0 here and in every lookup below, so the dot, label,
        // colours and input text all show the same state.
        oldValue = projectDetailModel.baseInfo?.state ?: 0

        requireView().findViewById<BaseDotView>(R.id.dot_view)
            .setDotViewColor(ProjectConfig.getProjectColor(projectDetailModel.baseInfo?.state ?: 0))

        requireView().findViewById<TextView>(R.id.project_name).setText(
            projectDetailModel.baseInfo?.name
                ?: ""
        )

        requireView().findViewById<GoldPersonHeadImageView>(R.id.project_manager_userHead)
            .setName(
                projectDetailModel.baseInfo?.userInfo?.avatar
                    ?: "", projectDetailModel.baseInfo?.userInfo?.trueName
                    ?: ""
            )
        // With no manager name, only the suffix is shown.
        requireView().findViewById<TextView>(R.id.project_manager_userName).setText(
            (projectDetailModel.baseInfo?.userInfo?.trueName
                ?: "") + "-项目经理"
        )

        requireView().findViewById<TextView>(R.id.project_status).setText(
            ProjectConfig.getProjectStatus(projectDetailModel.baseInfo?.state ?: 0)
        )
        requireView().findViewById<TextView>(R.id.project_status).setTextColor(
            ProjectConfig.getProjectColor(
                projectDetailModel.baseInfo?.state ?: 0
            )
        )
        requireView().findViewById<TextView>(R.id.project_status).layout2CircleBackWithColor(
            ProjectConfig.getProjectBgColor(
                projectDetailModel.baseInfo?.state ?: 0
            )
        )

        requireView().findViewById<TextView>(R.id.apply_title_text).setText("项目状态")
        requireView().findViewById<SuperEditText>(R.id.apply_input_content).setText(
            ProjectConfig.getProjectStatus(projectDetailModel.baseInfo?.state ?: 0)
        )


    }

    override fun onSubmit(onGetSuccessListener: (boolean: Any) -> Unit) {

        // The dialog is kept in httpDialog and handed to the API call below.
        httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)

        val orgId = projectDetailModel.baseInfo?.orgId ?: 0L
        // The project id comes from contractInfo rather than baseInfo, and is 0L when any link in
        // that chain is null.
        val projectId = projectDetailModel.contractInfo?.contractInfoBase?.projectId ?: 0L
        val memo = requireView().findViewById<EditText>(R.id.apply_input_content2).text.toString()

        OpenApprovalApi.applyApprovalForPojectState(
            httpDialog,
            orgId,
            projectId, newValue, memo.trim(),
            requireView().findViewById<GoldImageGirdLayout>(R.id.girdLayout).getImagePathList(),
            onGetSuccessListener
        )
    }

}
