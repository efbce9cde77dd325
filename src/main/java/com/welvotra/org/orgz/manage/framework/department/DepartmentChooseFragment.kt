/*
 * Shows a refreshable department list for the organisation id passed in the arguments, loaded
 * through OpenOrgzApi with a loading dialog. Back presses from the title bar or the back key go to
 * the adapter first. The fragment closes only when the adapter returns false. A chosen department
 * is posted to a DepartmentViewModel shared with the host activity, then the fragment goes back.
 */
package com.welvotra.org.orgz.manage.framework.department

import android.os.Bundle

import androidx.lifecycle.ViewModelProvider

import com.welvotra.org.base.api.OpenOrgzApi
import com.welvotra.org.base.refresh.BaseRefreshFragment
import com.welvotra.org.base.refresh.util.RefreshViewHelper
import com.welvotra.org.base.util.goBack
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.orgz.manage.framework.department.adapter.OrgzDepartmentChooseAdapter
import com.welvotra.org.orgz.model.DepartmentModel
import com.xx.base.org.superadapter.BaseSuperAdapter
import com.xx.base.project.view.dialog.ProBaseDialogUtils

/**
 * 选择部门Fragment
 */
class DepartmentChooseFragment : BaseRefreshFragment<DepartmentModel>() {

    var orgId: Long = 0
    lateinit var departmentViewModel: DepartmentViewModel

    override fun hasBundle(args: Bundle?) {
        super.hasBundle(args)
        // A null bundle and a missing key both give 0.
        orgId = args?.getLong("orgId") ?: 0L
    }

    override fun getHelper(): RefreshViewHelper<DepartmentModel> {
        return object : RefreshViewHelper<DepartmentModel>(baseContext) {

            override fun initOtherView() {
                titleLayout.setDefault("选择部门")
                titleLayout.view_layout_title_left.setOnNoDoublecClick {
                    // The adapter's onBack returns true when it handled the step itself, and false
                    // means leave this screen.
                    if (!(this@DepartmentChooseFragment.refreshViewHelper?.adapter as OrgzDepartmentChooseAdapter).onBack()) {
                        this@DepartmentChooseFragment.goBack()
                    }
                }
            }

            override fun getListAdapter(): BaseSuperAdapter<DepartmentModel> {
                return OrgzDepartmentChooseAdapter(this@DepartmentChooseFragment.baseContext, mData, this@DepartmentChooseFragment)
            }

            override fun getData(type: Int, isShow: Boolean) {
                // type and isShow are ignored, so every refresh shows the loading dialog.
                getOrgzDepartList()
            }

            override fun getParam(): Array<out Any>? {
                return arrayOf()
            }

            override fun getUrl(): String {
                return ""
            }

            override fun getShowTitle(): Boolean {
                return true
            }
        }
    }

    private fun getOrgzDepartList(isShow: Boolean = true) {
        if (isShow) {
            // The previous dialog is passed in and the returned one is stored, and the API call
            // receives it.
            httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
        }
        OpenOrgzApi.getOrgzDepartList(
                httpDialog,
                orgId)
    }

    override fun onFirstUserVisible() {
        // Scoped to the activity, so every fragment of that activity gets the same instance. It is
        // set before super, and onSelect throws on the lateinit field if called before this.
        departmentViewModel = ViewModelProvider(activity!!).get(DepartmentViewModel::class.java)
        super.onFirstUserVisible()
    }

    override fun onBackPress(): Boolean {
        // 关键代码，KEY_BACK事件处理
        if (!(refreshViewHelper?.adapter as OrgzDepartmentChooseAdapter).onBack()) {
            goBack()
        }
        // Returns true on every path, whether or not the adapter took the step.
        return true
    }

    fun onNext() {
        refreshViewHelper?.titleLayout!!.setDefault("选择角色")
    }

    fun onBack() {
        refreshViewHelper?.titleLayout!!.setDefault("选择部门")
    }

    fun onSelect(departMentModel: DepartmentModel?) {
        // setValue must run on the main thread. Observers of the shared ViewModel receive this
        // department, which may be null.
        departmentViewModel.departmentViewModel.value = departMentModel
        goBack()
    }
}
