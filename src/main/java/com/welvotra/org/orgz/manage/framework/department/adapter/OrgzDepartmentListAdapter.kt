/*
 * Shows an organisation's departments grouped by type. A header appears whenever the type differs
 * from the row above, and a department row appears beneath it when the entry has a name. Taps
 * route by type: type 2 rows open member management, other rows open the role list carrying orgId
 * and isChoose, and the add button on type 0 rows opens the department add screen. Tapping a
 * header title explains the group in a dialog. In choose mode the last data entry is left out of
 * the count.
 */
package com.welvotra.org.orgz.manage.framework.department.adapter

import android.content.Context
import android.os.Bundle
import android.view.View
import com.welvotra.org.R
import com.welvotra.org.base.commom.AppConfig
import com.welvotra.org.base.util.getParamsBundle
import com.welvotra.org.base.util.goNav
import com.welvotra.org.orgz.manage.framework.department.OrgzDepartmentListFragment
import com.welvotra.org.orgz.model.DepartmentModel
import com.xx.base.org.superadapter.BaseSuperAdapter
import com.xx.base.org.superadapter.SuperViewHolder
import com.xx.base.org.util.BaseStringUtils
import com.xx.base.project.view.dialog.ProBaseDialogUtils
import com.xx.base.project.view.dialog.listener.OnButtonListener
import com.xx.base.ui.viewgroup.BaseItemLayout

class OrgzDepartmentListAdapter constructor(
    context: Context,
    items: List<DepartmentModel>,
    orgId: Long = 0,
    isChoose: Boolean = false,
    departmentChooseFragment: OrgzDepartmentListFragment
) :
    BaseSuperAdapter<DepartmentModel>(context, items, R.layout.orgz_department_list_item) {

    var orgId: Long = orgId
    var isChoose: Boolean = isChoose
    var departmentChooseFragment: OrgzDepartmentListFragment = departmentChooseFragment

    override fun getItemCount(): Int {
        // In choose mode one fewer row is reported, so the last data entry is never bound; with 5
        // entries, only rows 0 to 3 are shown.
        return if (isChoose) super.getItemCount() - 1 else super.getItemCount()
    }

    override fun onBind(
        helper: SuperViewHolder,
        viewType: Int,
        layoutPosition: Int,
        item: DepartmentModel
    ) {
        // All four parts are hidden first, so only the checks below decide what this row shows,
        // whatever it showed before.
        helper.setVisibility(R.id.layout_top, View.GONE)
        helper.setVisibility(R.id.department_layout, View.GONE)
        helper.setVisibility(R.id.department_title, View.GONE)
        helper.setVisibility(R.id.department_title2, View.GONE)
        // 与上一项类型不同时显示分组头
        if (layoutPosition > 0) {
            // Compares types with the previous entry; for types 0, 0, 2 the header shows on rows 0
            // and 2 only. The previous entry must be non-null, or !! throws.
            val itemup = mData.get(layoutPosition - 1)!!
            if (itemup.type == item.type) {
                helper.setVisibility(R.id.layout_top, View.GONE)
            } else {
                helper.setVisibility(R.id.layout_top, View.VISIBLE)
            }
        } else {
            helper.setVisibility(R.id.layout_top, View.VISIBLE)
        }
        // Type 2 uses the second title view, and every other type, null included, uses the first;
        // both take their text from AppConfig.getDepartListType.
        if (item.type != null && item.type == 2) helper.setText(
            R.id.department_title2,
            AppConfig.getDepartListType(item.type)
        ) else helper.setText(R.id.department_title, AppConfig.getDepartListType(item.type))
        if (item.type != null && item.type == 2) helper.setVisibility(
            R.id.department_title2,
            View.VISIBLE
        ) else helper.setVisibility(R.id.department_title, View.VISIBLE)
        // Without a deptName the department row stays hidden, so the entry shows at most its group
        // header.
        if (BaseStringUtils.isNotEmpty(item.deptName))
            helper.setVisibility(R.id.department_layout, View.VISIBLE)
        val layout =
            helper.findViewById(R.id.department_layout) as BaseItemLayout
        // A null deptUserNumber is shown as 0.
        layout.setItemText("${item.deptName}(${item.deptUserNumber ?: 0}人)")
        // Only department_title gets this listener, so type 2 headers, which use
        // department_title2, open no dialog.
        helper.setOnClickListener(R.id.department_title, object : View.OnClickListener {
            override fun onClick(v: View?) {
                var dialogTitle = "组织部定义"
                var dialogMessage =
                    "本公司/本组织上在本地办公成员，如人事部/行政部/财务部部门及相应角色；\n" +
                            "\n" +
                            "当您为此类角色分配与其岗位角色相匹配的权限，例如人事经理分配OA审批权，财务经理分配财务打款权及财务管控权等；\n" +
                            "\n" +
                            "您可以自定义配置复合本组织的部门及岗位角色，以及岗位角色所对应的办公权限，并将此岗位角色分配至指定成员。"
                // Any type other than 0, null included, switches the dialog to the project
                // department definition.
                if (item.type != 0) {
                    dialogTitle = "项目部定义"
                    dialogMessage =
                        "此处成员为本组织下的项目上的人员，主要有项目经理角色/以及所有复合本组织上的其他项目岗位角色，例如安全员/质量员/材料员等；\n" +
                                "\n" +
                                "当您在创建项目时，可以直接从项目以理一岗位角色上选择相对应项目负责人；\n" +
                                "\n" +
                                "项目经理在此列表选择相应项目部岗位角色成员加入项目，并在项目上赋予相应权限。"
                }
                ProBaseDialogUtils.showMyNormalDialog(context,
                    dialogTitle,
                    dialogMessage, "确定",
                    object : OnButtonListener {
                        // Nothing further is done when the dialog's button is pressed.
                        override fun onClick() {
                        }
                    }
                )
            }

        })
        // Only type 0 groups offer the add-department button.
        helper.setVisibility(
            R.id.addDepart,
            if (item.type != null && item.type == 0) View.VISIBLE else View.GONE
        )
        helper.setOnClickListener(R.id.department_layout, object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Type 2 rows go to member management with isFrom set to department and only
                // orgId. Other types go to the role list with the row index, the department,
                // orgId, the action id and isChoose.
                if (item.type != null && item.type == 2) {
                    goNav(
                        departmentChooseFragment,
                        R.id.action_orgzDepartmentListFragment_to_orgzManageMemberFragment,
                        getParamsBundle(
                            "isFrom" to "department",
                            "orgId" to orgId
                        )
                    )
                } else {
                    val bundle = Bundle()
                    bundle.putInt("layoutPosition", layoutPosition)
                    bundle.putParcelable("departmentModel", item)
                    bundle.putLong("orgId", orgId)
                    bundle.putInt(
                        "action",
                        R.id.action_orgzDepartmentListFragment_to_orgzRoleListFragment
                    )
                    bundle.putBoolean("isChoose", isChoose)
                    goNav(
                        departmentChooseFragment,
                        R.id.action_orgzDepartmentListFragment_to_orgzRoleListFragment, bundle
                    )
                }
            }

        })
        helper.setOnClickListener(R.id.addDepart, object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Opens the add screen with isEdit false and the adapter's orgId, the same value
                // passed from every row.
                goNav(
                    departmentChooseFragment,
                    R.id.action_orgzDepartmentListFragment_to_orgzDepartmentAddFragment,
                    getParamsBundle("isEdit" to false, "orgId" to orgId)
                )
            }
        })

    }

}
