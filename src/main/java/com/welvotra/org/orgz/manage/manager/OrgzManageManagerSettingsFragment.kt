/*
 * Screen for adding or configuring a sub-administrator of the current organization. hasBundle
 * picks add or edit mode from whether a "userInfo" parcelable was passed. The refresh helper then
 * loads the permission list for orgId and subAdminId into a list whose first row is a header for
 * the chosen member. Picking a member goes to the member-choose screen, and the result comes back
 * on the KEY_FOR_ORG_CHOOSE_MEMBER bus key, which sets currManagerUser and redraws the header.
 * Switch toggles write straight into the loaded ManagerPermsModel items, the confirm button sends
 * the checked ids through addOrEditAdminRole, and the add, edit or remove bus events close the
 * screen.
 */
package com.welvotra.org.orgz.manage.manager

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.welvotra.org.R
import com.welvotra.org.base.api.OpenOrgzApi
import com.welvotra.org.base.commom.URLUtils
import com.welvotra.org.base.refresh.BaseRefreshFragment
import com.welvotra.org.base.refresh.util.RefreshViewHelper
import com.welvotra.org.base.util.getParamsBundle
import com.welvotra.org.base.util.goBack
import com.welvotra.org.base.util.goNav
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.GoldButton
import com.welvotra.org.base.view.GoldPersonHeadImageView
import com.welvotra.org.orgz.manage.OrgzManageViewModel
import com.welvotra.org.orgz.manage.member.OrgzMemberChooseFragment
import com.welvotra.org.orgz.model.ManagerPermsModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xx.base.org.model.UserInfo
import com.xx.base.org.superadapter.BaseSuperAdapter
import com.xx.base.org.superadapter.SuperViewHolder
import com.xx.base.project.util.ProBaseToastUtils
import com.xx.base.project.view.dialog.ProBaseDialogUtils
import com.xx.base.project.view.dialog.listener.OnButtonListener
import com.xx.base.ui.viewgroup.BaseSettingItemLayout

class OrgzManageManagerSettingsFragment : BaseRefreshFragment<ManagerPermsModel>() {
    /**
     * Taken from the hosting activity in initViewModel, so it holds the organization shared by
     * fragments of that activity that ask for the same view model. It must be set before getParam
     * or any click reads currOrgzModel, and the !! throws if the fragment has no activity at that
     * point.
     */
    lateinit var orgzManageViewModel: OrgzManageViewModel

    /**
     * True when no "userInfo" was passed in. It picks the add title and leaves out the right-side
     * remove action.
     */
    var isAdd = true
    /**
     * Sent as subAdminId in the permission query and passed to the remove and add-or-edit calls.
     * It stays 0 in add mode, and also when the passed user has no userAdminTypeId.
     */
    var currManagerId: Long = 0
    /**
     * Member shown in the header row and sent by the confirm button. It is null until a member is
     * passed in or chosen, and the confirm button only shows a toast while it is null.
     */
    var currManagerUser: UserInfo? = null

    /**
     * Assigned in initBottom when the bottom bar is inflated. initOtherView wires its click only
     * if it is already non-null.
     */
    var buttonSure: GoldButton? = null

    override fun initViewModel() {
        super.initViewModel()
        orgzManageViewModel = activity?.run {
            ViewModelProvider(this).get(OrgzManageViewModel::class.java)
        }!!
    }

    override fun initEventCallBack() {
        super.initEventCallBack()
        // The payload is cast straight to UserInfo, so any other type posted under this key
        // throws. Only a member whose adminType equals 2 is accepted, and null or any other value
        // shows a toast. On success only row 0 is rebound, so the switch states of the permission
        // rows stay as they are.
        LiveEventBus.get<Any>("KEY_FOR_ORG_CHOOSE_MEMBER").observe(this, androidx.lifecycle.Observer {
            var userInfo = it as UserInfo
            if (userInfo?.adminType == null || userInfo?.adminType != 2) {
                ProBaseToastUtils.toast("该用户已经有管理员身份，不可选择")
            } else {
                currManagerUser = userInfo
                refreshViewHelper.adapter.notifyItemChanged(0)
            }
        })

        // The add, remove and edit bus keys each leave the screen whatever object is posted. The
        // observers follow this fragment's lifecycle.
        LiveEventBus.get<Any>("KEY_FOR_ORG_MANAGER_ADD").observe(this,
            androidx.lifecycle.Observer {
                goBack(this)
            })
        LiveEventBus.get<Any>("KEY_FOR_ORG_MANAGER_REMOVE").observe(this,
            androidx.lifecycle.Observer {
                goBack(this)
            })
        LiveEventBus.get<Any>("KEY_FOR_ORG_MANAGER_EDIT").observe(this, androidx.lifecycle.Observer {
            goBack(this)
        })
    }

    /**
     * Example: a userInfo with userAdminTypeId 15 gives isAdd false and currManagerId 15. A
     * missing bundle or missing "userInfo" gives isAdd true, currManagerUser null and
     * currManagerId left at 0.
     */
    override fun hasBundle(bundle: Bundle?) {
        super.hasBundle(bundle)
        var userInfo = bundle?.getParcelable<UserInfo>("userInfo")
        currManagerUser = userInfo
        isAdd = userInfo == null
        if (!isAdd) {
            var userAdminTypeId = userInfo?.userAdminTypeId
            currManagerId = if (userInfo == null || userAdminTypeId == null) {
                0
            } else {
                // userInfo 对象的 userAdminTypeId 字段 与 子管理员ID 的值相同
                userAdminTypeId!!
            }
        }
    }

    override fun getHelper(): RefreshViewHelper<ManagerPermsModel> =
        object : RefreshViewHelper<ManagerPermsModel>(baseContext) {
            // getResultCode names "perms", which is the key the sample response below nests the
            // permission list under.
            override fun getUrl(): String = URLUtils.getBaseUrl() + "/business/user/subAdminPermsQuery"

            // Parameters are alternating key and value pairs. orgId falls back to 0L when there is
            // no current organization, and subAdminId is 0 in add mode.
            override fun getParam(): Array<Any> = arrayOf(
                "orgId",
                orgzManageViewModel.currOrgzModel?.orgId ?: 0L,
                "subAdminId",
                currManagerId
            )

            override fun getResultCode(): Array<String> = arrayOf("perms")

            // Inflates the shared bottom-button layout into the helper's stub. buttonSure is
            // assigned here, and initOtherView can wire the button only if this has already run.
            override fun initBottom(view: View) {
                super.initBottom(view)
                viewStubBottom.setLayoutResource(R.layout.default_bottom_button)
                val bv: View = viewStubBottom.inflate()
                // 通用添加页尾部按钮
                buttonSure = bv.findViewById(R.id.btn_sure)
            }

            /**
             * 其他界面初始化
             */
            override fun initOtherView() {
                // Edit mode adds a right-side action that opens the removal confirmation. Add mode
                // sets only the title.
                if (isAdd) titleLayout.setDefault("添加子管理员")
                else {
                    titleLayout.setDefault("子管理员配置")
                        .setRightText("移除", View.OnClickListener {
                            removeManager()
                        })
                }

                // The title's back arrow leaves the screen through goBack.
                titleLayout.getView_layout_title_left().setOnClickListener {
                    goBack(this@OrgzManageManagerSettingsFragment)
                }

                buttonSure?.run {
                    // The confirm action needs a chosen member. addOrEdit then sends whatever the
                    // switches currently hold.
                    setOnNoDoublecClick(this) {
                        if (currManagerUser == null) ProBaseToastUtils.toast("请选择管理员")
                        else {
                            addOrEdit()
                        }
                    }
                }
            }

            override fun getShowTitle(): Boolean = true

            // Builds a new adapter on each call. It takes refreshViewHelper?.mData as its data
            // list when it is constructed.
            override fun getListAdapter(): BaseSuperAdapter<ManagerPermsModel> = ManagerSettingAdatper()

            // No empty view is shown. The header row is always counted, so the member picker stays
            // reachable even with no permissions loaded.
            override fun isShowEmptyView(): Boolean = false

            override fun openResultTest(): Boolean = false

            // 测试数据
            override fun getTestResultData(): String =
                "{\n" +
                        "  \"code\": 200,\n" +
                        "  \"msg\": \"success\",\n" +
                        "  \"data\": {\n" +
                        "    \"checkedKeys\": [],\n" +
                        "    \"perms\": [\n" +
                        "      {\n" +
                        "        \"id\": 1,\n" +
                        "        \"label\": \"组织架构管理\",\n" +
                        "        \"checked\": true,\n" +
                        "        \"desc\": \"对组织架构(部门)进行配置管理\"\n" +
                        "      },\n" +
                        "      {\n" +
                        "        \"id\": 2,\n" +
                        "        \"label\": \"角色设置\",\n" +
                        "        \"checked\": true,\n" +
                        "        \"desc\": \"对组织角色(岗位)及相应应用权限进行配置，拥有相应权限可使用相应功能\"\n" +
                        "      },\n" +
                        "      {\n" +
                        "        \"id\": 3,\n" +
                        "        \"label\": \"成员管理\",\n" +
                        "        \"checked\": true,\n" +
                        "        \"desc\": \"对组织成员进行相应信息的管理，入职、考情、离职等\"\n" +
                        "      },\n" +
                        "      {\n" +
                        "        \"id\": 4,\n" +
                        "        \"label\": \"管理项目\",\n" +
                        "        \"checked\": true,\n" +
                        "        \"desc\": \"对组织使用项目的管理权限,包括但不限于项目基本信息的修改,项目的删除等\"\n" +
                        "      },\n" +
                        "      {\n" +
                        "        \"id\": 5,\n" +
                        "        \"label\": \"服务资源管理\",\n" +
                        "        \"checked\": true,\n" +
                        "        \"desc\": \"组织内服务资源：软件服务购买、软件服务续费、网盘资源管理、服务变更等\"\n" +
                        "      },\n" +
                        "      {\n" +
                        "        \"id\": 6,\n" +
                        "        \"label\": \"审批流程管理\",\n" +
                        "        \"checked\": true,\n" +
                        "        \"desc\": \"对组织审批流程进行管理\"\n" +
                        "      },\n" +
                        "      {\n" +
                        "        \"id\": 7,\n" +
                        "        \"label\": \"企业资质管理\",\n" +
                        "        \"checked\": true,\n" +
                        "        \"desc\": \"组织内网盘信息的管理，包括增删改查网盘内容信息与扩容\"\n" +
                        "      },\n" +
                        "      {\n" +
                        "        \"id\": 8,\n" +
                        "        \"label\": \"组织基本资料管理\",\n" +
                        "        \"checked\": true,\n" +
                        "        \"desc\": \"组织基本信息维护\"\n" +
                        "      }\n" +
                        "    ]\n" +
                        "  }\n" +
                        "}"

        }

    // 内部类 适配器
    inner class ManagerSettingAdatper :
        BaseSuperAdapter<ManagerPermsModel>(
            baseContext,
            refreshViewHelper?.mData,
            R.layout.orgz_manage_manager_add_item
        ) {
        /**
         * Adds one header row on top of the base count. With 8 permissions the list has 9 rows:
         * row 0 is the header, and rows 1 to 8 show mData[0] to mData[7].
         */
        override fun getItemCount(): Int {
            return super.getItemCount() + 1;
        }

        /**
         * Both kinds of row use one item layout. Each bind switches layout_top and
         * layout_setting_item, so a recycled view shows only the part that fits its position.
         */
        override fun onBind(holder: SuperViewHolder, viewType: Int, layoutPosition: Int, item: ManagerPermsModel?) {
            if (layoutPosition == 0) {
                // 显示 添加 或者 标识显示
                holder.setViewVisible(R.id.layout_top, View.VISIBLE)
                holder.setViewVisible(R.id.layout_setting_item, View.GONE)
                var org_name = holder.findViewById<TextView>(R.id.org_name)
                var org_num_title = holder.findViewById<TextView>(R.id.org_num_title)
                var org_head = holder.findViewById<GoldPersonHeadImageView>(R.id.org_head)

                var layout_add = holder.findViewById<View>(R.id.layout_add)
                var layout_edit = holder.findViewById<View>(R.id.layout_edit)
                var layout_head = holder.findViewById<View>(R.id.layout_head)

                // With no member yet, the add prompt is shown. Otherwise the header is filled from
                // currManagerUser and the edit layout is shown.
                if (currManagerUser == null) {
                    layout_add.visibility = View.VISIBLE
                    layout_edit.visibility = View.GONE
                } else {
                    // 显示管理员信息
                    var editManagerModel = currManagerUser
                    initMemberValue(editManagerModel!!, org_name, org_num_title, org_head, layout_add, layout_edit)
                }

                // Both the header avatar and the add prompt open the member chooser. They pass the
                // titles, the confirm message and the orgId, which may be null. The chosen member
                // comes back through KEY_FOR_ORG_CHOOSE_MEMBER.
                setOnNoDoublecClick(arrayListOf(layout_head, layout_add)) {
                    goNav(
                        this@OrgzManageManagerSettingsFragment,
                        R.id.action_orgzManageSettingsFragment_to_orgzMemberChooseFragment,
                        getParamsBundle(
                            Pair<String, Any>(OrgzMemberChooseFragment.CHOOSE_TITLE, "选择成员"),
                            Pair<String, Any>(OrgzMemberChooseFragment.CHOOSE_DIALOG_TITLE, "选择成员"),
                            Pair<String, Any>(OrgzMemberChooseFragment.CHOOSE_DIALOG_MSG, "确认将该成员设置成子管理员？"),
                            Pair<String, Any?>(
                                OrgzMemberChooseFragment.CHOOSE_ORG_ID,
                                orgzManageViewModel.currOrgzModel?.orgId
                            )
                        )
                    )
                }
            } else {
                // 显示配置
                holder.setViewVisible(R.id.layout_top, View.GONE)
                holder.setViewVisible(R.id.layout_setting_item, View.VISIBLE)
                // Offset by one for the header row, so layoutPosition 3 reads mData[2].
                var commonModel: ManagerPermsModel = mData[layoutPosition - 1]
                var layout_setting_item: BaseSettingItemLayout? =
                    holder.findViewById<BaseSettingItemLayout>(R.id.layout_setting_item)
                layout_setting_item?.setItem_text(commonModel.label)
                layout_setting_item?.setItem_text2(commonModel.desc)
                // The switch is set from the model on every bind, so a recycled row does not keep
                // another row's state.
                layout_setting_item?.changeSwitch(commonModel.checked)
                // Toggles change the model item in place. addOrEdit later reads these checked
                // flags, so no separate state list is kept.
                layout_setting_item!!.setOnSwithchListener { checked ->
                    commonModel.checked = checked
                }
            }
        }

        /**
         * Fills the header from the member. A null trueName gives the head view a fallback name
         * and a null avatar becomes an empty string. It then swaps the add prompt for the edit
         * layout.
         */
        fun initMemberValue(
            editManagerModel: UserInfo,
            org_name: TextView,
            org_num_title: TextView,
            org_head: GoldPersonHeadImageView,
            layout_add: View,
            layout_edit: View
        ) {
            org_name.text = editManagerModel.trueName
            org_num_title.text = editManagerModel.phoneNumber
            org_head.setName(editManagerModel.avatar ?: "", editManagerModel.trueName ?: "金蚁新用户")
            layout_add.visibility = View.GONE
            layout_edit.visibility = View.VISIBLE
        }

    }

    /**
     * The first listener does nothing. The second shows the loading dialog and calls
     * removeAdminRole with currManagerId, and the screen closes when KEY_FOR_ORG_MANAGER_REMOVE
     * arrives.
     */
    fun removeManager() {
        ProBaseDialogUtils.showMyWarnDialog(
            baseContext,
            "移除子管理员？",
            "是否移除该子管理员，删除后将关闭该成员对组织的管理权限",
            object : OnButtonListener {
                override fun onClick() {
                }
            },
            object : OnButtonListener {
                override fun onClick() {
                    httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
                    OpenOrgzApi.removeAdminRole(httpDialog, currManagerId)
                }

            }
        )
    }

    fun add() {
        httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
        OpenOrgzApi.addAdminRole(
            httpDialog,
            currManagerUser?.userId ?: 0,
            orgzManageViewModel.currOrgzModel?.orgId ?: 0,
            currManagerUser as UserInfo
        )
    }

    fun edit() {
        httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
        OpenOrgzApi.editAdminRole(
            httpDialog,
            currManagerId,
            currManagerUser?.userId ?: 0,
            orgzManageViewModel.currOrgzModel?.orgId ?: 0,
            currManagerUser as UserInfo
        )
    }

    /**
     * The loading dialog is shown first. The ids of the checked items are then collected in mData
     * order, skipping null ids. For example, items 1, 2 and 3 with 2 switched off give [1, 3].
     * currManagerId is 0 in add mode and the stored sub-admin id in edit mode. The cast of
     * currManagerUser relies on the confirm button having already checked it is not null.
     */
    fun addOrEdit() {
        httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
        var perms = arrayListOf<Int>()
        for (item in refreshViewHelper.mData) {
            if (item.checked) {
                // 选择配置
                item.id?.let { perms.add(it) }
            }
        }
        OpenOrgzApi.addOrEditAdminRole(
            httpDialog,
            currManagerId,
            currManagerUser?.userId ?: 0,
            orgzManageViewModel.currOrgzModel?.orgId ?: 0,
            perms,
            currManagerUser as UserInfo
        )
    }

}
