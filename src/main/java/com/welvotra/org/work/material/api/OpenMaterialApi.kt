/*
 * Wraps the material and material sub-project endpoints as one-shot calls. Each function appends a
 * fixed path to URLUtils.getBaseUrl(), configures a BaseHttpUtils builder with the optional
 * dialog, its parameters and a GlodAntsHttpResultCallBack, and ends the chain with the HTTP verb
 * call. Results reach the caller only through its optional lambda, which is called solely from
 * onSuccess: write operations pass true and lookups pass the decoded model. Every function except
 * getMaterialListDetailForList also overrides onFail to run the base handling and then toast the
 * error text, without calling the lambda. The object holds no state, so calls can be made in any
 * order.
 */
package com.welvotra.org.work.material.api

import android.app.Dialog

import com.welvotra.org.base.api.GlodAntsHttpResultCallBack
import com.welvotra.org.base.commom.URLUtils
import com.welvotra.org.work.material.model.MaterialModel
import com.welvotra.org.work.material.model.MaterialProjectListDetailModel
import com.welvotra.org.work.material.model.MaterialProjectModel
import com.welvotra.org.work.material.model.MaterialSubProjectModel
import com.velmenia.lib.BaseHttpUtils
import com.velmenia.lib.BaseResult
import com.velmenia.lib.interfaces.data.IDataListener
import com.velmenia.lib.interfaces.data.IDataListenerFilter
import com.velmenia.lib.model.BaseErrorInfo
import com.velmenia.lib.model.BaseResultData
import com.velmenia.lib.params.BaseHttpMessageParams
import com.velmenia.lib.util.BaseJsonUtils
import com.xx.base.project.http.WelvoTraDataListener
import com.xx.base.project.util.ProBaseToastUtils

/**
 * Holds no fields; each call creates its own request builder through BaseHttpUtils.create, so one
 * call's setup never leaks into another.
 */
object OpenMaterialApi {
    /**
     * 新增材料信息
     */
    fun addMaterial(
        dialog: Dialog?,
        name: String, //	string	材料名称
        model: String, //	string	材料型号
        typeDict: Int, //	integer(int32)	类别
        untilDict: Int, //	integer(int32)	单位
        remark: String,//	string	备注
        imageList: List<String>,//	array	图片
        orgId: Long? = 0,//	integer(int64)	系统标识
        projectId: Long? = 0,//	integer(int64)
        onGetResultSuccess: ((Boolean) -> Unit)?,
    ) {
        // getBaseUrl() is read on every call, so a change to the base URL applies to the next
        // request.
        val url = URLUtils.getBaseUrl() + "/business/material/add"
        // initParams takes alternating name/value arguments; orgId and projectId default to 0 when
        // omitted and are passed as given, null included.
        BaseHttpUtils.create(dialog)
            .initUrl(url)
            .initParams(
                "model",model,
                "name",name,
                "typeDict",typeDict,
                "untilDict",untilDict,
                "remark",remark,
                "imageList",imageList,
                "orgId",orgId,
                "projectId",projectId,
            )
            .initHttpResultCallBack(object: GlodAntsHttpResultCallBack(){
                override fun onSuccess(baseResult: BaseResult) {
                    // Only success reaches the caller's lambda, and always with true, so a caller
                    // never receives false from this path.
                    onGetResultSuccess?.invoke(true)
                }

                override fun onFail(errorInfo: BaseErrorInfo?) {
                    // super.onFail runs first so the base callback's own error handling happens
                    // before the toast.
                    super.onFail(errorInfo)
                    // errorInfo is nullable; in Kotlin, toString on a null reference yields the
                    // text "null", so a toast is still shown.
                    ProBaseToastUtils.toast(errorInfo.toString())
                }
            })
            .post()
    }

    /**
     * 编辑材料信息
     */
    fun editMaterial(
        dialog: Dialog?,
        id: Long,//	integer(int64)	材料id
        name: String, //	string	材料名称
        model: String?=null, //	string	材料型号
        typeDict: Int, //	integer(int32)	类别
        untilDict: Int, //	integer(int32)	单位
        remark: String,//	string	备注
        imageList: List<String>,//	array	图片
        orgId: Long? = 0,//	integer(int64)	系统标识
        projectId: Long? = 0,//	integer(int64)
        onGetResultSuccess: ((Boolean) -> Unit)?,
    ) {
        val url = URLUtils.getBaseUrl() + "/business/material/update"
        // Same fields as addMaterial plus id; model defaults to null here, while addMaterial
        // requires it.
        BaseHttpUtils.create(dialog)
            .initUrl(url)
            .initParams(
                "id",id,
                "model",model,
                "name",name,
                "typeDict",typeDict,
                "untilDict",untilDict,
                "remark",remark,
                "imageList",imageList,
                "orgId",orgId,
                "projectId",projectId,
            )
            .initHttpResultCallBack(object: GlodAntsHttpResultCallBack(){
                override fun onSuccess(baseResult: BaseResult) {
                    onGetResultSuccess?.invoke(true)
                }

                override fun onFail(errorInfo: BaseErrorInfo?) {
                    super.onFail(errorInfo)
                    ProBaseToastUtils.toast(errorInfo.toString())
                }
            })
            .post()
    }

    /**
     * 删除材料信息
     */
    fun removeMaterial(
        dialog: Dialog?,
        id: Long?=0,//	integer(int64)	材料id
        orgId: Long?=0,//	integer(int64)	系统标识
        onGetResultSuccess: ((Boolean) -> Unit)?,
    ) {
        // id and orgId go into the path rather than the body; for id=5 and orgId=0 the path ends
        // in /delete/5/0, and a null value becomes the literal segment null.
        val url = URLUtils.getBaseUrl() + "/business/material/delete/$id/$orgId"
        // No params are set, so the request carries only the path values and is sent with get().
        BaseHttpUtils.create(dialog)
            .initUrl(url)
            .initHttpResultCallBack(object: GlodAntsHttpResultCallBack(){
                override fun onSuccess(baseResult: BaseResult) {
                    onGetResultSuccess?.invoke(true)
                }

                override fun onFail(errorInfo: BaseErrorInfo?) {
                    super.onFail(errorInfo)
                    ProBaseToastUtils.toast(errorInfo.toString())
                }
            })
            .get()
    }

    /**
     * 材料详情
     */
    fun getMaterialDetail(
        dialog: Dialog?,
        id: Long?=0,//	integer(int64)	材料id
        onGetResultSuccess: ((MaterialModel) -> Unit)?,
    ) {
        val url = URLUtils.getBaseUrl() + "/business/material/detail/$id"
        BaseHttpUtils.create(dialog)
            .initUrl(url)
            .initHttpResultCallBack(object: GlodAntsHttpResultCallBack(){
                override fun onSuccess(baseResult: BaseResult) {
                    // getObject(MaterialModel::class.java) below names the class to decode into;
                    // the value is read back from result_object, and the !! makes a null object
                    // throw instead of reaching the lambda.
                    val result = baseResult.result.result_object as MaterialModel?
                    onGetResultSuccess?.invoke(result!!)
                }

                override fun onFail(errorInfo: BaseErrorInfo?) {
                    super.onFail(errorInfo)
                    ProBaseToastUtils.toast(errorInfo.toString())
                }
            })
            .getObject(MaterialModel::class.java)
    }

    /**
     * 根据材料id获取材料流转详情列表的第一项
     */
    fun getMaterialListDetailForList(
        dialog: Dialog?,
        id: Long?=0,//	integer(int64)	材料id
        orgId: Long?=0,//	integer(int64)	系统标识
        onGetResultSuccess: ((MaterialProjectModel?) -> Unit)?,
    ) {
        val url = URLUtils.getBaseUrl() + "/business/material/detailed/page"
        // pageNum 1 with pageSize 1 asks for just the first record of this material's flow list;
        // projectId is always 0L, whatever the caller's context.
        BaseHttpUtils.create(dialog)
            .initUrl(url)
            .initParams("orgId",orgId,"pageNum",1,"pageSize",1,"id",id,"projectId",0L)
            .initIDataListenerFilter(object : IDataListenerFilter{
                override fun filterIDataListener(listener: IDataListener<BaseResultData>?): WelvoTraDataListener {
                    // The library's listener is cast to WelvoTraDataListener so
                    // setResultCode("list") can be applied. The cast throws ClassCastException if
                    // a different listener type is passed in.
                    return (listener as WelvoTraDataListener).setResultCode("list")
                }
            })
            .initHttpResultCallBack(object: GlodAntsHttpResultCallBack(){
                // No onFail override here, so a failure gets only the base callback's handling,
                // with no extra toast and no lambda call.
                override fun onSuccess(baseResult: BaseResult) {
                    // A null or empty list gives the lambda null; otherwise element 0 is passed,
                    // so a one-record page yields that record.
                    val result = baseResult.result.result_list as List<MaterialProjectModel>?
                    onGetResultSuccess?.invoke(if(result.isNullOrEmpty()) null else result[0])
                }
            })
            .initShowMessage(BaseHttpMessageParams())
            .postList(MaterialProjectModel::class.java)
    }

    /**
     * 根据材料工程id获取材料流转详情
     */
    fun getMaterialListDetail(
        dialog: Dialog?,
        id: Long?=0,//	integer(int64)	材料工程id
        onGetResultSuccess: ((MaterialProjectListDetailModel) -> Unit)?,
    ) {
        // The id is placed in the path; for example, id=12 gives /detailed/getDetail/12.
        val url = URLUtils.getBaseUrl() + "/business/material/detailed/getDetail/$id"
        BaseHttpUtils.create(dialog)
            .initUrl(url)
            .initHttpResultCallBack(object: GlodAntsHttpResultCallBack(){
                override fun onSuccess(baseResult: BaseResult) {
                    // Same decode-and-unwrap pattern as getMaterialDetail: a null object makes the
                    // !! throw before the lambda runs.
                    val result = baseResult.result.result_object as MaterialProjectListDetailModel?
                    onGetResultSuccess?.invoke(result!!)
                }

                override fun onFail(errorInfo: BaseErrorInfo?) {
                    super.onFail(errorInfo)
                    ProBaseToastUtils.toast(errorInfo.toString())
                }
            })
            .getObject(MaterialProjectListDetailModel::class.java)
    }

    /**
     * 新增材料跟踪申报工程信息
     */
    fun addMaterialSubProject(
        dialog: Dialog?,
        model: MaterialSubProjectModel,//	材料信息
        onGetResultSuccess: ((Boolean) -> Unit)?,
    ) {
        val url = URLUtils.getBaseUrl() + "/business/sub/project/add"
        // The body is whatever BaseJsonUtils produces for the model, not a hand-built name/value
        // list as in addMaterial, so fields added to the model change what is sent.
        BaseHttpUtils.create(dialog)
            .initUrl(url)
            .initJsonParams(BaseJsonUtils.getJson(model))
            .initHttpResultCallBack(object: GlodAntsHttpResultCallBack(){
                override fun onSuccess(baseResult: BaseResult) {
                    onGetResultSuccess?.invoke(true)
                }

                override fun onFail(errorInfo: BaseErrorInfo?) {
                    super.onFail(errorInfo)
                    ProBaseToastUtils.toast(errorInfo.toString())
                }
            })
            .post()
    }

    /**
     * 编辑材料跟踪申报工程信息
     */
    fun editMaterialSubProject(
        dialog: Dialog?,
        model: MaterialSubProjectModel,//	材料信息
        onGetResultSuccess: ((Boolean) -> Unit)?,
    ) {
        val url = URLUtils.getBaseUrl() + "/business/sub/project/update"
        // Sends the same JSON body shape as addMaterialSubProject; only the endpoint path differs.
        BaseHttpUtils.create(dialog)
            .initUrl(url)
            .initJsonParams(BaseJsonUtils.getJson(model))
            .initHttpResultCallBack(object: GlodAntsHttpResultCallBack(){
                override fun onSuccess(baseResult: BaseResult) {
                    onGetResultSuccess?.invoke(true)
                }

                override fun onFail(errorInfo: BaseErrorInfo?) {
                    super.onFail(errorInfo)
                    ProBaseToastUtils.toast(errorInfo.toString())
                }
            })
            .post()
    }

    /**
     * 删除材料申报工程
     */
    fun removeMaterialSubProject(
        dialog: Dialog?,
        id: Long? = 0,//	integer(int64)	材料申报工程id
        onGetResultSuccess: ((Boolean) -> Unit)?,
    ) {
        // The id is placed in the path, so a null id becomes the literal segment null.
        val url = URLUtils.getBaseUrl() + "/business/sub/project/delete/$id"
        // Unlike removeMaterial, which uses get(), this delete is sent with put() and carries no
        // body params.
        BaseHttpUtils.create(dialog)
            .initUrl(url)
            .initHttpResultCallBack(object: GlodAntsHttpResultCallBack(){
                override fun onSuccess(baseResult: BaseResult) {
                    onGetResultSuccess?.invoke(true)
                }

                override fun onFail(errorInfo: BaseErrorInfo?) {
                    super.onFail(errorInfo)
                    ProBaseToastUtils.toast(errorInfo.toString())
                }
            })
            .put()
    }
}
