/*
 * Shows the roles of one department as a refreshable list, and either lets the user pick a role or
 * member for a chooser screen or lets them manage roles. hasBundle reads the department and choose
 * mode first. getHelper then builds a list helper that loads roles from a URL keyed by the
 * department id and renders them through the inner adapter. Event-bus observers registered in
 * initEventCallBack keep the list in step with role adds, edits and deletes made on other screens.
 * The adapter's click handlers either post a selection back and leave, or navigate onward with a
 * bundle.
 */
package com.welvotra.org.orgz.manage.framework.choose

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.welvotra.org.R
import com.welvotra.org.base.commom.URLUtils
import com.welvotra.org.base.refresh.BaseRefreshFragment
import com.welvotra.org.base.refresh.util.RefreshViewHelper
import com.welvotra.org.base.util.addLiveData
import com.welvotra.org.base.util.getParamsBundle
import com.welvotra.org.base.util.goBack
import com.welvotra.org.base.util.goNav
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.orgz.model.DepartmentModel
import com.welvotra.org.orgz.model.RoleModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.xx.base.org.superadapter.BaseSuperAdapter
import com.xx.base.org.superadapter.SuperViewHolder
import com.xx.base.ui.viewgroup.BaseItemLayout

class OrgzDepartmentDetailFragment : BaseRefreshFragment<RoleModel>() {
    /**
     * Must be set by hasBundle before getHelper runs, since the title, URL and adapter all read
     * it.
     */
    lateinit var departmentModel: DepartmentModel
    /**
     * True in every mode except choose_default; it hides the settings action and the trailing add
     * row.
     */
    var isChoose: Boolean = false
    var layoutPosition: Int = -1
    var orgId: Long = 0L
    var chooseMode: Int = 1

    override fun hasBundle(args: Bundle) {
        super.hasBundle(args)
        // The departmentModel argument is required: if it is absent, the !! throws a
        // NullPointerException.
        departmentModel = args.getParcelable<DepartmentModel>("departmentModel")!!
        layoutPosition = args.getInt("layoutPosition", -1)
        orgId= args.getLong("orgId")
        // Bundle.getInt returns 0 when the key is missing, so chooseMode then becomes 0 rather
        // than keeping its initializer of 1.
        chooseMode = args.getInt(DepartmentChooseMainFragment.BUNDLE_KEY_MODE)
        if (chooseMode != DepartmentChooseMainFragment.choose_default) {
            isChoose = true
        }
    }

    override fun initEventCallBack() {
        super.initEventCallBack()
        // Any post on this key reloads the list rather than inserting the new role locally.
        LiveEventBus.get<Any>("KEY_FOR_ORG_ADD_ROLE").observe(this, {
            refreshViewHelper.getData(0, false)
        })
        // The edit result carries the row position and the updated role, which replace that
        // adapter entry in place.
        this.addLiveData("KEY_FOR_ORG_EDIT_ROLE", Observer<Bundle> {
            it?.let {
                refreshViewHelper.adapter.set(
                    it.getInt("layoutPosition", -1),
                    it.getParcelable("roleModel")
                )
            }
        })
        // Removes the row at the posted position, so the bundle from the delete screen must carry
        // layoutPosition.
        this.addLiveData("KEY_FOR_ORG_DEL_ROLE", Observer<Bundle> {
            it?.let {
                refreshViewHelper.adapter.remove(it.getInt("layoutPosition", -1))
            }
        })
    }

    override fun getHelper(): RefreshViewHelper<RoleModel> {
        return object : RefreshViewHelper<RoleModel>(baseContext) {
            override fun initOtherView() {
                titleLayout.setDefault(departmentModel.deptName)
                departmentModel.type?.let {
                    // Only non-choosing views of type 0 departments can open the settings page
                    if (it == 0&&!isChoose) {
                        // The settings click flags myBundle as an edit before navigating to the
                        // department add screen.
                        titleLayout.setRightText("设置", View.OnClickListener {
                            myBundle.putBoolean("isEdit", true)
                                goNav(
                                    this@OrgzDepartmentDetailFragment,
                                    R.id.action_orgzRoleListFragment_to_orgzDepartmentAddFragment,
                                    myBundle
                                )
                        })
                    }
                }
                titleLayout.view_layout_title_left.setOnNoDoublecClick {
                    goBack(this@OrgzDepartmentDetailFragment)
                }
                // Pull-to-refresh requests the data again with the arguments 1 and true.
                setListViewStart(OnRefreshListener {
                    getData(1, true)
                })
            }

            override fun getShowTitle(): Boolean {
                return true
            }

            override fun getListAdapter(): BaseSuperAdapter<RoleModel> {
                return OrgzDepartmentDetailAdapter(baseContext, mData, departmentModel)
            }

            override fun getRequstType(): Int {
                return 1
            }

            /**
             * For example, deptId 7 gives the base URL followed by /business/dept/deptRoleList/7;
             * getParam adds no parameters.
             */
            override fun getUrl(): String {
                return URLUtils.getBaseUrl() + "/business/dept/deptRoleList/" + departmentModel.deptId
            }

            override fun getParam(): Array<Any?> {
                return arrayOf()
            }

            override fun isShowEmptyView(): Boolean {
                return false
            }
        }
    }

    inner class OrgzDepartmentDetailAdapter(
        context: Context,
        items: List<RoleModel>,
        var departmentModel: DepartmentModel
    ) :
        BaseSuperAdapter<RoleModel>(context, items, R.layout.orgz_role_list_item) {
        override fun getItemCount(): Int {
            // An extra trailing "add" row is shown unless choosing
            return if (isChoose) super.getItemCount() else super.getItemCount() + 1
        }

        override fun onBind(
            helper: SuperViewHolder,
            viewType: Int,
            layoutPosition: Int,
            item: RoleModel?
        ) {
            // Role rows show the role layout and hide the add button, while a null item gets the
            // reverse in the else branch.
            if (item != null) {
                helper.setVisibility(com.xx.base.ui.R.id.layout, View.VISIBLE)
                helper.setVisibility(R.id.addButton, View.GONE)

                // Only the first row, position 0, shows the layout_top header.
                if (layoutPosition > 0) {
                    helper.setVisibility(R.id.layout_top, View.GONE)
                } else {
                    helper.setVisibility(R.id.layout_top, View.VISIBLE)
                }
                val department_layout = helper.findViewById<BaseItemLayout>(R.id.department_layout)
                // The label is the role name with its deptRoleNumber in parentheses, such as
                // "Manager(3)".
                department_layout.setItemText(item.roleName + "(" + item.deptRoleNumber + ")")
                helper.setOnClickListener(R.id.department_layout, View.OnClickListener {
                    // Both role modes return to the chooser fragment and then post an array of
                    // mode, department and role on the shared choose key; they differ only in the
                    // mode value posted.
                    if (chooseMode == DepartmentChooseMainFragment.choose_role) {
                        //角色选择
                        this@OrgzDepartmentDetailFragment.goBack(R.id.orgzDepartmentChooseFragment, true)
                        LiveEventBus.get<Any>("KEY_FOR_ORG_FRAMEWOKER_CHOOSE")
                            .post(arrayOf(DepartmentChooseMainFragment.choose_role, departmentModel, item))
                    } else if (chooseMode == DepartmentChooseMainFragment.choose_role_canNo) {
                        this@OrgzDepartmentDetailFragment.goBack(R.id.orgzDepartmentChooseFragment, true)
                        LiveEventBus.get<Any>("KEY_FOR_ORG_FRAMEWOKER_CHOOSE")
                            .post(arrayOf(DepartmentChooseMainFragment.choose_role_canNo, departmentModel, item))
                    } else if (chooseMode == DepartmentChooseMainFragment.choose_member) {
                        //人员选择
                    myBundle.putInt("layoutPosition", layoutPosition)
                    myBundle.putParcelable("roleModel", item)
                    myBundle.putParcelable("departmentModel", departmentModel)
                        goNav(
                            this@OrgzDepartmentDetailFragment,
                            R.id.action_orgzDepartmentDetailFragment_to_orgzRoleDetailFragment2,
                            myBundle
                        )
                    }
                })
            } else {
                helper.setVisibility(R.id.addButton, View.VISIBLE)
                helper.setVisibility(com.xx.base.ui.R.id.layout, View.GONE)
            }
            // This listener is attached on every row, but the button is only visible on the
            // null-item row; it opens the role add screen with a fresh RoleModel, isEdit false and
            // position -1.
            helper.setOnClickListener(R.id.addButton, View.OnClickListener {
                val roleModel = RoleModel()
                goNav(
                    this@OrgzDepartmentDetailFragment,
                    R.id.action_orgzRoleListFragment_to_orgzRoleAddFragment,
                    getParamsBundle(
                        Pair("isEdit", false), Pair(
                            "roleModel", roleModel
                        ), Pair("layoutPosition", -1), Pair(
                            "departmentModel", departmentModel
                        )
                    )//数据传递
                )
            })
        }
    }

}
