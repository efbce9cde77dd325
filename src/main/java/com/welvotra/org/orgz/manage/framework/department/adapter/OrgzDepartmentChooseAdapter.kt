/*
 * Drives a two-level department picker. Tapping a row of type 0 swaps the list for that
 * department's children and calls the fragment's onNext. Tapping any other row hands the row to
 * the fragment's onSelect. departMentList keeps the list shown before the swap, and currType
 * records whether a child list is showing, so onBack can put the earlier list back. The host is
 * expected to call onBack on a back press and handle the press itself only when it returns false.
 */
package com.welvotra.org.orgz.manage.framework.department.adapter

import android.content.Context
import android.view.View
import com.welvotra.org.R
import com.welvotra.org.orgz.manage.framework.department.DepartmentChooseFragment
import com.welvotra.org.orgz.model.DepartmentModel
import com.xx.base.org.superadapter.BaseSuperAdapter
import com.xx.base.org.superadapter.SuperViewHolder
import com.xx.base.ui.viewgroup.BaseItemLayout

class OrgzDepartmentChooseAdapter constructor(
    context: Context,
    items: List<DepartmentModel>,
    departmentChooseFragment: DepartmentChooseFragment
) :
    BaseSuperAdapter<DepartmentModel>(context, items, R.layout.department_choose_item) {

    var departmentChooseFragment: DepartmentChooseFragment = departmentChooseFragment
    /**
     * Holds a single snapshot, and each drill-down clears and refills it from mData, so onBack
     * restores the list shown just before the most recent drill-down.
     */
    var departMentList = ArrayList<DepartmentModel>() //进入下级前的列表数据
    var currType = 0// 0 顶层列表， 1 已进入下级列表

    override fun onBind(
        helper: SuperViewHolder,
        viewType: Int,
        layoutPosition: Int,
        item: DepartmentModel
    ) {
        // The "none" row appears only under the last row, and only when that row is of type 0;
        // tapping it passes null to onSelect as the choice.
        if (layoutPosition == mData.size - 1 && item.type != null && item.type == 0) {
            helper.setVisibility(R.id.department_none_layout, View.VISIBLE)
        } else {
            helper.setVisibility(R.id.department_none_layout, View.GONE)
        }
        if (layoutPosition == 0) {
            helper.setVisibility(R.id.layout_top, View.VISIBLE)
        } else {
            helper.setVisibility(R.id.layout_top, View.GONE)
        }
        val layout =
            helper.findViewById(R.id.department_layout) as BaseItemLayout
        layout.setItemText(
            "${item.name}(${item.personNum})"
        )
        layout.itemLayout_rightImage.visibility =
            if (item.type != null && item.type == 0) View.VISIBLE else View.GONE
        helper.setOnClickListener(R.id.department_layout, object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (item.type != null && item.type == 0) {
                    // The snapshot must be taken before replaceAll swaps mData, or it would
                    // capture the child list instead of the list being left.
                    departMentList.clear()
                    departMentList.addAll(mData)
                    currType = 1
                    replaceAll(item.list as MutableList<DepartmentModel>)
                    departmentChooseFragment.onNext()
                } else {
                    onSelect(item)
                }
            }
        })
        helper.setOnClickListener(R.id.department_none_layout, object : View.OnClickListener {
            override fun onClick(v: View?) {
                onSelect(null)
            }
        })
    }

    fun onBack(): Boolean {
        if (currType == 1) {
            currType = 0
            // The fragment is told first, then the saved list is put back. Returning true means
            // the back press was consumed, while false at the top level leaves it to the caller.
            departmentChooseFragment.onBack()
            replaceAll(departMentList as MutableList<DepartmentModel>)
            return true
        }
        return false
    }

    fun onSelect(item: DepartmentModel?) {
        departmentChooseFragment.onSelect(item)
    }
}
