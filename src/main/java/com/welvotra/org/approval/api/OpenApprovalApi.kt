/*
 * Wraps each approval endpoint in a BaseHttpUtils request against the base address that URLUtils
 * gives at the time of the call. The private call sets the URL and a shared callback and returns
 * the builder unsent, so each public function adds params or a JSON body and picks the send
 * method. Successes reach the caller through a lambda or by posting on a LiveEventBus observable.
 * Failures go to the caller's error lambda when one is given, and otherwise to a toast. Project
 * change applications share one body shape and differ by path suffix and, for the address, two
 * extra fields.
 */
package com.welvotra.org.approval.api

import android.app.Dialog
import com.welvotra.org.approval.model.ApprivalSettingModel
import com.welvotra.org.approval.model.ApprovalDetailModel
import com.welvotra.org.approval.model.ApprovalSettingRequest
import com.welvotra.org.approval.model.apply.ApplyReimbursementModel
import com.welvotra.org.base.api.GlodAntsHttpResultCallBack
import com.welvotra.org.base.commom.URLUtils
import com.welvotra.org.project.model.ProjectDTO
import com.jeremyliao.liveeventbus.core.Observable
import com.velmenia.lib.BaseHttpUtils
import com.velmenia.lib.BaseResult
import com.velmenia.lib.model.BaseErrorInfo
import com.velmenia.lib.util.BaseJsonUtils
import com.xx.base.project.util.ProBaseToastUtils

/**
 * Approval calls: flow settings per scene, requests of each scene, the detail and its handling
 * (agree, refuse, revoke, read). Paths sit beside /business/workflow/configList.
 */
object OpenApprovalApi {

    /**
     * The dialog, if any, is shown and dismissed by BaseHttpUtils; the base URL is read on each
     * call, so a changed server address applies to the next request.
     */
    private fun call(dialog: Dialog?, path: String, succeed: (BaseResult) -> Unit, error: ((String) -> Unit)? = null) =
        BaseHttpUtils.create(dialog)
            .initUrl(URLUtils.getBaseUrl() + path)
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {
                override fun onSuccess(baseResult: BaseResult) {
                    succeed(baseResult)
                }

                override fun onFail(errorInfo: BaseErrorInfo?) {
                    // The parent's onFail runs first, whatever the caller passed.
                    super.onFail(errorInfo)
                    // An error lambda replaces the toast instead of adding to it; a missing error
                    // info or message becomes the empty string.
                    if (error != null) error(errorInfo?.errorMsg ?: "") else ProBaseToastUtils.toast(errorInfo?.errorMsg ?: "")
                }
            })

    /** 审批流程设置详情: the setting is posted on liveData. */
    fun getApprovalSettingDetail(dialog: Dialog?, typeCode: Int, relationId: Long, relationType: Int, liveData: Observable<Any>) {
        // postObject with the class makes the listener fill result_object, which is posted as it
        // is.
        call(dialog, "/business/workflow/configDetail", { liveData.post(it.result.result_object) })
            .initParams("typeCode", typeCode, "relationId", relationId, "relationType", relationType)
            .postObject(ApprivalSettingModel::class.java)
    }

    /** 保存审批流程设置: true is posted on liveData. */
    fun addApprovalSetting(dialog: Dialog?, request: ApprovalSettingRequest, liveData: Observable<Any>) {
        // true is posted whatever data the answer holds, since only success is reported.
        call(dialog, "/business/workflow/saveConfig", { liveData.post(true) })
            .initJsonParams(BaseJsonUtils.getJson(request))
            .post()
    }

    /** 审批详情 */
    fun getApprovalDetail(dialog: Dialog?, id: Long, onGetResultSuccess: (ApprovalDetailModel) -> Unit) {
        // The cast relies on the listener filling result_object with the class passed to
        // postObject below.
        call(dialog, "/business/workflow/detail", { onGetResultSuccess(it.result.result_object as ApprovalDetailModel) })
            .initParams("id", id)
            .postObject(ApprovalDetailModel::class.java)
    }

    /** 审批详情, by scene and flow (抄送) */
    fun getApprovalDetail2(dialog: Dialog?, typeCode: Int, flowId: Long, onGetResultSuccess: (ApprovalDetailModel) -> Unit) {
        call(dialog, "/business/workflow/flowDetail", { onGetResultSuccess(it.result.result_object as ApprovalDetailModel) })
            .initParams("typeCode", typeCode, "flowId", flowId)
            .postObject(ApprovalDetailModel::class.java)
    }

    /** 抄送已读 */
    fun sendReadDetail(dialog: Dialog?, id: Long) {
        // Both lambdas are empty, so neither success nor failure shows anything, not even a toast.
        call(dialog, "/business/send/read", {}, {}).initParams("id", id).post()
    }

    fun agreeApproval(dialog: Dialog?, id: Long, succeed: () -> Unit, error: (String) -> Unit) {
        // succeed takes no value, so the answer's data is not passed on.
        call(dialog, "/business/workflow/agree", { succeed() }, error).initParams("id", id).post()
    }

    fun refuseApproval(dialog: Dialog?, id: Long, reason: String, succeed: () -> Unit, error: (String) -> Unit) {
        call(dialog, "/business/workflow/refuse", { succeed() }, error).initParams("id", id, "reason", reason).post()
    }

    fun revokeApproval(dialog: Dialog?, id: Long, succeed: () -> Unit, error: (String) -> Unit) {
        call(dialog, "/business/workflow/revoke", { succeed() }, error).initParams("id", id).post()
    }

    /** 通用审批申请 */
    fun applyApproval(
        dialog: Dialog?, orgId: Long, relationId: Long, relationType: Int, title: String, content: String,
        pics: List<String>, typeCode: Int, onGetSuccessListener: ((Any) -> Unit)?
    ) {
        // The pairs go through the http service's parseParams, so how the pics list appears in the
        // body depends on that service.
        call(dialog, "/business/workflow/apply", { onGetSuccessListener?.invoke(true) })
            .initParams("orgId", orgId, "relationId", relationId, "relationType", relationType, "title", title,
                "content", content, "pics", pics, "typeCode", typeCode)
            .post()
    }

    private fun applyProject(
        dialog: Dialog?, kind: String, orgId: Long, projectId: Long, newValue: Any?, remark: String,
        pics: List<String>, onGetSuccessListener: ((Any) -> Unit)?, vararg more: Pair<String, Any?>
    ) {
        // Values may be null, e.g. a null build info in newValue goes into the body as null.
        val body = mutableMapOf("orgId" to orgId, "projectId" to projectId, "newValue" to newValue, "remark" to remark, "pics" to pics)
        // Added after the base keys, so an extra pair with the same name replaces one of them; the
        // address change adds latitude and longitude this way.
        body.putAll(more)
        // The kind becomes the last path segment, e.g. "name" posts to
        // /business/workflow/apply/project/name.
        call(dialog, "/business/workflow/apply/project/$kind", { onGetSuccessListener?.invoke(true) })
            .initJsonParams(BaseJsonUtils.getJson(body))
            .post()
    }

    /**
     * These wrappers differ only in the type of newValue and in the kind passed on.
     */
    fun applyApprovalForPojectName(dialog: Dialog?, orgId: Long, projectId: Long, newValue: String, remark: String, pics: List<String>, onGetSuccessListener: ((Any) -> Unit)?) =
        applyProject(dialog, "name", orgId, projectId, newValue, remark, pics, onGetSuccessListener)

    fun applyApprovalForPojectState(dialog: Dialog?, orgId: Long, projectId: Long, newValue: Int, remark: String, pics: List<String>, onGetSuccessListener: ((Any) -> Unit)?) =
        applyProject(dialog, "state", orgId, projectId, newValue, remark, pics, onGetSuccessListener)

    fun applyApprovalForPojectManager(dialog: Dialog?, orgId: Long, projectId: Long, newValue: Long, remark: String, pics: List<String>, onGetSuccessListener: ((Any) -> Unit)?) =
        applyProject(dialog, "manager", orgId, projectId, newValue, remark, pics, onGetSuccessListener)

    fun applyApprovalForPojectAddr(dialog: Dialog?, orgId: Long, projectId: Long, newValue: String, latitude: Double, longitude: Double, remark: String, pics: List<String>, onGetSuccessListener: ((Any) -> Unit)?) =
        applyProject(dialog, "addr", orgId, projectId, newValue, remark, pics, onGetSuccessListener, "latitude" to latitude, "longitude" to longitude)

    fun applyApprovalForPojectBuild(dialog: Dialog?, orgId: Long, projectId: Long, newValue: ProjectDTO.ProjectBuildInfoDtoDTO?, remark: String, pics: List<String>, onGetSuccessListener: ((Any) -> Unit)?) =
        applyProject(dialog, "build", orgId, projectId, newValue, remark, pics, onGetSuccessListener)

    fun applyApprovalForPojectScope(dialog: Dialog?, orgId: Long, projectId: Long, newValue: String, remark: String, pics: List<String>, onGetSuccessListener: ((Any) -> Unit)?) =
        applyProject(dialog, "scope", orgId, projectId, newValue, remark, pics, onGetSuccessListener)

    /**
     * Unlike the other project changes, the whole contract DTO is the body, with no orgId,
     * projectId or remark added here.
     */
    fun applyApprovalForPojectContractInfo(dialog: Dialog?, params: ProjectDTO.ProjectContractConfigDtoDTO, onGetSuccessListener: ((Any) -> Unit)?) {
        call(dialog, "/business/workflow/apply/project/contract", { onGetSuccessListener?.invoke(true) })
            .initJsonParams(BaseJsonUtils.getJson(params))
            .post()
    }

    /** 报销申请 */
    fun applyApprovalForReimbursement(dialog: Dialog?, model: ApplyReimbursementModel, onGetSuccessListener: ((Any) -> Unit)?) {
        // The whole model is serialized as the body; onGetSuccessListener, when not null, receives
        // true.
        call(dialog, "/business/workflow/apply/reimbursement", { onGetSuccessListener?.invoke(true) })
            .initJsonParams(BaseJsonUtils.getJson(model))
            .post()
    }
}
