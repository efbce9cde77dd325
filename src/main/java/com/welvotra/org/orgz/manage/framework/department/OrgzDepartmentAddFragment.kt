/*
 * Creates, renames or deletes an organization department from a single screen. hasBundle reads the
 * mode, organization id, list position and department model, and onFirstUserVisible later uses
 * them to set the title, show or hide the delete row and prefill the name. Confirm and delete each
 * show a loading dialog and call OpenOrgzApi. On success they post a LiveEventBus event for the
 * department list and navigate back.
 */
package com.welvotra.org.orgz.manage.framework.department

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.welvotra.org.R
import com.welvotra.org.base.api.OpenOrgzApi
import com.welvotra.org.base.util.afterTextChanged
import com.welvotra.org.base.util.goBack
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.GoldTitleLayout
import com.welvotra.org.orgz.manage.framework.FrameworkViewModel
import com.welvotra.org.orgz.model.DepartmentModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xx.base.org.page.BaseFragment
import com.xx.base.org.util.BaseStringUtils
import com.xx.base.project.util.ProBaseToastUtils
import com.xx.base.project.view.dialog.ProBaseDialogUtils
import com.xx.base.ui.edittext.SuperEditText
import com.xx.base.ui.textview.InputNumTextView
import kotlinx.android.synthetic.main.orgz_department_add_fragment.*

class OrgzDepartmentAddFragment : BaseFragment() {
    var isEdit = false
    var orgId = 0L
    var orgzDepartmentModel: DepartmentModel? = null
    // Row index of the department in the calling list, sent back unchanged in the delete and edit
    // events; stays -1 when no position was passed.
    var layoutPosition = -1

    lateinit var frameworkViewModel: FrameworkViewModel

    override fun hasBundle(bundle: Bundle?) {
        super.hasBundle(bundle)
        isEdit = bundle?.getBoolean("isEdit") ?: false
        orgId = bundle?.getLong("orgId") ?: 0
        // The explicit -1 default keeps a missing key apart from a real first row at position 0.
        layoutPosition = bundle?.getInt("layoutPosition", -1) ?: -1
        orgzDepartmentModel = bundle?.getParcelable("departmentModel")
    }

    override fun getFragmentViewRes(): Int {
        return R.layout.orgz_department_add_fragment
    }

    override fun onUserVisible() {
    }

    override fun onFirstUserVisible() {
        // Scoped to the activity, so fragments of the same activity share it; with no activity
        // attached this throws instead of continuing.
        frameworkViewModel = activity?.let { ViewModelProvider(it).get(FrameworkViewModel::class.java) }
                ?: throw NullPointerException()
        if (isEdit) {
            titleLayout.setDefault("部门设置")
            layout_del.visibility = View.VISIBLE
        } else {
            titleLayout.setDefault("新建部门")
            layout_del.visibility = View.GONE
        }
        titleLayout.view_layout_title_left.setOnNoDoublecClick { goBack() }
        titleLayout.setRightText("确定") {
            onSure()
        }
        layout_del.setOnNoDoublecClick {
            deleteDepart()
        }

        // The confirm button is only shown while the name is not blank
        this.editText.afterTextChanged {
            // Blank checking uses the trimmed text, but the counter counts raw characters, so "  a
            // " shows the button and a count of 4.
            titleLayout.view_layout_right_text.visibility = if (BaseStringUtils.isNotEmpty(it.trim())) View.VISIBLE else View.GONE
            input_count.setCurrNum(it.length)
        }
        // Set after the listener is attached, so a prefilled name updates the counter and button
        // like typed text.
        editText.setText(orgzDepartmentModel?.deptName ?: "")

    }

    fun deleteDepart() {
        ProBaseDialogUtils.showMyWarnDialog(baseContext, "删除部门", "确定删除该部门，删除该部门全部成员将失去相应角色权限", "取消", "确定", {},
                {
                    httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
                    // Falls back to id 0 when no department model was passed.
                    OpenOrgzApi.removeDepartment(httpDialog, orgzDepartmentModel?.deptId
                            ?: 0L) {
                        ProBaseToastUtils.toast("删除部门成功")
                        // Posts the stored position so the list can remove that row, then pops
                        // back to the department list destination.
                        LiveEventBus.get<Int>("KEY_FOR_ORG_DEL_DEPT").post(layoutPosition)
                        goBack(R.id.orgzDepartmentListFragment)
                    }
                }
        )
    }

    override fun onUserInvisible() {

    }

    override fun DetoryViewAndThing() {
    }

    override fun firstInitViews(view: View) {
    }

    fun onSure() {
        httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
        if (isEdit) {
            // The name is sent untrimmed, exactly as typed.
            OpenOrgzApi.editDepartment(httpDialog,
                    orgzDepartmentModel?.deptId ?: 0L,
                    orgId,
                    this.editText.text.toString()) {
                ProBaseToastUtils.toast("部门名称修改成功")
                // The model is updated in place with the name returned by the callback, and that
                // same object is posted with its position.
                orgzDepartmentModel?.deptName = it
                LiveEventBus.get<Pair<Int, DepartmentModel?>>("KEY_FOR_ORG_EDIT_DEPT").post(Pair(layoutPosition, orgzDepartmentModel))

                goBack(R.id.orgzDepartmentListFragment)
            }
        } else {
            // Add mode posts the callback's string and goes back a single step, unlike edit and
            // delete, which return to the department list destination.
            OpenOrgzApi.addDepartment(httpDialog, orgId, this.editText.text.toString()) {
                ProBaseToastUtils.toast("新建部门成功")
                LiveEventBus.get<String>("KEY_FOR_ORG_ADD_DEPT").post(it)
                goBack()
            }
        }

    }

}
