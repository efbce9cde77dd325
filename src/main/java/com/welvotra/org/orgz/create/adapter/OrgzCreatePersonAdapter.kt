/*
 * Binds one editable row per person while an organization is being created, with a phone field, a
 * department/job selector and delete and add buttons. Each phone edit writes into that row's
 * model, checks it with BaseStringUtils.checkIsPhone and sends the count of valid rows to
 * onCheckChangeListener. Choosing a department stores the row in layoutPosition before navigating
 * away, and changeDepartMent later writes the result into that stored row. Only the last row shows
 * the add button, and a delete is ignored when one row remains.
 */
package com.welvotra.org.orgz.create.adapter

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

import com.welvotra.org.R
import com.welvotra.org.base.util.getParamsBundle
import com.welvotra.org.base.util.goNav
import com.welvotra.org.base.view.layoutRoundBack
import com.welvotra.org.orgz.manage.framework.choose.DepartmentChooseMainFragment
import com.welvotra.org.orgz.model.DepartmentModel
import com.welvotra.org.orgz.model.OrgzPersonModel
import com.welvotra.org.orgz.model.RoleModel
import com.xx.base.org.page.BaseFragment
import com.xx.base.org.superadapter.BaseSuperAdapter
import com.xx.base.org.superadapter.SuperViewHolder
import com.xx.base.org.util.BaseStringUtils

class OrgzCreatePersonAdapter(
    context: Context,
    items: List<OrgzPersonModel>,
    var fragment: BaseFragment,
    var onCheckChangeListener: (Int) -> Unit
) : BaseSuperAdapter<OrgzPersonModel>(context, items, R.layout.orgz_create_person_item) {

    /**
     * Row waiting for a department result. It stays -1 until goChooseDepartMent sets it, and
     * changeDepartMent indexes mData with it, so goChooseDepartMent must run first.
     */
    var layoutPosition: Int = -1

    override fun onBind(helper: SuperViewHolder, viewType: Int, layoutPosition: Int, item: OrgzPersonModel) {
        // Only the last row shows the add button. With 3 rows, position 2 shows it and positions 0
        // and 1 hide it. Both branches are needed because recycled views keep their old
        // visibility.
        if (layoutPosition == mData.size - 1) {
            helper.setVisibility(R.id.person_add, View.VISIBLE)
        } else {
            helper.setVisibility(R.id.person_add, View.GONE)
        }

        val phoneView = helper.findViewById<View>(R.id.person_phone)
        phoneView.layoutRoundBack()

        val jobView = helper.findViewById<View>(R.id.person_job)
        jobView.layoutRoundBack()

        // Titles count from 1, so position 0 shows "成员1".
        helper.setText(R.id.person_title, "成员" + (layoutPosition + 1))
        helper.setText(R.id.person_job, item.jobName)
        val numberText: EditText = helper.findViewById(R.id.person_phone)
        // Drop the watcher left over from the previous binding of this recycled view
        if (numberText.tag != null && numberText.tag is MyTextWatcher) {
            numberText.removeTextChangedListener(numberText.tag as MyTextWatcher)
        }
        // The old watcher is gone and the new one is not yet attached, so loading the stored
        // number neither rewrites the model nor fires the listener.
        helper.setText(R.id.person_phone, item.phoneNumber)
        // The watcher captures the item bound now, so typing updates only the model this view
        // currently shows.
        val textWatcher = object : MyTextWatcher(item) {
            override fun afterTextChanged(s: Editable?) {
                // A null Editable is stored as an empty string, which then fails the phone check.
                currItem.phoneNumber = s?.toString() ?: ""
                checkItem(currItem)
            }
        }
        numberText.tag = textWatcher
        numberText.addTextChangedListener(textWatcher)

        helper.setOnClickListener(R.id.person_job, object : View.OnClickListener {
            override fun onClick(v: View?) {
                goChooseDepartMent(layoutPosition)
            }
        })
        helper.setOnClickListener(R.id.person_del, object : View.OnClickListener {
            override fun onClick(v: View?) {
                // At least one row always remains.
                if (mData.size > 1) {
                    removePerson(layoutPosition)
                }
            }
        })
        helper.setOnClickListener(R.id.person_add, object : View.OnClickListener {
            override fun onClick(v: View?) {
                addNewPerson()
            }
        })
    }

    fun checkItem(model: OrgzPersonModel) {
        // isEdit is true exactly when the number passes the phone check. Every check then reports
        // the new total.
        model.isEdit = BaseStringUtils.checkIsPhone(model.phoneNumber)
        onCheckChangeListener.invoke(getPersonEditNum())
    }

    fun addNewPerson() {
        mData.add(OrgzPersonModel(false))
        // Rebinds the old last row, which hides its add button, and inserts the new row. With 3
        // rows, adding one rebinds position 2 and inserts position 3.
        notifyItemChanged(mData.size - 2)
        notifyItemInserted(mData.size - 1)
    }

    fun removePerson(layoutPosition: Int) {
        // The count is sent again after removal, so deleting a valid row lowers the reported
        // number.
        remove(layoutPosition)
        onCheckChangeListener.invoke(getPersonEditNum())
    }

    /**
     * 统计 isEdit 为 true（已填写有效手机号）的成员个数
     */
    fun getPersonEditNum(): Int {
        return mData.filter { item ->
            item.isEdit
        }.size
    }

    fun goChooseDepartMent(layoutPosition: Int) {
        // Stored before navigating so the chosen department can be applied to this row when the
        // result comes back.
        this.layoutPosition = layoutPosition
        fragment.goNav(R.id.action_orgCreateTwoFragment_to_departmentChooseMainFragment, getParamsBundle(
            DepartmentChooseMainFragment.BUNDLE_KEY_MODE to DepartmentChooseMainFragment.choose_role_canNo))
    }

    fun changeDepartMent(departmentModel: DepartmentModel?, roleModel: RoleModel?) {
        // A null department means no department: both ids are cleared and the job name shows
        // "不分配部门".
        if (departmentModel == null) {
            mData[layoutPosition].deptId = null
            mData[layoutPosition].roleId = null
            mData[layoutPosition].jobName = "不分配部门"
        } else {
            mData[layoutPosition].deptId = departmentModel.deptId
            mData[layoutPosition].roleId = roleModel?.roleId
            // The job name joins the department and role names with a hyphen, for example "销售-经理".
            mData[layoutPosition].jobName = departmentModel.deptName + "-" + roleModel?.roleName
        }
        // The count is reported again, and the row is rebound so the new job name appears.
        checkItem(mData[layoutPosition])
        notifyItemChanged(layoutPosition)
    }

    /**
     * Base watcher with empty before/on callbacks, so each binding only implements
     * afterTextChanged. currItem is the model that the watcher writes into.
     */
    abstract class MyTextWatcher(var currItem: OrgzPersonModel) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }
    }

}
