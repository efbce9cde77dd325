/*
 * Shows one role's members in a refreshable list, with a header for the role and its department,
 * and lets the user add or remove members, edit the role or delete it; in choose mode it instead
 * lets the user pick a member and send that choice back. The arguments set the role, the
 * department and the mode. The activity-scoped view model supplies the organisation id that the
 * adapter hands to the member chooser. A member picked there comes back on an event bus and is
 * added through the API, while add, remove and edit events reload the list or update the header
 * title.
 */
package com.welvotra.org.orgz.manage.framework.choose

import android.content.Context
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
import com.welvotra.org.base.view.GoldPersonHeadImageView
import com.welvotra.org.orgz.manage.OrgzManageViewModel
import com.welvotra.org.orgz.manage.member.OrgzMemberChooseFragment
import com.welvotra.org.orgz.model.DepartmentModel
import com.welvotra.org.orgz.model.RoleModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xx.base.org.model.UserInfo
import com.xx.base.org.superadapter.BaseSuperAdapter
import com.xx.base.org.superadapter.SuperViewHolder
import com.xx.base.project.util.ProBaseToastUtils
import com.xx.base.project.view.dialog.ProBaseDialogUtils
import com.xx.base.project.view.dialog.listener.OnButtonListener

/********
 *
 * 角色详情
 */
class OrgzRoleDetailFragment : BaseRefreshFragment<UserInfo>() {


    /**
     * Taken from the activity in onFirstUserVisible; getListAdapter reads it, so it must be set
     * before the helper builds its adapter.
     */
    lateinit var orgzManageViewModel: OrgzManageViewModel

    lateinit var roleModel: RoleModel

    /**
     * Row position of this role in the screen that opened it, or -1 when the argument is absent;
     * it is only passed on to the edit screen.
     */
    var layoutPosition: Int = -1

    /**
     * True whenever the mode argument differs from choose_default; it hides the edit entry, drops
     * the add row and turns member rows into picks.
     */
    var isChoose: Boolean = false

    lateinit var departmentModel: DepartmentModel

    /**
     * Overwritten from the arguments in hasBundle, where a missing key gives 0 rather than this
     * initial 1.
     */
    var chooseMode = 1

    override fun hasBundle(args: Bundle) {
        super.hasBundle(args)
        // Role and department are required: a missing parcel throws NullPointerException here
        // instead of failing later on a lateinit read.
        this.roleModel = args.getParcelable("roleModel") ?: throw NullPointerException()
        this.layoutPosition = args.getInt("layoutPosition", -1)
        this.departmentModel = args.getParcelable("departmentModel") ?: throw NullPointerException()
        this.chooseMode = args.getInt(DepartmentChooseMainFragment.BUNDLE_KEY_MODE)
        if (this.chooseMode != DepartmentChooseMainFragment.choose_default) {
            isChoose = true
        }
    }

    override fun initEventCallBack() {
        super.initEventCallBack()
        // A member picked in the member chooser arrives here; the payload is cast to UserInfo, so
        // any other type posted on this key throws.
        LiveEventBus.get<Any>("KEY_FOR_ORG_CHOOSE_MEMBER").observe(this,
            Observer {
                addUserToRole(it as UserInfo)
            })
        addLiveData("KEY_FOR_ORG_EDIT_ROLE", Observer<Bundle> { result ->
            if (result != null) {
                // The edit screen returns the updated role, and the header title is refreshed in
                // place; requireView throws if this runs while the fragment has no view.
                this.roleModel = result.getParcelable("roleModel") ?: throw NullPointerException()
                val roleName: TextView = requireView().findViewById(R.id.role_name)
                roleName.text = this.roleModel.roleName
            }
        })

        // Membership changes reload the list from page 0 rather than patching single rows.
        LiveEventBus.get<Any>("KEY_FOR_ORG_ROLE_USER_ADD").observe(this,
            Observer {
                refreshViewHelper.getData(0, false)
            })
        LiveEventBus.get<Any>("KEY_FOR_ORG_ROLE_USER_REMOVE").observe(this,
            Observer {
                refreshViewHelper.getData(0, false)
            })
    }


    override fun onFirstUserVisible() {
        // The view model is scoped to the activity, so the organisation chosen on earlier screens
        // is visible here; a null activity makes the !! below throw.
        val orgzManageViewModel = activity?.let {
            ViewModelProvider(it).get(OrgzManageViewModel::class.java)
        }
        this.orgzManageViewModel = orgzManageViewModel!!
        // Assigned before the super call so that anything super starts, such as building the
        // adapter, finds the lateinit already set.
        super.onFirstUserVisible()
    }

    override fun getHelper(): RefreshViewHelper<UserInfo> {
        return object : RefreshViewHelper<UserInfo>(baseContext) {

            override fun getListAdapter(): BaseSuperAdapter<UserInfo> {
                // Falls back to 0 when no organisation is current; the value only reaches the
                // member chooser.
                val orgId = orgzManageViewModel.currOrgzModel?.orgId ?: 0L
                return OrgzRoleDetailAdapter(context, mData, orgId)
            }

            override fun getParam(): Array<Any> {
                return arrayOf()
            }

            override fun getRequstType(): Int {
                return 1
            }

            override fun isShowEmptyView(): Boolean {
                return false
            }

            override fun getUrl(): String {
                // The role id is part of the path, which is why getParam returns no separate
                // parameters.
                return URLUtils.getBaseUrl() + "/business/userRole/roleDetail/${roleModel.roleId}"
            }

            override fun getResultCode(): Array<String> {
                return arrayOf("userAndRoleVoList")
            }

            override fun getShowTitle(): Boolean {
                return true
            }

            override fun initOtherView() {
                titleLayout.setDefault("角色详情").view_layout_title_left.setOnNoDoublecClick {
                    this@OrgzRoleDetailFragment.goBack()
                }
            }

            override fun initTop(v: View) {
                super.initTop(v)
                viewStubTop.layoutResource = R.layout.orgz_role_detail_title
                viewStubTop.inflate()
                val roleName: TextView = requireView().findViewById(R.id.role_name)
                roleName.text = roleModel.roleName
                val department: TextView = requireView().findViewById(R.id.role_department)
                department.text = departmentModel.deptName
                // The edit entry is hidden for roles of type 1 and in choose mode; its click
                // listener is still attached below, but a gone view receives no taps.
                if ((roleModel.roleType == 1) || (isChoose)) {
                    val roleInfo: TextView = requireView().findViewById(R.id.role_info)
                    roleInfo.visibility = View.GONE
                }
                val roleInfo: TextView = requireView().findViewById(R.id.role_info)
                roleInfo.setOnNoDoublecClick {
                    // Opens the role screen in edit mode with the current role; its result comes
                    // back through the edit-role event observed in initEventCallBack.
                    this@OrgzRoleDetailFragment.goNav(R.id.action_orgzRoleDetailFragment_to_orgzRoleAddFragment, getParamsBundle(
                        "isEdit" to true,
                        "roleModel" to roleModel,
                        "layoutPosition" to layoutPosition,
                        "departmentModel" to departmentModel
                    ))
                }
            }
        }
    }


    fun addUserToRole(userInfo: UserInfo) {
        // One loading dialog is reused across requests and handed to the API call; the list
        // reloads only when the user-add event arrives.
        httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
        OpenOrgzApi.addUserRole(httpDialog, userInfo.userId, departmentModel.deptId, roleModel.roleId, userInfo)
    }

    fun deleteMember(layoutPosition: Int, userInfo: UserInfo) {
        ProBaseDialogUtils.showMyWarnDialog(baseContext,
            "移除成员？",
            "确定移除该成员，移除后该成员将取消相应权限",
            "取消",
            "确定",
            object : OnButtonListener {
                override fun onClick() {
                }
            },
            object : OnButtonListener {
                // Only the confirm button acts; the cancel listener is empty.
                override fun onClick() {
                    httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
                    OpenOrgzApi.removeUserRole(httpDialog, departmentModel.deptId, roleModel.roleId, userInfo.userId)
                }
            })
    }

    fun deleteRole() {
        ProBaseDialogUtils.showMyWarnDialog(baseContext,
            "删除角色",
            "确定删除该部门，删除该角色全部成员将失去相应角色权限",
            "取消",
            "确定",
            object : OnButtonListener {
                override fun onClick() {
                }
            },
            object : OnButtonListener {
                override fun onClick() {
                    httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
                    // On success the delete event is posted before leaving, so screens still on
                    // the back stack can drop the role.
                    OpenOrgzApi.removeRole(httpDialog, roleModel.roleId) {
                        LiveEventBus.get<Any>("KEY_FOR_ORG_DEL_ROLE").post(myBundle)
                        ProBaseToastUtils.toast("角色删除成功")
                        this@OrgzRoleDetailFragment.goBack()
                    }
                }
            })
    }

    /**
     * An inner class, so it can read isChoose and call the fragment's navigation and delete
     * methods; orgId is only forwarded to the member chooser.
     */
    inner class OrgzRoleDetailAdapter(context: Context, data: List<UserInfo>, var orgId: Long) :
        BaseSuperAdapter<UserInfo>(context, data, R.layout.orgz_role_member_item) {

        /**
         * Outside choose mode, one extra row is counted past the members; onBind shows the add
         * layout for any null item.
         */
        override fun getItemCount(): Int {
            return if (isChoose) {
                super.getItemCount()
            } else {
                super.getItemCount() + 1
            }
        }

        override fun onBind(helper: SuperViewHolder, viewType: Int, layoutPosition: Int, item: UserInfo?) {
            helper.apply {
                // In choose mode the right-hand icon stays visible; otherwise it becomes the
                // delete icon and the add row gets its label.
                if (isChoose){
                        setViewVisible(R.id.userRight, View.VISIBLE)
                }else{
                    setText(R.id.addText, "添加人员")
                    setImageResource(R.id.userRight, (R.mipmap.icon_del))
                }
                if (item == null) {
                    setVisibility(R.id.addLayout, View.VISIBLE)
                    setVisibility(R.id.userLayout, View.GONE)
                } else {
                    setVisibility(R.id.addLayout, View.GONE)
                    setVisibility(R.id.userLayout, View.VISIBLE)
                    setText(R.id.tv_title, item.trueName)
                    setText(R.id.text_info, item.phoneNumber)
                    val userHead = findViewById(R.id.userHead) as GoldPersonHeadImageView
                    userHead.setName(item.avatar, item.trueName)
                    helper.setOnClickListener(R.id.userLayout, View.OnClickListener {
                        if (isChoose) {
                            // Picking a member first navigates back toward the department chooser.
                            // It then posts the choose_member tag together with the user, so the
                            // receiver gets both in one array.
                            this@OrgzRoleDetailFragment.goBack(R.id.orgzDepartmentChooseFragment, true)
                            LiveEventBus.get<Any>("KEY_FOR_ORG_FRAMEWOKER_CHOOSE").post(
                                arrayOf(DepartmentChooseMainFragment.choose_member,item)
                            )
                        }
                    })
                    // Removal is offered only outside choose mode; the row position is passed
                    // along, but the request itself uses the user, department and role ids.
                    if (!isChoose) setOnClickListener(R.id.userRight) {
                        deleteMember(layoutPosition, item)
                    }
                }
                // The add row opens the member chooser with its titles, its confirmation text and
                // orgId; the picked member comes back on the choose-member event.
                setOnClickListener(R.id.addLayout) {
                    this@OrgzRoleDetailFragment.goNav(R.id.action_orgzRoleDetailFragment_to_orgzMemberChooseFragment, getParamsBundle(
                        OrgzMemberChooseFragment.CHOOSE_TITLE to "选择成员",
                        OrgzMemberChooseFragment.CHOOSE_DIALOG_TITLE to "添加成员",
                        OrgzMemberChooseFragment.CHOOSE_DIALOG_MSG to "确认将该成员添加至该角色，添加后该成员将拥有本角色内所有权限",
                        OrgzMemberChooseFragment.CHOOSE_ORG_ID to orgId
                    ))
                }

                // Deleting the role asks for confirmation in a dialog before calling the API.
                setOnClickListener(R.id.deleteRole) {
                    deleteRole()
                }
            }
        }
    }

}
