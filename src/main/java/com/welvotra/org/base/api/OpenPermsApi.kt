/*
 * Holds the permission keys the app checks, plus the requests that fetch the user's permissions
 * and function icons. getOrgManagerPerms stores the fetched keys in listPermsForOrgManager, a
 * shared mutable list that checkPerms and the view helpers read. That fetch must succeed before
 * any key containing the admin prefix can pass. The view helpers turn each check into VISIBLE or
 * GONE. The other requests hand the fetched list to the caller's lambda or report success, reading
 * org and project ids from MyProjectConfig when called.
 */
package com.welvotra.org.base.api

import android.app.Dialog
import android.view.View
import com.welvotra.org.action.ActionConfig
import com.welvotra.org.action.model.ActionFuncGroupModel
import com.welvotra.org.action.model.ActionFuncIconModel
import com.welvotra.org.base.commom.URLUtils
import com.velmenia.lib.BaseHttpUtils
import com.velmenia.lib.BaseResult
import com.velmenia.lib.model.BaseErrorInfo
import com.xx.base.project.commom.MyProjectConfig
import com.xx.base.project.util.ProBaseToastUtils

object OpenPermsApi {

    val PERMS_ORGS_MANAGER_ORG = "admin:org:manage"//组织-组织机构管理
    val PERMS_ORGS_MANAGER_ROLE = "admin:role:manage"//组织-角色仓库管理
    val PERMS_ORGS_MANAGER_MEMBER = "admin:member:manage"//组织-组织成员管理
    val PERMS_ORGS_MANAGER_PROJECT = "admin:project:manage"//组织-项目管理
    val PERMS_ORGS_MANAGER_RESOURCE = "admin:resource:manage"//组织-公共资源管理
    val PERMS_ORGS_MANAGER_WORKFLOW = "admin:workflow:manage"//组织-审批流程管理
    val PERMS_ORGS_MANAGER_ENTERPRISE = "admin:enterprise:manage"//组织-企业信息管理
    val PERMS_ORGS_MANAGER_INFO = "admin:info:manage"//组织-个人信息管理


    val PERMS_ORG_BUSSNESS="org:business-resource:manage"
    val PERMS_ORG_MATTER="org:matter:manage"

    //人员信息仓库
    val PERMS_RESOURCE_WORKER="resource:worker:manage"


    val PERMS_RESOURCE_CONSTRUCTION_UNIT="resource:construction-unit:manage"//建设单位
    val PERMS_RESOURCE_PROJECT_CONSTRACTOR="resource:project-contractor:manage"
    val PERMS_RESOURCE_MATERIAL_SUPPLIER="resource:material-supplier:manage"
    val PERMS_RESOURCE_MACHINERY_LEASING="resource:machinery-leasing:manage"
    val PERMS_RESOURCE_INSURANCE_COMPANY="resource:insurance-company:manage"
    val PERMS_RESOURCE_OTHER_PARTNER="resource:other-partner:manage"
    val PERMS_MATTER_MATERIALS="matter:materials:manage"


    /**
     * Matched with contains, not as a prefix, so any key holding this text anywhere is checked
     * against the fetched list, and every other key passes.
     */
    val perms_key_orgs_manager = "admin:"//包含该前缀的权限需按已获取的权限列表校验

    /**
     * Starts empty and is replaced, not merged, on each successful fetch, so until then every
     * admin key fails checkPerms.
     */
    var listPermsForOrgManager = arrayListOf<String>()

    /**
     * 获取用户当前当前组织下所有权限
     */
    fun getOrgManagerPerms(
        dialog: Dialog?,
        orgId: Long,
        projectId: Long = 0,
        onGetResultCallBack: (ArrayList<String>) -> Unit
    ) {
        // projectId defaults to 0 when no project applies; the request is built with test mode
        // switched off.
        BaseHttpUtils.create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/business/user/current/permission")
            .initParams(
                "orgId", orgId,
                "projectId", projectId
            ).initTest(false)
            .initTestResult(
                "   {\"code\":200,\"msg\":\"\",\"data\":[\"" + PERMS_ORGS_MANAGER_ORG + "\",\"" + PERMS_ORGS_MANAGER_MEMBER + "\"]}"
            )
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {

                override fun onSuccess(baseResult: BaseResult) {
                    // The result is cast unchecked to a list of strings, and the stored list is
                    // the same object handed to the callback, so a caller that changes it changes
                    // what checkPerms sees.
                    listPermsForOrgManager = baseResult.result.result_list as ArrayList<String>
                    onGetResultCallBack(listPermsForOrgManager)
                }

                // Only the base handler runs, so the caller's callback is never called and the
                // shared list keeps its previous contents.
                override fun onFail(errorInfo: BaseErrorInfo?) {
                    super.onFail(errorInfo)
                }

            }).postList(String::class.java)
    }

    //根据当前View的tag来进行所有view的权限进行显示隐藏
    fun checkPermsByTag(vararg view: View) {
        view.forEach {
            // A view whose tag is null stays visible; otherwise the tag text is the key, e.g. a
            // tag of "admin:org:manage" shows the view only if that key was fetched.
            it.visibility = if (checkPerms(it)) {
                View.VISIBLE
            } else {
                View.GONE
            }

        }
    }

    //根据当前View的key来进行所有view的权限显示/隐藏
    fun checkPermsByKey(perms: String, vararg views: View?) {
        views.forEach {
            // The key is checked again for each view and null entries are skipped, so all non-null
            // views get the same visibility.
            it?.visibility = if (checkPerms(perms)) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }


    /**
     * 通过当前View的Tag进行权限判断
     */
    fun checkPerms(view: View): Boolean {
        if (view.tag != null) {
            return checkPerms(view.tag.toString())
        } else {
            return true
        }

    }

    /**
     * 通过key值判断是否拥有权限
     */
    fun checkPerms(perms: String): Boolean {
        // E.g. "admin:role:manage" contains "admin:" and returns whether the fetched list holds
        // it, while "resource:worker:manage" returns true with no lookup.
        return if (perms.contains(perms_key_orgs_manager)) {
            listPermsForOrgManager.contains(perms)
        } else {
            true
        }
    }


    /**
     * 获取常用功能支持图标列表
     */
    fun getMyActionList(dialog: Dialog?, onGetResultCallBack: (ArrayList<ActionFuncIconModel>) -> Unit) {
        // Sends the user, org and project ids read at call time; the result list is cast unchecked
        // to ActionFuncIconModel items, matching the class passed to postList.
        BaseHttpUtils.create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/business/common/app/list")
            .initParams(
                "userId", OpenAccountApi.getUserId(),
                "orgId", MyProjectConfig.getOrgId(),
                "projectId", MyProjectConfig.getProjectId()
            )
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {

                override fun onSuccess(baseResult: BaseResult) {
                    val list = baseResult.result.result_list as ArrayList<ActionFuncIconModel>
                    onGetResultCallBack(list)
                }

                // On failure only the base handler runs and the callback is not called.
                override fun onFail(errorInfo: BaseErrorInfo?) {
                    super.onFail(errorInfo)

                }

            }).postList(ActionFuncIconModel::class.java)
    }

    /**
     * Sends the chosen ids as appIds with the current project, org and user ids; success calls the
     * optional lambda with true, and nothing calls it with false.
     */
    fun saveMyActionList(
        dialog: Dialog? = null,
        listIds: List<Long>, onGetResultSuccess: ((Boolean) -> Unit)?
    ) {
        BaseHttpUtils.create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/business/common/app/add")
            .initParams(
                "projectId", MyProjectConfig.getProjectId(),
                "orgId", MyProjectConfig.getOrgId(),
                "userId", OpenAccountApi.getUserId(),
                "appIds", listIds
            )
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {

                override fun onSuccess(baseResult: BaseResult) {
                    onGetResultSuccess?.invoke(true)
                }

                override fun onFail(errorInfo: BaseErrorInfo?) {
                    super.onFail(errorInfo)
                    // errorInfo may be null, in which case Kotlin's nullable toString shows the
                    // text "null".
                    ProBaseToastUtils.toast(errorInfo.toString())
                }

            }).post()
    }

    //全部功能列表
    fun getActionList(): List<ActionFuncGroupModel> {
        // Built locally with one group holding a single approval entry; no request is made.
        return arrayListOf(
            ActionFuncGroupModel(
                "全员", arrayListOf(
                    ActionFuncIconModel(1, "审批", ActionConfig.Action_Type_shenpi)
                )
            )
        )
    }

    fun getIconFromApproval(
        dialog: Dialog?,
        onGetResultCallBack: (ArrayList<ActionFuncGroupModel>) -> Unit
    ) {
        // Follows the same pattern as getMyActionList but passes type 1 and casts the list to
        // ActionFuncGroupModel groups; failures leave the callback uncalled.
        BaseHttpUtils.create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/business/app/listByUserId")
            .initParams("type", 1,
                "userId", OpenAccountApi.getUserId(),
                "orgId", MyProjectConfig.getOrgId(),
                "projectId", MyProjectConfig.getProjectId()
            )
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {

                override fun onSuccess(baseResult: BaseResult) {
                    val list: ArrayList<ActionFuncGroupModel> = baseResult.result.result_list as ArrayList<ActionFuncGroupModel>
                    onGetResultCallBack(list)
                }

                override fun onFail(errorInfo: BaseErrorInfo?) {
                    super.onFail(errorInfo)

                }

            }).postList(ActionFuncGroupModel::class.java)
    }

}
