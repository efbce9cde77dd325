/*
 * A form for requesting a change to a project's name. hasBundle reads the project detail from the
 * arguments, firstInitViews wires the inputs and then calls initByValue to show the project header
 * and prefill the name. getCanSubmit allows a submit only when the trimmed name differs from the
 * loaded one. onSubmit shows a loading dialog and sends the new name, remark and image paths
 * through OpenApprovalApi.
 */
package com.welvotra.org.approval.apply.project

import android.os.Bundle
import android.text.InputFilter
import android.view.View
import com.welvotra.org.R
import com.welvotra.org.approval.api.OpenApprovalApi
import com.welvotra.org.approval.apply.BaseApprovalApplyFragment
import com.welvotra.org.base.util.afterTextChanged
import com.welvotra.org.base.view.layout2CircleBackWithColor
import com.welvotra.org.project.commom.ProjectConfig
import com.welvotra.org.project.model.detail.ProjectDetailModel
import com.xx.base.project.view.dialog.ProBaseDialogUtils
import kotlinx.android.synthetic.main.approval_apply_scene_project_name_fragment.view.*

class ApprovalApplySceneProjectNameFragment : BaseApprovalApplyFragment() {
    // Falls back to an empty ProjectDetailModel when "projectDetail" is absent, so every later
    // read goes through the null-safe baseInfo chain.
    lateinit var projectDetailModel: ProjectDetailModel
    // The name as loaded, kept for comparison in getCanSubmit.
    var oldValue = ""
    override fun hasBundle(args: Bundle) {
        super.hasBundle(args)
        projectDetailModel = args.getParcelable("projectDetail") ?: ProjectDetailModel()
    }

    override fun firstInitViews(view: View) {
        // Every edit of the name field runs checkResult.
        requireView().apply_input_content.afterTextChanged {
            checkResult()
        }
        requireView().apply_input_content2.afterTextChanged {
            // The remark counter shows the trimmed length, so leading and trailing spaces are not
            // counted.
            requireView().input_count2.setCurrNum(it.trim().length)
        }
        requireView().apply_right_img.visibility = View.GONE
        // Caps the name at 30 characters.
        requireView().apply_input_content.filters = arrayOf(InputFilter.LengthFilter(30))
        requireView().girdLayout.setDataWithUpload(baseContext, true, 5, ArrayList()) {
            // The grid callback's value is shown in input_count3.
            requireView().input_count3.setCurrNum(it)
        }
        initByValue()
    }

    fun initByValue(){
        // Set before setText at the end, so the text-change hook fired by that setText already
        // sees the loaded name.
        oldValue = projectDetailModel.baseInfo?.name ?: ""
        // A missing state defaults to 0; the same state drives the dot, status text, text colour
        // and background.
        requireView().dot_view.setDotViewColor(ProjectConfig.getProjectColor(projectDetailModel.baseInfo?.state
            ?: 0))
        requireView().project_name.text = "${projectDetailModel.baseInfo?.name ?: ""}"
        requireView().project_manager_userHead.setName(projectDetailModel.baseInfo?.userInfo?.avatar ?: "", projectDetailModel.baseInfo?.userInfo?.trueName ?: "")
        requireView().project_manager_userName.text = "${projectDetailModel.baseInfo?.userInfo?.trueName ?: ""}-项目经理"
        requireView().project_status.text = ProjectConfig.getProjectStatus(projectDetailModel.baseInfo?.state
            ?: 0)
        requireView().project_status.setTextColor(ProjectConfig.getProjectColor(projectDetailModel.baseInfo?.state
            ?: 0))
        requireView().project_status.layout2CircleBackWithColor(ProjectConfig.getProjectBgColor(projectDetailModel.baseInfo?.state
            ?: 0))
        requireView().apply_title_text.text = "项目名称"
        requireView().apply_input_content.setText(projectDetailModel.baseInfo?.name ?: "")
    }

    override fun DetoryViewAndThing() {

    }

    override fun onFirstUserVisible() {

    }

    override fun onUserVisible() {

    }

    override fun onUserInvisible() {

    }

    override fun getCanSubmit(): Boolean {
        // Example: loaded "Alpha" and input " Alpha " trim to the same value, giving false; "Beta"
        // gives true; blank input gives false.
        val value = requireView().apply_input_content.text.toString().trim()
        if (value.isNotEmpty() && oldValue != value) {
            return true
        }
        return false
    }

    override fun onSubmit(onGetSuccessListener: (r: Any) -> Unit) {
        httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
        // Missing orgId or projectId are sent as 0L.
        OpenApprovalApi.applyApprovalForPojectName(httpDialog, projectDetailModel.baseInfo?.orgId
                ?: 0L, projectDetailModel.contractInfo?.contractInfoBase?.projectId ?: 0L,
            requireView().apply_input_content.text.toString().trim(), requireView().apply_input_content2.text.toString().trim(),
            requireView().girdLayout.getImagePathList(), onGetSuccessListener)
    }

    override fun getFragmentViewRes(): Int {
        return R.layout.approval_apply_scene_project_name_fragment
    }
}
