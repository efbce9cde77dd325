/*
 * Wraps the procurement endpoints as one-shot network calls. Each method builds a single request
 * with the same chain: create with the optional dialog, base URL plus endpoint path, parameters or
 * a JSON body, a result callback, then a send call. Results reach the caller through lambdas, and
 * failures become a toast. Typed data comes back in one of two ways: as result_object when a class
 * is registered through initClass or getObject, or as result_str that is parsed here with Gson or
 * JSONObject. No state is kept between calls; several methods read the org id from MyProjectConfig
 * when they are called.
 */
package com.welvotra.org.work.procurement.api

import android.app.Dialog
import com.welvotra.org.base.api.GlodAntsHttpResultCallBack
import com.welvotra.org.base.commom.URLUtils
import com.welvotra.org.work.procurement.model.InquiryModel
import com.welvotra.org.work.procurement.model.InquiryNewestModel
import com.welvotra.org.work.procurement.model.MaterialListModel
import com.welvotra.org.work.procurement.model.ProcurementPlanDetailModel
import com.welvotra.org.work.procurement.model.ProcurementTaskDetailModel
import com.welvotra.org.work.procurement.model.ProcurementTaskModel
import com.welvotra.org.work.procurement.model.request.AddPlanRequestModel
import com.welvotra.org.work.procurement.model.request.ApplyTaskRequestModel
import com.welvotra.org.work.procurement.model.request.CreateInquiryRequestModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.velmenia.lib.BaseHttpUtils
import com.velmenia.lib.BaseResult
import com.velmenia.lib.model.BaseErrorInfo
import com.velmenia.lib.util.BaseJsonUtils
import com.xx.base.org.util.BaseToastUtils
import com.xx.base.project.commom.MyProjectConfig
import com.xx.base.project.http.BaseResponse
import com.xx.base.project.util.ProBaseToastUtils
import org.json.JSONException
import org.json.JSONObject

/**
 * 开放
 */
object OpenProcurementApi {

    /**
     * 查询物料列表
     */
    fun getMaterialList(
        projectId: String? = null,
        onGetResultSuccessListener: ((MaterialListModel) -> Unit)?,
        dialog: Dialog? = null
    ) {
        // Because initClass registers MaterialListModel and the request is sent with postObject,
        // the success result is read from result_object rather than parsed from text. Parameters
        // are given as alternating name and value, so projectId goes with its key and the org id
        // comes from the project config.
        BaseHttpUtils
            .create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/business/material/detailed/choose/material")
            .initClass(MaterialListModel::class.java)
            .initParams(
                "projectId", projectId,
                "orgId", MyProjectConfig.getOrgId()
            )
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {
                // The safe cast returns null when result_object is null, and the also block is
                // then skipped. A non-null object of another type would throw ClassCastException.
                override fun onSuccess(baseResult: BaseResult) {
                    (baseResult.result.result_object as MaterialListModel?)?.also {
                        onGetResultSuccessListener?.invoke(it)
                    }
                }

                // Only a non-null errorMsg is shown. The success listener is not called on
                // failure.
                override fun onFail(errorInfo: BaseErrorInfo?) {
                    errorInfo?.errorMsg?.let {
                        ProBaseToastUtils.toast(it)
                    }
                }
            })
            .postObject()
    }

    /**
     * 新增采购计划
     */
    fun addProcurementPlan(
        model: AddPlanRequestModel,
        onGetResultSuccessListener: (() -> Unit)?,
        dialog: Dialog? = null
    ) {
        // The request model is serialised to a JSON body with BaseJsonUtils instead of name and
        // value parameters, and the reply content is not read.
        BaseHttpUtils
            .create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/business/base/plan/submit")
            .initJsonParams(BaseJsonUtils.getJson(model))
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {
                // Success only means the call finished; no data is passed to the listener.
                override fun onSuccess(baseResult: BaseResult) {
                    onGetResultSuccessListener?.invoke()
                }

                override fun onFail(errorInfo: BaseErrorInfo?) {
                    errorInfo?.errorMsg?.let {
                        ProBaseToastUtils.toast(it)
                    }
                }
            })
            .post()
    }

    /**
     * 查询采购计划列表
     */
    fun getProcurementPlanList(
        dialog: Dialog? = null,
        pageNum: Int,
        pageSize: Int,
        stateFlag: Int,
        onGetResultSuccessListener: (() -> Unit)?
    ) {
        // stateFlag and paging are sent along with the org id from the project config. The success
        // listener gets no arguments, so callers receive only a completion signal.
        BaseHttpUtils
            .create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/business/purchase/plan/page")
            .initParams(
                "pageNum", pageNum,
                "pageSize", pageSize,
                "orgId", MyProjectConfig.getOrgId(),
                "stateFlag", stateFlag
            )
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {
                override fun onSuccess(baseResult: BaseResult) {
                    onGetResultSuccessListener?.invoke()
                }

                // This toasts the whole errorInfo turned into a string rather than only errorMsg,
                // as getMaterialList does; a null errorInfo becomes the safe-call result.
                override fun onFail(errorInfo: BaseErrorInfo?) {
                    BaseToastUtils.toast(errorInfo?.toString())
                }
            })
            .post()
    }

    /**
     * 查询采购计划详情
     */
    fun getProcurementPlanDetail(
        dialog: Dialog? = null,
        id: Long?,
        onGetResultSuccessListener: ((ProcurementPlanDetailModel) -> Unit)?
    ) {
        // The id is inserted into the path instead of being sent as a parameter. getObject names
        // the class, and that class is what result_object is later cast to.
        BaseHttpUtils
            .create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/business/purchase/plan/getDetail/$id")
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {
                // The cast must match the class given to getObject below; if the object is null,
                // the listener is not called.
                override fun onSuccess(baseResult: BaseResult) {
                    (baseResult.result.result_object as ProcurementPlanDetailModel?)?.also {
                        onGetResultSuccessListener?.invoke(it)
                    }
                }

                override fun onFail(errorInfo: BaseErrorInfo?) {
                    BaseToastUtils.toast(errorInfo?.toString())
                }
            })
            .getObject(ProcurementPlanDetailModel::class.java)
    }

    /**
     * 处理计划，回调返回的 taskId
     */
    fun disposePlan(
        dialog: Dialog? = null,
        id: Long?,
        status: Int?,
        onGetResultSuccessListener: ((Long?) -> Unit)?
    ) {
        // The plan id and the decision status are sent as parameters. The created task id is read
        // by hand from result_str, not through a registered class.
        BaseHttpUtils
            .create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/business/purchase/plan/dispose")
            .initParams("id", id, "status", status)
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {
                override fun onSuccess(baseResult: BaseResult) {
                    // The listener is always called on success, with the parsed id or with null.
                    // It gets null when result_str is null, when the text is not a JSON object, or
                    // when taskId is missing or not numeric.
                    onGetResultSuccessListener?.invoke(baseResult.result.result_str?.let {
                        try {
                            // For example, the text {"taskId":42} gives 42L. getLong also converts
                            // a numeric string such as "42".
                            JSONObject(it).getLong("taskId")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            // Returning null from the catch lets the listener still run, so the
                            // caller must handle a missing task id.
                            null
                        }
                    })
                }

                override fun onFail(errorInfo: BaseErrorInfo?) {
                    BaseToastUtils.toast(errorInfo?.toString())
                }
            })
            .post()
    }

    /**
     * 查询采购任务列表
     */
    fun getProcurementTaskList(
        dialog: Dialog? = null,
        pageNum: Int,
        pageSize: Int,
        status: Int?,
        orgId: Long?,
        onRequestedSuccess: ((BaseResponse<ProcurementTaskModel>) -> Unit),
        onRequestedFail: (() -> Unit)
    ) {
        // Unlike the plan calls, orgId is a caller-supplied parameter here rather than read from
        // MyProjectConfig. Either success or fail is always reported to the caller.
        BaseHttpUtils
            .create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/business/procurement/task/page")
            .initParams(
                "pageNum", pageNum,
                "pageSize", pageSize,
                "status", status,
                "orgId", orgId
            )
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {
                override fun onSuccess(baseResult: BaseResult) {
                    // The TypeToken keeps the generic argument, so Gson can build BaseResponse
                    // with ProcurementTaskModel items. Gson returns null for null or empty input.
                    val response: BaseResponse<ProcurementTaskModel>? =
                        Gson().fromJson(
                            baseResult.result.result_str,
                            object :
                                TypeToken<BaseResponse<ProcurementTaskModel>>() {}.type
                        )
                    // A null parse result is sent to the fail callback, so list screens can stop
                    // loading in both cases.
                    if (response != null) onRequestedSuccess(response) else onRequestedFail()
                }

                override fun onFail(errorInfo: BaseErrorInfo?) {
                    BaseToastUtils.toast(errorInfo?.toString())
                    // The fail callback runs after the toast, so the caller learns the outcome on
                    // network or server errors too.
                    onRequestedFail()
                }
            })
            .post()
    }

    /**
     * 查询采购任务详情
     */
    fun getProcurementTaskDetail(
        dialog: Dialog? = null,
        id: Long?,
        onGetResultSuccessListener: ((ProcurementTaskDetailModel) -> Unit)?
    ) {
        // The task id goes in the path, and the class given to getObject decides how result_object
        // is built for the cast below.
        BaseHttpUtils
            .create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/business/procurement/task/detail/$id")
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {
                override fun onSuccess(baseResult: BaseResult) {
                    (baseResult.result.result_object as ProcurementTaskDetailModel?)?.also {
                        onGetResultSuccessListener?.invoke(it)
                    }
                }

                override fun onFail(errorInfo: BaseErrorInfo?) {
                    BaseToastUtils.toast(errorInfo?.toString())
                }
            })
            .getObject(ProcurementTaskDetailModel::class.java)
    }

    /**
     * 实施采购任务
     */
    fun applyProcurementTask(
        dialog: Dialog? = null,
        model: ApplyTaskRequestModel,
        onGetResultSuccessListener: (() -> Unit)?
    ) {
        // The apply model is sent as a JSON body; the listener gets no data back.
        BaseHttpUtils
            .create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/business/procurement/apply/procurement/apply")
            .initJsonParams(BaseJsonUtils.getJson(model))
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {
                override fun onSuccess(baseResult: BaseResult) {
                    onGetResultSuccessListener?.invoke()
                }

                override fun onFail(errorInfo: BaseErrorInfo?) {
                    BaseToastUtils.toast(errorInfo?.toString())
                }
            }).post()
    }

    /**
     * 物料对应的商品库详情（部分）
     */
    fun getMaterialInquiryDetail(
        dialog: Dialog? = null,
        id: Long?,
        pageNum: Int,
        pageSize: Int,
        onRequestedSuccess: ((ArrayList<InquiryModel>) -> Unit),
        onRequestedFail: (() -> Unit)
    ) {
        // The materialId key carries the id argument, and the org id comes from the project
        // config. Only the list field of the parsed response is passed on, not its paging data.
        BaseHttpUtils
            .create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/business/inquiry/library/getDetail")
            .initParams(
                "materialId", id,
                "orgId", MyProjectConfig.getOrgId(),
                "pageNum", pageNum,
                "pageSize", pageSize
            )
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {
                override fun onSuccess(baseResult: BaseResult) {
                    baseResult.result.result_str?.let {
                        // The explicit type argument together with the TypeToken makes Gson build
                        // InquiryModel items instead of generic maps.
                        val response = Gson().fromJson<BaseResponse<InquiryModel>>(
                            it,
                            object :
                                TypeToken<BaseResponse<InquiryModel>>() {}.type
                        )
                        // The list is passed on as the field holds it; any paging fields of
                        // BaseResponse are dropped here.
                        onRequestedSuccess(response.list)
                    }
                }

                override fun onFail(errorInfo: BaseErrorInfo?) {
                    BaseToastUtils.toast(errorInfo?.toString())
                    onRequestedFail()
                }
            }).post()
    }

    /**
     * 物料对应的商品库的最新数据
     */
    fun getMaterialInquiryNewest(
        dialog: Dialog? = null,
        id: Long?,
        orgId: Long?,
        pageNum: Int,
        pageSize: Int,
        onRequestedSuccess: ((ArrayList<InquiryNewestModel>) -> Unit),
        onRequestedFail: (() -> Unit)
    ) {
        // This matches getMaterialInquiryDetail except for the bestNew endpoint, the
        // InquiryNewestModel item type, and an orgId supplied by the caller.
        BaseHttpUtils
            .create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/business/inquiry/library/bestNew")
            .initParams(
                "materialId", id,
                "orgId", orgId,
                "pageNum", pageNum,
                "pageSize", pageSize
            )
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {
                override fun onSuccess(baseResult: BaseResult) {
                    baseResult.result.result_str?.let {
                        val response = Gson().fromJson<BaseResponse<InquiryNewestModel>>(
                            it,
                            object :
                                TypeToken<BaseResponse<InquiryNewestModel>>() {}.type
                        )
                        // Only the item list reaches the caller, in the same way as the detail
                        // call above.
                        onRequestedSuccess(response.list)
                    }
                }

                override fun onFail(errorInfo: BaseErrorInfo?) {
                    BaseToastUtils.toast(errorInfo?.toString())
                    onRequestedFail()
                }
            }).post()
    }

    /**
     * 商品库列表
     */
    fun getMaterialInquiryList(
        dialog: Dialog? = null,
        pageNum: Int,
        pageSize: Int,
        search: String?,
        onRequestedSuccess: ((BaseResponse<InquiryModel>) -> Unit),
        onRequestedFail: (() -> Unit)
    ) {
        // search is sent with the other parameters. The whole BaseResponse is returned so the
        // caller keeps the paging fields along with the list.
        BaseHttpUtils
            .create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/business/inquiry/library/list/")
            .initParams(
                "orgId", MyProjectConfig.getOrgId(),
                "pageNum", pageNum,
                "pageSize", pageSize,
                "search", search
            )
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {
                override fun onSuccess(baseResult: BaseResult) {
                    baseResult.result.result_str?.let {
                        val response = Gson().fromJson<BaseResponse<InquiryModel>>(
                            it,
                            object :
                                TypeToken<BaseResponse<InquiryModel>>() {}.type
                        )
                        // Unlike the two inquiry calls above, the full response object is passed
                        // on here, not just response.list.
                        onRequestedSuccess(response)
                    }
                }

                override fun onFail(errorInfo: BaseErrorInfo?) {
                    BaseToastUtils.toast(errorInfo?.toString())
                    onRequestedFail()
                }
            }).post()
    }

    /**
     * 批量新增询价
     */
    fun createInquiryList(
        dialog: Dialog? = null,
        model: CreateInquiryRequestModel,
        onGetResultSuccessListener: (() -> Unit)?
    ) {
        // The request model, which holds the batch of inquiries, is serialised to one JSON body.
        // This sends one request for the batch rather than one per item.
        BaseHttpUtils
            .create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/business/inquiry/library/add")
            .initJsonParams(BaseJsonUtils.getJson(model))
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {
                override fun onSuccess(baseResult: BaseResult) {
                    // The listener gets no data; the caller must reload if it needs the created
                    // records.
                    onGetResultSuccessListener?.invoke()
                }

                override fun onFail(errorInfo: BaseErrorInfo?) {
                    BaseToastUtils.toast(errorInfo?.toString())
                }
            })
            .post()
    }
}
