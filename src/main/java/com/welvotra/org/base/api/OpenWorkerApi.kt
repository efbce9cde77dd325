/*
 * Wraps the worker endpoints under URLUtils.getBaseUrl() plus "/business/tenantWorker" as
 * fire-and-forget calls. Each method builds one BaseHttpUtils chain: create it with the optional
 * dialog, set the URL, attach either name/value parameters or a JSON string, optionally declare a
 * result class, register an anonymous GlodAntsHttpResultCallBack, and then send with post,
 * postObject, get or getObject. Results come back only through the caller's lambda. Failures are
 * shown as toasts rather than returned. The object keeps no state between calls, so the methods
 * can be called in any order.
 */
package com.welvotra.org.base.api

import android.app.Dialog

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import com.welvotra.org.base.commom.URLUtils
import com.welvotra.org.base.util.getTestResult
import com.welvotra.org.work.worker.WorkerViewModel
import com.welvotra.org.work.worker.model.IDCardRecognitionModel
import com.welvotra.org.work.worker.model.WorkerModel
import com.welvotra.org.work.worker.model.WorkerMoneyRuleModel
import com.welvotra.org.work.worker.model.request.EditWorkerRequestModel
import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import com.velmenia.lib.BaseHttpUtils
import com.velmenia.lib.BaseResult
import com.velmenia.lib.model.BaseErrorInfo
import com.xx.base.project.commom.MyProjectConfig
import com.xx.base.project.util.ProBaseToastUtils

object OpenWorkerApi {

    /**
     * Uses the default ViewModelProvider factory, so callers passing the same owner share one
     * WorkerViewModel instance until that owner's store is cleared.
     */
    fun getWorkerViewModel(owner: ViewModelStoreOwner): WorkerViewModel {
        return ViewModelProvider(owner).get(WorkerViewModel::class.java)
    }

    /**
     * 身份证识别
     * @param idCardUrl 身份证url
     * @param status 状态
     */
    fun analysisWorkerIDCard(
        idCardUrl: String?,
        status: Int,
        workerId: String? = null,
        onGetResultSuccessListener: ((IDCardRecognitionModel) -> Unit)?,
        dialog: Dialog? = null

    ) {
        // The organisation id is read from MyProjectConfig on every call rather than passed in, so
        // it must already be set before this runs. The status and the optional workerId are sent
        // as alternating name/value pairs next to the image url. Test mode is switched off, so the
        // "addressBookHomePage" canned result is only attached.
        BaseHttpUtils.create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/business/tenantWorker/analysis")
            .initClass(IDCardRecognitionModel::class.java)
            .initParams("url", idCardUrl, "orgId", MyProjectConfig.getOrgId(), "status", status,"id",workerId)
            .initTest(false).initTestResult(getTestResult("addressBookHomePage"))
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {
                override fun onSuccess(baseResult: BaseResult) {
                    // The recognition result is parsed as IDCardRecognitionModel. If the parsed
                    // object is null, the listener is silently skipped and the caller gets no
                    // signal.
                    baseResult.result.getResult_object<IDCardRecognitionModel>()?.let {
                        onGetResultSuccessListener?.invoke(it)
                    }
                }

                override fun onFailForResult(baseResult: BaseResult): Boolean {
                    // Only this exact result code is intercepted. Any other failing code falls
                    // through to the base class's handling.
                    if (baseResult.baseResultData.resultCode == "10118001") {
                        // Posts null on the "KEY_WORKER_EXISTS" channel so observers elsewhere can
                        // react. Returning true here keeps the base class from handling this code
                        // as well.
                        LiveEventBus.get<Any>("KEY_WORKER_EXISTS").post(null)
                        return true
                    }
                    return super.onFailForResult(baseResult)
                }

                // Toasts only the message text, and only when both errorInfo and its errorMsg are
                // non-null. Otherwise the failure passes silently.
                override fun onFail(errorInfo: BaseErrorInfo?) {
                    errorInfo?.errorMsg?.let {
                        ProBaseToastUtils.toast(it)
                    }
                }
            })
            .postObject()
    }

    /**
     * 添加工人
     * @param jsonParams
     * @param onGetResultSuccessListener
     */
    fun addWorker(dialog: Dialog? = null, jsonParams: String?, onGetResultSuccessListener: (() -> Unit)?) {
        // The JSON body is sent exactly as the caller built it; no orgId is added here. The
        // listener takes no arguments, so any response payload is ignored.
        BaseHttpUtils.create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/business/tenantWorker/add")
            .initJsonParams(jsonParams)
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {
                override fun onSuccess(baseResult: BaseResult) {
                    onGetResultSuccessListener?.invoke()
                }

                override fun onFail(errorInfo: BaseErrorInfo?) {
                    // Toasts errorInfo?.toString(), so a null errorInfo passes null to the toast
                    // helper instead of a message.
                    com.xx.base.org.util.BaseToastUtils.toast(errorInfo?.toString())
                }
            })
            .post()
    }

    /**
     * 修改工人信息
     * @param requestModel [EditWorkerRequestModel]
     * @param onGetResultSuccessListener 操作成功回调
     */
    fun editWorker(dialog: Dialog? = null,requestModel: EditWorkerRequestModel, onGetResultSuccessListener: (() -> Unit)?) {
        // Serialises the whole request model with a fresh Gson instance. By Gson's default, fields
        // that are null are left out of the JSON rather than sent as null.
        val params = Gson().toJson(requestModel)
        BaseHttpUtils.create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/business/tenantWorker/update")
            .initJsonParams(params)
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {
                override fun onSuccess(baseResult: BaseResult) {
                    onGetResultSuccessListener?.invoke()
                }

                override fun onFail(errorInfo: BaseErrorInfo?) {
                    com.xx.base.org.util.BaseToastUtils.toast(errorInfo?.toString())
                }
            })
            .post()
    }

    /**
     * 删除工人
     * @param id 工人id
     * @param workStatus工人状态
     * @param onGetResultSuccessListener [Unit] 删除成功回调
     */
    fun deleteWorker(dialog: Dialog? = null,id: Long?, workStatus: Int?, onGetResultSuccessListener: (() -> Unit)?) {
        // Sent as name/value parameters, not JSON. A null id or workStatus is passed through
        // as-is, with the organisation id taken from MyProjectConfig.
        BaseHttpUtils.create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/business/tenantWorker/deleteWorker")
            .initParams("orgId", MyProjectConfig.getOrgId(), "workStatus", workStatus, "workerId", id)
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {
                override fun onSuccess(baseResult: BaseResult) {
                    onGetResultSuccessListener?.invoke()
                }

                override fun onFail(errorInfo: BaseErrorInfo?) {
                    com.xx.base.org.util.BaseToastUtils.toast(errorInfo?.toString())
                }
            })
            .post()
    }

    /**
     * 修改工人的家乡地址
     * @param params JSONOBJECT String
     * @param onGetResultSuccessListener
     */
    fun editWorkerAddress(dialog: Dialog? = null,params: String?,onGetResultSuccessListener: (() -> Unit)?){
        // Same JSON-string pattern as addWorker, but sent with postObject rather than post.
        BaseHttpUtils.create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/business/tenantWorker/editHomeAddress")
            .initJsonParams(params)
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {
                override fun onSuccess(baseResult: BaseResult) {
                    onGetResultSuccessListener?.invoke()
                }

                override fun onFail(errorInfo: BaseErrorInfo?) {
                    com.xx.base.org.util.BaseToastUtils.toast(errorInfo?.toString())
                }
            })
            .postObject()
    }

    /**
     * 工人信息主页
     * @param id 工人ID
     * @param onGetResultSuccessListener
     */
    fun getWorkerHomeInfo(
        dialog: Dialog? = null,
        id: Long?,
        onGetResultSuccessListener: ((WorkerModel) -> Unit)?,
        onGetResultFailListener: (() -> Unit)? = null
    ) {
        // The id is interpolated into the path. A null id therefore produces the literal segment
        // "null" in the URL. Test mode is off, so the "errorForWorker" result is only attached.
        BaseHttpUtils.create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/business/tenantWorker/workerInfoHomePage/$id")
            .initTest(false).initTestResult(getTestResult("errorForWorker"))
            .initHttpResultCallBack(
                object : GlodAntsHttpResultCallBack() {
                    override fun onSuccess(baseResult: BaseResult) {
                        // The listener fires only when a non-null WorkerModel can be extracted
                        // from the result.
                        baseResult.result.getResult_object<WorkerModel>()?.let {
                            onGetResultSuccessListener?.invoke(it)
                        }
                    }

                    override fun onFail(errorInfo: BaseErrorInfo?) {
                        com.xx.base.org.util.BaseToastUtils.toast(errorInfo?.toString())
                    }

                    override fun onFailForResult(baseResult: BaseResult): Boolean {
                        // For this one result code, the optional fail listener is called and true
                        // is returned instead of deferring. If onGetResultFailListener is null,
                        // the code is still consumed, just without any callback.
                        if (baseResult.baseResultData.resultCode == "10118012") {
                            onGetResultFailListener?.invoke()
                            return true
                        }
                        // Every other failing code goes to the default handling in
                        // GlodAntsHttpResultCallBack.
                        return super.onFailForResult(baseResult)
                    }
                })
            .getObject(WorkerModel::class.java)
    }

    /**
     * 新增联系人
     * @param jsonParams
     * @param onGetResultSuccessListener
     */
    fun addContact(dialog: Dialog? = null,jsonParams: String?, onGetResultSuccessListener: ((String) -> Unit)?) {
        // Declares String as the result class. The success path below reads result_str rather than
        // a parsed object.
        BaseHttpUtils.create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/business/tenantWorker/addContact")
            .initClass(String::class.java)
            .initJsonParams(jsonParams)
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {
                override fun onSuccess(baseResult: BaseResult) {
                    // The caller receives the raw result string. If result_str is null, the
                    // listener is never invoked.
                    baseResult.result.result_str?.let {
                        onGetResultSuccessListener?.invoke(it)
                    }
                }

                override fun onFail(errorInfo: BaseErrorInfo?) {
                    com.xx.base.org.util.BaseToastUtils.toast(errorInfo?.toString())
                }
            })
            .post()

    }

    /**
     * 删除联系人
     * @param id String
     * @param onGetResultSuccessListener
     */
    fun deleteContact(dialog: Dialog? = null,id: String?, onGetResultSuccessListener: ((String) -> Unit)?) {
        // The contact id goes into the URL path and is fetched with get(). A null id becomes
        // "null" in the path.
        BaseHttpUtils.create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/business/tenantWorker/deleteWorkerConcat/$id")
            .initClass(String::class.java)
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {
                override fun onSuccess(baseResult: BaseResult) {
                    baseResult.result.result_str?.let {
                        onGetResultSuccessListener?.invoke(it)
                    }
                }

                override fun onFail(errorInfo: BaseErrorInfo?) {
                    com.xx.base.org.util.BaseToastUtils.toast(errorInfo?.toString())
                }
            })
            .get()
    }

    /**
     * 新增紧急联系人
     * @param jsonParams
     * @param onGetResultSuccessListener
     */
    fun addEmContact(dialog: Dialog? = null,jsonParams: String?, onGetResultSuccessListener: ((String) -> Unit)?) {
        // Mirrors addContact against the emergency-contact endpoint, including the String result
        // class and the result_str hand-off.
        BaseHttpUtils.create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/business/tenantWorker/addEmergencyContact")
            .initClass(String::class.java)
            .initJsonParams(jsonParams)
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {
                override fun onSuccess(baseResult: BaseResult) {
                    baseResult.result.result_str?.let {
                        onGetResultSuccessListener?.invoke(it)
                    }
                }

                override fun onFail(errorInfo: BaseErrorInfo?) {
                    com.xx.base.org.util.BaseToastUtils.toast(errorInfo?.toString())
                }
            })
            .post()
    }

    /**
     * 删除紧急联系人
     * @param id 紧急联系人ID
     * @param onGetResultSuccessListener
     */
    fun deleteEmContact(dialog: Dialog? = null,id: String?, onGetResultSuccessListener: ((String) -> Unit)?) {
        // Unlike deleteContact, this declares the primitive long class as the result type. The
        // success path below still reads result_str.
        BaseHttpUtils.create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/business/tenantWorker/deleteWorkerEmergencyConcat/$id")
            .initClass(Long::class.javaPrimitiveType)
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {
                override fun onSuccess(baseResult: BaseResult) {
                    baseResult.result.result_str?.let {
                        onGetResultSuccessListener?.invoke(it)
                    }
                }

                override fun onFail(errorInfo: BaseErrorInfo?) {
                    com.xx.base.org.util.BaseToastUtils.toast(errorInfo?.toString())
                }
            })
            .get()
    }

    /**
     * 获取工资计划
     * @param onGetResultSuccessListener
     */
    fun getSalaryStandardList(dialog: Dialog? = null,id: String?, onGetResultSuccessListener: ((WorkerMoneyRuleModel) -> Unit)?) {
        // Sends orgId and workerId as name/value parameters. The response is requested as a
        // WorkerMoneyRuleModel through postObject.
        BaseHttpUtils.create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/business/tenantWorker/listSalaryByWorkerId")
            .initParams("orgId", MyProjectConfig.getOrgId(), "workerId", id)
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {
                override fun onSuccess(baseResult: BaseResult) {
                    // A single WorkerMoneyRuleModel is passed on, not a list. The callback is
                    // skipped when extraction yields null.
                    baseResult.result.getResult_object<WorkerMoneyRuleModel>()?.let {
                        onGetResultSuccessListener?.invoke(it)
                    }
                }

                override fun onFail(errorInfo: BaseErrorInfo?) {
                    com.xx.base.org.util.BaseToastUtils.toast(errorInfo?.toString())
                }
            }).postObject(WorkerMoneyRuleModel::class.java)
    }

    /**
     * 删除工资计划
     * @param id 工资计划ID
     * @param onGetResultSuccessListener
     */
    fun deleteSalaryPlan(dialog: Dialog? = null,id: String?, onGetResultSuccessListener: (() -> Unit)?) {
        // The salary plan id is placed in the path of a get() request. Any response body is
        // ignored, and the listener takes no arguments.
        BaseHttpUtils.create(dialog).initUrl(URLUtils.getBaseUrl() + "/business/tenantWorker/deleteWorkerSalary/$id")
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {
                override fun onSuccess(baseResult: BaseResult) {
                    onGetResultSuccessListener?.invoke()
                }

                override fun onFail(errorInfo: BaseErrorInfo?) {
                    com.xx.base.org.util.BaseToastUtils.toast(errorInfo?.toString())
                }
            }).get()
    }

    /**
     * 添加工资计划
     * @param params String json
     * @param onGetResultSuccess
     */
    fun addSalaryPlan(
        dialog: Dialog? = null,
        params: String?,
        onGetResultSuccess: ((Any) -> Unit)?

    ){
        BaseHttpUtils.create(dialog)
        .initUrl(URLUtils.getBaseUrl() + "/business/tenantWorker/addSalaryPlan")
        .initJsonParams(params)
        .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {
            override fun onSuccess(baseResult: BaseResult) {
                // The listener always receives true on success. The result payload itself is never
                // read.
                onGetResultSuccess?.invoke(true)
            }
            override fun onFail(errorInfo: BaseErrorInfo?) {
                // String interpolation turns a null errorInfo into the text "null", so a toast is
                // shown even when there is no error detail.
                ProBaseToastUtils.toast("$errorInfo")
            }
        }).post()
}


}
