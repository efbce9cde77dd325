/*
 * Lets a user apply to change a project's manager. The project detail passed in the arguments
 * fills a summary header. Tapping the manager field loads the organization's managers and opens a
 * picker. Submission sends the picked user, a trimmed reason and the attached image paths through
 * the approval API. oldValue holds the current manager's id and newValue the picked one, and
 * getCanSubmit compares them.
 */
package com.welvotra.org.approval.apply.project

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.welvotra.org.R
import com.welvotra.org.approval.api.OpenApprovalApi
import com.welvotra.org.approval.apply.BaseApprovalApplyFragment
import com.welvotra.org.base.api.OpenOrgzApi
import com.welvotra.org.base.util.afterTextChanged
import com.welvotra.org.base.view.GoldImageGirdLayout
import com.welvotra.org.base.view.GoldPersonHeadImageView
import com.welvotra.org.base.view.layout2CircleBackWithColor
import com.welvotra.org.project.commom.ProjectConfig
import com.welvotra.org.project.model.detail.ProjectDetailModel
import com.xx.base.org.model.UserInfo
import com.xx.base.project.util.ProBaseToastUtils
import com.xx.base.project.view.dialog.ProBaseDialogUtils
import com.xx.base.ui.edittext.SuperEditText
import com.xx.base.ui.textview.InputNumTextView
import com.xx.base.ui.view.BaseDotView

class ApprovalApplySceneProjectManagerFragment : BaseApprovalApplyFragment() {

    /**
     * Built once in initUnitPicker; showUnitChoose only refills and shows it, so initUnitPicker
     * must run first.
     */
    lateinit var pickerView: OptionsPickerView<String>
    /**
     * Assigned in hasBundle; initByValue and onSubmit read it, so hasBundle must have run before
     * them.
     */
    lateinit var projectDetailModel: ProjectDetailModel
    /**
     * Display names kept index-aligned with managerUserList, so a picker position maps straight
     * back to a user.
     */
    internal var unitList: ArrayList<String> = ArrayList()
    internal var managerUserList: ArrayList<UserInfo> = ArrayList()
    internal var unitModel: UserInfo = UserInfo()
    var oldValue: Long = -1
    var newValue: Long = -2


    override fun hasBundle(args: Bundle) {
        super.hasBundle(args)
        // A missing "projectDetail" argument yields an empty model, so every later read falls back
        // to its 0 or "" default.
        projectDetailModel = args.getParcelable("projectDetail") ?: ProjectDetailModel()
    }

    override fun firstInitViews(view: View) {
        val rl = this.view!!.findViewById<SuperEditText>(R.id.apply_input_content)
        // Non-focusable so a tap opens the manager picker through the click listener instead of
        // the keyboard.
        rl.isFocusable = false
        initUnitPicker()
        this.view!!.findViewById<SuperEditText>(R.id.apply_input_content).setOnClickListener {
            showUnitChoose()
        }


        val editView = this.view!!.findViewById<EditText>(R.id.apply_input_content2)
        // The counter shows the trimmed length, e.g. "  ab " counts as 2.
        editView.afterTextChanged { content ->
            this.view!!.findViewById<InputNumTextView>(R.id.input_count2).setCurrNum(content.trim().length)
        }

        val girdLayout = this.view!!.findViewById<GoldImageGirdLayout>(R.id.girdLayout)
        girdLayout.setDataWithUpload(
            baseContext, true, 5, arrayListOf()
        ) {
            // Mirrors the count reported by the image grid into the third counter.
            this.view!!.findViewById<InputNumTextView>(R.id.input_count3).setCurrNum(it)
        }

        initByValue()
    }

    fun initUnitPicker() {

        pickerView = OptionsPickerBuilder(
            baseContext,
            OnOptionsSelectListener { options1, option2, options3, v ->
                //返回的分别是三个级别的选中位置
                unitModel = managerUserList[options1]
                // A user without an id is recorded as 0.
                newValue = unitModel.userId ?: 0

                view!!.findViewById<SuperEditText>(R.id.apply_input_content)
                    .setText(unitModel.trueName ?: "金蚁新用户")
                // Re-evaluates whether the form may be submitted now that newValue has changed.
                checkResult()
            }).build()
    }


    fun showUnitChoose() {
        httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
        // Fetches the managers on every tap, using orgId 0 when the project has no base info.
        OpenOrgzApi.getOrgzPmList(
            httpDialog,
            projectDetailModel.baseInfo?.orgId ?: 0
        ) {

            // Both lists are cleared before refilling so repeated taps never append duplicates.
            unitList.clear()
            managerUserList.clear()
            managerUserList.addAll(it)
            // With no managers, a toast is shown and the picker stays closed, leaving the previous
            // selection untouched.
            if (managerUserList.isEmpty()) {
                ProBaseToastUtils.toast("暂未设置项目经理")
                return@getOrgzPmList
            }
            unitList.addAll(
                managerUserList.map { item ->
                    item.trueName ?: "金蚁新用户"
                }
            )

            pickerView.setPicker(unitList)
            pickerView.show();
        }
    }


    // Submittable only once a different manager has been picked
    override fun getCanSubmit(): Boolean {
        return oldValue != newValue
    }


    fun initByValue() {
        // A project without a current manager gives 0 here.
        oldValue = projectDetailModel.baseInfo?.userInfo?.userId ?: 0
        view!!.findViewById<BaseDotView>(R.id.dot_view)
            .setDotViewColor(
                ProjectConfig.getProjectColor(projectDetailModel.baseInfo?.state ?: 0)
            )

        view!!.findViewById<TextView>(R.id.project_name).text =
            projectDetailModel.baseInfo?.name ?: ""

        view!!.findViewById<GoldPersonHeadImageView>(R.id.project_manager_userHead).also {
            val url = projectDetailModel.baseInfo?.userInfo?.avatar ?: ""
            val name = projectDetailModel.baseInfo?.userInfo?.trueName ?: ""
            it.setName(url, name)
        }

        view!!.findViewById<TextView>(R.id.project_manager_userName).text =
            (projectDetailModel.baseInfo?.userInfo?.trueName ?: "") + "-项目经理"

        view!!.findViewById<TextView>(R.id.project_status).also {
            // The same state, defaulting to 0, drives the status text, its text colour and its
            // rounded background.
            it.text = ProjectConfig.getProjectStatus((projectDetailModel.baseInfo?.state ?: 0))
            val color = ProjectConfig.getProjectColor((projectDetailModel.baseInfo?.state ?: 0))
            it.setTextColor(color)
            it.layout2CircleBackWithColor(
                ProjectConfig.getProjectBgColor(
                    (projectDetailModel.baseInfo?.state ?: 0)
                )
            )
        }

        view!!.findViewById<TextView>(R.id.apply_title_text).text = "项目经理"
        // Prefills the manager field with the current manager's name until a new one is picked.
        view!!.findViewById<SuperEditText>(R.id.apply_input_content).setText(projectDetailModel.baseInfo?.userInfo?.trueName ?: "")
    }


    override fun onSubmit(onGetSuccessListener: (Any) -> Unit) {
        httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
        // The project id comes from the contract info rather than baseInfo, and defaults to 0 when
        // absent.
        OpenApprovalApi.applyApprovalForPojectManager(
                httpDialog,
                projectDetailModel.baseInfo?.orgId ?: 0,
                projectDetailModel.contractInfo?.contractInfoBase?.projectId ?: 0,
                newValue,
                view!!.findViewById<EditText>(R.id.apply_input_content2).text.toString().trim(),
                view!!.findViewById<GoldImageGirdLayout>(R.id.girdLayout).getImagePathList(),
                onGetSuccessListener
            )
    }




    override fun getFragmentViewRes(): Int {
        return R.layout.approval_apply_scene_project_name_fragment
    }

    override fun DetoryViewAndThing() {
    }

    override fun onFirstUserVisible() {
    }

    override fun onUserVisible() {
    }

    override fun onUserInvisible() {
    }
}
