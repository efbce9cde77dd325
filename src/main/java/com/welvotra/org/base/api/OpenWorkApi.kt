/*
 * Keeps the user's current company and project in a local store under the key "myDefaultWorkOrgz",
 * wraps the workbench HTTP endpoints, and maps action codes to screens. The two getUserOrgz
 * overloads fetch the workbench home page, write any returned object to the local store in
 * onSuccess, and then in onFinal read the store back rather than using the response directly. What
 * reaches listeners is therefore whatever is stored at that moment: a fresh value after a
 * successful save, an older cached one if the request failed, or null if the store was cleared.
 * The remaining methods are one-shot requests that pass parsed results to an optional callback,
 * and goAction is a pure dispatch from a code string to an activity or config helper.
 */
package com.welvotra.org.base.api

import android.app.Dialog
import android.content.Context
import android.content.Intent
import com.welvotra.org.DefaultActivity
import com.welvotra.org.R
import com.welvotra.org.action.ActionConfig
import com.welvotra.org.approval.api.ApprovalConfig
import com.welvotra.org.approval.api.ApprovalSceneConfig
import com.welvotra.org.base.commom.URLUtils
import com.welvotra.org.base.model.BannerModel
import com.welvotra.org.base.util.getTestResult
import com.welvotra.org.base.util.isCanGo
import com.welvotra.org.project.commom.ProjectConfig
import com.welvotra.org.work.WorkingActivity
import com.welvotra.org.work.baseinfo.BaseInfoListFragment
import com.welvotra.org.work.businessresource.api.BussinessResourceConfig
import com.welvotra.org.work.finance.api.FinanceConfig
import com.welvotra.org.work.material.MaterialActivity
import com.welvotra.org.work.material.api.MaterialConfig
import com.welvotra.org.work.model.DataConfigModel
import com.welvotra.org.work.model.UserWorkHomeModel
import com.welvotra.org.work.model.WeatherModel
import com.welvotra.org.work.procurement.ProcurementActivity
import com.velmenia.lib.BaseHttpUtils
import com.velmenia.lib.BaseResult
import com.velmenia.lib.interfaces.data.IDataListener
import com.velmenia.lib.interfaces.data.IDataListenerFilter
import com.velmenia.lib.model.BaseErrorInfo
import com.velmenia.lib.model.BaseResultData
import com.xx.base.org.util.BaseLocalDbUtils
import com.xx.base.project.http.WelvoTraDataListener
import com.xx.base.project.util.ProBaseToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import org.jetbrains.anko.startActivity

/**
 * Stateless apart from the shared local-store key, so every method can be called from anywhere
 * without setup; each request builder chain configures URL, parameters and callback before the
 * final get/post call sends it.
 */
object OpenWorkApi {

    /**
     * 获取本地当前公司和项目
     */
    fun getLocalWorkOrgz() : UserWorkHomeModel? {
        // Starts as null so a missing entry and a read of null both return null; the nullable cast
        // turns a stored null into null instead of throwing.
        var userInfo : UserWorkHomeModel? = null
        try {
            // If the stored value is not a UserWorkHomeModel the cast throws, the catch deletes
            // the entry, and later reads then start from an empty key instead of failing again.
            userInfo = BaseLocalDbUtils.read("myDefaultWorkOrgz") as UserWorkHomeModel?
        }catch (e:Exception) {
            //删除本地数据
            BaseLocalDbUtils.remove("myDefaultWorkOrgz")
            return null
        }
        return userInfo
    }

    /**
     * 保存当前 公司和项目
     */
    fun saveLocalWorkOrgz(userInfo: UserWorkHomeModel) {
        try {
            // The old entry is removed before the new one is written; a failure in either step is
            // only printed, so a failed write can leave the key with no entry and getLocalWorkOrgz
            // will then return null.
            BaseLocalDbUtils.remove("myDefaultWorkOrgz")
            BaseLocalDbUtils.write("myDefaultWorkOrgz", userInfo)
        }catch (e:Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 清除数据
     */
    fun cleanLocalOrgz() {
        // Also called by getUserOrgz when the server answers with code "10117003", so the
        // following broadcast carries null.
        BaseLocalDbUtils.remove("myDefaultWorkOrgz")
    }


    /**
     * 获取默认公司和项目
     */
    fun getUserOrgz(dialog: Dialog? = null) {
        // Callback-free overload: the result is broadcast on the LiveEventBus channel
        // "KEY_FOR_WORK_ORG_PROJECT" instead of being returned, so screens observing that key
        // refresh together.
        BaseHttpUtils
            .create(dialog)
            .initUrl("${URLUtils.getBaseUrl()}/business/workbench/homePage")
            .initClass(UserWorkHomeModel::class.java)
            .initTest(false)
            .initTestResult("defaultErrorResult".getTestResult())
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack(){

                // Only a non-null result_object is saved; a successful response without an object
                // leaves the previously cached company and project in place.
                override fun onSuccess(baseResult: BaseResult) {
                    //保存本地
                    val userInfo = baseResult.result.result_object
                    if (userInfo != null) {
                        OpenWorkApi.saveLocalWorkOrgz(userInfo as UserWorkHomeModel)
                    }
                }

                override fun onFailForResult(baseResult: BaseResult): Boolean {
                    // For this one result code the cache is cleared and true is returned instead
                    // of deferring to the superclass handling; every other failure code goes
                    // through super.onFailForResult unchanged.
                    if (baseResult.baseResultData.resultCode == "10117003") {
                        OpenWorkApi.cleanLocalOrgz()
                        return true
                    }
                    return super.onFailForResult(baseResult)
                }

                // The superclass's onFinal runs first, then the value is read back from the local
                // store, not taken from baseResult.
                override fun onFinal(baseResult: BaseResult?) {
                    super.onFinal(baseResult)
                    // Because this reads the store, subscribers may receive null, either when
                    // nothing was ever saved or after the 10117003 branch cleared it; observers
                    // must handle a null payload.
                    val defaultOrgz =  OpenWorkApi.getLocalWorkOrgz()
                    //全局通知
                    LiveEventBus.get<Any>("KEY_FOR_WORK_ORG_PROJECT").post(defaultOrgz)
                }
            })
            .getObject()
    }
    /**
     * 获取默认公司和项目
     */
    fun getUserOrgz(dialog: Dialog? = null, onGetResultSuccess: ((UserWorkHomeModel)->Unit)?) {
        // The callback parameter has no default, so getUserOrgz() or getUserOrgz(dialog) resolves
        // to the broadcast overload above; this one also lacks the 10117003 handling, so that code
        // falls through to the superclass failure path and the cache is kept.
        BaseHttpUtils
            .create(dialog)
            .initUrl("${URLUtils.getBaseUrl()}/business/workbench/homePage")
            .initClass(UserWorkHomeModel::class.java)
            .initTest(false)
            .initTestResult("workbenchHomePage".getTestResult())
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack(){

                override fun onSuccess(baseResult: BaseResult) {
                    //保存本地
                    val userInfo = baseResult.result.result_object
                    if (userInfo != null) {
                        OpenWorkApi.saveLocalWorkOrgz(userInfo as UserWorkHomeModel)
                    }
                }

                override fun onFinal(baseResult: BaseResult?) {
                    super.onFinal(baseResult)
                    val defaultOrgz =  OpenWorkApi.getLocalWorkOrgz()
                    // The callback fires with the cached value whenever one exists, even if the
                    // request itself failed, and is never invoked when the store is empty.
                    if (defaultOrgz != null) onGetResultSuccess?.invoke(defaultOrgz)
                }
            })
            .getObject()
    }


    /**
     * 获取全部的公司和项目
     */
    fun getAllOrgProjectList(dialog: Dialog? = null, onGetResultSuccess: ((List<UserWorkHomeModel.TenantOrgVoListDTO>)->Unit)?) {
        // Uses the same home-page URL as getUserOrgz but reads a list: the filter passes
        // "tenantOrgVoList" to the listener through setResultCode, and getList parses the items as
        // TenantOrgVoListDTO.
        BaseHttpUtils
            .create(dialog)
            .initUrl("${URLUtils.getBaseUrl()}/business/workbench/homePage")
            .initParams()
            .initIDataListenerFilter(object : IDataListenerFilter{
                override fun filterIDataListener(listener: IDataListener<BaseResultData>?): WelvoTraDataListener {
                    return (listener as WelvoTraDataListener).setResultCode("tenantOrgVoList")
                }
            }).initTest(false)
            .initTestResult("")
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack(){

                override fun onSuccess(baseResult: BaseResult) {
                    // The list cast is unchecked; the element type relies on the class passed to
                    // getList below.
                    val resultList = baseResult.result.result_list as List<UserWorkHomeModel.TenantOrgVoListDTO>
                    onGetResultSuccess?.invoke(resultList)
                }

                override fun onFail(errorInfo: BaseErrorInfo?) {
                    super.onFail(errorInfo)
                    // errorInfo is nullable, and toString() on a null Kotlin reference yields the
                    // text "null", so the toast still shows something when no error info is
                    // supplied.
                    ProBaseToastUtils.toast(errorInfo.toString())
                }
            })
            .getList(UserWorkHomeModel.TenantOrgVoListDTO::class.java)
    }


    /**
     * 切换项目/公司
     * @param orgId - 公司id
     * @param relationId - 项目id
     * @param relationType - 当前类型(0-公司(租户) 1-项目)
     * @param workId - 用户工作台id
     */
    fun workbenchSwith(dialog: Dialog? = null,
                       orgId : Long? = 0, relationId : Long? = 0, relationType : Int, workId : Long? = 0, onGetResultSuccess: ((Boolean)->Unit)?) {
        // Posts orgId, relationId, relationType and, under the key "id", workId; the callback only
        // ever receives true on success and is not called on failure, where a toast is shown
        // instead.
        BaseHttpUtils
            .create(dialog)
            .initUrl("${URLUtils.getBaseUrl()}/business/workbench/switch/workbench")
            .initParams("orgId", orgId, "relationId", relationId, "relationType", relationType, "id", workId)
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack(){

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
     * 获取工作台头部广告条
     */
    fun getBanner(dialog: Dialog? = null, onGetResultSuccess: ((List<BannerModel>)->Unit)?) {
        // No parameters are sent; on failure only the superclass handling runs, so the callback is
        // skipped and no toast appears.
        BaseHttpUtils
            .create(dialog)
            .initUrl("${URLUtils.getBaseUrl()}/business/banner/queryList")
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack(){

                override fun onSuccess(baseResult: BaseResult) {
                    val resultList = baseResult.result.result_list as List<BannerModel>
                    onGetResultSuccess?.invoke(resultList)
                }

                override fun onFail(errorInfo: BaseErrorInfo?) {
                    super.onFail(errorInfo)
                }

            })
            .getList(BannerModel::class.java)
    }


    /**
     * 获取工作台天气
     * relationId : 项目id
     * relationType : 关联类型(0-租户 1-项目)
     */
    fun getWorkWeater(dialog: Dialog? = null,
                      relationId : Long = 0, relationType : Int = 1, onGetResultSuccess: ((WeatherModel)->Unit)?) {
        // Both values go into the path, e.g. relationId 42 and relationType 1 give
        // /business/workbench/weather/42/1, while the defaults give
        // /business/workbench/weather/0/1.
        BaseHttpUtils
            .create(dialog)
            .initUrl("${URLUtils.getBaseUrl()}/business/workbench/weather/$relationId/$relationType")
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack(){

                // The response object is cast directly to WeatherModel, matching the class handed
                // to getObject.
                override fun onSuccess(baseResult: BaseResult) {
                    val resultObject = baseResult.result.result_object as WeatherModel
                    onGetResultSuccess?.invoke(resultObject)
                }

                override fun onFail(errorInfo: BaseErrorInfo?) {
                    super.onFail(errorInfo)
                }
            })
            .getObject(WeatherModel::class.java)
    }

    /**
     * Compares actionCode against each constant in order and the first match wins; codes with no
     * branch open DefaultActivity. The finance branches are gated by isCanGo, and when it is false
     * nothing is opened and there is no fallback.
     */
    fun goAction(context: Context, actionCode : String, orgId : Long? = 0, projectId : Long? = 0) {
        if (actionCode == ActionConfig.Action_Type_shenpi) {//审批
            ApprovalConfig.goApprovalMain(context)
        } else if (actionCode == ActionConfig.Action_APPROVAL_Type_tongyongshenpi) {//通用审批
            ApprovalConfig.goApplyApproval(context,ApprovalSceneConfig.GENERIC)
        } else if (actionCode == ActionConfig.Action_Type_gongrenguanli) {//工人管理
            // The "defaultPage" extra carries a navigation destination id, the same key used by
            // the other WorkingActivity, ProcurementActivity and MaterialActivity branches.
            context.startActivity(Intent(context, WorkingActivity::class.java).putExtra("defaultPage", R.id.workerFragment))
        } else if (actionCode == ActionConfig.Action_Type_gongchengjianshedanwei) {//工程建设单位
            BussinessResourceConfig.goFragment(context,BussinessResourceConfig.RESOURCE_BUILD)
        } else if (actionCode == ActionConfig.Action_Type_gongchengchengbaodanwei) {//工程承包单位
            BussinessResourceConfig.goFragment(context,BussinessResourceConfig.RESOURCE_CONTRACTING)
        } else if (actionCode == ActionConfig.Action_Type_cailiaogongyingshang) {//材料供应商
            BussinessResourceConfig.goFragment(context,BussinessResourceConfig.RESOURCE_SUPPLIER)
        } else if (actionCode == ActionConfig.Action_Type_jixiezulingongsi) {//机械租赁公司
            BussinessResourceConfig.goFragment(context,BussinessResourceConfig.RESOURCE_MACHLEASING)
        } else if (actionCode == ActionConfig.Action_Type_baoxiangongsi) {//保险公司
            BussinessResourceConfig.goFragment(context,BussinessResourceConfig.RESOURCE_INSURANCE)
        } else if (actionCode == ActionConfig.Action_Type_qitahezuofang) {//其他合作方
            BussinessResourceConfig.goFragment(context,BussinessResourceConfig.RESOURCE_COOPERATION)
        } else if (actionCode == ActionConfig.Action_Type_guanlixiangmu) {//管理项目
            ProjectConfig.goProject(context, ProjectConfig.PROJECT_PAGE_TYPE_LIST)
        } else if (actionCode == ActionConfig.Action_Type_xiangmukanban) {//项目看板
            ProjectConfig.goProject(context, ProjectConfig.PROJECT_PAGE_TYPE_KANBAN)
        } else if (actionCode == ActionConfig.Action_Type_caiwujihua) {//财务计划
            // Same isCanGo gate as the other three finance branches; the int passed to
            // goFinanceList or goFinanceTrunOver selects the list variant.
            if (context.isCanGo())
                FinanceConfig.goFinancePlanList(context)
        } else if (actionCode == ActionConfig.Action_Type_caiwushoukuanguanli) {//财务收款管理
            if (context.isCanGo())
                FinanceConfig.goFinanceList(context, 0)//收款
        } else if (actionCode == ActionConfig.Action_Type_caiwufukuanguanli) {//财务付款管理
            if (context.isCanGo())
                FinanceConfig.goFinanceList(context, 1)//付款
        } else if (actionCode == ActionConfig.Action_Type_caiwuliushui) {//财务流水
            if (context.isCanGo())
                FinanceConfig.goFinanceTrunOver(context, 0)//流水
        } else if (actionCode == ActionConfig.Action_Type_gongrengongzhong) {//工人工种
            // These three branches all open the base-info list page; they differ only in the
            // DATA_TYPE string handed to BaseInfoListFragment, which matches the dataType values
            // accepted by addBaseInfo and getBaseInfoList.
            context.startActivity<WorkingActivity>("defaultPage" to R.id.baseInfoListFragment, BaseInfoListFragment.DATA_TYPE to "tenant_worker_labor")
        } else if (actionCode == ActionConfig.Action_Type_cailiaoleixing) {//材料类型
            context.startActivity<WorkingActivity>("defaultPage" to R.id.baseInfoListFragment, BaseInfoListFragment.DATA_TYPE to "tenant_material_type")
        } else if (actionCode == ActionConfig.Action_Type_cailiaodanwei) {//材料单位
            context.startActivity<WorkingActivity>("defaultPage" to R.id.baseInfoListFragment, BaseInfoListFragment.DATA_TYPE to "tenant_material_unit")
        } else if (actionCode == ActionConfig.Action_Type_cailiaoguanli) {//材料管理
            MaterialConfig.goFragment(context, MaterialConfig.PAGE_TYPE_LIST)
        } else if (actionCode == ActionConfig.Action_Type_cailiaoqingdan) {//材料清单
            MaterialConfig.goFragment(context, MaterialConfig.PAGE_TYPE_CAILIAOQINGDAN)
        } else if (actionCode == ActionConfig.Action_Type_xinjianjihua) {//新建计划
            ProjectConfig.goProject(context, ProjectConfig.PROJECT_PAGE_TYPE_CHOOSE_LIST, true)
        } else if (actionCode == ActionConfig.Action_Type_caigoujihua) {//采购计划
            context.startActivity<ProcurementActivity>("defaultPage" to R.id.procurementPlanFragment)
        } else if (actionCode == ActionConfig.Action_Type_caigourenwu) {//采购任务
            context.startActivity<ProcurementActivity>("defaultPage" to R.id.procurementTaskFragment)
        } else if (actionCode == ActionConfig.Action_Type_cailiaoxunjia) {//材料询价库
            context.startActivity<ProcurementActivity>("defaultPage" to R.id.procurementMaterialInquiryLibFragment)
        } else if (actionCode == ActionConfig.Action_Type_caigoudingdan) {//采购订单
            // This code and the supplier ledger code below both land on the same material list
            // destination.
            context.startActivity<MaterialActivity>("defaultPage" to R.id.materialListFragment)
        } else if (actionCode == ActionConfig.Action_Type_gongyingshangtaizhang) {//供应商台账
            context.startActivity<MaterialActivity>("defaultPage" to R.id.materialListFragment)
        } else if (actionCode == "work_more") {//更多功能
            context.startActivity<WorkingActivity>("defaultPage" to R.id.actionMainFragment)
        } else {
            context.startActivity(Intent(context, DefaultActivity::class.java))
        }
    }



    /**
     * 添加基条 职务 以及单位
     * dataType : String //数据类型(tenant_position-租户职称 tenant_unit-计量单位 tenant_worker_labor 工人工种
     * dataLabel : String //数据名称
     * orgId : Long //企业ID
     * 回调 true- 增加成功 false- 已存在
     */
    fun addBaseInfo(dialog: Dialog?, dataType: String, dataLabel : String, orgId : Long? = 0, onGetResultSuccess: ((Boolean)->Unit)?) {
        // The callback receives true on success and false for result code "5001"; any other
        // failure shows a toast and leaves the callback uncalled, so callers cannot rely on always
        // getting an answer.
        BaseHttpUtils
            .create(dialog)
            .initUrl("${URLUtils.getBaseUrl()}/business/businessData/add")
            .initParams("dataLabel", dataLabel, "dataType", dataType, "orgId", orgId)
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack(){

                override fun onSuccess(baseResult: BaseResult) {
                    onGetResultSuccess?.invoke(true)
                }

                override fun onFailForResult(baseResult: BaseResult): Boolean {
                    // Returning true here stops the superclass failure handling for this code, and
                    // with it any toast it would show.
                    if (baseResult.baseResultData.resultCode == "5001") { //已存在
                        onGetResultSuccess?.invoke(false)
                        return true
                    }
                    return super.onFailForResult(baseResult)
                }

                override fun onFail(errorInfo: BaseErrorInfo?) {
                    super.onFail(errorInfo)
                    ProBaseToastUtils.toast(errorInfo.toString())
                }

            })
            .post()
    }

    /**
     * 删除基条 职务 以及单位
     * id // 主键id
     * orgId // 企业ID
     */
    fun removeBaseInfo(dialog: Dialog?,
                        id: Long? = 0, orgId : Long? = 0,
                        onGetResultSuccess: ((Boolean)->Unit)?) {
        // id and orgId are placed in the path of a GET, e.g. id 7 and orgId 3 give
        // /business/businessData/delete/7/3; a null value is written into the URL as the text
        // "null" by the string template.
        BaseHttpUtils
            .create(dialog)
            .initUrl("${URLUtils.getBaseUrl()}/business/businessData/delete/$id/$orgId")
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack(){

                override fun onSuccess(baseResult: BaseResult) {
                    onGetResultSuccess?.invoke(true)
                }

                override fun onFailForResult(baseResult: BaseResult): Boolean {
                    // Result code "5002" is reported as false through the callback and marked
                    // handled; other failure codes go to the superclass and then to the toast in
                    // onFail.
                    if (baseResult.baseResultData.resultCode == "5002") {
                        onGetResultSuccess?.invoke(false)
                        return true
                    }
                    return super.onFailForResult(baseResult)
                }

                override fun onFail(errorInfo: BaseErrorInfo?) {
                    super.onFail(errorInfo)
                    ProBaseToastUtils.toast(errorInfo.toString())
                }

            })
            .get()
    }


    /**
     * 获取基条 职务 以及单位列表
     * dataType : String //数据类型(tenant_position-租户职称 tenant_unit-计量单位 tenant_worker_labor 工人工种
     */
    fun getBaseInfoList(dialog: Dialog?, dataType: String, orgId: Long? = 0, onGetResultSuccess: ((List<DataConfigModel>)->Unit)?) {
        // Sends dataType and orgId with postList and casts the parsed list to DataConfigModel; on
        // failure only a toast is shown and the callback is not invoked.
        BaseHttpUtils
            .create(dialog)
            .initUrl("${URLUtils.getBaseUrl()}/business/businessData/list")
            .initParams("dataType", dataType, "orgId", orgId)
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack(){

                override fun onSuccess(baseResult: BaseResult) {
                    val resultList = baseResult.result.result_list as List<DataConfigModel>
                    onGetResultSuccess?.invoke(resultList)
                }

                override fun onFail(errorInfo: BaseErrorInfo?) {
                    super.onFail(errorInfo)
                    ProBaseToastUtils.toast(errorInfo.toString())
                }

            })
            .postList(DataConfigModel::class.java)
    }
}
