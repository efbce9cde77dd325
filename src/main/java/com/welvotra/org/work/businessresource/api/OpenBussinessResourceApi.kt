/*
 * Sends the create, update, delete and detail requests for enterprise resources through
 * BaseHttpUtils. Each method builds a request, attaches an anonymous GlodAntsHttpResultCallBack
 * and fires it with post, get or getObject. Paths arrive relative and are prefixed with
 * URLUtils.getBaseUrl(), and the optional Dialog is handed to BaseHttpUtils.create. Results reach
 * the caller only through the optional lambda, which is invoked on success and, for delete, on one
 * specific failure code. Ordinary failures run the base failure handling, then show the error text
 * in a toast, and the lambda is not called.
 */
package com.welvotra.org.work.businessresource.api

import android.app.Dialog
import com.welvotra.org.base.api.GlodAntsHttpResultCallBack
import com.welvotra.org.base.commom.URLUtils
import com.welvotra.org.work.businessresource.model.BussinessRecourceModel
import com.welvotra.org.work.material.model.MaterialModel
import com.velmenia.lib.BaseHttpUtils
import com.velmenia.lib.BaseResult
import com.velmenia.lib.model.BaseErrorInfo
import com.xx.base.project.http.WelvoTraDataListener
import com.xx.base.project.util.ProBaseToastUtils

object OpenBussinessResourceApi {

    /**
     * 添加企业资源
     */
    fun addBussinessResource(
        dialog: Dialog?,
        addUrl: String,
        bussinessRecourceModel: BussinessRecourceModel,
        orgId: Long? = 0L,
        onGetResultSuccess: ((String) -> Unit)?
    ) {
        // Null text fields are sent as empty strings so every parameter is present, and orgId is
        // 0L when the caller passes none. The listener filter casts the data listener to
        // WelvoTraDataListener and calls setResultCode("id") on it; editBussinessResource has no
        // such step.
        BaseHttpUtils.create(dialog).initUrl(URLUtils.getBaseUrl() + addUrl)
            .initParams(
                "name", bussinessRecourceModel.name ?: "",
                "contactPhone", bussinessRecourceModel.contactPhone ?: "",
                "contactName", bussinessRecourceModel.contactName ?: "",
                "content", bussinessRecourceModel.content ?: "",
                "orgId", orgId
            )
            .initIDataListenerFilter {
                (it as WelvoTraDataListener).setResultCode("id")
            }
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {
                override fun onSuccess(baseResult: BaseResult) {
                    // The string result is handed to the caller unchanged; when onGetResultSuccess
                    // is null the response is dropped.
                    val result_str = baseResult.result.result_str
                    onGetResultSuccess?.invoke(result_str)
                }

                // Runs the parent's failure handling first, then shows the string form of
                // errorInfo in a toast; the same pattern repeats in each method below.
                override fun onFail(errorInfo: BaseErrorInfo?) {
                    super.onFail(errorInfo)
                    ProBaseToastUtils.toast(errorInfo.toString())
                }

            }).post()
    }

    /**
     * 编辑企业资源
     */
    fun editBussinessResource(
        dialog: Dialog?,
        addUrl: String,
        bussinessRecourceModel: BussinessRecourceModel,
        orgId: Long? = 0L,
        onGetResultSuccess: ((Boolean) -> Unit)?
    ) {
        // Sends the same parameters as addBussinessResource plus the record id, with 0L sent when
        // the model's id is null.
        BaseHttpUtils.create(dialog).initUrl(URLUtils.getBaseUrl() + addUrl)
            .initParams(
                "name", bussinessRecourceModel.name ?: "",
                "contactPhone", bussinessRecourceModel.contactPhone ?: "",
                "contactName", bussinessRecourceModel.contactName ?: "",
                "content", bussinessRecourceModel.content ?: "",
                "id", bussinessRecourceModel.id ?: 0L,
                "orgId", orgId
            )
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {
                override fun onSuccess(baseResult: BaseResult) {
                    // Reports only true; failures go to onFail and never reach the lambda.
                    onGetResultSuccess?.invoke(true)
                }

                override fun onFail(errorInfo: BaseErrorInfo?) {
                    super.onFail(errorInfo)
                    ProBaseToastUtils.toast(errorInfo.toString())
                }

            }).post()
    }

    /**
     * 删除企业资源
     */
    fun removeBussinessResource(dialog: Dialog?, delUrl: String, id: Long? = 0L, onGetResultSuccess: ((Boolean) -> Unit)?) {
        // The id is appended as a path segment, so delUrl /business/other/partners/delete with id
        // 7 gives <base>/business/other/partners/delete/7. The request is sent as a GET with no
        // parameters.
        BaseHttpUtils.create(dialog).initUrl(URLUtils.getBaseUrl() + delUrl + "/$id")
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {
                override fun onSuccess(baseResult: BaseResult) {
                    onGetResultSuccess?.invoke(true)
                }

                // Every other failure code goes to the parent's handling, so the lambda receives
                // false only for this one code and true only from onSuccess.
                override fun onFailForResult(baseResult: BaseResult): Boolean {
                    // 该结果码按删除失败回调，不再走默认失败处理
                    if (baseResult.baseResultData.resultCode == "10126001") {
                        onGetResultSuccess?.invoke(false)
                        return true
                    }
                    return super.onFailForResult(baseResult)
                }

                override fun onFail(errorInfo: BaseErrorInfo?) {
                    super.onFail(errorInfo)
                    ProBaseToastUtils.toast(errorInfo.toString())
                }

            }).get()
    }

    fun getBussinessResourceDetail(dialog: Dialog?, id: Long? = 0L, onGetResultSuccess: ((MaterialModel) -> Unit)?) {
        // Always requests the material detail path with the id, whatever resource type the caller
        // is working with. getObject(MaterialModel::class.java) asks BaseHttpUtils to parse the
        // response into that class, which onSuccess then casts back before passing it to the
        // lambda.
        BaseHttpUtils.create(dialog).initUrl(URLUtils.getBaseUrl() + "/business/material/detail/$id")
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {
                override fun onSuccess(baseResult: BaseResult) {
                    val resultObject = baseResult.result.getResult_object() as MaterialModel
                    onGetResultSuccess?.invoke(resultObject)
                }

                override fun onFail(errorInfo: BaseErrorInfo?) {
                    super.onFail(errorInfo)
                    ProBaseToastUtils.toast(errorInfo.toString())
                }

            }).getObject(MaterialModel::class.java)
    }
}
