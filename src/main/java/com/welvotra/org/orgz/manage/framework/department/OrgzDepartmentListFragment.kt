/*
 * Shows an organization's departments in a refreshable list. Rows are filled only when an
 * OrgAndDeptModel arrives on the sticky KEY_FOR_ORG_DEPT_LIST_DATA event; getData and the add,
 * delete and refresh events only call OpenOrgzApi.getOrgzDepartList. Edit events replace one row
 * in place without refetching. The current org comes from an OrgzManageViewModel shared with the
 * host activity, so initViewModel must run before any fetch.
 */
package com.welvotra.org.orgz.manage.framework.department

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.welvotra.org.base.api.OpenOrgzApi
import com.welvotra.org.base.refresh.BaseRefreshFragment
import com.welvotra.org.base.refresh.util.RefreshViewHelper
import com.welvotra.org.base.util.goBack
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.orgz.manage.OrgzManageViewModel
import com.welvotra.org.orgz.manage.framework.department.adapter.OrgzDepartmentListAdapter
import com.welvotra.org.orgz.model.DepartmentModel
import com.welvotra.org.orgz.model.OrgAndDeptModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xx.base.org.superadapter.BaseSuperAdapter
import com.xx.base.project.view.dialog.ProBaseDialogUtils

class OrgzDepartmentListFragment : BaseRefreshFragment<DepartmentModel>() {
    lateinit var orgzManageViewModel: OrgzManageViewModel
    var isChoose = false

    companion object {
        val BUNDLE_KEY_CHOOSE = "isChoose"

        val BUNDLE_KEY_ORG_ID = "orgId"
    }

    override fun hasBundle(bundle: Bundle?) {
        super.hasBundle(bundle)
        // A missing bundle or key gives false.
        isChoose = bundle?.getBoolean(BUNDLE_KEY_CHOOSE) ?: false
    }

    override fun initViewModel() {
        super.initViewModel()
        // Scoped to the activity so currOrgzModel is shared with its other screens; the !! throws
        // if the fragment is detached.
        orgzManageViewModel = activity?.run {
            ViewModelProvider(this).get(OrgzManageViewModel::class.java)
        }!!
    }

    override fun initEventCallBack() {
        super.initEventCallBack()
        LiveEventBus
            .get("KEY_FOR_ORG_DEPT_LIST_DATA", OrgAndDeptModel::class.java).observeSticky(this, Observer {
                refreshViewHelper.list = orderOrgzDepartList(it)
                refreshViewHelper.updateList(0)
                refreshViewHelper.refreshLayout.finishRefresh()
            })
        LiveEventBus
            .get<Any>("KEY_FOR_ORG_DEPTROLE_LIST_DATA_REFRESH").observe(this, Observer {
                // Passing false refetches without the loading dialog.
                getOrgzDepartList(false)
            })
        LiveEventBus
            .get<Any>("KEY_FOR_ORG_ADD_DEPT").observe(this, Observer {
                getOrgzDepartList(false)
            })
        LiveEventBus
            .get<Any>("KEY_FOR_ORG_EDIT_DEPT").observe(this, Observer {
                // The payload is a row position and its replacement model, written straight into
                // the adapter.
                it as Pair<Int, DepartmentModel>
                (refreshViewHelper.adapter as BaseSuperAdapter<DepartmentModel>).set(
                    it.first, it.second
                )
            })
        LiveEventBus
            .get<Any>("KEY_FOR_ORG_DEL_DEPT").observe(this, Observer {
                getOrgzDepartList(false)
            })
    }


    private fun getOrgzDepartList(isShow: Boolean = true) {
        if (isShow) {
            httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
        }
        OpenOrgzApi.getOrgzDepartList(
            httpDialog,
            orgzManageViewModel.currOrgzModel?.orgId ?: 0L,
        )
    }

    /**
     * 列表数据
     */
    private fun orderOrgzDepartList(orgAndDeptModel: OrgAndDeptModel): ArrayList<DepartmentModel> {
        // Order is org departments (type 0), then project departments (type 1), then one
        // unassigned row (type 2); for example 0 org and 3 project departments gives placeholder +
        // 3 + 1 = 5 rows.
        val list = ArrayList<DepartmentModel>()
        orgAndDeptModel.tenantOrgDeptList?.forEach {
            it.type = 0
            list.add(it)
        }
        if (list.size == 0) {
            // Added only when there are no org departments, so that section always has at least
            // one row.
            list.add(DepartmentModel(0L, "", 0, 0))
        }
        orgAndDeptModel.tenantProjectDeptList?.forEach {
            it.type = 1
            list.add(it)
        }
        // Always appended with id -1L; a null noRoleNumber shows as 0.
        list.add(
            DepartmentModel(
                -1L,
                "未分配角色",
                orgAndDeptModel.noRoleNumber ?: 0,
                2
            )
        )
        return list
    }

    override fun getHelper(): RefreshViewHelper<DepartmentModel> {
        return object : RefreshViewHelper<DepartmentModel>(baseContext) {
            override fun initOtherView() {
                titleLayout.setDefault("组织架构")
                titleLayout.view_layout_title_left.setOnNoDoublecClick {
                    this@OrgzDepartmentListFragment.goBack()
                }
                // Starting the list calls getData, which shows the loading dialog.
                this.setListViewStart {
                    getData(0, true)
                }
            }

            /**
             * Empty URL and params because getData is overridden to use the API call instead.
             */
            override fun getUrl() = ""

            override fun getParam() = arrayOf<Any>()
            override fun getListAdapter() = OrgzDepartmentListAdapter(
                baseContext,
                mData,
                orgzManageViewModel.currOrgzModel?.orgId ?: 0L,
                isChoose,
                this@OrgzDepartmentListFragment
            )

            override fun getData(type: Int, isShow: Boolean) {
                // Both type and isShow are ignored.
                getOrgzDepartList()
            }

            /**
             * The list is never empty anyway, since the unassigned row is always added.
             */
            override fun isShowEmptyView() = false

            override fun getShowTitle() = true
        }
    }
}
