/*
 * Shows the members of one department role as a refreshable list loaded from the role-detail
 * endpoint, under a header with the role and department names and an edit entry. hasBundle must
 * fill roleModel and departmentModel before the helper builds its URL and header.
 * onFirstUserVisible fetches the activity-scoped OrgzManageViewModel so the adapter can read the
 * current org id. Event-bus messages drive changes: a chosen member is added to the role, an
 * edited role renames the header, and add or remove confirmations refresh both the department role
 * list and this list. Removing a member and deleting the role each wait for a confirm click before
 * calling OpenOrgzApi with the shared loading dialog.
 */
package com.welvotra.org.orgz.manage.framework.role

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.welvotra.org.R
import com.welvotra.org.base.api.OpenOrgzApi
import com.welvotra.org.base.commom.URLUtils
import com.welvotra.org.base.refresh.BaseRefreshFragment
import com.welvotra.org.base.refresh.util.RefreshViewHelper
import com.welvotra.org.base.util.addLiveData
import com.welvotra.org.base.util.getParamsBundle
import com.welvotra.org.base.util.goBack
import com.welvotra.org.base.util.goNav
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.orgz.manage.OrgzManageViewModel
import com.welvotra.org.orgz.manage.framework.role.adapter.OrgzRoleDetailAdapter
import com.welvotra.org.orgz.model.DepartmentModel
import com.welvotra.org.orgz.model.RoleModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xx.base.org.model.UserInfo
import com.xx.base.org.superadapter.BaseSuperAdapter
import com.xx.base.project.util.ProBaseToastUtils
import com.xx.base.project.view.dialog.ProBaseDialogUtils

class OrgzRoleDetailFragment : BaseRefreshFragment<UserInfo>() {

    lateinit var roleModel: RoleModel
    /**
     * Stays -1 when the arguments omit it; it is only forwarded to the edit screen.
     */
    var layoutPosition = -1
    lateinit var departmentModel: DepartmentModel

    override fun hasBundle(args: Bundle) {
        super.hasBundle(args)
        // Both models are required, so the !! throws if the arguments lack either one.
        roleModel = args.getParcelable<RoleModel>("roleModel")!!
        layoutPosition = args.getInt("layoutPosition", -1)
        departmentModel = args.getParcelable<DepartmentModel>("departmentModel")!!

    }

    lateinit var orgzManageViewModel: OrgzManageViewModel

    override fun initEventCallBack() {
        super.initEventCallBack()
        // A member picked elsewhere and posted on this key is added to the role at once, with no
        // confirmation dialog.
        LiveEventBus.get<UserInfo>("KEY_FOR_ORG_CHOOSE_MEMBER")
            .observe(this) { userInfo ->
                addUserToRole(userInfo)
            }

        //角色编辑成功
        this.addLiveData("KEY_FOR_ORG_EDIT_ROLE", Observer<Bundle> {
            it?.let {
                // Replacing the held model means later URLs, edit navigation and removals use the
                // edited role; only the name label is redrawn, not the department label.
                roleModel = it.getParcelable("roleModel")!!
                requireView().findViewById<TextView>(R.id.role_name).text = roleModel.roleName
            }
        })

        //角色添加人员
        LiveEventBus.get<Bundle>("KEY_FOR_ORG_ROLE_USER_ADD").observe(this) {
            // Membership changed, so the department role list is told to refresh before this list
            // reloads.
            LiveEventBus.get<Boolean>("KEY_FOR_ORG_DEPTROLE_LIST_DATA_REFRESH").post(true)
            refreshViewHelper.getData(0, false)
        }

        //移除角色下人员
        LiveEventBus.get<Bundle>("KEY_FOR_ORG_ROLE_USER_REMOVE").observe(this) {
            // Same two steps as for an added member, so both lists reflect the removal.
            LiveEventBus.get<Boolean>("KEY_FOR_ORG_DEPTROLE_LIST_DATA_REFRESH").post(true)
            refreshViewHelper.getData(0, false)
        }

    }

    override fun onFirstUserVisible() {
        // getListAdapter reads this lateinit field, so it is assigned before
        // super.onFirstUserVisible; the !! throws if the fragment has no activity.
        orgzManageViewModel = activity?.let {
            ViewModelProvider(it).get(OrgzManageViewModel::class.java)
        }!!
        super.onFirstUserVisible()
    }


    override fun getHelper(): RefreshViewHelper<UserInfo> {
        return object : RefreshViewHelper<UserInfo>(baseContext) {
            override fun getUrl(): String {
                // For example, roleId 12 gives the base URL followed by
                // "/business/userRole/roleDetail/12".
                return URLUtils.getBaseUrl() + "/business/userRole/roleDetail/" + roleModel.roleId
            }

            override fun getResultCode(): Array<String> {
                // List rows are read from the userAndRoleVoList field of the response.
                return arrayOf("userAndRoleVoList")
            }


            override fun getShowTitle(): Boolean {
                return true
            }

            override fun initTop(view: View) {
                super.initTop(view)
                this.viewStubTop.setLayoutResource(R.layout.orgz_role_detail_title)
                this.viewStubTop.inflate()
                requireView().findViewById<TextView>(R.id.role_name).text = roleModel.roleName
                requireView().findViewById<TextView>(R.id.role_department).text =
                    departmentModel.deptName
                //roleType为1的角色隐藏编辑入口
                roleModel.roleType?.let {
                    if (it == 1) {
                        requireView().findViewById<TextView>(R.id.role_info).visibility = View.GONE
                    }
                }
                requireView().findViewById<TextView>(R.id.role_info).setOnNoDoublecClick {
                    // Reuses the add-role screen with isEdit set, passing the current role,
                    // position and department.
                    goNav(
                        this@OrgzRoleDetailFragment,
                        R.id.action_orgzRoleDetailFragment_to_orgzRoleAddFragment,
                        getParamsBundle(
                            "isEdit" to true,
                            "roleModel" to roleModel,
                            "layoutPosition" to layoutPosition,
                            "departmentModel" to departmentModel
                        )
                    )
                }

            }

            override fun initOtherView() {
                titleLayout.setDefault("角色详情")
                    .view_layout_title_left.setOnNoDoublecClick {
                        goBack(this@OrgzRoleDetailFragment)
                    }
            }

            override fun getListAdapter(): BaseSuperAdapter<UserInfo> {
                return OrgzRoleDetailAdapter(
                    context,
                    mData,
                    roleModel,
                    orgzManageViewModel.currOrgzModel?.orgId ?: 0L, this@OrgzRoleDetailFragment
                ) as BaseSuperAdapter<UserInfo>
            }

            /**
             * No empty view is shown, even when the role has no members.
             */
            override fun isShowEmptyView(): Boolean {
                return false
            }


            override fun getParam(): Array<Any> {
                // No request parameters; the role id travels in the URL path.
                return arrayOf(
                )
            }

            override fun getRequstType(): Int {
                return 1
            }


        }
    }


    /**
     * 添加角色成员
     */
    fun addUserToRole(userInfo: UserInfo) {
        // The same dialog field is reused and handed to the API call; the user, department and
        // role ids must all be non-null.
        httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
        OpenOrgzApi.addUserRole(
            httpDialog,
            userInfo.userId!!,
            departmentModel.deptId!!,
            roleModel.roleId!!, userInfo
        )
    }

    /**
     * 删除角色下成员
     */
    fun deleteMember(layoutPosition: Int, userInfo: UserInfo) {
        // The first lambda is the cancel action and does nothing; only the confirm action sends
        // the removal, and this list reloads when a KEY_FOR_ORG_ROLE_USER_REMOVE event arrives.
        ProBaseDialogUtils.showMyWarnDialog(
            baseContext,
            "移除成员？",
            "确定移除该成员，移除后该成员将取消相应权限",
            "取消",

            "确定",
            {

            },
            {
                httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
                //网络请求
                OpenOrgzApi.removeUserRole(
                    httpDialog,
                    departmentModel.deptId!!,
                    roleModel.roleId!!,
                    userInfo.userId!!
                )
            }
        )
    }

    /**
     * 删除角色
     */
    fun deleteRole() {
        // As with removing a member, cancel does nothing and only confirm sends the request.
        ProBaseDialogUtils.showMyWarnDialog(
            baseContext,
            "删除角色",
            "确定删除该角色，删除后该角色下成员将删除该类型权限",
            "取消",

            "确定",
            {

            },
            {
                httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
                //网络请求 成功后通知并返回
                OpenOrgzApi.removeRole(
                    httpDialog,
                    roleModel.roleId!!
                ) {
                    // On success, the deletion is announced before the toast and leaving the
                    // screen, so listeners get the event while this fragment still exists.
                    LiveEventBus.get<Bundle>("KEY_FOR_ORG_DEL_ROLE").post(myBundle)
                    ProBaseToastUtils.toast("角色删除成功")
                    goBack(this@OrgzRoleDetailFragment)
                }
            }
        )
    }

}
