/*
 * Shows one approval and lets the user act on it. hasBundle reads the scene, flow id, approval id
 * and copy flag from the arguments. On first visibility it adds a scene-specific child detail
 * fragment and an ApprovalDetailDefaultFragment, wires the action buttons and loads the detail.
 * Each loaded ApprovalDetailModel goes through initDetail, which picks the bottom action bar and
 * hands the model to both children. Revoke and agree run after a confirm dialog and then reload.
 * Refuse navigates to a separate screen. A LiveEventBus event also triggers a reload.
 */
package com.welvotra.org.approval.detail

import android.os.Bundle
import android.view.View
import com.welvotra.org.R
import com.welvotra.org.approval.api.ApprovalConfig
import com.welvotra.org.approval.api.ApprovalSceneConfig
import com.welvotra.org.approval.api.OpenApprovalApi
import com.welvotra.org.approval.detail.project.ApprovalDetailSceneAddProjectFragment
import com.welvotra.org.approval.detail.project.ApprovalDetailSceneProjectBuildFragment
import com.welvotra.org.approval.detail.project.ApprovalDetailSceneProjectContractFragment
import com.welvotra.org.approval.detail.project.ApprovalDetailSceneProjectManagerFragment
import com.welvotra.org.approval.detail.project.ApprovalDetailSceneProjectNameFragment
import com.welvotra.org.approval.detail.project.ApprovalDetailSceneProjectPlaceFragment
import com.welvotra.org.approval.detail.project.ApprovalDetailSceneProjectScopeFragment
import com.welvotra.org.approval.detail.project.ApprovalDetailSceneProjectStatusFragment
import com.welvotra.org.approval.detail.worker.ApprovalDetailSceneProcurementFragment
import com.welvotra.org.approval.model.ApprovalDetailModel
import com.welvotra.org.base.util.getParamsBundle
import com.welvotra.org.base.util.goNav
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xx.base.org.page.BaseFragment
import com.xx.base.project.util.ProBaseToastUtils
import com.xx.base.project.view.dialog.ProBaseDialogUtils
import com.xx.base.project.view.dialog.listener.OnButtonListener
import kotlinx.android.synthetic.main.approval_detail_fragment.*

/**
 * 审批 - 审批详情
 */
class ApprovalDetailFragment : BaseFragment() {

    // Starts as GENERIC and is overwritten by hasBundle. It selects the child detail fragment and
    // also supplies the code for the copy-detail request.
    var APPROVAL_SCENE: ApprovalSceneConfig = ApprovalSceneConfig.GENERIC
    // Only the copy path (isCs) sends this id.
    var flowId: Long = 0
    private var approvalId: Long = 0
    // When true, getApprovalDetail fetches the copy detail by scene code and flowId instead of by
    // approvalId.
    var isCs: Boolean = false
    var titleTexts = "审批详情"

    // 根据审批场景选择不同的详情界面
    var fragment: BaseApprovalDetailFragment? = null
    // Always an ApprovalDetailDefaultFragment, and it gets the same model as fragment.
    var fragmentPeople: ApprovalDetailDefaultFragment? = null

    fun getApprovalId(): Long = approvalId

    // This only replaces the id used by later requests and actions; it does not reload.
    fun setId(id: Long) {
        approvalId = id
    }

    override fun getFragmentViewRes() = R.layout.approval_detail_fragment

    override fun hasBundle(bundle: Bundle) {
        super.hasBundle(bundle)
        // The cast is to a nullable type, so a missing key falls back to GENERIC.
        APPROVAL_SCENE = bundle.getSerializable(ApprovalConfig.BUNDLE_KEY_APPROVAL_SCENE) as ApprovalSceneConfig? ?: ApprovalSceneConfig.GENERIC
        // Bundle.getLong and getBoolean return 0 and false for absent keys, so a missing id is
        // sent as 0.
        flowId = bundle.getLong(ApprovalConfig.BUNDLE_KEY_APPROVAL_FLOWID)
        approvalId = bundle.getLong(ApprovalConfig.BUNDLE_KEY_APPROVAL_ID)
        isCs = bundle.getBoolean(ApprovalConfig.BUNDLE_KEY_APPROVAL_ISCS)
    }

    override fun initEventCallBack() {
        super.initEventCallBack()
        // The observer is tied to this fragment's lifecycle and ignores the payload; any post to
        // this key just refetches the detail.
        LiveEventBus.get<Any>("KEY_FOR_APPROVAL_APPLY_DETAIL_CHANGE").observe(this){
            getApprovalDetail()
        }
    }

    // The children are created here, not in firstInitViews, so fragment and fragmentPeople stay
    // null until the page is first shown.
    override fun onFirstUserVisible() {
        val transaction = childFragmentManager.beginTransaction()

        // Every scene not listed falls back to the same generic screen as GENERIC.
        fragment = when (APPROVAL_SCENE) {
            ApprovalSceneConfig.GENERIC-> ApprovalDetailSceneDefaultFragment()
            ApprovalSceneConfig.ADD_PROJECT-> ApprovalDetailSceneAddProjectFragment()
            ApprovalSceneConfig.EDIT_PROJECT_NAME -> ApprovalDetailSceneProjectNameFragment()
            ApprovalSceneConfig.EDIT_PROJECT_STATUS -> ApprovalDetailSceneProjectStatusFragment()
            ApprovalSceneConfig.EDIT_PROJECT_LEADER -> ApprovalDetailSceneProjectManagerFragment()
            ApprovalSceneConfig.EDIT_PROJECT_AREA -> ApprovalDetailSceneProjectPlaceFragment()
            ApprovalSceneConfig.EDIT_BUILD_UNIT -> ApprovalDetailSceneProjectBuildFragment()
            ApprovalSceneConfig.EDIT_CONTRACT_SCOPE -> ApprovalDetailSceneProjectScopeFragment()
            ApprovalSceneConfig.EDIT_PROJECT_CONTRACT -> ApprovalDetailSceneProjectContractFragment()
            ApprovalSceneConfig.MATERIAL_PROCUREMENT -> ApprovalDetailSceneProcurementFragment()
            else -> ApprovalDetailSceneDefaultFragment()
        }

        // Both children are added in one transaction, so they are attached together on a single
        // commit.
        transaction.add(R.id.approval_fragment, fragment!!)

        fragmentPeople = ApprovalDetailDefaultFragment()
        transaction.add(R.id.approval_fragment2, fragmentPeople!!)
        transaction.commit()

        //标题
        titleLayout.setDefault(titleTexts)
        // 滚动到顶部
        scrollView.post { scrollView.scrollTo(0, 0) }

        // Each action is bound to two buttons: one in the combined bar and one in the
        // single-action bar that initDetail may show instead.
        setOnNoDoublecClick(arrayListOf(btn_cancel, btn_cancel_all)) { onCancel() }
        setOnNoDoublecClick(arrayListOf(btn_refused, btn_refused_all)) { onRefused() }
        setOnNoDoublecClick(arrayListOf(btn_pass, btn_pass_all)) { onPass() }

        // This is the first load; later loads come from the actions and the event bus.
        getApprovalDetail()
    }

    // 撤销申请
    private fun onCancel() {
        // Only the second listener does work (loader, then revoke); the first just closes the
        // dialog.
        ProBaseDialogUtils.showMyNormalDialog(
            baseContext,
            "撤销申请",
            "确认撤销该申请，撤销后将结束此审批",
            OnButtonListener {},
            OnButtonListener {
                // The loader dialog is kept in httpDialog and handed to the API call.
                httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)

                // On error the API message is shown in a single-button dialog whose button
                // reloads, so the screen catches up with a change made elsewhere.
                OpenApprovalApi.revokeApproval(
                    httpDialog,
                    approvalId,
                    succeed = {
                        ProBaseToastUtils.toast("审批已撤销")
                        getApprovalDetail()
                    },
                    error = {
                        ProBaseDialogUtils.showMyNormalSingleDialog(baseContext, "审批已处理", it, onClickListenerRight = OnButtonListener { getApprovalDetail() })
                    }
                )
            }
        )
    }

    // 驳回申请
    private fun onRefused() {
        // No request is sent here; the refuse screen gets approvalId under the key "id".
        goNav(this, R.id.action_approvalDetailFragment_to_approvalRefuseFragment, getParamsBundle("id" to approvalId))
    }

    // 同意通过
    private fun onPass() {
        ProBaseDialogUtils.showMyNormalDialog(
            baseContext,
            "同意审批",
            "确认审批并同意该审批",
            OnButtonListener {},
            OnButtonListener {
                // Same flow as onCancel but calls agreeApproval.
                httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)

                OpenApprovalApi.agreeApproval(
                    httpDialog,
                    approvalId,
                    succeed = {
                        ProBaseToastUtils.toast("审批已通过")
                        getApprovalDetail()
                    },
                    error = {
                        ProBaseDialogUtils.showMyNormalSingleDialog(baseContext, "审批已处理", it, onClickListenerRight = OnButtonListener { getApprovalDetail() })
                    }
                )
            }
        )
    }

    // 获取审批详情信息
    fun getApprovalDetail() {

        httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)

        if (isCs) { // 抄送详情
            // The read report uses approvalId and a null dialog, so it shows no loader. It is not
            // ordered against the detail request.
            OpenApprovalApi.getApprovalDetail2(httpDialog, APPROVAL_SCENE.code, flowId) { initDetail(it) }
            OpenApprovalApi.sendReadDetail(null, approvalId)
        } else {
            // The normal path loads by approvalId alone; the scene and flowId are not sent.
            OpenApprovalApi.getApprovalDetail(httpDialog, approvalId) { initDetail(it) }
        }
    }

    // All three bars are hidden first, so a reload after an action removes a bar that no longer
    // applies.
    private fun initDetail(it: ApprovalDetailModel) {
        // 显示是否可以审批
        layout_bottom_cancel.visibility = View.GONE
        layout_bottom_approval.visibility = View.GONE
        layout_bottom.visibility = View.GONE

        val canCancel = it.isCanCancel
        val canApproval = it.isCanApproval
        // At most one bar is shown. Both flags true shows layout_bottom; canCancel true with
        // canApproval false shows only the cancel bar; both false leaves all hidden.
        if (canApproval && canCancel) {
            layout_bottom.visibility = View.VISIBLE
        } else if (canCancel) {
            layout_bottom_cancel.visibility = View.VISIBLE
        } else if (canApproval) {
            layout_bottom_approval.visibility = View.VISIBLE
        }

        // Safe calls skip children that do not exist yet, e.g. when the event bus reloads before
        // the first visibility.
        fragment?.initDetail(it)
        fragmentPeople?.initDetail(it)
    }

    // Left empty because view setup is done in onFirstUserVisible.
    override fun firstInitViews(mContentView: View) {
    }

    override fun DetoryViewAndThing() {}
    override fun onUserVisible() {}
    override fun onUserInvisible() {}
}
