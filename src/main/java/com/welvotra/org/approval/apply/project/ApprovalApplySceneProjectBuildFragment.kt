/*
 * Lets the user request approval for changing a project's build unit, contracting unit and
 * subcontracting unit. The project detail arrives in the arguments, and initByValue copies it into
 * the screen and into projectDTO.projectBuildInfoDto. It also records a semicolon-joined snapshot
 * of the four build fields as oldValue. Chooser screens opened by the click handlers send their
 * picks back over LiveEventBus; the observers update the DTO and labels, then call checkResult.
 * getCanSubmit rebuilds the snapshot and allows submission only when it changed and both build and
 * contract ids are set, and onSubmit sends the DTO with the typed text and image paths.
 */
package com.welvotra.org.approval.apply.project

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.lifecycle.Observer

import com.bigkoo.pickerview.view.OptionsPickerView
import com.welvotra.org.R
import com.welvotra.org.approval.api.OpenApprovalApi
import com.welvotra.org.approval.apply.BaseApprovalApplyFragment
import com.welvotra.org.base.model.SystemDataModel
import com.welvotra.org.base.util.afterTextChanged
import com.welvotra.org.base.util.getPickerView
import com.welvotra.org.base.util.goNav
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.GoldImageGirdLayout
import com.welvotra.org.base.view.GoldPersonHeadImageView
import com.welvotra.org.base.view.layout2CircleBackWithColor
import com.welvotra.org.base.view.layoutRoundBack
import com.welvotra.org.orgz.model.EnterpriseModel
import com.welvotra.org.project.commom.ProjectConfig
import com.welvotra.org.project.model.ProjectDTO
import com.welvotra.org.project.model.detail.ProjectDetailModel
import com.welvotra.org.work.businessresource.api.BussinessResourceConfig
import com.welvotra.org.work.businessresource.model.BussinessRecourceModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xx.base.project.view.dialog.ProBaseDialogUtils
import com.xx.base.ui.textview.InputNumTextView
import com.xx.base.ui.view.BaseDotView

class ApprovalApplySceneProjectBuildFragment : BaseApprovalApplyFragment() {
    /**
     * Set in hasBundle from the "projectDetail" argument; if that argument is absent an empty
     * ProjectDetailModel is used, and the ?. chains below cover its empty nested fields.
     */
    lateinit var projectDetailModel: ProjectDetailModel
    /**
     * Both the contracting picker's second option and the subcontract label open the same
     * qualification screen, which answers on one shared event key; this flag records which one
     * opened it, so the answer lands in the contract or the subcontract fields.
     */
    var isContract = true
    var listChengbao = arrayListOf<SystemDataModel>()
    /**
     * Snapshot of the loaded values as "buildId;contractType;contractId;subContractId", e.g.
     * "12;1;34;0"; getCanSubmit compares newValue against it.
     */
    var oldValue: String = ""
    var newValue: String = ""
    var projectDTO = ProjectDTO()

    override fun hasBundle(args: Bundle) {
        super.hasBundle(args)
        projectDetailModel = args.getParcelable("projectDetail") ?: ProjectDetailModel()
    }

    override fun getFragmentViewRes()= R.layout.approval_apply_scene_project_build_fragment

    override fun onFirstUserVisible() {

    }

    override fun onUserVisible() {

    }

    override fun onUserInvisible() {

    }

    override fun initEventCallBack() {
        super.initEventCallBack()
        LiveEventBus.get<Any>(BussinessResourceConfig.LIVEEVENTBUS_KEY_FOR_CHOOSE)
            .observe(this, Observer {
                // The payload is expected to be an array of [choice type as Int, chosen
                // BussinessRecourceModel]; the casts fail if another shape is posted on this key.
                var rtnObjs = it as Array<*>
                var type = rtnObjs[0] as Int
                var model = rtnObjs[1] as BussinessRecourceModel
                // A business-resource pick for the contracting unit sets contractOrgType to 1,
                // while the enterprise path below sets 2, so the type changes with the source.
                if (type == BussinessResourceConfig.RESOURCE_BUILD){
                    projectDTO?.projectBuildInfoDto?.buildOrgId = model.id
                    projectDTO?.projectBuildInfoDto?.buildOrgName = model.name
                    requireView().findViewById<TextView>(R.id.project_build_name).setText(model.name)
                }else if (type == BussinessResourceConfig.RESOURCE_CONTRACTING){
                    projectDTO?.projectBuildInfoDto?.contractOrgType = 1
                    projectDTO?.projectBuildInfoDto?.contractOrgId = model.id
                    projectDTO?.projectBuildInfoDto?.contractOrgName = model.name

                    requireView().findViewById<TextView>(R.id.project_contracting_name).setText(model.name)
                }
                checkResult()
            })

        LiveEventBus.get<Any>(ProjectConfig.LIVEEVENTBUS_KEY_FOR_QUEA_ENTER_CHOOSE)
            .observe(this, Observer {
                // An enterprise chosen on the qualification screen goes to the contract fields
                // only when isContract was left true by the picker's second option.
                var model = it as EnterpriseModel
                if (isContract){
                    projectDTO?.projectBuildInfoDto?.contractOrgType = 2
                    projectDTO?.projectBuildInfoDto?.contractOrgId = model.id
                    projectDTO?.projectBuildInfoDto?.contractOrgName = model.name

                    requireView().findViewById<TextView>(R.id.project_contracting_name).setText(model.name)
                }else{
                    projectDTO?.projectBuildInfoDto?.subContractId = model.id
                    projectDTO?.projectBuildInfoDto?.subContractName = model.name

                    requireView().findViewById<TextView>(R.id.project_fenbao_name).setText(model.name)
                }
                checkResult()
            })
    }


    internal lateinit var pickerView: OptionsPickerView<Any>
    override fun firstInitViews(view: View) {
        // The three tappable selection labels share the rounded background.
        arrayListOf<View>(requireView().findViewById<TextView>(R.id.project_build_name),
            requireView().findViewById<TextView>(R.id.project_contracting_name),
            requireView().findViewById<TextView>(R.id.project_fenbao_name)
        ).layoutRoundBack()

        requireView().findViewById<TextView>(R.id.project_build_name).setOnNoDoublecClick {
            BussinessResourceConfig.goChooseFragment(baseContext,BussinessResourceConfig.RESOURCE_BUILD)
        }

        // pickerView is lateinit, so the picker has to be built here, before the contracting
        // label's click handler can show it.
        initPickerForContract()
        requireView().findViewById<TextView>(R.id.project_contracting_name).setOnNoDoublecClick {
            pickerView?.show()
        }

        requireView().findViewById<TextView>(R.id.project_fenbao_name).setOnNoDoublecClick {
            isContract = false
            goNav(R.id.action_approvalApplyFragment_to_orgzManageQuasFragment2)
        }

        // The counter shows the trimmed length, so leading and trailing spaces are not counted.
        requireView().findViewById<EditText>(R.id.apply_input_content2).afterTextChanged {
            requireView().findViewById<InputNumTextView>(R.id.input_count2).setCurrNum(it.trim().length)
        }

        // The grid starts with an empty image list; the value its callback passes is shown on
        // input_count3.
        requireView().findViewById<GoldImageGirdLayout>(R.id.girdLayout).setDataWithUpload(baseContext, true,5, arrayListOf(),null,null){
            requireView().findViewById<InputNumTextView>(R.id.input_count3).setCurrNum(it)
        }

        // Runs last, so the loaded names overwrite the labels once their listeners are attached.
        initByValue()
    }

    private fun initPickerForContract() {
        // code 1: pick a contracting unit from business resources, otherwise an in-organization qualification
        pickerView = getPickerView(baseContext, arrayListOf("工程承包单位","组织内资质"), arrayListOf(1,2)
        ) { _, code, _ ->
            if (code == 1){
                BussinessResourceConfig.goChooseFragment(baseContext,BussinessResourceConfig.RESOURCE_CONTRACTING)
            }else{
                // The flag must be set before navigating so the enterprise event returning from
                // this screen fills the contract fields and not the subcontract ones.
                isContract = true
                goNav(R.id.action_approvalApplyFragment_to_orgzManageQuasFragment2)
            }
        }
    }

    override fun DetoryViewAndThing() {

    }

    override fun getCanSubmit():Boolean {
        // contractOrgType has no ?: default here, so a null type prints as "null". Example: loaded
        // "12;1;34;0", then enterprise 56 is picked for contracting, giving "12;2;56;0".
        newValue = "${projectDTO?.projectBuildInfoDto?.buildOrgId ?: 0}" +
                ";${projectDTO?.projectBuildInfoDto?.contractOrgType}" +
                ";${projectDTO?.projectBuildInfoDto?.contractOrgId ?: 0}" +
                ";${projectDTO?.projectBuildInfoDto?.subContractId ?: 0}"

        var eq = oldValue == newValue

        // Submission needs a change plus a positive build id and a positive contract id; the
        // subcontract id may stay 0. In the example above, 12 and 56 are both positive, so this
        // returns true.
        if (!eq && (projectDTO?.projectBuildInfoDto?.buildOrgId?:0)>0
            && (projectDTO?.projectBuildInfoDto?.contractOrgId?:0)>0){
            return true
        }
        return false
    }

    fun initByValue() {
        // If buildInfo is null, oldValue stays "" and newValue keeps its previous value, so any
        // rebuilt snapshot counts as a change.
        oldValue = ""
        projectDetailModel?.buildInfo?.let {
            oldValue = "${it?.buildOrg?.id ?: 0}" +
                    ";${it?.contractType ?: 1}" +
                    ";${it?.constractOrg?.id ?: 0}" +
                    ";${it?.subContractOrg?.id ?: 0}"

            newValue = oldValue
        }

        // A missing project state falls back to 0 for the dot color and for the status text, text
        // color and background below.
        requireView().findViewById<BaseDotView>(R.id.dot_view).setDotViewColor(ProjectConfig.getProjectColor(projectDetailModel?.baseInfo?.state?:0))
        requireView().findViewById<TextView>(R.id.project_name).setText("${projectDetailModel?.baseInfo?.name?:""}")

        requireView().findViewById<GoldPersonHeadImageView>(R.id.project_manager_userHead).setName(projectDetailModel?.baseInfo?.userInfo?.avatar?:"",projectDetailModel?.baseInfo?.userInfo?.trueName?:"")
        requireView().findViewById<TextView>(R.id.project_manager_userName).setText("${projectDetailModel?.baseInfo?.userInfo?.trueName ?: ""}-项目经理")



        requireView().findViewById<TextView>(R.id.project_status).setText(ProjectConfig.getProjectStatus(projectDetailModel?.baseInfo?.state?:0))
        requireView().findViewById<TextView>(R.id.project_status).setTextColor(ProjectConfig.getProjectColor(projectDetailModel?.baseInfo?.state?:0))
        layout2CircleBackWithColor(requireView().findViewById<TextView>(R.id.project_status),ProjectConfig.getProjectBgColor(projectDetailModel?.baseInfo?.state?:0))


        requireView().findViewById<TextView>(R.id.project_build_name).setText(projectDetailModel?.buildInfo?.buildOrg?.name?:"")
        requireView().findViewById<TextView>(R.id.project_contracting_name).setText(projectDetailModel?.buildInfo?.constractOrg?.name?:"")
        requireView().findViewById<TextView>(R.id.project_fenbao_name).setText(projectDetailModel?.buildInfo?.subContractOrg?.name?:"")



        // Seeding the DTO from the same detail fields used for oldValue makes an untouched form
        // rebuild an identical snapshot. Ids may be null here, and both snapshots map null ids to
        // 0.
        projectDTO?.projectBuildInfoDto?.buildOrgId = projectDetailModel?.buildInfo?.buildOrg?.id
        projectDTO?.projectBuildInfoDto?.buildOrgName = projectDetailModel?.buildInfo?.buildOrg?.name?:""

        projectDTO?.projectBuildInfoDto?.contractOrgId = projectDetailModel?.buildInfo?.constractOrg?.id
        projectDTO?.projectBuildInfoDto?.contractOrgName = projectDetailModel?.buildInfo?.constractOrg?.name?:""
        // The default of 1 matches the contractType default in oldValue, so a missing type does
        // not count as a change.
        projectDTO?.projectBuildInfoDto?.contractOrgType = projectDetailModel?.buildInfo?.contractType?:1


        projectDTO?.projectBuildInfoDto?.subContractId = projectDetailModel?.buildInfo?.subContractOrg?.id
        projectDTO?.projectBuildInfoDto?.subContractName = projectDetailModel?.buildInfo?.subContractOrg?.name?:""

    }

    override fun onSubmit(onGetSuccessListener: (aboutApplyResultBean: Any) -> Unit) {
        // The loading dialog is kept in httpDialog and passed to the API call.
        httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext,httpDialog)
        // Missing org and project ids are sent as 0, and the description is sent trimmed, matching
        // the counter.
        OpenApprovalApi.applyApprovalForPojectBuild(httpDialog,projectDetailModel?.baseInfo?.orgId?:0, projectDetailModel?.contractInfo?.contractInfoBase?.projectId?:0,projectDTO?.projectBuildInfoDto,requireView().findViewById<EditText>(R.id.apply_input_content2).text.toString().trim(),requireView().findViewById<GoldImageGirdLayout>(R.id.girdLayout).getImagePathList(), onGetSuccessListener)
    }


}
