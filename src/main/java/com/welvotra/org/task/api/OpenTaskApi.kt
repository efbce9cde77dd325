/*
 * Posts a paged task-list request and returns the parsed result through the caller's callbacks.
 * The RequestTaskModel filter is serialized to JSON and posted to the tenant task page endpoint.
 * The response is parsed as TaskModel. On success the parsed object goes to the success listener;
 * on failure the fail listener is only signalled.
 */
package com.welvotra.org.task.api

import android.app.Dialog
import com.welvotra.org.base.api.GlodAntsHttpResultCallBack
import com.welvotra.org.base.commom.URLUtils
import com.welvotra.org.task.model.RequestTaskModel
import com.welvotra.org.task.model.TaskModel
import com.velmenia.lib.BaseHttpUtils
import com.velmenia.lib.BaseResult
import com.velmenia.lib.model.BaseErrorInfo
import com.velmenia.lib.util.BaseJsonUtils

object OpenTaskApi{

    /**
     * 分页获取待处理任务列表
     */
    fun getTaskListForHandle(
        dialog: Dialog? = null,
        taskModel: RequestTaskModel,
        onGetResultSuccessListener: ((TaskModel) -> Unit)?,
        onGetResultFailListener: (() -> Unit)?
    ) {
        BaseHttpUtils.create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/business/tenant/task/page")
            .initJsonParams(BaseJsonUtils.getJson(taskModel))
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {
                override fun onSuccess(baseResult: BaseResult) {
                    onGetResultSuccessListener?.invoke(baseResult.result.getResult_object())
                }

                // The error detail is not passed on, so callers only learn that the request
                // failed.
                override fun onFail(errorInfo: BaseErrorInfo?) {
                    onGetResultFailListener?.invoke()
                }
            }).postObject(TaskModel::class.java)
    }

}
