/*
 * Lists a department's roles with a trailing add row and serves two flows, chosen by isChooseRole.
 * In choose mode a tapped role is posted together with its department on the
 * KEY_FOR_ORG_ROLE_CHOOSE event, and the screen returns to the department list. Otherwise the role
 * opens in the role detail screen. The add row opens the role add screen with an empty RoleModel
 * and the same departmentModel.
 */
package com.welvotra.org.orgz.manage.framework.department.adapter

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import com.welvotra.org.R
import com.welvotra.org.base.util.getParamsBundle
import com.welvotra.org.base.util.goBack
import com.welvotra.org.base.util.goNav
import com.welvotra.org.orgz.manage.framework.department.OrgzDepartmentDetailFragment
import com.welvotra.org.orgz.model.DepartmentModel
import com.welvotra.org.orgz.model.RoleModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xx.base.org.superadapter.BaseSuperAdapter
import com.xx.base.org.superadapter.SuperViewHolder
import com.xx.base.ui.viewgroup.BaseItemLayout

class OrgzDepartmentDetailAdapter constructor(
    context: Context, items: List<RoleModel?>, isChooseRole: Boolean = false,
    departmentModel: DepartmentModel,
    departmentDetailFragment: OrgzDepartmentDetailFragment
) :
    BaseSuperAdapter<RoleModel?>(context, items, R.layout.orgz_role_list_item) {
    var isChooseRole = isChooseRole
    var departmentModel = departmentModel
    var departmentDetailFragment = departmentDetailFragment

    // 末尾多出一项用于显示添加按钮
    override fun getItemCount(): Int {
        return super.getItemCount() + 1
    }

    override fun onBind(
        helper: SuperViewHolder,
        viewType: Int,
        layoutPosition: Int,
        item: RoleModel?
    ) {
        // A null item is drawn as the add row only: the role layout is hidden and no role text or
        // role click is bound.
        if (item == null) {
            helper.setVisibility(R.id.addButton, View.VISIBLE)
            helper.setVisibility(R.id.layout, View.GONE)
        } else {
            helper.setVisibility(R.id.layout, View.VISIBLE)
            helper.setVisibility(R.id.addButton, View.GONE)
            // The header block shows only above the first role.
            if (layoutPosition > 0) {
                helper.setVisibility(R.id.layout_top, View.GONE)
            } else {
                helper.setVisibility(R.id.layout_top, View.VISIBLE)
            }
            (helper.findViewById(R.id.department_layout) as BaseItemLayout)
                .setItemText("${item.roleName}(${item.deptRoleNumber}人)")
            helper.setOnClickListener(R.id.department_layout, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (isChooseRole) {
                        // The payload is a two-element list with the department first and the role
                        // second, so a subscriber has to read it in that order. It is posted
                        // before goBack leaves this screen.
                        LiveEventBus
                            .get<Any>("KEY_FOR_ORG_ROLE_CHOOSE")
                            .post(
                                arrayListOf<Parcelable>(
                                    departmentModel,
                                    item
                                )
                            )
                        departmentDetailFragment.goBack(R.id.orgzDepartmentListFragment, true)
                    } else {
                        val bundle = Bundle()
                        // The row index travels with the role and its department, so the detail
                        // screen knows which row it was opened from.
                        bundle.putInt("layoutPosition", layoutPosition)
                        bundle.putParcelable("roleModel", item)
                        bundle.putParcelable("departmentModel", departmentModel)
                        goNav(
                            departmentDetailFragment,
                            R.id.action_orgzRoleListFragment_to_orgzRoleDetailFragment,
                            bundle
                        )
                    }
                }
            })
        }
        // This listener is attached on every row, but the button is visible only on the add row,
        // so only that row can trigger it.
        helper.setOnClickListener(R.id.addButton, object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The add screen receives a blank RoleModel, isEdit false and layoutPosition -1,
                // in place of the index an existing row would pass.
                val model = RoleModel()
                goNav(
                    departmentDetailFragment,
                    R.id.action_orgzRoleListFragment_to_orgzRoleAddFragment,
                    getParamsBundle(
                        "isEdit" to false, "roleModel" to model, "layoutPosition" to -1,
                        "departmentModel" to departmentModel
                    )
                )
            }
        })

    }

}
