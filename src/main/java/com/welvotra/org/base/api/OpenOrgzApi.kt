/*
 * Wraps the backend's organisation, department, role, sub-admin and join-request endpoints as
 * calls on one singleton that return nothing. Each method builds a single request through the
 * BaseHttpUtils builder chain (a URL from URLUtils.getBaseUrl(), query params or a JSON body, and
 * a result callback) and ends with the verb call, such as get(), post() or put(). Results reach
 * the caller only through the optional Kotlin callbacks passed in, through LiveEventBus posts
 * under KEY_FOR_ORG_* keys, or through toasts. The only state this object keeps is the
 * default-organisation record cached in BaseLocalDbUtils under "myDefaultOrgz". getUserOrgz
 * refreshes and broadcasts that record, and a successful createOrgz calls getUserOrgz.
 */
package com.welvotra.org.base.api

import android.app.Dialog
import com.welvotra.org.base.commom.URLUtils
import com.welvotra.org.base.util.getTestResult
import com.welvotra.org.orgz.model.OrgAndDeptModel
import com.welvotra.org.orgz.model.OrgzModel
import com.welvotra.org.orgz.model.OrgzPersonModel
import com.welvotra.org.orgz.model.OrgzUserDeptModel
import com.welvotra.org.orgz.model.OrgzUserModel
import com.welvotra.org.orgz.model.RoleCompetenceModel
import com.welvotra.org.orgz.model.UserOrgzModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.velmenia.lib.BaseHttpUtils
import com.velmenia.lib.BaseResult
import com.velmenia.lib.callback.HttpResultCallBack
import com.velmenia.lib.interfaces.data.IDataListener
import com.velmenia.lib.interfaces.data.IDataListenerFilter
import com.velmenia.lib.model.BaseErrorInfo
import com.velmenia.lib.model.BaseResultData
import com.xx.base.org.model.UserInfo
import com.xx.base.org.util.BaseLocalDbUtils
import com.xx.base.project.http.WelvoTraDataListener
import com.xx.base.project.util.ProBaseToastUtils
import org.json.JSONObject

/**
 * Holds no fields of its own, so every call is independent and the cached organisation in
 * BaseLocalDbUtils is the only state shared between methods.
 */
object OpenOrgzApi {

    /**
     * 读取本地缓存的组织信息
     */
    fun getLocalOrgz(): UserOrgzModel? =
        try {
            // The nullable cast lets a missing entry come back as null. A stored value of any
            // other type throws ClassCastException and falls into the catch below.
            BaseLocalDbUtils.read("myDefaultOrgz") as UserOrgzModel?
        } catch (e: Exception) {
            // Any failure, whether in reading or in the cast, deletes the key and returns null, so
            // the caller sees the same result as an empty cache.
            BaseLocalDbUtils.remove("myDefaultOrgz")
            null
        }

    /**
     * 保存用户缓存的组织信息到本地
     */
    fun saveLocalOrgz(userInfo: UserOrgzModel) {
        try {
            // There is a single "myDefaultOrgz" slot, so saving replaces whatever was cached
            // before. A failed write is only printed, and the caller gets no signal that it
            // failed.
            BaseLocalDbUtils.write("myDefaultOrgz", userInfo)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 清除本地缓存的组织信息
     */
    fun cleanLocalOrgz() {
        // After this, getLocalOrgz returns null until getUserOrgz or saveLocalOrgz writes a record
        // again.
        BaseLocalDbUtils.remove("myDefaultOrgz")
    }

    /**
     * 获取用户组织列表
     */
    fun getUserOrgz(dialog: Dialog? = null) {
        // initClass maps the response body to UserOrgzModel, which is why onSuccess can cast
        // result_object to that type. getObject sends the request.
        BaseHttpUtils.create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/business/org/addressBookHomePage")
            .initClass(UserOrgzModel::class.java)
            .initTest(false)
            .initTestResult(getTestResult("addressBookHomePage"))
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {
                override fun onSuccess(baseResult: BaseResult) {
                    // A null result saves nothing, so the record cached earlier stays in place.
                    val result = baseResult.result.result_object as UserOrgzModel?
                    result?.let { saveLocalOrgz(it) }
                }

                // onFinal reads the cache, not the response. Listeners get the freshly saved model
                // if onSuccess ran first. Otherwise they get the earlier cached record or null.
                override fun onFinal(baseResult: BaseResult?) {
                    super.onFinal(baseResult)
                    val model = getLocalOrgz()
                    // Because the value comes from the cache, listeners on KEY_FOR_ORG_JOIN must
                    // accept null.
                    LiveEventBus.get<UserOrgzModel>("KEY_FOR_ORG_JOIN").post(model)
                }
            })
            .getObject()
    }

    /**
     * 设为默认组织
     * @param orgId 组织ID
     */
    fun setDefaultOrgz(
        dialog: Dialog? = null,
        orgId: Long,
        onResultSuccessCallBack: ((Boolean) -> Unit)? = null
    ) {
        // orgId is appended to the path and sent as GET, so orgId 42 requests
        // .../business/org/setDefaultOrg/42. The local cache is not touched here, so a caller that
        // wants it current must call getUserOrgz afterwards.
        BaseHttpUtils.create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/business/org/setDefaultOrg/" + orgId)
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {
                override fun onSuccess(baseResult: BaseResult) {
                    // The callback only ever receives true and only on success; on failure the
                    // caller learns of it only through the toast.
                    onResultSuccessCallBack?.invoke(true)
                }

                override fun onFail(errorInfo: BaseErrorInfo) {
                    super.onFail(errorInfo)
                    ProBaseToastUtils.toast(errorInfo.toString())
                }
            })
            .get()
    }

    /**
     * 创建组织
     * @param provinceCode 省份代码
     * @param cityCode 城市代码
     * @param countyCode 区县代码
     * @param name 组织名称
     * @param sizeDict 规模索引
     */
    fun createOrgz(
        dialog: Dialog?,
        provinceCode: String,
        cityCode: String,
        countyCode: String,
        name: String,
        sizeDict: Int
    ) {
        // The JSON body is assembled by hand. Each string field goes through JSONObject.quote,
        // which wraps it in double quotes and escapes quotes and backslashes, so a name A"B is
        // sent as "A\"B" and the body stays valid JSON. sizeDict is written as a bare number.
        BaseHttpUtils.create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/auth/tenant/add")
            .initJsonParams(
                "{  \"cityCode\": ${JSONObject.quote(cityCode)},  " +
                        "\"countyCode\": ${JSONObject.quote(countyCode)},  " +
                        "\"name\": ${JSONObject.quote(name)},  " +
                        "\"provinceCode\": ${JSONObject.quote(provinceCode)},  " +
                        "\"sizeDict\": $sizeDict" +
                        "}"
            )
            .initIDataListenerFilter(object : IDataListenerFilter {
                // The cast requires the listener to be a WelvoTraDataListener. Any other type, or
                // null, throws before the request is made. The listener is set up with "id", and
                // onSuccess below reads the new organisation's id from result_str.
                override fun filterIDataListener(listener: IDataListener<BaseResultData>?): WelvoTraDataListener {
                    return (listener as WelvoTraDataListener).setResultCode("id")
                }
            })
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {
                override fun onSuccess(baseResult: BaseResult) {
                    // result_str carries the field named in the filter above. When it is null the
                    // fallback "0" parses to 0L, "123" gives 123L, and a non-numeric string makes
                    // toLongOrNull post null. KEY_FOR_ORG_CREATE listeners must therefore accept
                    // both 0 and null.
                    val id = baseResult.result.result_str ?: "0"
                    ProBaseToastUtils.toast("组织创建成功，快去邀请您的成员吧")
                    LiveEventBus.get<Long>("KEY_FOR_ORG_CREATE").post(id.toLongOrNull())
                    // Reloads the organisation list without a dialog, so the cached record and the
                    // KEY_FOR_ORG_JOIN listeners pick up the server's updated list after the
                    // create.
                    getUserOrgz()
                }

                // For a response the server marks as failed, shows the server's own resultMsg and
                // returns true. onFail below shows the fixed creation-failed text instead.
                override fun onFailForResult(baseResult: BaseResult): Boolean {
                    ProBaseToastUtils.toast(baseResult.baseResultData.resultMsg)
                    return true
                }

                override fun onFail(errorInfo: BaseErrorInfo?) {
                    super.onFail(errorInfo)
                    ProBaseToastUtils.toast("组织创建失败")
                }
            })
            .post()
    }

    /**
     * 邀请加入组织
     * @param orgId 组织Id
     * @param tenantDeptAndRoleDtoList 成员信息
     */
    fun inviteUserByOrg(
        dialog: Dialog?,
        orgId: Long,
        tenantDeptAndRoleDtoList: List<OrgzPersonModel>
    ) {
        // initParams takes alternating names and values, and the whole member list is the value of
        // tenantDeptAndRoleDtoList. postList requests the response list with String as its element
        // class.
        BaseHttpUtils.create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/business/org/inviteUser")
            .initParams(
                "orgId", orgId,
                "tenantDeptAndRoleDtoList", tenantDeptAndRoleDtoList
            )
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {
                override fun onSuccess(baseResult: BaseResult) {
                    val resultMsg = baseResult.baseResultData.resultMsg
                    val errorList = baseResult.result.result_list
                    // The posted array has a fixed layout: index 0 is the server's resultMsg and
                    // index 1 is result_list. Listeners on KEY_FOR_ORG_INVITATION must read the
                    // values by position.
                    LiveEventBus.get<Array<Any>>("KEY_FOR_ORG_INVITATION")
                        .post(arrayOf(resultMsg, errorList))
                }

                override fun onFail(errorInfo: BaseErrorInfo?) {
                    super.onFail(errorInfo)
                    ProBaseToastUtils.toast(errorInfo.toString())
                }
            })
            .postList(String::class.java)
    }


    /**
     * 同意加入组织
     * @param id 组织ID
     */
    fun joinOrg(dialog: Dialog?, id: Long, onGetResultSuccessCallBack: ((Boolean) -> Unit)?) {
        // Sent as PUT with the id in the path, so id 7 requests .../business/member/joinOrg/7.
        // Success calls back true; failure only toasts.
        BaseHttpUtils.create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/business/member/joinOrg/" + id)
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {
                override fun onSuccess(baseResult: BaseResult) {

                    onGetResultSuccessCallBack?.invoke(true)
                }

                override fun onFail(errorInfo: BaseErrorInfo?) {
                    super.onFail(errorInfo)
                    ProBaseToastUtils.toast(errorInfo.toString())
                }
            })
            .put()

    }

    /**
     * 修改组织基本信息
     */
    fun editOrgz(
        dialog: Dialog?,
        orgId: Long,
        provinceCode: Int,
        cityCode: Int,
        countyCode: Int,
        region: String,
        name: String,
        sizeDict: Int,
        sizeDictLabel: String,
        orgzModel: OrgzModel,
    ) {
        // Unlike createOrgz, the three region codes are Int parameters written inside quotes.
        // cityCode 3201 is therefore sent as the JSON string "3201", while sizeDict and id are
        // bare numbers. Only name goes through JSONObject.quote, and region and sizeDictLabel are
        // not sent at all.
        BaseHttpUtils.create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/auth/tenant/update")
            .initJsonParams(
                "{  \"cityCode\": \"$cityCode\",  " +
                        "\"countyCode\": \"$countyCode\",  " +
                        "\"name\": ${JSONObject.quote(name)},  " +
                        "\"provinceCode\": \"$provinceCode\",  " +
                        "\"sizeDict\": $sizeDict,  " +
                        "\"id\":$orgId" +
                        "}"
            )
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {
                override fun onSuccess(baseResult: BaseResult) {
                    // Nothing is read from the response. The caller's orgzModel is patched in
                    // place with the submitted values, including region and sizeDictLabel, and the
                    // same instance is posted on KEY_FOR_ORG_EDIT. Any other holder of that object
                    // therefore sees the change as well.
                    orgzModel.orgName = name
                    orgzModel.sizeDict = sizeDict
                    orgzModel.province = provinceCode
                    orgzModel.city = cityCode
                    orgzModel.county = countyCode
                    orgzModel.address = region
                    orgzModel.sizeDictLabel = sizeDictLabel
                    ProBaseToastUtils.toast("组织基本信息修改成功")
                    LiveEventBus.get<OrgzModel>("KEY_FOR_ORG_EDIT").post(orgzModel)
                }
            })
            .post()
    }

    /**
     * 移除组织
     * @param id 组织id
     */
    fun removeOrgz(
        dialog: Dialog?,
        id: Long,
        onGetResultSuccessCallBack: ((Boolean?) -> Unit)? = null
    ) {
        // Dissolves the organisation with a GET whose last path segment is the id. Only success
        // invokes the callback, and always with true.
        BaseHttpUtils.create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/business/org/dissolve/" + id)
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {
                override fun onSuccess(baseResult: BaseResult) {
                    onGetResultSuccessCallBack?.invoke(true)
                }

                override fun onFail(errorInfo: BaseErrorInfo) {
                    super.onFail(errorInfo)
                    ProBaseToastUtils.toast(errorInfo.toString())
                }
            })
            .get()
    }

    /**
     * 获取本组织成员信息
     * @param orgId 组织id
     * @param userId 用户id
     */
    fun getOrgzMember(dialog: Dialog?, orgId: Int, userId: Int) {
        BaseHttpUtils.create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/business/org/addressBook")
            .initParams("orgId", orgId, "userId", OpenAccountApi.getUserId())
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {
                override fun onSuccess(baseResult: BaseResult) {
                }
            })
            .post()
    }

    /**
     * 获取本组织管理员列表
     */
    fun getOrgzPmList(
        dialog: Dialog?,
        orgId: Long,
        onGetResultSuccessCallBack: ((List<UserInfo>) -> Unit)?
    ) {
        // getList maps result_list entries to UserInfo, and the unchecked cast in onSuccess
        // depends on that element class. No onFail is overridden here, so on failure the callback
        // is never called.
        BaseHttpUtils.create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/business/member/orgPmList/" + orgId)
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {
                override fun onSuccess(baseResult: BaseResult) {
                    val list = baseResult.result.result_list
                    onGetResultSuccessCallBack?.invoke(list as List<UserInfo>)
                }
            })
            .getList(UserInfo::class.java)
    }

    /**
     * 获取用户组织信息
     * @param orgId 组织id
     * @param userId 用户id
     */
    fun getOrgzUserInfo(
        dialog: Dialog?,
        userId: Long = 0L,
        orgId: Long = 0L,
        onGetResultSuccessCallBack: ((OrgzUserModel) -> Unit)? = null,
        onGetUserFailCallBack: ((String) -> Unit)? = null
    ) {
        // userId and orgId default to 0 and are sent as given, so a call that omits them posts
        // zeros. This is the only request in the object built on HttpResultCallBack directly, and
        // its onFail does not call super.
        BaseHttpUtils.create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/business/org/homePage")
            .initParams("orgId", orgId, "userId", userId)
            .initClass(OrgzUserModel::class.java)
            .initHttpResultCallBack(object : HttpResultCallBack() {
                override fun onSuccess(baseResult: BaseResult) {
                    // The cast requires result_object to be a non-null OrgzUserModel, the class
                    // set through initClass.
                    val result = baseResult.result.result_object as OrgzUserModel
                    // The checks run in order. A missing userInfo fails first, then any status
                    // other than 0 (for example 1) counts as a disabled account, and only status 0
                    // reaches the success callback. Both failure branches toast and pass the same
                    // text to onGetUserFailCallBack.
                    if (result.userInfo == null) {
                        ProBaseToastUtils.toast("用户信息获取失败")
                        onGetUserFailCallBack?.invoke("用户信息获取失败")
                    } else if (result.userInfo.status != 0) {
                        ProBaseToastUtils.toast("该用户账号已经被禁用")
                        onGetUserFailCallBack?.invoke("该用户账号已经被禁用")
                    } else {
                        // In this branch userInfo is non-null. A null adminType is replaced with 2
                        // before the model is handed over, so the success callback never sees a
                        // null adminType.
                        result.userInfo.adminType = result.userInfo?.adminType ?: 2
                        onGetResultSuccessCallBack?.invoke(result)
                    }

                }

                // The toast shows errorInfo.toString(), while the fail callback receives
                // errorInfo.errorMsg.
                override fun onFail(errorInfo: BaseErrorInfo) {
                    ProBaseToastUtils.toast(errorInfo.toString())
                    onGetUserFailCallBack?.invoke(errorInfo.errorMsg)
                }
            })
            .postObject()
    }

    /**
     * 获取组织部门、角色列表
     */
    fun getOrgzDepartList(dialog: Dialog?, orgId: Long) {
        // The response is mapped with getObject(OrgAndDeptModel) and broadcast on
        // KEY_FOR_ORG_DEPT_LIST_DATA instead of being returned. A null result_object is posted as
        // null, so listeners must handle it.
        BaseHttpUtils.create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/business/dept/deptList/" + orgId)
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {
                override fun onSuccess(baseResult: BaseResult) {
                    val result = baseResult.result.result_object as OrgAndDeptModel?

                    LiveEventBus.get<OrgAndDeptModel>("KEY_FOR_ORG_DEPT_LIST_DATA")
                        .post(result)
                }

                override fun onFail(errorInfo: BaseErrorInfo) {
                    super.onFail(errorInfo)
                    ProBaseToastUtils.toast(errorInfo.toString())
                }
            })
            .getObject(OrgAndDeptModel::class.java)
    }

    /**
     * 添加部门
     * @param dialog
     * @param orgId 组织id
     * @param name  部门名称
     */
    fun addDepartment(
        dialog: Dialog?,
        orgId: Long,
        name: String,
        onGetResultSuccessCallBack: ((String?) -> Unit)? = null
    ) {
        // The success callback receives the name that was submitted, not a value from the
        // response, so callers get their own input back once the server accepts it.
        BaseHttpUtils.create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/business/dept/add")
            .initParams(
                "orgId", orgId, "name", name,
            )
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {
                override fun onSuccess(baseResult: BaseResult) {
                    onGetResultSuccessCallBack?.invoke(name)
                }

                override fun onFail(errorInfo: BaseErrorInfo) {
                    super.onFail(errorInfo)
                    ProBaseToastUtils.toast(errorInfo.toString())
                }
            })
            .post()
    }

    /**
     * 修改部门
     * @param id 部门id
     * @param orgId 组织id
     * @param name 部门名称
     */
    fun editDepartment(
        dialog: Dialog?,
        id: Long,
        orgId: Long,
        name: String,
        onGetResultSuccessCallBack: ((String?) -> Unit)? = null
    ) {
        // Sends the department id along with orgId and name. As in addDepartment, the submitted
        // name is echoed to the callback on success.
        BaseHttpUtils.create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/business/dept/update")
            .initParams("orgId", orgId, "name", name, "id", id)
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {
                override fun onSuccess(baseResult: BaseResult) {
                    onGetResultSuccessCallBack?.invoke(name)
                }

                override fun onFail(errorInfo: BaseErrorInfo) {
                    super.onFail(errorInfo)
                    ProBaseToastUtils.toast(errorInfo.toString())
                }
            })
            .post()
    }

    /**
     * 移除部门
     * @param id 部门id
     */
    fun removeDepartment(
        dialog: Dialog?,
        id: Long, onGetResultSuccessCallBack: ((Boolean?) -> Unit)? = null
    ) {
        // Deletes with a GET whose last path segment is the department id. Success calls back
        // true, and failure only toasts.
        BaseHttpUtils.create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/business/dept/delete/" + id)
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {
                override fun onSuccess(baseResult: BaseResult) {
                    onGetResultSuccessCallBack?.invoke(true)
                }

                override fun onFail(errorInfo: BaseErrorInfo) {
                    super.onFail(errorInfo)
                    ProBaseToastUtils.toast(errorInfo.toString())
                }
            })
            .get()
    }

    /**
     * 添加角色
     * @param dialog
     * @param deptId 部门id
     * @param roleName 角色名称
     */
    fun addRole(
        dialog: Dialog?,
        deptId: Long,
        roleName: String, onGetResultSuccessCallBack: ((String?) -> Unit)? = null
    ) {
        // Creates a role under deptId. On success the submitted roleName, not a value from the
        // response, is passed to the callback.
        BaseHttpUtils.create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/business/role/add")
            .initParams(
                "deptId", deptId, "roleName", roleName
            )
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {
                override fun onSuccess(baseResult: BaseResult) {
                    onGetResultSuccessCallBack?.invoke(roleName)
                }

                override fun onFail(errorInfo: BaseErrorInfo) {
                    super.onFail(errorInfo)
                    ProBaseToastUtils.toast(errorInfo.toString())
                }
            })
            .post()
    }

    /**
     * 修改角色
     * @param id 角色id
     * @param roleName 角色名称
     */
    fun editRole(
        dialog: Dialog?,
        id: Long,
        roleName: String, onGetResultSuccessCallBack: ((String?) -> Unit)? = null
    ) {
        // Only id and roleName are sent, so the role keeps its department. The callback echoes the
        // submitted roleName.
        BaseHttpUtils.create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/business/role/update")
            .initParams("id", id, "roleName", roleName)
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {
                override fun onSuccess(baseResult: BaseResult) {
                    onGetResultSuccessCallBack?.invoke(roleName)
                }

                override fun onFail(errorInfo: BaseErrorInfo) {
                    super.onFail(errorInfo)
                    ProBaseToastUtils.toast(errorInfo.toString())
                }
            })
            .post()
    }

    /**
     * 移除角色
     * @param id 角色id
     */
    fun removeRole(
        dialog: Dialog?,
        id: Long, onGetResultSuccessCallBack: ((Boolean?) -> Unit)? = null
    ) {
        // Deletes with a GET whose last path segment is the role id. Success calls back true, and
        // failure only toasts.
        BaseHttpUtils.create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/business/role/delete/" + id)
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {
                override fun onSuccess(baseResult: BaseResult) {
                    onGetResultSuccessCallBack?.invoke(true)
                }

                override fun onFail(errorInfo: BaseErrorInfo) {
                    super.onFail(errorInfo)
                    ProBaseToastUtils.toast(errorInfo.toString())
                }
            })
            .get()
    }

    /**
     * 添加用户角色
     * @param dialog
     * @param userId 用户id
     * @param deptId 部门id
     * @param roleId 角色id
     */
    fun addUserRole(dialog: Dialog?, userId: Long, deptId: Long, roleId: Long, userInfo: UserInfo) {
        // userInfo is not part of the request. After success, the caller's own object is posted on
        // KEY_FOR_ORG_ROLE_USER_ADD, and the request itself carries only userId, deptId and
        // roleId.
        BaseHttpUtils.create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/business/userRole/add")
            .initParams("userId", userId, "deptId", deptId, "roleId", roleId)
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {
                override fun onSuccess(baseResult: BaseResult) {
                    ProBaseToastUtils.toast("成员角色添加成功")
                    LiveEventBus.get<UserInfo>("KEY_FOR_ORG_ROLE_USER_ADD").post(userInfo)
                }

                override fun onFail(errorInfo: BaseErrorInfo) {
                    super.onFail(errorInfo)
                    ProBaseToastUtils.toast(errorInfo.toString())
                }
            })
            .post()
    }

    /**
     * 移除该角色成员
     * @param deptId 部门id
     * @param roleId 角色id
     * @param userId 用户id
     */
    fun removeUserRole(dialog: Dialog?, deptId: Long, roleId: Long, userId: Long) {
        // Success posts only true on KEY_FOR_ORG_ROLE_USER_REMOVE. Listeners learn that a removal
        // happened, but not which member was removed.
        BaseHttpUtils.create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/business/userRole/removeUser")
            .initParams("deptId", deptId, "roleId", roleId, "userId", userId)
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {
                override fun onSuccess(baseResult: BaseResult) {
                    ProBaseToastUtils.toast("成员移除成功")
                    LiveEventBus.get<Boolean>("KEY_FOR_ORG_ROLE_USER_REMOVE").post(true)
                }

                override fun onFail(errorInfo: BaseErrorInfo) {
                    super.onFail(errorInfo)
                    ProBaseToastUtils.toast(errorInfo.toString())
                }
            })
            .post()
    }

    /**
     * 添加组织子管理员
     * @param userId 用户id
     * @param orgId 组织id
     */
    fun addAdminRole(dialog: Dialog?, userId: Long, orgId: Long, userInfo: UserInfo) {
        // After success the caller's userInfo is posted on KEY_FOR_ORG_MANAGER_ADD.
        // addOrEditAdminRole posts on the same key, so the same listeners react to both.
        BaseHttpUtils.create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/business/tenant/admin/add")
            .initParams("userId", userId, "orgId", orgId,)
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {
                override fun onSuccess(baseResult: BaseResult) {
                    ProBaseToastUtils.toast("子管理员添加成功")
                    LiveEventBus.get<UserInfo>("KEY_FOR_ORG_MANAGER_ADD").post(userInfo)
                }

                override fun onFail(errorInfo: BaseErrorInfo) {
                    super.onFail(errorInfo)
                    ProBaseToastUtils.toast(errorInfo.toString())
                }
            })
            .post()
    }

    /**
     * 修改子管理员
     * @param id
     * @param userId 用户id
     * @param orgId 组织id
     */
    fun editAdminRole(dialog: Dialog?, id: Long, userId: Long, orgId: Long, userInfo: UserInfo) {
        // id identifies the sub-admin record being switched. After success the caller's userInfo
        // is posted on KEY_FOR_ORG_MANAGER_EDIT, a key that addOrEditAdminRole also uses.
        BaseHttpUtils.create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/business/tenant/admin/switchover")
            .initParams("id", id, "userId", userId, "orgId", orgId,)
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {
                override fun onSuccess(baseResult: BaseResult) {
                    ProBaseToastUtils.toast("子管理员修改成功")
                    LiveEventBus.get<UserInfo>("KEY_FOR_ORG_MANAGER_EDIT").post(userInfo)
                }

                override fun onFail(errorInfo: BaseErrorInfo) {
                    super.onFail(errorInfo)
                    ProBaseToastUtils.toast(errorInfo.toString())
                }
            })
            .post()
    }

    /**
     * 添加或修改子管理员权限
     * @param subAdminId 子管理员id
     * @param userId 用户id
     * @param orgId  组织id
     */
    fun addOrEditAdminRole(
        dialog: Dialog?,
        subAdminId: Long,
        userId: Long,
        orgId: Long,
        permIds: List<Int>,
        userInfo: UserInfo
    ) {
        // Sends the permission ids as a single list parameter together with the sub-admin, user
        // and organisation ids.
        BaseHttpUtils.create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/business/user/subAdminPermsSubmit")
            .initParams(
                "subAdminId", subAdminId,
                "userId", userId,
                "orgId", orgId,
                "permIds", permIds
            )
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {
                override fun onSuccess(baseResult: BaseResult) {
                    // subAdminId decides which outcome is reported. 0L is treated as an add,
                    // showing the add text and posting on KEY_FOR_ORG_MANAGER_ADD, and any other
                    // id such as 15 posts on KEY_FOR_ORG_MANAGER_EDIT.
                    if (subAdminId == 0L) {
                        ProBaseToastUtils.toast("子管理员添加成功")
                        LiveEventBus.get<UserInfo>("KEY_FOR_ORG_MANAGER_ADD").post(userInfo)

                    } else {
                        ProBaseToastUtils.toast("子管理员修改成功")
                        LiveEventBus.get<UserInfo>("KEY_FOR_ORG_MANAGER_EDIT").post(userInfo)
                    }
                }

                override fun onFail(errorInfo: BaseErrorInfo) {
                    super.onFail(errorInfo)
                    ProBaseToastUtils.toast(errorInfo.toString())
                }
            })
            .post()
    }

    /**
     * 移除子管理员
     * @param userAdminTypeId 管理员id
     */
    fun removeAdminRole(dialog: Dialog?, userAdminTypeId: Long) {
        // Removes the sub-admin with a GET whose last path segment is userAdminTypeId. Success
        // posts only true on KEY_FOR_ORG_MANAGER_REMOVE.
        BaseHttpUtils.create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/business/tenant/admin/deleteChildAdmin/" + userAdminTypeId)
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {
                override fun onSuccess(baseResult: BaseResult) {
                    ProBaseToastUtils.toast("子管理员移除成功")
                    LiveEventBus.get<Boolean>("KEY_FOR_ORG_MANAGER_REMOVE").post(true)
                }

                override fun onFail(errorInfo: BaseErrorInfo) {
                    super.onFail(errorInfo)
                    ProBaseToastUtils.toast(errorInfo.toString())
                }
            })
            .get()
    }

    /**
     * 申请加入组织接口
     */
    fun applyAddOrg(
        httpDialog: Dialog,
        orgCode: String,
        reason: String,
        onGetResultSuccessCallBack: ((Boolean) -> Unit)?
    ) {
        // The applicant is not a parameter. applyUser is always taken from
        // OpenAccountApi.getUserId() when the call is made. The dialog is non-null here, unlike in
        // most other methods.
        BaseHttpUtils.create(httpDialog)
            .initUrl(URLUtils.getBaseUrl() + "/business/join/apply/add")
            .initParams("applyUser", OpenAccountApi.getUserId(), "orgCode", orgCode, "reason", reason)
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {
                override fun onSuccess(baseResult: BaseResult) {
                    onGetResultSuccessCallBack?.invoke(true)
                }

                override fun onFail(errorInfo: BaseErrorInfo) {
                    super.onFail(errorInfo)
                    ProBaseToastUtils.toast(errorInfo.toString())
                }
            })
            .post()
    }

    /**
     * 审核加入组织申请接口
     */
    fun auditOrgApply(
        httpDialog: Dialog?,
        id: Long,
        status: Int,
        orgId: Long,
        deptAndRoleDtoList: ArrayList<OrgzUserDeptModel> = ArrayList(),
        onGetResultSuccessCallBack: ((Boolean?) -> Unit)?
    ) {
        // deptAndRoleDtoList defaults to an empty ArrayList, so a call without assignments still
        // sends the parameter with an empty list.
        BaseHttpUtils.create(httpDialog)
            .initUrl(URLUtils.getBaseUrl() + "/business/join/apply/audit")
            .initParams(
                "id", id,
                "status", status,
                "deptAndRoleDtoList", deptAndRoleDtoList, "orgId", orgId
            )
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {
                override fun onSuccess(baseResult: BaseResult) {
                    // The KEY_FOR_ORG_AUDIT broadcast is posted before the caller's own callback,
                    // and both happen only on success.
                    LiveEventBus.get<Boolean>("KEY_FOR_ORG_AUDIT").post(true)
                    onGetResultSuccessCallBack?.invoke(true)
                }

                override fun onFail(errorInfo: BaseErrorInfo) {
                    super.onFail(errorInfo)
                    ProBaseToastUtils.toast(errorInfo.toString())
                }
            })
            .post()
    }


    /**
     * 退出组织接口
     */
    fun departure(
        httpDialog: Dialog,
        orgId: Long, userId: Long,
        onGetResultSuccessCallBack: ((Boolean) -> Unit)?
    ) {
        // Sends orgId and userId as parameters, and the callback only ever receives true on
        // success.
        BaseHttpUtils.create(httpDialog)
            .initUrl(URLUtils.getBaseUrl() + "/business/org/departure")
            .initParams("orgId", orgId, "userId", userId)
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {
                override fun onSuccess(baseResult: BaseResult) {
                    onGetResultSuccessCallBack?.invoke(true)
                }

                override fun onFail(errorInfo: BaseErrorInfo) {
                    super.onFail(errorInfo)
                    ProBaseToastUtils.toast(errorInfo.toString())
                }
            })
            .post()
    }

    /**
     * 查询角色权限树接口
     */
    fun getRolePermsTree(
        dialog: Dialog?,
        deptId: Long, roleId: Long,
        onGetResultSuccessCallBack: ((RoleCompetenceModel) -> Unit)?,
        onGetResultFailCallBack: ((String?) -> Unit)?
    ) {
        // On success the response, mapped with postObject(RoleCompetenceModel), is cast non-null
        // and handed to the success callback.
        BaseHttpUtils.create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/business/user/rolePermsTree")
            .initParams("deptId", deptId, "roleId", roleId)
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {
                override fun onSuccess(baseResult: BaseResult) {
                    onGetResultSuccessCallBack?.invoke(baseResult.result.result_object as RoleCompetenceModel)
                }

                // Unlike most methods here, failure shows no toast. The error text goes to
                // onGetResultFailCallBack, and the caller decides how to show it.
                override fun onFail(errorInfo: BaseErrorInfo) {
                    super.onFail(errorInfo)
                    onGetResultFailCallBack?.invoke(errorInfo.toString())
                }

            })
            .postObject(RoleCompetenceModel::class.java)
    }

    /**
     * 角色权限编辑保存接口
     */
    fun editRolePermsTree(
        dialog: Dialog?,
        deptId: Long,
        roleId: Long,
        roleName: String,
        permIds: List<Int>,
        onGetResultSuccessCallBack: ((Boolean?) -> Unit)?
    ) {
        // roleName and permIds are sent in the same request, so a rename and a permission change
        // are saved together. Success calls back true.
        BaseHttpUtils.create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/business/user/editRolePerm")
            .initParams("deptId", deptId, "roleId", roleId, "roleName", roleName, "permIds", permIds)
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {
                override fun onSuccess(baseResult: BaseResult) {
                    onGetResultSuccessCallBack?.invoke(true)
                }

                override fun onFail(errorInfo: BaseErrorInfo) {
                    super.onFail(errorInfo)
                    ProBaseToastUtils.toast(errorInfo.toString())
                }

            })
            .postObject(RoleCompetenceModel::class.java)
    }

}
