/*
 * Hosts an approval request screen: it picks a scene-specific form fragment from the scene value
 * in the arguments and adds it above a shared ApprovalApplyDefaultFragment. hasBundle reads the
 * scene and params before onFirstUserVisible builds the children. initEventCallBack subscribes to
 * event-bus channels that pass the fetched approval setting, the edit state and money changes on
 * to both children. The submit button starts disabled and only the edit channel enables it.
 * flowTemplateId is worked out by the approver fragment when the amount changes, then copied into
 * the form fragment.
 */
package com.welvotra.org.approval.apply

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.welvotra.org.R
import com.welvotra.org.approval.api.ApprovalConfig
import com.welvotra.org.approval.api.ApprovalSceneConfig
import com.welvotra.org.approval.api.ApprovalSceneConfig.*
import com.welvotra.org.approval.api.OpenApprovalApi
import com.welvotra.org.approval.apply.money.ApprovalApplySceneReimbursementFragment
import com.welvotra.org.approval.apply.project.ApprovalApplySceneProjectBuildFragment
import com.welvotra.org.approval.apply.project.ApprovalApplySceneProjectContractFragment
import com.welvotra.org.approval.apply.project.ApprovalApplySceneProjectManagerFragment
import com.welvotra.org.approval.apply.project.ApprovalApplySceneProjectNameFragment
import com.welvotra.org.approval.apply.project.ApprovalApplySceneProjectPlaceFragment
import com.welvotra.org.approval.apply.project.ApprovalApplySceneProjectScopeFragment
import com.welvotra.org.approval.apply.project.ApprovalApplySceneProjectStatusFragment
import com.welvotra.org.approval.model.ApprivalSettingModel
import com.welvotra.org.base.util.goBack
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xx.base.org.page.BaseFragment
import com.xx.base.project.commom.MyProjectConfig
import com.xx.base.project.util.ProBaseToastUtils
import com.xx.base.project.view.dialog.ProBaseDialogUtils
import kotlinx.android.synthetic.main.approval_apply_fragment.*

/*
* 发起审批
* */
class ApprovalApplyFragment : BaseFragment() {

    // Defaults to GENERIC and is replaced in hasBundle; its code and name drive the fetch and the
    // title.
    var APPROVAL_SCENE = ApprovalSceneConfig.GENERIC
    // Given as arguments to every scene fragment except GENERIC, ADD_PROJECT and the else branch,
    // which receive nothing.
    var params: Bundle? = null

    // Both children stay null until onFirstUserVisible, so the callbacks use safe calls and events
    // that arrive earlier skip them.
    var fragment: BaseApprovalApplyFragment? = null
    var fragmentForPeople: ApprovalApplyDefaultFragment? = null
    // Each value set here or in the when branches is overwritten by the scene name before display.
    var titleTexts: String = "审批申请"

    // 添加审批流Id
    var flowTemplateId = 0L

    override fun getFragmentViewRes(): Int = R.layout.approval_apply_fragment

    override fun hasBundle(bundle: Bundle) {
        super.hasBundle(bundle)
        // A missing or null serializable falls back to GENERIC instead of failing.
        APPROVAL_SCENE =
            (bundle.getSerializable(ApprovalConfig.BUNDLE_KEY_APPROVAL_SCENE) as ApprovalSceneConfig?)
                ?: ApprovalSceneConfig.GENERIC
        params = bundle.getBundle(ApprovalConfig.BUNDLE_KEY_APPROVAL_PARAMS)
    }

    override fun initEventCallBack() {
        super.initEventCallBack()
        // getApprovalSettingDetail hands this same channel to the API, so the fetched setting
        // arrives here, is cast without a check, stored, and pushed to both children.
        LiveEventBus.get<Any>("ApprovalApplyDefaultSetting").observe(this) {
            if (it != null) {
                approvalSettingModel = it as ApprivalSettingModel
                fragment?.getApprovalSetting(approvalSettingModel!!)
                fragmentForPeople?.getApprovalSettingDetail(approvalSettingModel!!)
            }
        }
        LiveEventBus.get<Any>("KEY_FOR_APPROVAL_APPLY_EDTI").observe(this) {
            // The payload must be a Boolean or the cast throws; children post here to enable or
            // disable submit.
            btn_sure.isEnabled = it as Boolean
        }
        LiveEventBus.get<Any>("KEY_FOR_APPROVAL_APPLY_MONEY_CHANGE").observe(this) {
            // Only Double amounts are handled; other payloads are ignored.
            if (it is Double) {
                // Falls back to 0 when the approver fragment does not exist yet, and the form
                // fragment gets the same id.
                flowTemplateId = fragmentForPeople?.changeByMoney(it) ?: 0L
                fragment?.flowTemplateId = flowTemplateId
            }
        }
    }

    var approvalSettingModel: ApprivalSettingModel? = null

    override fun onFirstUserVisible() {

        val fragmentManager: FragmentManager = childFragmentManager
        val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()
        // Each branch only picks the form fragment, and the project-change, procurement, salary
        // and reimbursement branches also attach params.
        when (APPROVAL_SCENE) {
            GENERIC -> { // 通用审批
                fragment =
                    ApprovalApplySceneDefaultFragment()
                titleTexts = "通用审批申请"
            }
            ADD_PROJECT -> { // 新增立项
                fragment =
                    ApprovalApplySceneDefaultFragment()
            }
            EDIT_PROJECT_STATUS -> { // 项目状态变更
                fragment =
                    ApprovalApplySceneProjectStatusFragment().apply {
                        arguments = params
                    }
            }

            EDIT_PROJECT_NAME -> { //项目名称变更
                fragment =
                    ApprovalApplySceneProjectNameFragment().apply {
                        arguments = params
                    }
            }
            EDIT_PROJECT_LEADER -> { //项目负责人变更
                fragment =
                    ApprovalApplySceneProjectManagerFragment().apply {
                        arguments = params
                    }
            }
            EDIT_PROJECT_AREA -> { //项目地区变更
                fragment =
                    ApprovalApplySceneProjectPlaceFragment().apply {
                        arguments = params
                    }
            }
            EDIT_PROJECT_CONTRACT -> { //项目合同变更
                fragment =
                    ApprovalApplySceneProjectContractFragment().apply {
                        arguments = params
                    }
            }
            EDIT_BUILD_UNIT -> { //建设单位变更
                fragment =
                    ApprovalApplySceneProjectBuildFragment().apply {
                        arguments = params
                    }
            }
            EDIT_CONTRACT_SCOPE -> { //合同范围变更
                fragment = ApprovalApplySceneProjectScopeFragment().apply {
                    arguments = params
                }

            }
            MATERIAL_PROCUREMENT -> { // 发起采购申请 材料采购申请
                fragment = ApprovalApplyProcurementMaterialFragment().apply {
                    arguments = params
                }
                titleTexts = "材料采购申请"
            }
            SALARY_PLAN -> { //申请工人薪资计划 工人薪资计划申请
                fragment =
                    ApprovalApplyWorkerSalaryFragment().apply {
                        arguments = params
                    }
                titleTexts = "申请工人薪资计划"
            }
            REIMBURSEMENT -> { //报销申请 报销申请
                fragment = ApprovalApplySceneReimbursementFragment().apply {
                    arguments = params
                }
            }

            else -> {
                fragment =
                    ApprovalApplySceneDefaultFragment()
                titleTexts = "通用审批申请"
            }
        }
        // This overrides every title set above, so for example the GENERIC text "通用审批申请" is never
        // shown.
        titleTexts = APPROVAL_SCENE.getName()
        // The form goes into approval_fragment and the approver fragment into approval_fragment2,
        // both inside one transaction that is committed once.
        fragmentTransaction.add(R.id.approval_fragment, fragment!!)
        fragmentForPeople = ApprovalApplyDefaultFragment(APPROVAL_SCENE)
        fragmentTransaction.add(R.id.approval_fragment2, fragmentForPeople!!)
        fragmentTransaction.commit()
        titleLayout.setDefault(titleTexts)
        // Stays disabled until a child posts true on the edit channel.
        btn_sure.isEnabled = false

        // 回到顶部
        scrollView.post {
            // Posted so that it runs after the pending layout instead of at once.
            scrollView.scrollTo(0, 0)
        }

        // Clicks go through the double-click guard, so a fast repeat tap does not submit twice.
        setOnNoDoublecClick(btn_sure) {
            onSubmit()
        }
        // Runs after the children are added, so the setting that comes back can reach them through
        // the event callback.
        getApprovalSettingDetail(true)

    }

    private fun onSubmit() {
        // The block runs when the form fragment calls it back. If goBack() returns true it
        // returns, otherwise the host activity is finished.
        fragment?.onSubmit {
            ProBaseToastUtils.toast("提交成功")
            if (goBack()) {
                return@onSubmit
            } else activity?.finish()
        }

    }

    override fun firstInitViews(view: View) {
    }

    override fun onUserVisible() {
    }

    override fun onUserInvisible() {
    }

    override fun DetoryViewAndThing() {
    }

    // isShow only decides whether the loading dialog is shown; the current httpDialog is passed to
    // the request either way.
    private fun getApprovalSettingDetail(isShow: Boolean = true) {

        if (isShow) {
            httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
        }
        // The request is keyed by scene code and org id, and its result goes to the
        // ApprovalApplyDefaultSetting channel instead of a return value.
        OpenApprovalApi.getApprovalSettingDetail(
            httpDialog,
            APPROVAL_SCENE.code,//审批场景
            MyProjectConfig.getOrgId(),//公司id
            1,
            LiveEventBus.get("ApprovalApplyDefaultSetting")
        )


    }

}
