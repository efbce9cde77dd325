/*
 * Sends project create, update, delete, avatar and detail-query requests to the backend through
 * the BaseHttpUtils builder. Each method builds one request: the base URL from URLUtils plus a
 * fixed path, then either a JSON body serialized from a ProjectDTO or alternating key/value
 * parameters, then a GlodAntsHttpResultCallBack subclass, and finally a send call. Results reach
 * the caller only through the optional lambda, and only on success. Every failure handler runs the
 * base class's onFail first and then toasts the error. Calls share no state, so they can be made
 * in any order.
 */
package com.welvotra.org.project.api

import android.app.Dialog
import com.welvotra.org.base.api.GlodAntsHttpResultCallBack
import com.welvotra.org.base.commom.URLUtils
import com.welvotra.org.base.util.getTestResult
import com.welvotra.org.project.model.ProjectDTO
import com.welvotra.org.project.model.detail.BuildInfo
import com.welvotra.org.project.model.detail.ContractInfo
import com.welvotra.org.project.model.detail.ProjectBaseInfo
import com.welvotra.org.project.model.detail.ProjectDetailModel
import com.velmenia.lib.BaseHttpUtils
import com.velmenia.lib.BaseResult
import com.velmenia.lib.model.BaseErrorInfo
import com.velmenia.lib.util.BaseJsonUtils
import com.xx.base.project.util.ProBaseToastUtils

/**
 * Holds no fields, and every method returns Unit at once. Callers must wait for the lambda rather
 * than expect a return value.
 */
object OpenProjectApi {
    /**
     * 新增项目
     */
    fun add(
        dialog: Dialog?,
        model: ProjectDTO,
        onGetResultSuccess: ((Boolean) -> Unit)?
    ) {
        // The whole ProjectDTO becomes the JSON body, and the request is sent with post(). The
        // lambda only ever receives true; on failure it is not called at all, so callers cannot
        // tell a failure from a response that is still pending.
        BaseHttpUtils.create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/business/project/saveProject")
            .initJsonParams(BaseJsonUtils.getJson(model))
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {
                // The response body is ignored; success alone triggers the lambda.
                override fun onSuccess(baseResult: BaseResult) {
                    onGetResultSuccess?.invoke(true)
                }

                override fun onFail(errorInfo: BaseErrorInfo?) {
                    // The base handling runs before the toast, so the base-class reaction to the
                    // error always comes first.
                    super.onFail(errorInfo)
                    // Kotlin's toString on a nullable receiver gives the text "null" when
                    // errorInfo is null, so a toast still appears.
                    ProBaseToastUtils.toast(errorInfo.toString())
                }
            })
            .post()
    }

    /**
     * 修改用户信息
     */
    @Deprecated("暂不用")
    fun edit(
        dialog: Dialog?,
        model: ProjectDTO,
        onGetResultSuccess: ((Boolean) -> Unit)?
    ) {
        // Builds the same JSON body as add but sends it to a different path.
        BaseHttpUtils.create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/business/account/update")
            .initJsonParams(BaseJsonUtils.getJson(model))
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {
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
     * 删除
     */
    @Deprecated("暂不用")
    fun remove(
        dialog: Dialog?,
        id: Long? = 0,
        onGetResultSuccess: ((Boolean) -> Unit)?
    ) {
        // The id is interpolated into the path with no query parameters and sent with get(). The
        // default gives ".../delete/0", and a null id gives ".../delete/null".
        BaseHttpUtils.create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/business/account/delete/$id")
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {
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
     * 修改项目头像
     */
    fun editProjectAvatar(
        dialog: Dialog?,
        id: Long,
        avatar: String,
        onGetResultSuccess: ((Boolean) -> Unit)?
    ) {
        // initParams takes alternating name/value pairs, here projectId then avatar, instead of a
        // JSON body.
        BaseHttpUtils.create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/business/project/management/updateProjectAvatar")
            .initParams("projectId", id, "avatar", avatar)
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {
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
     * 查询项目信息
     */
    fun getProjectInfo(
        dialog: Dialog?,
        projectId: Long,
        onGetResultSuccess: ((ProjectDetailModel) -> Unit)?,
    ) {
        // The class passed to postObject tells the library how to build result_object. The cast in
        // onSuccess relies on it being this same class.
        BaseHttpUtils.create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/business/projectinfo/getProjectInfo")
            .initParams("projectId", projectId)
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {
                override fun onSuccess(baseResult: BaseResult) {
                    // If result_object is null, the !! throws inside the callback and the caller's
                    // lambda never runs.
                    val result_object: ProjectDetailModel? =
                        baseResult.result.result_object as ProjectDetailModel?
                    onGetResultSuccess?.invoke(result_object!!)
                }

                override fun onFail(errorInfo: BaseErrorInfo?) {
                    super.onFail(errorInfo)
                    ProBaseToastUtils.toast(errorInfo.toString())
                }
            })
            .postObject(ProjectDetailModel::class.java)
    }

    /**
     * 查询项目基本信息
     */
    fun getProjectBaseInfo(
        dialog: Dialog?,
        projectId: Long,
        onGetResultSuccess: ((ProjectBaseInfo) -> Unit)?,
    ) {
        // Follows the same pattern as getProjectInfo, with ProjectBaseInfo in both the cast and
        // postObject; keep those two in step.
        BaseHttpUtils.create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/business/projectinfo/getProjectInfoBase")
            .initParams("projectId", projectId)
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {
                override fun onSuccess(baseResult: BaseResult) {
                    val result_object: ProjectBaseInfo? =
                        baseResult.result.result_object as ProjectBaseInfo?
                    onGetResultSuccess?.invoke(result_object!!)
                }

                override fun onFail(errorInfo: BaseErrorInfo?) {
                    super.onFail(errorInfo)
                    ProBaseToastUtils.toast(errorInfo.toString())
                }
            })
            .postObject(ProjectBaseInfo::class.java)
    }

    /**
     * 查询合同信息
     */
    fun getProjectContractInfo(
        dialog: Dialog?,
        projectId: Long,
        onGetResultSuccess: ((ContractInfo) -> Unit)?,
    ) {
        // Unlike the other queries, this chain also calls initTest(false) and attaches the result
        // of getTestResult("testContract"). Keep both calls together when changing this request.
        BaseHttpUtils.create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/business/projectinfo/getContractInfo")
            .initParams("projectId", projectId)
            .initTest(false)
            .initTestResult(getTestResult("testContract"))
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {
                override fun onSuccess(baseResult: BaseResult) {
                    // The cast target must match ContractInfo::class.java given to postObject
                    // below, or a ClassCastException is thrown here.
                    val result_object: ContractInfo? =
                        baseResult.result.result_object as ContractInfo?
                    onGetResultSuccess?.invoke(result_object!!)
                }

                override fun onFail(errorInfo: BaseErrorInfo?) {
                    super.onFail(errorInfo)
                    ProBaseToastUtils.toast(errorInfo.toString())
                }
            })
            .postObject(ContractInfo::class.java)
    }

    /**
     * 查询建设信息信息
     */
    fun getProjectBuildInfo(
        dialog: Dialog?,
        projectId: Long,
        onGetResultSuccess: ((BuildInfo) -> Unit)?,
    ) {
        // Follows the same pattern as the other queries: projectId as a parameter, posted with
        // postObject, and the result cast to BuildInfo.
        BaseHttpUtils.create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/business/projectinfo/getProjectBuildInfo")
            .initParams("projectId", projectId)
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {
                override fun onSuccess(baseResult: BaseResult) {
                    // As in the other queries, a null result_object makes !! throw, so the lambda
                    // is skipped.
                    val result_object: BuildInfo? =
                        baseResult.result.result_object as BuildInfo?
                    onGetResultSuccess?.invoke(result_object!!)
                }

                override fun onFail(errorInfo: BaseErrorInfo?) {
                    super.onFail(errorInfo)
                    ProBaseToastUtils.toast(errorInfo.toString())
                }
            })
            .postObject(BuildInfo::class.java)
    }
}
