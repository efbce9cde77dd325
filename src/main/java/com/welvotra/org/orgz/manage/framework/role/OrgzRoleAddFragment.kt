/*
 * Creates or edits a role within a department. It reads the edit flag, role, position and
 * department from its arguments, then shows a name field and, unless the department type is 1, a
 * permission tree loaded from the server. On save it gathers the ids of all checked permissions
 * across the tree and sends them with the name. On success it posts a live-data event and goes
 * back.
 */
package com.welvotra.org.orgz.manage.framework.role

import android.os.Bundle
import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import com.welvotra.org.R
import com.welvotra.org.base.api.OpenOrgzApi
import com.welvotra.org.base.util.afterTextChanged
import com.welvotra.org.base.util.goBack
import com.welvotra.org.base.util.hideView
import com.welvotra.org.base.util.postLiveData
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.orgz.manage.framework.role.adapter.OrgzRoleCompetenceAdapter
import com.welvotra.org.orgz.model.DepartmentModel
import com.welvotra.org.orgz.model.RoleModel
import com.welvotra.org.orgz.model.RolePermsModel
import com.xx.base.org.page.BaseFragment
import com.xx.base.project.util.ProBaseToastUtils
import com.xx.base.project.view.dialog.ProBaseDialogUtils
import kotlinx.android.synthetic.main.orgz_role_add_fragment.*

class OrgzRoleAddFragment : BaseFragment() {
    var isEdit = false
    var roleModel: RoleModel? = null
    var layoutPosition = -1
    // Assigned only in hasBundle through !!, so it must be set before either view callback reads
    // it, and a missing argument throws there.
    lateinit var departmentModel: DepartmentModel
    // The adapter holds this same instance, so the loader refills it in place and notifies rather
    // than replacing it.
    var listPerms = arrayListOf<RolePermsModel>()
    // Reused across saves and cleared in onSure before each collection, so ids from an earlier
    // attempt do not pile up.
    var listChoose = arrayListOf<Int>()
    override fun getFragmentViewRes(): Int {
        return R.layout.orgz_role_add_fragment
    }

    override fun DetoryViewAndThing() {

    }

    override fun onFirstUserVisible() {
        if (isEdit) {
            titleLayout.setDefault("配置角色")
        } else {
            titleLayout.setDefault("新增角色")
        }
        titleLayout.setRightText("保存") {
            onSure()
        }.getView_layout_title_left().setOnNoDoublecClick {
            goBack()
        }
        backtop.setOnNoDoublecClick {
            scrollView.fullScroll(NestedScrollView.FOCUS_UP)
        }
        // 名称为空时隐藏“保存”
        editText.afterTextChanged {
            titleLayout.getView_layout_right_text().visibility =
                if (it.isNotEmpty()) View.VISIBLE else View.GONE
        }
        // Runs after the listener is attached, so the listener can apply the starting visibility
        // of the save text.
        editText.setText(roleModel?.roleName ?: "")
        departName.text = departmentModel.deptName ?: ""
        recyclerView.layoutManager = LinearLayoutManager(baseContext)
        recyclerView.adapter =
            OrgzRoleCompetenceAdapter(baseContext, listPerms)
    }

    override fun firstInitViews(contentView: View?) {
        // A null type or any type other than 1 loads the permission tree.
        if (departmentModel.type == null || departmentModel.type != 1) {
            getRoleCompetenceList()
        } else {
            //类型为1时不显示权限
            arrayListOf<View>(roleTitle, roleTitle2, recyclerView, backtop).hideView()
        }
    }

    override fun hasBundle(bundle: Bundle) {
        super.hasBundle(bundle)
        isEdit = bundle.getBoolean("isEdit")
        roleModel = bundle.getParcelable("roleModel")
        layoutPosition = bundle.getInt("layoutPosition", -1)
        departmentModel = bundle.getParcelable<DepartmentModel>("departmentModel")!!
    }

    /**权限列表***/
    fun getRoleCompetenceList() {
        httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
        // A new role has no roleModel, so 0 is sent as its id, and a missing dept id also becomes
        // 0. If the load fails, the page shows a toast and closes.
        OpenOrgzApi.getRolePermsTree(
            httpDialog, departmentModel.deptId ?: 0L,
            roleModel?.roleId ?: 0L, { modelTree ->
                listPerms.clear()
                listPerms.addAll(modelTree.perms)
                recyclerView.adapter?.notifyDataSetChanged()
            }, {
                ProBaseToastUtils.toast(it)
                goBack()
            }
        )
    }

    /**获取选中的权限**/
    fun getChoosePerms(listPerms: List<RolePermsModel>) {
        // Walks the tree depth first, adding a parent before its children and visiting children
        // even when the parent is unchecked. For example, an unchecked 3 with a checked child 7,
        // followed by a checked 5, gives [7, 5].
        listPerms.forEach { model ->
            if (model.checked) {
                listChoose.add(model.id)
            }
            model.children?.let { getChoosePerms(it) }
        }
    }

    fun onSure() {
        httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
        listChoose.clear()
        getChoosePerms(listPerms)
        OpenOrgzApi.editRolePermsTree(httpDialog, departmentModel.deptId,
            roleModel?.roleId ?: 0L, editText.text.toString(), listChoose, {
                if (isEdit) {
                    ProBaseToastUtils.toast("角色修改成功")
                    roleModel?.roleName = editText.text.toString()
                    // The renamed role goes back into myBundle, so listeners of the edit key
                    // receive the new name.
                    myBundle.putParcelable("roleModel", roleModel)
                    postLiveData("KEY_FOR_ORG_EDIT_ROLE", myBundle)
                } else {
                    ProBaseToastUtils.toast("角色新建成功")
                    // Adding a role sends the event with no payload.
                    postLiveData("KEY_FOR_ORG_ADD_ROLE", null)
                }
                goBack()
            }
        )
    }

    override fun onUserVisible() {
    }

    override fun onUserInvisible() {
    }
}
