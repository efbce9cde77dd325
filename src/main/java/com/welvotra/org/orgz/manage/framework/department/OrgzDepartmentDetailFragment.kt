/*
 * Shows the roles of one department in a refreshable list, driven by the RefreshViewHelper built
 * in getHelper. hasBundle reads the department and flags from the arguments, and the helper uses
 * them to set the title, build the adapter and form the request URL. Event-bus observers keep the
 * list current: add and list-refresh events reload it, an edit event replaces one row, and a
 * delete event is turned into a list-refresh event that this same fragment observes.
 */
package com.welvotra.org.orgz.manage.framework.department

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer

import com.welvotra.org.R
import com.welvotra.org.base.commom.URLUtils
import com.welvotra.org.base.refresh.BaseRefreshFragment
import com.welvotra.org.base.refresh.util.RefreshViewHelper
import com.welvotra.org.base.util.addLiveData
import com.welvotra.org.base.util.goBack
import com.welvotra.org.base.util.goNav
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.orgz.manage.framework.department.adapter.OrgzDepartmentDetailAdapter
import com.welvotra.org.orgz.model.DepartmentModel
import com.welvotra.org.orgz.model.RoleModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.xx.base.org.superadapter.BaseSuperAdapter

class OrgzDepartmentDetailFragment : BaseRefreshFragment<RoleModel>() {

    lateinit var departmentModel: DepartmentModel
    var layoutPosition = -1
    var orgId = 0L
    var isChoose = false

    override fun hasBundle(args: Bundle) {
        super.hasBundle(args)
        // The department is required, and the !! throws if the arguments lack it; the helper reads
        // it for the title, adapter and URL.
        departmentModel = args.getParcelable("departmentModel")!!
        layoutPosition = args.getInt("layoutPosition", -1)
        orgId = args.getLong("orgId")
        isChoose = args.getBoolean("isChoose")
    }

    override fun initEventCallBack() {
        super.initEventCallBack()
        // This and the add-role event reload the list with getData(0, false), while
        // pull-to-refresh uses getData(1, true).
        LiveEventBus.get<Any>("KEY_FOR_ORG_DEPTROLE_LIST_DATA_REFRESH").observe(this, object : Observer<Any?> {
            override fun onChanged(t: Any?) {
                refreshViewHelper.getData(0, false)
            }
        })

        LiveEventBus.get<Any>("KEY_FOR_ORG_ADD_ROLE").observe(this, object : Observer<Any?> {
            override fun onChanged(t: Any?) {
                refreshViewHelper.getData(0, false)
            }
        })

        addLiveData("KEY_FOR_ORG_EDIT_ROLE", object : Observer<Bundle> {
            override fun onChanged(bundle: Bundle?) {
                bundle?.let {
                    // Replaces only the row at the position the sender put in the bundle, with -1
                    // if that key is missing, instead of reloading the list.
                    refreshViewHelper.adapter.set(bundle.getInt("layoutPosition", -1), bundle.getParcelable<RoleModel>("roleModel"))
                }
            }
        })
        addLiveData("KEY_FOR_ORG_DEL_ROLE", object : Observer<Bundle> {
            override fun onChanged(bundle: Bundle?) {
                bundle?.let {
                    // A deletion is not removed locally: posting this key triggers the refresh
                    // observer above, which reloads the list.
                    LiveEventBus.get<Any>("KEY_FOR_ORG_DEPTROLE_LIST_DATA_REFRESH").post(true)
                }
            }
        })
    }


    override fun getHelper(): RefreshViewHelper<RoleModel> {
        return object : RefreshViewHelper<RoleModel>(baseContext) {
            override fun isShowEmptyView(): Boolean {
                return false
            }

            override fun initOtherView() {
                titleLayout.setDefault(departmentModel.deptName)
                // The settings action appears only for type 0 departments outside choose mode, and
                // it reuses myBundle with isEdit set to true.
                if (departmentModel.type == 0 && !isChoose) {
                    titleLayout.setRightText("设置", object : View.OnClickListener{
                        override fun onClick(v: View?) {
                            myBundle.putBoolean("isEdit",true)
                            goNav(R.id.action_orgzRoleListFragment_to_orgzDepartmentAddFragment, myBundle)
                        }
                    })
                }
                titleLayout.view_layout_title_left.setOnNoDoublecClick {
                    goBack()
                }
                setListViewStart(OnRefreshListener { getData(1, true) })
            }

            override fun getListAdapter(): BaseSuperAdapter<RoleModel> {
                return OrgzDepartmentDetailAdapter(baseContext, mData, isChoose, departmentModel,this@OrgzDepartmentDetailFragment) as BaseSuperAdapter<RoleModel>
            }

            override fun getRequstType() = 1

            override fun getUrl(): String {
                // The department id goes in the path, so deptId 12 ends the URL with
                // /deptRoleList/12, and getParam sends nothing.
                return URLUtils.getBaseUrl() + "/business/dept/deptRoleList/" + departmentModel.deptId
            }

            override fun getParam(): Array<Any> {
                return arrayOf()
            }

            override fun getShowTitle(): Boolean {
                return true
            }
        }
    }
}
