/*
 * Sends the server requests for qualification holders under the user's own organization and under
 * other (affiliated) organizations, plus certificate, credit, construction-qualification and
 * bank-account requests. Each method builds one request with a BaseHttpUtils chain. The chain is
 * started with the optional dialog, given URLUtils.getBaseUrl() plus a path, filled with a JSON
 * body or name/value params and given test settings and a GlodAntsHttpResultCallBack subclass. The
 * final post, get, postObject or getObject sends it. Add and edit results go out on LiveEventBus
 * keys that screens observe, while fetch, delete and save results go to the caller's optional
 * lambda. Every onFail runs the base handling and then toasts the error text.
 */
package com.welvotra.org.base.api

import android.app.Dialog
import com.welvotra.org.base.commom.URLUtils
import com.welvotra.org.base.util.getTestResult
import com.welvotra.org.orgz.model.BuildFieldModel
import com.welvotra.org.orgz.model.EnterpriseAccountDTO
import com.welvotra.org.orgz.model.EnterpriseAccountModel
import com.welvotra.org.orgz.model.EnterpriseModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.velmenia.lib.BaseHttpUtils
import com.velmenia.lib.BaseResult
import com.velmenia.lib.model.BaseErrorInfo
import com.xx.base.org.util.BaseStringUtils
import com.xx.base.project.util.ProBaseToastUtils
import org.json.JSONObject

/**
 * The suppression covers every member of the object. The object keeps no fields, so calls made
 * from different screens share no state and can run in any order.
 */
@Suppress("DEPRECATION")
object OpenQualApi {

    /**
     *
     * 组织下，资质方新增
     * @param dialog Dialog?
     * @param orgId Long
     * @param enterpriseModel EnterpriseModel
     */
    fun addNewEnter(
        dialog: Dialog?,
        orgId: Long,
        enterpriseModel: EnterpriseModel
    ) {
        // The JSON body is built from string templates. Text fields go through JSONObject.quote, so
        // quotes or backslashes in them still give valid JSON, and orgId goes in as a bare number.
        // A null property is rendered by Kotlin as the text null inside the quotes.
        BaseHttpUtils.create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/business/org/qualification/add")
            .initJsonParams(
                "{" +
                        "  \"creditCode\": ${JSONObject.quote(enterpriseModel.creditCode.toString())}," +
                        "  \"legalPerson\": ${JSONObject.quote(enterpriseModel.legalPerson.toString())}," +
                        "  \"name\": ${JSONObject.quote(enterpriseModel.name.toString())}," +
                        "  \"orgId\": $orgId," +
                        "  \"recordDate\": ${JSONObject.quote(enterpriseModel.recordDate.toString())}," +
                        "  \"registeredCapital\": ${JSONObject.quote(enterpriseModel.registeredCapital.toString())}," +
                        "  \"type\": ${JSONObject.quote(enterpriseModel.type.toString())}," +
                        "  \"url\": ${JSONObject.quote(enterpriseModel.url.toString())}" +
                        "}"
            )
            .initTest(false)
            .initTestResult("")
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {
                // Success returns no data to the caller. Instead, true is posted on
                // KEY_FOR_ORG_QUAL_ENTER_ADD, the same key addOtherNewEnter posts to, so an
                // observer of that key reacts to both kinds of addition in the same way.
                override fun onSuccess(baseResult: BaseResult) {
                    ProBaseToastUtils.toast("已成功添加本组织企业")
                    LiveEventBus.get<Boolean>("KEY_FOR_ORG_QUAL_ENTER_ADD")
                        .post(true)
                }

                // The base class handling runs first, then errorInfo is shown as text. Kotlin's
                // toString on a null reference yields "null", so a null errorInfo still gives a
                // toast. Nothing is posted on the bus, so observers only ever see successful
                // additions.
                override fun onFail(errorInfo: BaseErrorInfo?) {
                    super.onFail(errorInfo)
                    ProBaseToastUtils.toast(errorInfo.toString())
                }
            }).post()
    }

    /**
     * 组织下，资质方编辑
     * @param dialog Dialog?
     * @param layoutPosition Int
     * @param id Long
     * @param orgId Long
     * @param enterpriseModel EnterpriseModel
     */
    fun editNewEnter(
        dialog: Dialog?,
        layoutPosition: Int,
        id: Long,
        orgId: Long,
        enterpriseModel: EnterpriseModel
    ) {
        // This uses the same body as addNewEnter with the record id added first, and sends it to
        // the update endpoint. The id goes in as a bare JSON number and must identify the record
        // being edited.
        BaseHttpUtils.create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/business/org/qualification/update")
            .initJsonParams(
                "{" +
                        "  \"id\": $id," +
                        "  \"creditCode\": ${JSONObject.quote(enterpriseModel.creditCode.toString())}," +
                        "  \"legalPerson\": ${JSONObject.quote(enterpriseModel.legalPerson.toString())}," +
                        "  \"name\": ${JSONObject.quote(enterpriseModel.name.toString())}," +
                        "  \"orgId\": $orgId," +
                        "  \"recordDate\": ${JSONObject.quote(enterpriseModel.recordDate.toString())}," +
                        "  \"registeredCapital\": ${JSONObject.quote(enterpriseModel.registeredCapital.toString())}," +
                        "  \"type\": ${JSONObject.quote(enterpriseModel.type.toString())}," +
                        "  \"url\": ${JSONObject.quote(enterpriseModel.url.toString())}" +
                        "}"
            )
            .initTest(false)
            .initTestResult("")
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {
                // The id is written into the model before broadcasting, so observers get a model
                // that carries the record id even if the caller's copy lacked one. The payload is
                // an ArrayList<Any> with the Int layoutPosition at index 0 and the EnterpriseModel
                // at index 1. Observers must cast by index, so swapping this order breaks them.
                // For example, layoutPosition 3 sends [3, model].
                override fun onSuccess(baseResult: BaseResult) {
                    enterpriseModel.id = id
                    LiveEventBus.get<ArrayList<Any>>("KEY_FOR_ORG_QUAL_ENTER_EDIT")
                        .post(arrayListOf(layoutPosition, enterpriseModel))
                }

                // Nothing is posted on failure, so the edit key only ever carries confirmed
                // updates and the list stays as it was.
                override fun onFail(errorInfo: BaseErrorInfo?) {
                    super.onFail(errorInfo)
                    ProBaseToastUtils.toast(errorInfo.toString())
                }
            }).post()
    }


    /**
     * 组织下，资质方删除
     * @param id Long
     * @param dialog Dialog?
     * @param onGetResultSuccessListener ((String?) -> Unit)?
     */
    fun removeEnter(
        dialog: Dialog?,
        id: Long,
        onGetResultSuccessListener: ((String?) -> Unit)?
    ) {
        // Deletion is sent with get and carries the id only in the path. For example, id 42
        // requests .../org/qualification/delete/42 with no body.
        BaseHttpUtils.create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/business/org/qualification/delete/$id")
            .initTest(false)
            .initTestResult(getTestResult("defaultResult"))
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack(
            ) {
                // The listener gets the fixed text "success" on success. The 10110008 branch below
                // sends other text through the same listener, so callers tell the outcomes apart
                // by comparing against "success".
                override fun onSuccess(baseResult: BaseResult) {
                    onGetResultSuccessListener?.invoke("success")
                }

                // The base class decides first. Only when super.onFailForResult returns false does
                // this override look at the result code.
                override fun onFailForResult(baseResult: BaseResult): Boolean {
                    if (!super.onFailForResult(baseResult)) {
                        // The when has a single branch. Any result code other than "10110008"
                        // falls through to return false.
                        when {
                            // 结果码为 10110008 时，将错误信息回调给调用方
                            baseResult.baseResultData.resultCode == "10110008" -> {
                                // For this code the listener gets the error text instead of
                                // "success", so a caller that checks only for "success" treats it
                                // as a refusal with a message it can show.
                                onGetResultSuccessListener?.invoke(baseResult.errorInfo.toString())
                                // Returning true marks this result as handled by this override.
                                return true
                            }
                        }
                    }
                    // This line is reached both when the base class returned true and when the
                    // code is anything other than 10110008. In each case the result is reported as
                    // not handled here.
                    return false
                }

                // Failures that reach onFail never call the listener, so the caller gets only the
                // toast.
                override fun onFail(errorInfo: BaseErrorInfo?) {
                    super.onFail(errorInfo)
                    ProBaseToastUtils.toast(errorInfo.toString())
                }
            }).get()
    }

    /**
     * 组织下，资质方解析url
     * @param dialog Dialog?
     * @param url String
     */
    fun analysis(
        dialog: Dialog?,
        url: String,
        onGetResultSuccessListener: ((EnterpriseModel) -> Unit)?
    ) {
        // The address to analyse is sent as a request parameter named url. postObject is given
        // EnterpriseModel::class.java, and the parsed result is then read back from result_object.
        BaseHttpUtils.create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/business/org/qualification/analysis")
            .initParams("url", url)
            .initTest(false)
            .initTestResult("")
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {
                override fun onSuccess(baseResult: BaseResult) {
                    // The nullable cast lets a null result_object through, but a value of another
                    // type throws ClassCastException. Because ?.invoke skips evaluating its
                    // argument when the listener is null, the !! assertion only runs when a
                    // listener was supplied.
                    val enterpriseModel = baseResult.result.result_object as EnterpriseModel?
                    onGetResultSuccessListener?.invoke(enterpriseModel!!)
                }

                // Unlike the detail fetches, failure here never calls the listener, so a caller
                // waiting for a parsed model gets no callback.
                override fun onFail(errorInfo: BaseErrorInfo?) {
                    super.onFail(errorInfo)
                    ProBaseToastUtils.toast(errorInfo.toString())
                }
            }).postObject(EnterpriseModel::class.java)
    }


    /**
     * 组织下，资质方详情获取
     * @param dialog Dialog?
     * @param id Long
     */
    fun getEnterDetail(
        dialog: Dialog?,
        id: Long,
        onGetResultSuccessListener: ((EnterpriseModel?) -> Unit)?
    ) {
        // getObject is given EnterpriseModel::class.java, so the response is parsed into that
        // model before onSuccess reads result_object.
        BaseHttpUtils.create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/business/org/qualification/detail/$id")
            .initTest(false)
            .initTestResult(getTestResult("aquaDetail"))
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {
                // The cast is nullable, so a null result_object reaches the listener as null. That
                // is the same value the failure path sends.
                override fun onSuccess(baseResult: BaseResult) {
                    onGetResultSuccessListener?.invoke(baseResult.result.result_object as EnterpriseModel?)
                }

                // After the toast the listener gets null, so a screen waiting for the detail can
                // stop waiting. Callers cannot tell a failure from a null result by the value
                // alone.
                override fun onFail(errorInfo: BaseErrorInfo?) {
                    super.onFail(errorInfo)
                    ProBaseToastUtils.toast(errorInfo.toString())
                    onGetResultSuccessListener?.invoke(null)
                }
            }).getObject(EnterpriseModel::class.java)
    }

    /**
     * 其他组织下，资质方新增
     * @param dialog Dialog?
     * @param orgId Long
     * @param enterpriseModel EnterpriseModel
     */
    fun addOtherNewEnter(
        dialog: Dialog?,
        orgId: Long,
        enterpriseModel: EnterpriseModel
    ) {
        // The body is identical to addNewEnter. Only the endpoint differs, using the affiliated
        // path instead of the org path.
        BaseHttpUtils.create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/business/affiliated/qualification/add")
            .initJsonParams(
                "{" +
                        "  \"creditCode\": ${JSONObject.quote(enterpriseModel.creditCode.toString())}," +
                        "  \"legalPerson\": ${JSONObject.quote(enterpriseModel.legalPerson.toString())}," +
                        "  \"name\": ${JSONObject.quote(enterpriseModel.name.toString())}," +
                        "  \"orgId\": $orgId," +
                        "  \"recordDate\": ${JSONObject.quote(enterpriseModel.recordDate.toString())}," +
                        "  \"registeredCapital\": ${JSONObject.quote(enterpriseModel.registeredCapital.toString())}," +
                        "  \"type\": ${JSONObject.quote(enterpriseModel.type.toString())}," +
                        "  \"url\": ${JSONObject.quote(enterpriseModel.url.toString())}" +
                        "}"
            )
            .initTest(false)
            .initTestResult("")
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {
                // Only the toast text differs from addNewEnter. The same ADD key is posted with
                // true.
                override fun onSuccess(baseResult: BaseResult) {
                    ProBaseToastUtils.toast("已成功添加资质方，请后续完善资质方信息")
                    LiveEventBus.get<Boolean>("KEY_FOR_ORG_QUAL_ENTER_ADD")
                        .post(true)
                }

                // On failure the ADD key is not posted. The base handling runs and then the error
                // text is toasted.
                override fun onFail(errorInfo: BaseErrorInfo?) {
                    super.onFail(errorInfo)
                    ProBaseToastUtils.toast(errorInfo.toString())
                }
            }).post()
    }

    /**
     * 其他组织下，资质方编辑
     * @param dialog Dialog?
     * @param layoutPosition Int
     * @param id Long
     * @param orgId Long
     * @param enterpriseModel EnterpriseModel
     */
    fun editOtherNewEnter(
        dialog: Dialog?,
        layoutPosition: Int,
        id: Long,
        orgId: Long,
        enterpriseModel: EnterpriseModel
    ) {
        // The body matches editNewEnter and is sent to the affiliated update endpoint.
        BaseHttpUtils.create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/business/affiliated/qualification/update")
            .initJsonParams(
                "{" +
                        "  \"id\": $id," +
                        "  \"creditCode\": ${JSONObject.quote(enterpriseModel.creditCode.toString())}," +
                        "  \"legalPerson\": ${JSONObject.quote(enterpriseModel.legalPerson.toString())}," +
                        "  \"name\": ${JSONObject.quote(enterpriseModel.name.toString())}," +
                        "  \"orgId\": $orgId," +
                        "  \"recordDate\": ${JSONObject.quote(enterpriseModel.recordDate.toString())}," +
                        "  \"registeredCapital\": ${JSONObject.quote(enterpriseModel.registeredCapital.toString())}," +
                        "  \"type\": ${JSONObject.quote(enterpriseModel.type.toString())}," +
                        "  \"url\": ${JSONObject.quote(enterpriseModel.url.toString())}" +
                        "}"
            )
            .initTest(false)
            .initTestResult("")
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {
                // Unlike editNewEnter, the id is not copied into the model before posting.
                // Observers get the model exactly as the caller passed it, with layoutPosition at
                // index 0 of the same ArrayList layout.
                override fun onSuccess(baseResult: BaseResult) {
                    LiveEventBus.get<ArrayList<Any>>("KEY_FOR_ORG_QUAL_ENTER_EDIT")
                        .post(arrayListOf(layoutPosition, enterpriseModel))
                }

                // No bus post on failure, so the list keeps its old row.
                override fun onFail(errorInfo: BaseErrorInfo?) {
                    super.onFail(errorInfo)
                    ProBaseToastUtils.toast(errorInfo.toString())
                }
            }).post()
    }

    /**
     * 其他组织下，资质方删除
     * @param id Long
     * @param dialog Dialog?
     * @param onGetResultSuccessListener ((String?) -> Unit)?
     */
    fun removeOtherEnter(
        dialog: Dialog?,
        id: Long,
        onGetResultSuccessListener: ((String?) -> Unit)?
    ) {
        // This mirrors removeEnter against the affiliated delete path, with the same "success"
        // text and the same 10110008 handling.
        BaseHttpUtils.create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/business/affiliated/qualification/delete/$id")
            .initTest(false)
            .initTestResult(getTestResult("defaultResult"))
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack(
            ) {
                // The listener gets "success" here and error text from the 10110008 branch below,
                // so callers compare against "success".
                override fun onSuccess(baseResult: BaseResult) {
                    onGetResultSuccessListener?.invoke("success")
                }

                // The base class is asked first. Only a false from it leads to the result-code
                // check.
                override fun onFailForResult(baseResult: BaseResult): Boolean {
                    if (!super.onFailForResult(baseResult)) {
                        when {
                            // 结果码为 10110008 时，将错误信息回调给调用方
                            baseResult.baseResultData.resultCode == "10110008" -> {
                                // The error text goes through the same listener that receives
                                // "success" on success.
                                onGetResultSuccessListener?.invoke(baseResult.errorInfo.toString())
                                return true
                            }
                        }
                    }
                    // False is returned when the base class returned true and also for every other
                    // code.
                    return false
                }

                // Failures here never reach the listener.
                override fun onFail(errorInfo: BaseErrorInfo?) {
                    super.onFail(errorInfo)
                    ProBaseToastUtils.toast(errorInfo.toString())
                }
            }).get()
    }


    /**
     * 其他组织下，资质方解析url
     * @param dialog Dialog?
     * @param url String
     */
    fun analysisOther(
        dialog: Dialog?,
        url: String,
        onGetResultSuccessListener: ((EnterpriseModel) -> Unit)?
    ) {
        // This is the affiliated-path twin of analysis: it sends url as a parameter and parses the
        // response into EnterpriseModel.
        BaseHttpUtils.create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/business/affiliated/qualification/analysis")
            .initParams("url", url)
            .initTest(false)
            .initTestResult("")
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {
                override fun onSuccess(baseResult: BaseResult) {
                    // As in analysis, !! only runs when a listener exists, because ?.invoke skips
                    // its argument otherwise.
                    val enterpriseModel = baseResult.result.result_object as EnterpriseModel?
                    onGetResultSuccessListener?.invoke(enterpriseModel!!)
                }

                // The listener is not called on failure.
                override fun onFail(errorInfo: BaseErrorInfo?) {
                    super.onFail(errorInfo)
                    ProBaseToastUtils.toast(errorInfo.toString())
                }
            }).postObject(EnterpriseModel::class.java)
    }


    /**
     * 其他组织下，资质方详情获取-接口1
     * @param dialog Dialog?
     * @param id Long
     * @param onGetResultSuccessListener ((EnterpriseModel?) -> Unit)?
     */
    fun getOtherEnterDetail(
        dialog: Dialog?,
        id: Long,
        onGetResultSuccessListener: ((EnterpriseModel?) -> Unit)?
    ) {
        // This is the affiliated detail fetch. It parses into EnterpriseModel and sends null to
        // the listener on failure.
        BaseHttpUtils.create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/business/affiliated/qualification/detail/$id")
            .initTest(false)
            .initTestResult(getTestResult("aquaDetail"))
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {
                override fun onSuccess(baseResult: BaseResult) {
                    // A null result_object and a failure both reach the listener as null.
                    onGetResultSuccessListener?.invoke(baseResult.result.result_object as EnterpriseModel?)
                }

                override fun onFail(errorInfo: BaseErrorInfo?) {
                    super.onFail(errorInfo)
                    ProBaseToastUtils.toast(errorInfo.toString())
                    onGetResultSuccessListener?.invoke(null)
                }
            }).getObject(EnterpriseModel::class.java)
    }

    /**
     * 其他组织下，资质方详情获取-接口2
     * @param dialog Dialog?
     * @param id Long
     * @param onGetResultSuccessListener ((EnterpriseModel?) -> Unit)?
     */
    fun getOtherEnterDetail2(
        dialog: Dialog?,
        id: Long,
        onGetResultSuccessListener: ((EnterpriseModel?) -> Unit)?
    ) {
        // This differs from getOtherEnterDetail only in the path, which uses homePage/$id instead
        // of detail/$id. It parses into the same EnterpriseModel and reports success and failure
        // in the same way.
        BaseHttpUtils.create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/business/affiliated/qualification/homePage/$id")
            .initTest(false)
            .initTestResult(getTestResult("aquaDetail"))
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {
                override fun onSuccess(baseResult: BaseResult) {
                    // A nullable cast, so a null result_object is passed on as null.
                    onGetResultSuccessListener?.invoke(baseResult.result.result_object as EnterpriseModel?)
                }

                override fun onFail(errorInfo: BaseErrorInfo?) {
                    super.onFail(errorInfo)
                    ProBaseToastUtils.toast(errorInfo.toString())
                    // null after the toast lets the caller clear any waiting state.
                    onGetResultSuccessListener?.invoke(null)
                }
            }).getObject(EnterpriseModel::class.java)
    }

    /**
     * 资质证书上传
     * @param dialog Dialog?
     * @param id Long
     * @param path String
     * @param key String
     * @param url String
     * @param onGetResultSuccessListener ((Boolean) -> Unit)?
     */
    fun saveCert(
        dialog: Dialog?,
        id: Long,
        path: String,
        key: String,
        url: String,
        onGetResultSuccessListener: ((Boolean) -> Unit)?
    ) {
        // The caller supplies both the path after the base URL and the parameter name for path.
        // initParams takes names and values alternately, so url "/a" and key "k" post companyId=id
        // and k=path to base + "/a".
        BaseHttpUtils.create(dialog)
            .initUrl("${URLUtils.getBaseUrl()}$url")
            .initParams(
                "companyId", id,
                key, path
            )
            .initTest(false)
            .initTestResult("")
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {
                override fun onSuccess(baseResult: BaseResult) {
                    // The listener is only ever called with true, and only on success. Failures
                    // show a toast and never call it.
                    onGetResultSuccessListener?.invoke(true)
                }

                override fun onFail(errorInfo: BaseErrorInfo?) {
                    super.onFail(errorInfo)
                    ProBaseToastUtils.toast(errorInfo.toString())
                }
            }).post()
    }

    /**
     * Posts companyId, credit and creditRatingDict as alternating name/value params to a fixed
     * endpoint. The listener hears true only on success, and failure only toasts.
     */
    fun saveCredit(
        dialog: Dialog?,
        id: Long,
        path: String,
        creditRatingDict: Int,
        onGetResultSuccessListener: ((Boolean) -> Unit)?
    ) {
        BaseHttpUtils.create(dialog)
            .initUrl("${URLUtils.getBaseUrl()}/business/company/credential/saveCredit")
            .initParams(
                "companyId", id,
                "credit", path,
                "creditRatingDict", creditRatingDict
            )
            .initTest(false)
            .initTestResult("")
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {
                override fun onSuccess(baseResult: BaseResult) {
                    onGetResultSuccessListener?.invoke(true)
                }

                override fun onFail(errorInfo: BaseErrorInfo?) {
                    super.onFail(errorInfo)
                    ProBaseToastUtils.toast(errorInfo.toString())
                }
            }).post()
    }

    /**
     * 建工资质列表
     * @param dialog Dialog?
     * @param companyId Long
     */
    fun getBuildQual(
        dialog: Dialog?,
        companyId: Long,
        onGetResultSuccessListener: ((BuildFieldModel?) -> Unit)?
    ) {
        // The company id travels in the path, so initParams is called with no pairs. The response
        // is parsed into BuildFieldModel.
        BaseHttpUtils.create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/business/construction/qualification/list/$companyId")
            .initParams()
            .initTest(false)
            .initTestResult("")
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {
                override fun onSuccess(baseResult: BaseResult) {
                    // The nullable cast passes a null result_object through as null, the same
                    // value the failure path sends.
                    onGetResultSuccessListener?.invoke(baseResult.result.result_object as BuildFieldModel?)
                }

                override fun onFail(errorInfo: BaseErrorInfo?) {
                    super.onFail(errorInfo)
                    ProBaseToastUtils.toast(errorInfo.toString())
                    // After the toast the listener gets null, so a waiting screen can reset.
                    onGetResultSuccessListener?.invoke(null)
                }
            }).getObject(BuildFieldModel::class.java)
    }


    /**
     * 新增资质证书
     */
    fun addBuildQual(
        dialog: Dialog?,
        companyId: Long,
        tenantConstructionCertificateDtoList: List<String>,
        tenantConstructionQualificationDtoList: List<BuildFieldModel.ConsQuaDTO>,
        onGetResultSuccessListener: ((Boolean?) -> Unit)?
    ) {
        // Both lists are passed as values in the name/value pairs next to companyId. How they are
        // encoded into the request is left to BaseHttpUtils.
        BaseHttpUtils.create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/business/construction/qualification/add")
            .initParams(
                "companyId", companyId,
                "tenantConstructionCertificateDtoList", tenantConstructionCertificateDtoList,
                "tenantConstructionQualificationDtoList", tenantConstructionQualificationDtoList
            )
            .initTest(false)
            .initTestResult("")
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {
                override fun onSuccess(baseResult: BaseResult) {
                    // The parameter type is Boolean?, but only true is ever sent, and only on
                    // success.
                    onGetResultSuccessListener?.invoke(true)
                }

                override fun onFail(errorInfo: BaseErrorInfo?) {
                    super.onFail(errorInfo)
                    // Failure only toasts, and the listener is never called.
                    ProBaseToastUtils.toast(errorInfo.toString())
                }
            }).post()
    }

    /**
     * 其他组织下，资质方银行账户列表展示
     * @param dialog Dialog?
     * @param companyId Long
     * @param onGetResultSuccessListener ((EnterpriseAccountDTO?) -> Unit)?
     */
    fun getBankAccountList(
        dialog: Dialog?,
        companyId: Long,
        onGetResultSuccessListener: ((EnterpriseAccountDTO?) -> Unit)?
    ) {
        // The company id is in the path, with no params. The response is parsed into
        // EnterpriseAccountDTO.
        BaseHttpUtils.create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/business/affiliated/account/accountList/$companyId")
            .initParams()
            .initTest(false)
            .initTestResult("")
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {
                override fun onSuccess(baseResult: BaseResult) {
                    // The nullable cast lets a null result_object reach the listener unchanged.
                    onGetResultSuccessListener?.invoke(baseResult.result.result_object as EnterpriseAccountDTO?)
                }

                override fun onFail(errorInfo: BaseErrorInfo?) {
                    super.onFail(errorInfo)
                    ProBaseToastUtils.toast(errorInfo.toString())
                    // null after the toast, so callers cannot tell a failed load from a null
                    // result by value.
                    onGetResultSuccessListener?.invoke(null)
                }
            }).getObject(EnterpriseAccountDTO::class.java)
    }

    /**
     * 其他组织下，资质方银行账户信息新增
     * @param dialog Dialog?
     * @param type Int
     * @param affiliatedId Long
     * @param enterpriseModel EnterpriseAccountModel
     */
    fun addBankAccount(
        dialog: Dialog?,
        type: Int,
        affiliatedId: Long,
        enterpriseModel: EnterpriseAccountModel
    ) {
        // Text fields fall back to "" when null and go through JSONObject.quote. number and type are
        // inserted unquoted as JSON numbers, and serialNumber passes through getDefaultValue with
        // "0" as the fallback.
        BaseHttpUtils.create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/business/affiliated/account/add")
            .initJsonParams(
                "{" +
                        "  \"affiliatedId\": $affiliatedId," +
                        "  \"bank\": ${JSONObject.quote(enterpriseModel.bank ?: "")}," +
                        "  \"name\": ${JSONObject.quote(enterpriseModel.name ?: "")}," +
                        "  \"number\": ${enterpriseModel.number ?: ""}," +
                        "  \"serialNumber\": ${
                            BaseStringUtils.getDefaultValue(
                                enterpriseModel.serialNumber,
                                "0"
                            )
                        }," +
                        "  \"type\":$type," +
                        "  \"unitLeader\": ${JSONObject.quote(enterpriseModel.unitLeader ?: "")}" +
                        "}"
            )
            .initTest(false)
            .initTestResult("")
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {
                // Observers receive the caller's own model on KEY_FOR_ORG_QUAL_ENTER_BANK_ADD, not
                // anything read from the response.
                override fun onSuccess(baseResult: BaseResult) {
                    LiveEventBus.get<EnterpriseAccountModel?>("KEY_FOR_ORG_QUAL_ENTER_BANK_ADD")
                        .post(enterpriseModel)
                }

                override fun onFail(errorInfo: BaseErrorInfo?) {
                    super.onFail(errorInfo)
                    // Nothing is posted on failure, so the bank list only changes after the server
                    // accepts the account.
                    ProBaseToastUtils.toast(errorInfo.toString())
                }
            }).post()
    }

    /**
     * 其他组织下，资质方银行账户信息编辑
     * @param dialog Dialog?
     * @param type Int
     * @param affiliatedId Long
     * @param enterpriseModel EnterpriseAccountModel
     */
    fun editBankAccount(
        dialog: Dialog?,
        type: Int,
        affiliatedId: Long,
        enterpriseModel: EnterpriseAccountModel
    ) {
        // The record id comes from enterpriseModel.id and goes in unquoted. Unlike addBankAccount,
        // serialNumber is inserted directly without the getDefaultValue fallback, so its text must
        // already form valid JSON.
        BaseHttpUtils.create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/business/affiliated/account/update")
            .initJsonParams(
                "{" +
                        "  \"id\": ${enterpriseModel.id}," +
                        "  \"affiliatedId\": $affiliatedId," +
                        "  \"bank\": ${JSONObject.quote(enterpriseModel.bank ?: "")}," +
                        "  \"name\": ${JSONObject.quote(enterpriseModel.name ?: "")}," +
                        "  \"number\": ${enterpriseModel.number ?: ""}," +
                        "  \"serialNumber\": ${enterpriseModel.serialNumber ?: ""}," +
                        "  \"type\":$type," +
                        "  \"unitLeader\": ${JSONObject.quote(enterpriseModel.unitLeader ?: "")}" +
                        "}"
            )
            .initTest(false)
            .initTestResult("")
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {
                override fun onSuccess(baseResult: BaseResult) {
                    // Edits post on the same BANK_ADD key as additions, so a single observer
                    // handles both and cannot tell them apart by key.
                    LiveEventBus.get<EnterpriseAccountModel?>("KEY_FOR_ORG_QUAL_ENTER_BANK_ADD")
                        .post(enterpriseModel)
                }

                override fun onFail(errorInfo: BaseErrorInfo?) {
                    super.onFail(errorInfo)
                    // No bus post on failure.
                    ProBaseToastUtils.toast(errorInfo.toString())
                }
            }).post()
    }

    /**
     * 其他组织下，资质方银行账户账户删除
     * @param dialog Dialog?
     * @param id Long
     * @param layoutPosition Int
     * @param onGetResultSuccessListener ((Int?) -> Unit)?
     */
    fun removeBankAccount(
        dialog: Dialog?,
        id: Long,
        layoutPosition: Int,
        onGetResultSuccessListener: ((Int?) -> Unit)?
    ) {
        // The account id is in the path and sent with getObject. The response is parsed into
        // EnterpriseAccountDTO, but onSuccess never reads it.
        BaseHttpUtils.create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/business/affiliated/account/delete/$id")
            .initParams()
            .initTest(false)
            .initTestResult("")
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {
                override fun onSuccess(baseResult: BaseResult) {
                    // The caller's own layoutPosition is returned, so it knows which row to remove
                    // without searching the list.
                    onGetResultSuccessListener?.invoke(layoutPosition)
                }

                override fun onFail(errorInfo: BaseErrorInfo?) {
                    super.onFail(errorInfo)
                    ProBaseToastUtils.toast(errorInfo.toString())
                    // null marks the failure, so a caller must treat a null position as "do not
                    // remove".
                    onGetResultSuccessListener?.invoke(null)
                }
            }).getObject(EnterpriseAccountDTO::class.java)
    }
}
