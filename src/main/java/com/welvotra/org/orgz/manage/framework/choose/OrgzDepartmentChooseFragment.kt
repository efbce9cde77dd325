/*
 * Shows an organization's departments in a refreshable list, either for managing them or for
 * picking a role or member. A refresh calls getOrgzDepartList, and rows appear when the sticky
 * KEY_FOR_ORG_DEPT_LIST_DATA event delivers an OrgAndDeptModel. That model is flattened by
 * orderOrgzDepartList into sections of type 0, 1 and 2, which the inner adapter binds. Other bus
 * events add, edit or remove rows in place, and the choose event forwards the pick to a role or
 * member key and then navigates back. chooseMode and isChoose are set in hasBundle and read by
 * both the ordering and the adapter; orgzManageViewModel is lateinit and must be set by
 * initViewModel before getOrgzDepartList or getListAdapter runs.
 */
package com.welvotra.org.orgz.manage.framework.choose

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.welvotra.org.R
import com.welvotra.org.base.api.OpenOrgzApi
import com.welvotra.org.base.commom.AppConfig
import com.welvotra.org.base.refresh.BaseRefreshFragment
import com.welvotra.org.base.refresh.util.RefreshViewHelper
import com.welvotra.org.base.util.getParamsBundle
import com.welvotra.org.base.util.goBack
import com.welvotra.org.base.util.goNav
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.orgz.manage.OrgzManageViewModel
import com.welvotra.org.orgz.model.DepartmentModel
import com.welvotra.org.orgz.model.OrgAndDeptModel
import com.welvotra.org.orgz.model.RoleModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.xx.base.org.model.UserInfo
import com.xx.base.org.superadapter.BaseSuperAdapter
import com.xx.base.org.superadapter.SuperViewHolder
import com.xx.base.org.util.BaseStringUtils
import com.xx.base.project.view.dialog.ProBaseDialogUtils
import com.xx.base.project.view.dialog.listener.OnButtonListener
import com.xx.base.ui.viewgroup.BaseItemLayout

/**
 * 组织架构
 * 部门列表
 */


class OrgzDepartmentChooseFragment : BaseRefreshFragment<DepartmentModel>() {

    /**
     * Starts at 1 and is overwritten from the bundle; it is compared with
     * DepartmentChooseMainFragment constants to decide which synthetic rows appear and where a
     * pick is forwarded.
     */
    var chooseMode = 1
    /**
     * True for every mode except choose_default; the adapter then hides addDepart and hands the
     * flag to the detail screen.
     */
    var isChoose = false
    lateinit var orgzManageViewModel: OrgzManageViewModel
    override fun hasBundle(myBundle: Bundle) {
        super.hasBundle(myBundle)
        // Bundle.getInt yields 0 when the key is absent.
        chooseMode = myBundle.getInt(DepartmentChooseMainFragment.BUNDLE_KEY_MODE)
        if(chooseMode != DepartmentChooseMainFragment.choose_default) isChoose = true
    }

    override fun initViewModel() {
        super.initViewModel()
        // Scoped to the activity so currOrgzModel is shared with sibling fragments; the !! throws
        // if the fragment has no activity.
        orgzManageViewModel = activity?.run { ViewModelProvider(this).get(OrgzManageViewModel::class.java)}!!
    }

    override fun initEventCallBack() {
        super.initEventCallBack()

        // Sticky, so a list posted before registration is still delivered; the whole list is
        // replaced, redrawn and the pull indicator stopped.
        LiveEventBus.get("KEY_FOR_ORG_DEPT_LIST_DATA", OrgAndDeptModel::class.java)
            .observeSticky(this) {
                refreshViewHelper.list = orderOrgzDepartList(it)
                refreshViewHelper.updateList(0)
                refreshViewHelper.refreshLayout.finishRefresh()
            }

        // Reloads without the loading dialog.
        LiveEventBus.get<Any>("KEY_FOR_ORG_ADD_DEPT")
            .observe(this) {
                //添加部门
                getOrgzDepartList(false)
            }

        LiveEventBus.get<Any>("KEY_FOR_ORG_EDIT_DEPT")
            .observe(this) {
                //编辑部门
                val item = it as Pair<Int,DepartmentModel>
                val adapter = refreshViewHelper.adapter as BaseSuperAdapter<DepartmentModel>
                adapter.set(item.first, item.second)
            }

        LiveEventBus.get<Any>("KEY_FOR_ORG_DEL_DEPT")
            .observe(this) {
                //删除部门
                refreshViewHelper.adapter.remove(it as Int)
            }

        LiveEventBus.get<Any>("KEY_FOR_ORG_FRAMEWOKER_CHOOSE")
            .observe(this) {
                // Element 0 is the mode; role modes carry a DepartmentModel and RoleModel at 1 and
                // 2, member mode carries a UserInfo at 1. In choose_role_canNo a one-element array
                // (posted by the adapter's no-assignment row) forwards null. Any other mode
                // forwards nothing but still navigates back.
                val item = it as Array<*>
                val mode = item[0] as Int
                if(mode == DepartmentChooseMainFragment.choose_role) {
                    LiveEventBus.get<Any>("KEY_FOR_ORG_FRAMEWOKER_CHOOSE_ROLE").post(
                        arrayOf(item[1] as DepartmentModel, item[2] as RoleModel))
                } else if(mode == DepartmentChooseMainFragment.choose_member) {
                    LiveEventBus.get<Any>("KEY_FOR_ORG_FRAMEWOKER_CHOOSE_MEMBER").post(item[1] as UserInfo)
                }else if(mode == DepartmentChooseMainFragment.choose_role_canNo) {
                    if (item.size == 1) {
                        LiveEventBus.get<Any>("KEY_FOR_ORG_FRAMEWOKER_CHOOSE_ROLE").post(null)
                    } else {
                        LiveEventBus.get<Any>("KEY_FOR_ORG_FRAMEWOKER_CHOOSE_ROLE").post(
                            arrayOf(item[1] as DepartmentModel, item[2] as RoleModel))
                    }
                }

                // Falls back to the activity's back press when goBack returns false.
                if (!goBack(this)) activity?.onBackPressed()
            }
    }

    private fun getOrgzDepartList(isShow: Boolean = true) {
        // The dialog is shown only when isShow; httpDialog is passed to the request either way.
        if (isShow) httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
        // Uses org id 0 when no current organization is set.
        OpenOrgzApi.getOrgzDepartList(httpDialog, orgzManageViewModel.currOrgzModel?.orgId ?: 0)
    }

    /**
     * Orders rows as organization departments (type 0), then project departments (type 1), then an
     * optional unassigned row (id -1, type 2, count from noRoleNumber). Example: two org depts, no
     * project depts, default mode gives three rows typed 0, 0, 2.
     */
    private fun orderOrgzDepartList(model: OrgAndDeptModel): ArrayList<DepartmentModel> {
        val list = ArrayList<DepartmentModel>()
        model.tenantOrgDeptList?.forEach {
            it.type = 0
            list.add(it)
        }
        // Keeps one type 0 row so its header and add button still render; its empty name hides
        // department_layout in the adapter.
        if(list.size == 0) list.add(DepartmentModel(0,"",0,0))//防止数据为空没有一个部门可添加
        model.tenantProjectDeptList?.forEach {
            it.type = 1
            list.add(it)
        }
        // choose_role is left out, so that mode never gets the unassigned row.
        if(chooseMode == DepartmentChooseMainFragment.choose_default || chooseMode == DepartmentChooseMainFragment.choose_role_canNo || chooseMode == DepartmentChooseMainFragment.choose_member) {
            list.add(DepartmentModel(-1,"未分配角色", model.noRoleNumber ?: 0, 2))
        }
        return list
    }

    //创建 刷新回调
    override fun getHelper(): RefreshViewHelper<DepartmentModel> {
        return object : RefreshViewHelper<DepartmentModel>(baseContext) {
            //初始化控件
            override fun initOtherView() {
                titleLayout.setDefault("组织架构")//使用默认的title
                titleLayout.view_layout_title_left.setOnNoDoublecClick {
                    //返回键
                    if (!goBack(this@OrgzDepartmentChooseFragment)) activity.onBackPressed()
                }
                // Pull-to-refresh goes through getData, which ignores its arguments and always
                // shows the loading dialog.
                setListViewStart(OnRefreshListener {
                    //刷新
                    getData(0, true)
                })

            }

            /**
             * 适配器
             */
            override fun getListAdapter(): BaseSuperAdapter<DepartmentModel> {
                return OrgzDepartmentChooseAdapter(
                    baseContext, mData, orgzManageViewModel.currOrgzModel?.orgId ?: 0
                )
            }

            /**
             * 获取数据
             */
            override fun getData(type: Int, isShow: Boolean) {
                getOrgzDepartList()
            }

            /**
             * Empty because loading goes through getOrgzDepartList instead.
             */
            override fun getUrl(): String { return "" }

            override fun getParam(): Array<Any> { return arrayOf() }

            override fun getShowTitle(): Boolean { return true }

            override fun isShowEmptyView(): Boolean = false
        }
    }

    /**
     * orgId is handed on to the member, detail and add screens.
     */
    inner class OrgzDepartmentChooseAdapter(
        context: Context,
        items: List<DepartmentModel>,
        var orgId: Long = 0
    ) : BaseSuperAdapter<DepartmentModel>(context, items, R.layout.orgz_department_list_item) {
        override fun onBind(helper: SuperViewHolder, viewType: Int, layoutPosition: Int, item: DepartmentModel) {

            // Everything is hidden first because holders are reused; each bind turns on only what
            // applies to this row.
            helper.setVisibility(R.id.layout_top, View.GONE)
            helper.setVisibility(R.id.addDepart, View.GONE)
            helper.setVisibility(R.id.department_layout, View.GONE)
            helper.setVisibility(R.id.department_title, View.GONE)
            helper.setVisibility(R.id.department_title2, View.GONE)
            helper.setVisibility(R.id.department_title3, View.GONE)
            // A section header shows on the first row and wherever the type differs from the
            // previous row; types 0, 0, 1, 2 get headers at positions 0, 2 and 3.
            if (layoutPosition > 0) {
                if (mData[layoutPosition - 1].type == item.type) helper.setVisibility(R.id.layout_top, View.GONE)
                else helper.setVisibility(R.id.layout_top, View.VISIBLE)
            } else helper.setVisibility(R.id.layout_top, View.VISIBLE)

            // In choose_role_canNo the type 2 row becomes a no-assignment option; tapping posts
            // only the mode, which the choose observer turns into a null role.
            if (item.type == 2 && chooseMode == DepartmentChooseMainFragment.choose_role_canNo) {
                helper.setText(R.id.department_title3,"暂不分配部门岗位")
                helper.setVisibility(R.id.department_title3, View.VISIBLE)
                helper.setOnClickListener(R.id.department_title3) {
                    LiveEventBus.get<Any>("KEY_FOR_ORG_FRAMEWOKER_CHOOSE").post(arrayOf(chooseMode))
                }
            } else {
                // Type 2 uses its own title view; the label comes from
                // AppConfig.getDepartListType.
                if (item.type == 2) helper.setText(R.id.department_title2, AppConfig.getDepartListType(item.type))
                else helper.setText(R.id.department_title, AppConfig.getDepartListType(item.type))
                helper.setVisibility(if (item.type == 2) R.id.department_title2 else R.id.department_title, View.VISIBLE)
                // Text is set even when the layout stays hidden for an empty name.
                if (BaseStringUtils.isNotEmpty(item.deptName)) helper.setVisibility(R.id.department_layout, View.VISIBLE)
                val v = helper.findViewById<BaseItemLayout>(R.id.department_layout)
                v.itemText = "${item.deptName}(${item.deptUserNumber ?: 0}人)"
            }

            // Only rows of type 0 or 1 show department_title, so the tip dialog picks organization
            // text for type 0 and project text otherwise; its OK listener does nothing.
            helper.setOnClickListener(R.id.department_title) {
                //部门上面加小提示文字
                var content = if (item.type == 0) "本公司/本组织上在本地办公成员，如人事部/行政部/财务部部门及相应角色；\n\n当您为此类角色分配与其岗位角色相匹配的权限，例如人事经理分配OA审批权，财务经理分配财务打款权及财务管控权等；\n\n您可以自定义配置复合本组织的部门及岗位角色，以及岗位角色所对应的办公权限，并将此岗位角色分配至指定成员。"
                else "此处成员为本组织下的项目上的人员，主要有项目经理角色/以及所有复合本组织上的其他项目岗位角色，例如安全员/质量员/材料员等；\n\n当您在创建项目时，可以直接从项目以理一岗位角色上选择相对应项目负责人；\n\n项目经理在此列表选择相应项目部岗位角色成员加入项目，并在项目上赋予相应权限。"
                var title = if (item.type == 0) "组织部定义" else "项目部定义"

                ProBaseDialogUtils.showMyNormalDialog(
                    context,
                    title,
                    content,
                    "确定",
                    object : OnButtonListener {
                        override fun onClick() {}
                    })
            }
            //非选择模式下仅组织部显示添加部门
            if (isChoose) helper.setVisibility(R.id.addDepart, View.GONE)
            else helper.setVisibility(
                R.id.addDepart,
                if (item.type == 0) View.VISIBLE else View.GONE
            )

            //部门详情
            helper.setOnClickListener(R.id.department_layout) {
                // The unassigned row opens the member list for this org instead of a department
                // detail.
                if (item.type == 2) {//未分配角色成员列表
                    goNav(
                        this@OrgzDepartmentChooseFragment,
                        R.id.action_orgzDepartmentChooseFragment_to_orgzManageMemberFragment2,
                        getParamsBundle("isFrom" to "departmentChoose", "orgId" to orgId)
                    )
                } else {
                    // Writes into the fragment's shared myBundle, so values from an earlier tap
                    // are overwritten key by key.
                    myBundle.putInt("layoutPosition", layoutPosition)
                    myBundle.putParcelable("departmentModel", item)
                    myBundle.putLong("orgId", orgId)
                    myBundle.putInt("action", R.id.action_orgzDepartmentListFragment_to_orgzRoleListFragment)
                    myBundle.putBoolean("isChoose", isChoose)
                    goNav(
                        this@OrgzDepartmentChooseFragment,  R.id.action_orgzDepartmentChooseFragment_to_orgzDepartmentDetailFragment, myBundle
                    )
                }
            }


            // Opens the add screen in create mode; the button is visible only on type 0 rows
            // outside choose mode.
            helper.setOnClickListener(R.id.addDepart) {
                goNav(
                    this@OrgzDepartmentChooseFragment,
                    R.id.action_orgzDepartmentListFragment_to_orgzDepartmentAddFragment, getParamsBundle("isEdit" to false, "orgId" to orgId)
                )
            }
        }
    }
}
