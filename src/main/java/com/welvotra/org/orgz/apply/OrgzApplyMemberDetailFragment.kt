/*
 * Shows a membership applicant's profile so the reviewer can give them department-role pairs and
 * approve them. hasBundle reads the application and the local user. onFirstUserVisible wires the
 * views and calls getUserInfo, which loads the applicant's profile and existing pairs into
 * listDeptModel. The add-role button opens the department chooser in role mode, and the chosen
 * pair returns through the LiveEventBus observer in initEventCallBack, which appends it to the
 * list. The title's "确定" action calls audit, which sends the list and then leaves the page.
 */
package com.welvotra.org.orgz.apply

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
import com.welvotra.org.base.view.GoldButton
import com.welvotra.org.base.view.GoldPersonHeadImageView
import com.welvotra.org.base.view.GoldTitleLayout
import com.welvotra.org.orgz.manage.OrgzManageViewModel
import com.welvotra.org.orgz.manage.framework.choose.DepartmentChooseMainFragment
import com.welvotra.org.orgz.model.DepartmentModel
import com.welvotra.org.orgz.model.OrgzMemberApplyModel
import com.welvotra.org.orgz.model.OrgzModel
import com.welvotra.org.orgz.model.OrgzUserDeptModel
import com.welvotra.org.orgz.model.RoleModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xx.base.org.model.UserInfo
import com.xx.base.org.page.BaseFragment
import com.xx.base.org.superadapter.BaseSuperAdapter
import com.xx.base.org.superadapter.SuperViewHolder
import com.xx.base.org.util.BaseAppUtils
import com.xx.base.project.util.ProBaseToastUtils
import com.xx.base.project.view.dialog.ProBaseDialogUtils
import com.xx.base.ui.viewgroup.BaseItemLayout

class OrgzApplyMemberDetailFragment : BaseFragment() {

    /**
     * Set in hasBundle from the bundle key "orgzMemberApplyModel". Its applyUser, orgId and id
     * drive the profile fetch and the audit.
     */
    lateinit var currUser :OrgzMemberApplyModel
    lateinit var myUser :UserInfo
    /**
     * Taken from the activity's ViewModelProvider, so it is the instance shared with other
     * fragments hosted by the same activity.
     */
    lateinit var orgzManageViewModel: OrgzManageViewModel
    /**
     * The working list of department-role pairs. getUserInfo replaces it with the server's list,
     * role choices append to it, and audit submits it.
     */
    var listDeptModel :MutableList<OrgzUserDeptModel> = mutableListOf()
    var drawable: Drawable? = null

    override fun getFragmentViewRes(): Int { return R.layout.orgz_manage_member_detail_fragment}

    override fun DetoryViewAndThing() { }

    override fun firstInitViews(view: View) { }

    override fun onUserInvisible() { }

    override fun onUserVisible() { }

    override fun initViewModel() {
        super.initViewModel()
        // The `!!` throws if the fragment is not attached to an activity when this runs.
        orgzManageViewModel = activity?.run {
            ViewModelProvider(this)[OrgzManageViewModel::class.java]
        }!!
    }


    override fun initEventCallBack() {
        super.initEventCallBack()
        //接收角色选择器的选择
        LiveEventBus
            .get<Any>("KEY_FOR_ORG_FRAMEWOKER_CHOOSE_ROLE")
            .observe(this) {
                // The payload must be an array with the department at index 0 and the role at
                // index 1. Any other shape throws on these casts.
                val array: Array<Any> = it as Array<Any>
                val deptModel = array[0] as DepartmentModel
                val roleModel = array[1] as RoleModel

                // Duplicates are matched by roleId only. For example, if role 5 is already listed
                // under department A, choosing role 5 under department B is rejected with the
                // toast.
                val findRole = listDeptModel.find { it ->  it.roleId == roleModel.roleId }
                if(findRole ==null) {
                    val userDeptModel = OrgzUserDeptModel(
                        deptModel.deptId,
                        roleModel.roleId,
                        deptModel.deptName,
                        roleModel.roleName
                    )
                    listDeptModel.add(userDeptModel)
                    // Builds a fresh adapter over the updated list instead of notifying the
                    // existing one.
                    initDeptRoleList(listDeptModel)
                } else {
                    ProBaseToastUtils.toast("您已经选择该角色,请重新选择")
                }
        }
    }

    override fun hasBundle(bundle: Bundle?) {
        super.hasBundle(bundle)
        // Both `!!` throw if the bundle lacks the application or no local user is stored.
        currUser = bundle?.getParcelable<OrgzMemberApplyModel>("orgzMemberApplyModel")!!
        myUser = OpenAccountApi.getLocalUser()!!
    }

    override fun onFirstUserVisible() {
        //部门
        val roleList = requireView().findViewById<RecyclerView>(R.id.roleList)
        roleList.layoutManager = LinearLayoutManager(baseContext)
        val titleLayout = requireView().findViewById<GoldTitleLayout>(R.id.titleLayout)
        titleLayout.view_layout_title_left.setOnNoDoublecClick {  goBack() }
        titleLayout.setRightText("确定") { audit() }

        val btnAddRole = requireView().findViewById<GoldButton>(R.id.btnAddRole)
        btnAddRole.setOnNoDoublecClick {
            //设置当前组织
            orgzManageViewModel.currOrgzModel = OrgzModel(currUser.orgId)
            goNav(R.id.action_orgzApplyMemberDetailFragment_to_departmentChooseMainFragment2,
                getParamsBundle(DepartmentChooseMainFragment.BUNDLE_KEY_MODE
                    to DepartmentChooseMainFragment.choose_role )) }

        // Hides these three views from the shared member-detail layout.
        arrayListOf<View>(
            requireView().findViewById<BaseItemLayout>(R.id.layout_attend),
            requireView().findViewById<BaseItemLayout>(R.id.layout_payment),
            requireView().findViewById<TextView>(R.id.layout_del)).hideView()
        getUserInfo()
    }

    fun getUserInfo() {
        // showLoadDialog receives the current httpDialog, and the returned dialog is passed to the
        // request.
        httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
        // On success the profile fills the header and the server's pairs become listDeptModel. On
        // failure the page closes.
        OpenOrgzApi.getOrgzUserInfo(httpDialog,currUser.applyUser,currUser.orgId,{
            userInfo ->
            initValueByUser(userInfo.userInfo!!)
            listDeptModel = userInfo.userAndDept
            initDeptRoleList(listDeptModel)
        },{
            goBack()
        })
    }

    /**
     * 初始化成员详情信息
     */
    fun initValueByUser(userInfo :UserInfo) {
        //用户头像
        requireView().findViewById<GoldPersonHeadImageView>(R.id.userHead)
            .setName(userInfo.avatar ?: "", userInfo.trueName?: "金蚁新用户")
        //用户姓名
        requireView().findViewById<TextView>(R.id.userName).text = userInfo.trueName
        //用户手机号
        requireView().findViewById<TextView>(R.id.userPhone).text = userInfo.phoneNumber
        // Tapping the phone number dials it through BaseAppUtils.callPhone.
        requireView().findViewById<TextView>(R.id.userPhone).setOnNoDoublecClick {
            BaseAppUtils.callPhone(baseContext,userInfo.phoneNumber)
        }
        // Opens the member info page with this loaded UserInfo under the key "currUser".
        requireView().findViewById<TextView>(R.id.userInfo).setOnNoDoublecClick {
            goNav(R.id.action_orgzApplyMemberDetailFragment_to_orgzManageMemberInfoFragment, getParamsBundle(
                "currUser" to userInfo
            ))
        }
    }

    /**
     * 初始化部门角色列表
     */
    fun initDeptRoleList(list: List<OrgzUserDeptModel>?) {
        // A null list leaves the current adapter in place.
        list?.let {
            requireView().findViewById<RecyclerView>(R.id.roleList).adapter = OrgzManagerMemberRoleAdapter(baseContext,list)
        }
    }

    inner class OrgzManagerMemberRoleAdapter(context: Context, items: List<OrgzUserDeptModel>)
        : BaseSuperAdapter<OrgzUserDeptModel>(
        context,
        items,
        R.layout.orgz_manage_member_role_item
    ){
        override fun onBind(
            holder: SuperViewHolder,
            viewType: Int,
            layoutPosition: Int,
            item: OrgzUserDeptModel
        ) {
            // Each row reads department and role joined by a hyphen, for example "Sales-Manager".
            holder.setText(R.id.itemLayout_text, item.deptName+"-"+item.roleName)
        }
    }

    //审核
    private fun audit() {
        httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
        // Sends the application id, the fixed value 1, the orgId (0 if null) and the current
        // pairs. Only a success callback is given, which shows the toast and goes back.
        OpenOrgzApi.auditOrgApply(httpDialog,currUser.id,1,currUser.orgId?:0,
            listDeptModel as ArrayList<OrgzUserDeptModel>,{
                ProBaseToastUtils.toast("成员已成功加入组织")
            goBack()
        })
    }

}
