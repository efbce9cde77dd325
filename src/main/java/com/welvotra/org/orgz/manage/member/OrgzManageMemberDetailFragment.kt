/*
 * Shows one organization member's detail page: avatar, name, phone and the member's
 * department-role list, with actions to add a role and to process the member's departure.
 * hasBundle takes the member from the caller's bundle. onFirstUserVisible then fetches the shared
 * OrgzManageViewModel, wires the views and calls getUserInfo, which loads the member from
 * OpenOrgzApi and feeds initValueByUser and initDeptRoleList. Adding a role is a round trip:
 * btnAddRole opens the department chooser, which answers over LiveEventBus with a department and a
 * role. checkCanEdit compares the viewer's admin level with the member's to show or hide the edit
 * buttons.
 */
package com.welvotra.org.orgz.manage.member

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welvotra.org.R
import com.welvotra.org.base.api.OpenAccountApi
import com.welvotra.org.base.api.OpenOrgzApi
import com.welvotra.org.base.util.getParamsBundle
import com.welvotra.org.base.util.goBack
import com.welvotra.org.base.util.goNav
import com.welvotra.org.base.util.hideView
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.util.showView
import com.welvotra.org.base.view.GoldButton
import com.welvotra.org.base.view.GoldPersonHeadImageView
import com.welvotra.org.base.view.GoldTitleLayout
import com.welvotra.org.orgz.manage.OrgzManageViewModel
import com.welvotra.org.orgz.manage.framework.choose.DepartmentChooseMainFragment
import com.welvotra.org.orgz.model.DepartmentModel
import com.welvotra.org.orgz.model.OrgzUserDeptModel
import com.welvotra.org.orgz.model.RoleModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xx.base.org.model.UserInfo
import com.xx.base.org.page.BaseFragment
import com.xx.base.org.superadapter.BaseSuperAdapter
import com.xx.base.org.superadapter.SuperViewHolder
import com.xx.base.org.util.BaseAppUtils
import com.xx.base.org.util.BaseStringUtils
import com.xx.base.org.util.image.BaseImageUtils
import com.xx.base.project.util.ProBaseToastUtils
import com.xx.base.project.util.image.ImageLoader
import com.xx.base.project.view.dialog.ProBaseDialogUtils
import com.xx.base.ui.util.BaseMakeRandomPhoto
import com.xx.base.ui.viewgroup.BaseItemLayout
import com.lxj.xpopup.XPopup

/**
 * 机构设置->组织成员管理 ： 查看组织成员信息
 */

open class OrgzManageMemberDetailFragment : BaseFragment() {
    /**
     * Placeholder avatar built from the first loaded user's name; kept so later reloads reuse it
     * instead of making a new one.
     */
    var drawable: Drawable? = null
    lateinit var orgzManageViewModel: OrgzManageViewModel

    /**
     * Stays -1 when the bundle carries no position.
     */
    var layoutPosition = -1
    /**
     * Member being shown; set from the bundle, then replaced by the server copy each time
     * getUserInfo succeeds.
     */
    lateinit var currUser: UserInfo
    /**
     * Viewer's locally stored account; its adminType is overwritten from the current organization
     * before each load.
     */
    lateinit var myUser: UserInfo
    var titleText = "个人主页"

    override fun initEventCallBack() {
        super.initEventCallBack()
        // Any post on this key reloads the member, so a newly added role appears in the list.
        LiveEventBus.get<Any>("KEY_FOR_ORG_ROLE_USER_ADD").observe(this) {
            //岗位变动后刷新用户信息
            getUserInfo()
        }
        LiveEventBus.get<Any>("KEY_FOR_ORG_FRAMEWOKER_CHOOSE_ROLE")
            .observe(this) {
                // The chooser posts an array whose index 0 is the DepartmentModel and index 1 the
                // RoleModel; any other shape makes these casts throw.
                val items = it as Array<*>
                val dept = items[0] as DepartmentModel
                val role = items[1] as RoleModel
                //调用接口添加岗位
                httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
                // No callback is passed here, so the role list changes only when the add-role
                // event observed above arrives.
                OpenOrgzApi.addUserRole(httpDialog, currUser.userId, dept.deptId, role.roleId, currUser)
            }
    }

    override fun hasBundle(bundle: Bundle?) {
        super.hasBundle(bundle)
        // Each `!!` throws on a missing bundle, member or local account, so callers must pass a
        // UserInfo under BUNDLE_KEY_CURRUSER.
        currUser = bundle?.getParcelable<UserInfo>(BUNDLE_KEY_CURRUSER)!!
        layoutPosition = bundle?.getInt(BUNDLE_KEY_POSTTION, -1)!!
        myUser = OpenAccountApi.getLocalUser()!!
        titleText = bundle?.getString(BUNDLE_KEY_TITLE) ?: "个人主页"
    }

    override fun firstInitViews(view: View) {
    }

    override fun getFragmentViewRes(): Int {
        return R.layout.orgz_manage_member_detail_fragment
    }

    override fun onUserInvisible() {
    }

    override fun onUserVisible() {
    }

    override fun onFirstUserVisible() {
        // Scoped to the hosting activity so the organization chosen on other pages is visible
        // here. It must be set before getUserInfo, which reads it, and the `!!` throws if the
        // fragment is detached.
        orgzManageViewModel = activity?.let { ViewModelProvider(it)[OrgzManageViewModel::class.java] }!!
        //初始化部门和岗位列表
        requireView().findViewById<RecyclerView>(R.id.roleList).layoutManager = LinearLayoutManager(baseContext)
        requireView().findViewById<GoldTitleLayout>(R.id.titleLayout).apply {
            setDefault(titleText).view_layout_title_left.setOnNoDoublecClick {
                goBack(this@OrgzManageMemberDetailFragment)
            }
        }


        // Opens the department chooser in role mode; the selection comes back through
        // KEY_FOR_ORG_FRAMEWOKER_CHOOSE_ROLE.
        requireView().findViewById<GoldButton>(R.id.btnAddRole).setOnNoDoublecClick {
            //添加其他岗位
            goNav(
                this,
                R.id.action_orgzManageMemberDetailFragment_to_orgzDepartmentChooseFragment2,
                getParamsBundle(
                    DepartmentChooseMainFragment.BUNDLE_KEY_MODE to DepartmentChooseMainFragment.choose_role,
                )
            )


        }
        //考勤组
        requireView().findViewById<BaseItemLayout>(R.id.layout_attend).setOnNoDoublecClick {


        }

        //薪酬组
        requireView().findViewById<BaseItemLayout>(R.id.layout_payment).setOnNoDoublecClick {

        }

        //删除地加按钮
        requireView().findViewById<TextView>(R.id.layout_del).setOnNoDoublecClick {
            delteMember()
        }
        // Attendance and payroll rows are hidden, leaving their empty click handlers unreachable
        // from the screen.
        arrayListOf(
                requireView().findViewById<BaseItemLayout>(R.id.layout_attend),
                requireView().findViewById<BaseItemLayout>(R.id.layout_payment),
            ).hideView()
        //TODO 暂时不修改考勤组和薪酬组

        getUserInfo()
    }

    private fun delteMember() {
        // Asks for confirmation first; only the second callback sends the departure request.
        ProBaseDialogUtils.showMyWarnDialog(
            baseContext, "提示", "确定为该成员办理离职？", {

            }, {
                httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
                // Without a current organization the id falls back to 0. On success the member
                // list is told to reload via KEY_FOR_ORG_MEMBER_LIST_DATA before this page closes.
                OpenOrgzApi.departure(
                    httpDialog,
                    orgzManageViewModel.currOrgzModel?.orgId ?: 0, currUser.userId
                ) {
                    ProBaseToastUtils.toast("已经成功为该成员办理离职")
                    LiveEventBus.get<Any>("KEY_FOR_ORG_MEMBER_LIST_DATA").post(true)
                    goBack(this)
                }

            }
        )
    }

    /**
     * 获取用户信息
     */
    fun getUserInfo() {
        val orgzModel = orgzManageViewModel.currOrgzModel
        // With no current organization the viewer gets adminType 2, which checkCanEdit treats as
        // no edit rights.
        myUser.adminType = orgzModel?.adminType ?: 2
        httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
        OpenOrgzApi.getOrgzUserInfo(
            httpDialog,
            currUser.userId,
            orgzManageViewModel.currOrgzModel?.orgId ?: 0,
            {
                // The server copy replaces currUser so later role additions and navigation use
                // fresh data.
                currUser = it.userInfo
                initValueByUser(currUser)
                initDeptRoleList(it.userAndDept)

            }) {
            // If loading fails, the page closes instead of showing the bundle's data.
            goBack(this)
        }
    }

    open fun initValueByUser(userInfo: UserInfo) {

        // Posted to the view's queue so it runs after the current UI work. The random drawable is
        // built once and passed to loadCircleImage along with the avatar URL.
        requireView().findViewById<GoldPersonHeadImageView>(R.id.userHead).post {
            if (drawable == null) {
                drawable = BaseMakeRandomPhoto.getInstance()
                    .setView(requireView().findViewById<GoldPersonHeadImageView>(R.id.userHead)).setShowNum(2)
                    .makeRandomPhotoDrawable(BaseStringUtils.getDefaultValue(userInfo.trueName, "金蚁"))
            }


            BaseImageUtils.create().loadCircleImage(requireView().findViewById<GoldPersonHeadImageView>(R.id.userHead), userInfo.avatar, drawable)

        }

        // Opens a full-screen viewer only when an avatar URL exists; a null avatar becomes an
        // empty string and the tap does nothing.
        requireView().findViewById<GoldPersonHeadImageView>(R.id.userHead).setOnNoDoublecClick {
            val img = userInfo.avatar ?: ""
            if (BaseStringUtils.isNotEmpty(img)) {
                XPopup.Builder(it.context).asImageViewer(null, img, ImageLoader()).show()
            }

        }
        requireView().findViewById<TextView>(R.id.userName).text = userInfo.trueName

        requireView().findViewById<TextView>(R.id.userPhone).text = userInfo.phoneNumber

        requireView().findViewById<TextView>(R.id.userPhone).setOnNoDoublecClick {
            BaseAppUtils.callPhone(baseContext, userInfo.phoneNumber)
        }

        // Sends the currUser field, not the userInfo argument, so the info page gets whatever
        // getUserInfo stored last.
        requireView().findViewById<TextView>(R.id.userInfo).setOnNoDoublecClick {
            //人员信息
            goNav(
                this,
                R.id.action_orgzManageMemberDetailFragment_to_orgzManageMemberInfoFragment,
                getParamsBundle("currUser" to currUser)
            )
        }

        //判断是否能修改
        checkCanEdit()
    }

    /**
     * Cases are checked in order. A viewer with adminType 2 or null never gets the delete and
     * add-role buttons. Otherwise the buttons show for the viewer's own entry and for members
     * whose adminType is larger than the viewer's: viewer 1 with member 2 shows them, and viewer 1
     * with member 1 hides them.
     */
    open fun checkCanEdit() {
        when {
            (myUser.adminType ?: 2) == 2 -> {
                arrayListOf(requireView().findViewById<TextView>(R.id.layout_del), requireView().findViewById<View>(R.id.btnAddRole)).hideView()
            }
            currUser.userId == myUser.userId -> {
                arrayListOf(requireView().findViewById<TextView>(R.id.layout_del), requireView().findViewById<View>(R.id.btnAddRole)).showView()
            }
            currUser.adminType > myUser.adminType -> {
                arrayListOf(requireView().findViewById<TextView>(R.id.layout_del), requireView().findViewById<View>(R.id.btnAddRole)).showView()
            }
            else -> {
                arrayListOf(requireView().findViewById<TextView>(R.id.layout_del), requireView().findViewById<View>(R.id.btnAddRole)).hideView()
            }
        }
    }

    fun initDeptRoleList(userAndDept: List<OrgzUserDeptModel>?) {
        // A null list leaves the previous adapter in place; each non-null load installs a new
        // adapter.
        userAndDept?.apply {
            requireView().findViewById<RecyclerView>(R.id.roleList).adapter =
                OrgzManagerMemberRoleAdapter(baseContext, userAndDept)
        }
    }

    override fun DetoryViewAndThing() {
    }

    /**
     * Each row shows one department-role pairing of the member.
     */
    inner class OrgzManagerMemberRoleAdapter(context: Context, items: List<OrgzUserDeptModel>) :
        BaseSuperAdapter<OrgzUserDeptModel>(context, items, R.layout.orgz_manage_member_role_item) {
        override fun onBind(
            helper: SuperViewHolder, viewType: Int,
            layoutPosition: Int, item: OrgzUserDeptModel
        ) {
            // Joins the two names with a hyphen, so "Sales" and "Manager" give "Sales-Manager".
            helper.setText(R.id.itemLayout_text, item.deptName + "-" + item.roleName)
        }
    }

    /**
     * Bundle keys read in hasBundle; the position key is read with a -1 default and the title key
     * falls back to the default title.
     */
    companion object {
        val BUNDLE_KEY_CURRUSER = "currInfo"
        val BUNDLE_KEY_POSTTION = "layoutPosition"
        val BUNDLE_KEY_TITLE = "title"
    }

}
