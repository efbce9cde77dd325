/*
 * Sends create, update, delete and default-flag requests to the business account endpoints through
 * the BaseHttpUtils builder chain. Each call binds the request to an optional dialog, builds the
 * URL from URLUtils.getBaseUrl(), and may add a JSON body made by string templating. It then
 * attaches a callback and sends with post, get or put as the last step of the chain. On success
 * the caller's lambda receives true. On failure the base callback's onFail runs first and the
 * error is then shown as a toast.
 */
package com.welvotra.org.work.account.api

import android.app.Dialog

import com.welvotra.org.base.api.GlodAntsHttpResultCallBack
import com.welvotra.org.base.commom.URLUtils
import com.welvotra.org.work.account.model.AccountModel
import com.velmenia.lib.BaseHttpUtils
import com.velmenia.lib.BaseResult
import com.velmenia.lib.model.BaseErrorInfo
import com.xx.base.project.util.ProBaseToastUtils

import org.json.JSONObject

object OpenMoneyAccountApi {
    // Escapes a value for use inside a quoted JSON string
    private fun escapeJson(value: String): String = JSONObject.quote(value).let { it.substring(1, it.length - 1) }

    /**
     * Builds the body from the model: null strings become empty and null numbers become 0. Each
     * string goes through escapeJson, so a name such as a"b is sent as "a\"b" and keeps the
     * template valid JSON. On failure the lambda is not called, so only the toast reports it.
     */
    fun add(dialog: Dialog?, model: AccountModel, onGetResultSuccess: ((Boolean) -> Unit)?) {
        BaseHttpUtils.create(dialog).initUrl(URLUtils.getBaseUrl() + "/business/account/add")
            .initJsonParams(
                """
                {
                  "bank": "${escapeJson(model.bank ?: "")}",
                  "name": "${escapeJson(model.name ?: "")}",
                 "number": "${escapeJson(model.number ?: "")}",
                  "serialNumber": "${escapeJson(model.serialNumber ?: "")}",
                  "thirdId": ${model.thirdId ?: 0},
                  "typeDict":${model.typeDict ?: 0},
                  "unitLeader": "${escapeJson(model.unitLeader ?: "")}"
                }
            """
            )
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {
                // Reports true without reading baseResult.
                override fun onSuccess(baseResult: BaseResult) {
                    onGetResultSuccess?.invoke(true)
                }

                // super.onFail runs before the toast so the base class handles the error first.
                override fun onFail(errorInfo: BaseErrorInfo?) {
                    super.onFail(errorInfo)
                    ProBaseToastUtils.toast(errorInfo.toString())
                }

            })
            .post()
    }
    /**
     * Sends the same fields as add, plus id (0 when null), to the update endpoint. As in add, the
     * lambda hears only of success.
     */
    fun edit(dialog: Dialog?, model: AccountModel, onGetResultSuccess: ((Boolean) -> Unit)?) {
        BaseHttpUtils.create(dialog).initUrl(URLUtils.getBaseUrl() + "/business/account/update")
            .initJsonParams(
                """
                {
                  "id": ${model.id ?: 0},
                  "bank": "${escapeJson(model.bank ?: "")}",
                  "name": "${escapeJson(model.name ?: "")}",
                  "number": "${escapeJson(model.number ?: "")}",
                  "serialNumber": "${escapeJson(model.serialNumber ?: "")}",
                  "thirdId": ${model.thirdId ?: 0},
                  "typeDict":${model.typeDict ?: ""},
                  "unitLeader": "${escapeJson(model.unitLeader ?: "")}"
                }
            """
            )
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {
                // Reports true without reading baseResult.
                override fun onSuccess(baseResult: BaseResult) {
                    onGetResultSuccess?.invoke(true)
                }

                // The base handler runs first, then errorInfo.toString() is shown as a toast.
                override fun onFail(errorInfo: BaseErrorInfo?) {
                    super.onFail(errorInfo)
                    ProBaseToastUtils.toast(errorInfo.toString())
                }

            })
            .post()
    }

    /**
     * The id goes into the URL path, and the request is sent as a GET with no body. On failure
     * only the toast appears.
     */
    fun remove(dialog: Dialog?, id: Long? = 0, onGetResultSuccess: ((Boolean) -> Unit)?) {
        BaseHttpUtils.create(dialog).initUrl(URLUtils.getBaseUrl() + "/business/account/delete/${id}")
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
     * Sends a PUT with the id in the path. Unlike add, edit and remove, a failure also calls the
     * lambda with false, so the caller learns of both outcomes.
     */
    fun setDefault(dialog: Dialog?, id: Long? = 0, onGetResultSuccess: ((Boolean) -> Unit)?) {
        BaseHttpUtils.create(dialog).initUrl(URLUtils.getBaseUrl() + "/business/account/setDefault/${id}")
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {
                override fun onSuccess(baseResult: BaseResult) {
                    onGetResultSuccess?.invoke(true)
                }

                override fun onFail(errorInfo: BaseErrorInfo?) {
                    super.onFail(errorInfo)
                    // The lambda is called with false before the toast, after the base handler has
                    // run.
                    onGetResultSuccess?.invoke(false)
                    ProBaseToastUtils.toast(errorInfo.toString())
                }
            })
            .put()
    }

    /**
     * Works like setDefault, but targets the setNotDefault path; a failure likewise calls the
     * lambda with false.
     */
    fun setNotDefault(dialog: Dialog?, id: Long? = 0, onGetResultSuccess: ((Boolean) -> Unit)?) {
        BaseHttpUtils.create(dialog).initUrl(URLUtils.getBaseUrl() + "/business/account/setNotDefault/${id}")
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {
                override fun onSuccess(baseResult: BaseResult) {
                    onGetResultSuccess?.invoke(true)
                }

                override fun onFail(errorInfo: BaseErrorInfo?) {
                    super.onFail(errorInfo)
                    // The caller gets false on failure here as well as the toast.
                    onGetResultSuccess?.invoke(false)
                    ProBaseToastUtils.toast(errorInfo.toString())
                }
            })
            .put()
    }
}
