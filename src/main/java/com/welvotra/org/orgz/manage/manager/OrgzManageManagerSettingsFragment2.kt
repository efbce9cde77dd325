/*
 * Lets the user add a new sub-administrator to the current organization, or edit or remove an
 * existing one. hasBundle runs first and sets the mode: with no "userInfo" the page is in add
 * mode, otherwise in edit mode with that admin's record id. onFirstUserVisible gets the
 * activity-scoped view model and wires the buttons; picking a member opens
 * OrgzMemberChooseFragment, and the pick comes back on the KEY_FOR_ORG_CHOOSE_MEMBER event. add,
 * edit and removeManager start the OpenOrgzApi calls, and the page closes only when the matching
 * KEY_FOR_ORG_MANAGER_* event arrives.
 */
package com.welvotra.org.orgz.manage.manager

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.welvotra.org.R
import com.welvotra.org.base.api.OpenOrgzApi
import com.welvotra.org.base.util.getParamsBundle
import com.welvotra.org.base.util.goBack
import com.welvotra.org.base.util.goNav
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.GoldButton
import com.welvotra.org.base.view.GoldTitleLayout
import com.welvotra.org.orgz.manage.OrgzManageViewModel
import com.welvotra.org.orgz.manage.member.OrgzMemberChooseFragment
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xx.base.org.model.UserInfo
import com.xx.base.org.page.BaseFragment
import com.xx.base.org.util.image.BaseImageUtils
import com.xx.base.project.util.ProBaseToastUtils
import com.xx.base.project.view.dialog.ProBaseDialogUtils
import com.xx.base.project.view.dialog.listener.OnButtonListener
import com.xx.base.ui.util.BaseMakeRandomPhoto

class OrgzManageManagerSettingsFragment2 : BaseFragment(R.layout.orgz_manage_manager_add_fragment) {
    //当前管理员id
    var currManagerId: Long = 0
    var isAdd: Boolean = true
    lateinit var orgzManageViewModel: OrgzManageViewModel

    override fun initEventCallBack() {
        super.initEventCallBack()
        //选择组织人员刷新
        LiveEventBus.get<Any>("KEY_FOR_ORG_CHOOSE_MEMBER")
            .observe(this, Observer {
                val editMemberModel = it as UserInfo
                // Only a member whose adminType is exactly 2 is accepted. Null or any other value,
                // such as 1, shows the toast and leaves currManagerUser unchanged.
                if (editMemberModel.adminType == null || editMemberModel.adminType != 2) {
                    ProBaseToastUtils.toast("该用户已经有管理员身份，不可选择")
                } else {
                    // In edit mode currManagerId is not updated here, so edit sends the original
                    // admin record id with the newly picked member's userId.
                    currManagerUser = editMemberModel
                    initMemberValue(currManagerUser!!)
                }
            })
        // Each of these three result events closes the page whatever its payload, so a failed
        // request that posts no event leaves the user on this page.
        LiveEventBus.get<Any>("KEY_FOR_ORG_MANAGER_ADD")
            .observe(this, Observer {
                goBack(this)
            })
        LiveEventBus.get<Any>("KEY_FOR_ORG_MANAGER_REMOVE")
            .observe(this, Observer {
                goBack(this)
            })
        LiveEventBus.get<Any>("KEY_FOR_ORG_MANAGER_EDIT")
            .observe(this, Observer {
                goBack(this)
            })
    }

    /**
     * Null means no member has been picked yet; in edit mode it is filled from the bundle, and add
     * checks it before sending.
     */
    var currManagerUser: UserInfo? = null

    override fun hasBundle(bundle: Bundle?) {
        super.hasBundle(bundle)
        currManagerUser = bundle?.getParcelable<UserInfo?>("userInfo")
        // isAdd depends only on whether the bundle carried a user. A record with a null
        // userAdminTypeId gives currManagerId 0.
        isAdd = currManagerUser == null
        if (!isAdd) {
            currManagerId = currManagerUser?.userAdminTypeId ?: 0
        }
    }

    override fun onFirstUserVisible() {
        // This must be assigned before any click handler or add/edit runs, because the lateinit
        // field throws if read earlier; activity scope shares currOrgzModel with the other manage
        // pages.
        orgzManageViewModel =
            ViewModelProvider(activity!!).get(OrgzManageViewModel::class.java)
        if (isAdd) {
            requireView().findViewById<GoldTitleLayout>(R.id.titleLayout).setDefault("添加子管理员")
            requireView().findViewById<ConstraintLayout>(R.id.layout_add).visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.layout_edit).visibility = View.GONE
            // Opens the member chooser for the current org; the chosen member comes back through
            // the KEY_FOR_ORG_CHOOSE_MEMBER observer, not as a return value.
            requireView().findViewById<ConstraintLayout>(R.id.layout_add).setOnNoDoublecClick {
                goNav(
                    this,
                    R.id.action_orgzManageSettingsFragment_to_orgzMemberChooseFragment,
                    getParamsBundle(
                        OrgzMemberChooseFragment.CHOOSE_TITLE to "选择成员",
                        OrgzMemberChooseFragment.CHOOSE_DIALOG_TITLE to "选择成员",
                        OrgzMemberChooseFragment.CHOOSE_DIALOG_MSG to "确认将该成员设置成子管理员？",
                        OrgzMemberChooseFragment.CHOOSE_ORG_ID to orgzManageViewModel.currOrgzModel?.orgId
                    )
                )
            }
        } else {
            requireView().findViewById<GoldTitleLayout>(R.id.titleLayout).setDefault("子管理员配置")
                .setRightText("移除",
                    object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            removeManager()
                        }

                    })
            // currManagerUser is non-null here because isAdd is false only when hasBundle received
            // a user.
            initMemberValue(currManagerUser!!)
        }
        requireView().findViewById<GoldTitleLayout>(R.id.titleLayout).view_layout_title_left
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    goBack(this@OrgzManageManagerSettingsFragment2)
                }

            })
        //确定
        requireView().findViewById<GoldButton>(R.id.btn_sure)!!.setOnNoDoublecClick {
            // The mode is read at click time, so this one listener serves both add and edit.
            if (isAdd) {
                add()
            } else {
                edit()
            }
        }
    }

    /**
     * Called in edit mode on first show and again after each accepted pick, so in add mode a pick
     * hides the empty add card and shows the filled edit card.
     */
    fun initMemberValue(editManagerModel: UserInfo) {
        //管理员信息
        requireView().findViewById<TextView>(R.id.org_name)!!.text = editManagerModel.trueName
        requireView().findViewById<TextView>(R.id.org_num_title)!!.text =
            editManagerModel.phoneNumber
        val photoDrawable =
            BaseMakeRandomPhoto.getInstance(
            ).setView(requireView().findViewById(R.id.org_head))
                .setShowNum(2)
                .makeRandomPhotoDrawable(editManagerModel.avatar)
        // The generated drawable is passed along with the avatar URL to the circular image load.
        BaseImageUtils.create()
            .loadCircleImage(requireView().findViewById(R.id.org_head), editManagerModel.avatar, photoDrawable)
        requireView().findViewById<ConstraintLayout>(R.id.layout_add).visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.layout_edit).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.org_manager_change).setOnNoDoublecClick {
            goNav(
                this,
                R.id.action_orgzManageSettingsFragment_to_orgzMemberChooseFragment,
                getParamsBundle(
                    OrgzMemberChooseFragment.CHOOSE_TITLE to "选择成员",
                    OrgzMemberChooseFragment.CHOOSE_DIALOG_TITLE to "选择成员",
                    OrgzMemberChooseFragment.CHOOSE_DIALOG_MSG to "确认将该成员设置成子管理员？",
                    OrgzMemberChooseFragment.CHOOSE_ORG_ID to orgzManageViewModel.currOrgzModel?.orgId
                )
            )
        }
    }

    //移除
    fun removeManager() {
        // Only the right button acts; the page stays open until the remove event arrives.
        ProBaseDialogUtils.showMyWarnDialog(
            baseContext, "移除子管理员？", "是否移除该子管理员，删除后将关闭该成员对组织的管理权限",
            onClickListenerLeft = object : OnButtonListener {
                override fun onClick() {
                }
            },
            onClickListenerRight = object : OnButtonListener {
                override fun onClick() {
                    httpDialog = ProBaseDialogUtils.showLoadDialog(
                        baseContext, httpDialog
                    )
                    // currManagerId is the admin record id from hasBundle, not the member's
                    // userId.
                    OpenOrgzApi.removeAdminRole(
                        httpDialog,
                        userAdminTypeId = currManagerId
                    )
                }

            }
        )
    }

    //添加管理员
    fun add() {
        // This guard makes the later currManagerUser!! non-null. A missing userId or org model
        // falls back to 0 in the request.
        if (currManagerUser == null) {
            ProBaseToastUtils.toast("请选择成员")
            return
        }
        httpDialog = ProBaseDialogUtils.showLoadDialog(
            baseContext, httpDialog
        )
        OpenOrgzApi.addAdminRole(
            httpDialog,
            userId = currManagerUser?.userId ?: 0,
            orgId = orgzManageViewModel.currOrgzModel?.orgId ?: 0,
            userInfo = currManagerUser!!,
        )

    }

    //编辑管理员
    fun edit() {
        // There is no null check here, because edit runs only in edit mode, where hasBundle set
        // currManagerUser.
        httpDialog = ProBaseDialogUtils.showLoadDialog(
            baseContext, httpDialog
        )
        OpenOrgzApi.editAdminRole(
            httpDialog,
            id = currManagerId,
            userId = currManagerUser?.userId ?: 0,
            orgId = orgzManageViewModel.currOrgzModel?.orgId ?: 0,
            userInfo = currManagerUser!!,
        )

    }

    /**
     * These lifecycle hooks are required by BaseFragment; this page does all its view setup in
     * onFirstUserVisible instead.
     */
    override fun onUserVisible() {
    }

    override fun onUserInvisible() {
    }

    override fun firstInitViews(view: View) {
    }

    override fun DetoryViewAndThing() {
    }
}
