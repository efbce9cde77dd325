/*
 * Shows one organization member's page: avatar, name, phone and a list of department–role pairs.
 * hasBundle reads the ids and title from the arguments. onFirstUserVisible then sets up the views,
 * hides four of them and calls getUserInfo. getUserInfo fetches the member under a load dialog,
 * fills the header through initValueByUser and fills the list through initDeptRoleList, or
 * navigates back on failure. An event-bus observer on "KEY_FOR_ORG_ROLE_USER_ADD" repeats the
 * fetch. Views are looked up from the fragment's view on each access with !!, so these methods
 * must only run while the view exists.
 */
package com.welvotra.org.orgz.manage.member.detail

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welvotra.org.R
import com.welvotra.org.base.api.OpenAccountApi
import com.welvotra.org.base.api.OpenOrgzApi
import com.welvotra.org.base.util.getParamsBundle
import com.welvotra.org.base.util.goBack
import com.welvotra.org.base.util.goNav
import com.welvotra.org.base.util.hideView
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.GoldButton
import com.welvotra.org.base.view.GoldPersonHeadImageView
import com.welvotra.org.base.view.GoldTitleLayout
import com.welvotra.org.orgz.manage.framework.choose.DepartmentChooseMainFragment
import com.welvotra.org.orgz.model.DepartmentModel
import com.welvotra.org.orgz.model.OrgzUserDeptModel
import com.welvotra.org.orgz.model.RoleModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xx.base.org.model.UserInfo
import com.xx.base.org.page.BaseFragment
import com.xx.base.org.superadapter.BaseSuperAdapter
import com.xx.base.org.superadapter.SuperViewHolder
import com.xx.base.org.util.BaseAppUtils
import com.xx.base.org.util.BaseStringUtils
import com.xx.base.org.util.image.BaseImageUtils
import com.xx.base.project.util.image.ImageLoader
import com.xx.base.project.view.dialog.ProBaseDialogUtils
import com.xx.base.ui.util.BaseMakeRandomPhoto
import com.xx.base.ui.viewgroup.BaseItemLayout
import com.lxj.xpopup.XPopup

/**
 * 成员管理
 */
class MemberDetailFragment : BaseFragment() {

    /**
     * Argument keys for the title and position; userId and orgId are read under literal keys
     * instead.
     */
    companion object {
        val BUNDLE_KEY_TITLE = "title"
        val BUNDLE_KEY_POSTTION = "layoutPosition"
        val BUNDLE_KEY_CURRUSER = "currInfo"
    }

    /**
     * Stays -1 when the position argument is absent.
     */
    var layoutPosition = -1
    var userId = 0L
    var orgId = 0L
    var titleText = "成员主页"

    /**
     * Set in hasBundle from the local user; reading it earlier throws, and a null local user
     * throws there.
     */
    lateinit var myUser: UserInfo

    override fun getFragmentViewRes(): Int {
        return R.layout.orgz_manage_member_detail_fragment
    }

    override fun firstInitViews(view: View) {

    }

    override fun onFirstUserVisible() {
        // The layout manager is set before initDeptRoleList attaches any adapter.
        view!!.findViewById<RecyclerView>(R.id.roleList).layoutManager = LinearLayoutManager(baseContext)
        view!!.findViewById<GoldTitleLayout>(R.id.titleLayout).setDefault(titleText)
        view!!.findViewById<GoldButton>(R.id.btnAddRole).setOnNoDoublecClick {
            // Opens the department chooser in its role-choosing mode.
            goNav(this, R.id.action_orgzManageMemberDetailFragment_to_orgzDepartmentChooseFragment2, getParamsBundle(
                DepartmentChooseMainFragment.BUNDLE_KEY_MODE to DepartmentChooseMainFragment.choose_role
            ))
        }

        // These four views, including the add-role button wired just above, are hidden on first
        // visibility.
        val hideViews = arrayOf(
            view!!.findViewById<BaseItemLayout>(R.id.layout_attend),
            view!!.findViewById<BaseItemLayout>(R.id.layout_payment),
            view!!.findViewById<TextView>(R.id.layout_del),
            view!!.findViewById<GoldButton>(R.id.btnAddRole)
        )
        arrayListOf(*hideViews).hideView()

        getUserInfo()


    }

    override fun DetoryViewAndThing() {
    }

    override fun hasBundle(args: Bundle) {
        super.hasBundle(args)
        layoutPosition = args.getInt(BUNDLE_KEY_POSTTION, -1)
        // getLong yields 0 when the key is missing, so 0L means no id was passed.
        userId = args.getLong("userId")
        orgId = args.getLong("orgId")
        myUser = OpenAccountApi.getLocalUser()!!
        // A missing title argument falls back to the default title.
        titleText = args.getString(BUNDLE_KEY_TITLE)?:"成员主页"
    }

    fun getUserInfo() {
        // The current httpDialog is passed in and the returned one replaces it, so the request
        // below uses the same dialog.
        httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext!!, httpDialog)
        // On success the result's userInfo fills the header and userAndDept fills the list; on
        // error the page pops back.
        OpenOrgzApi.getOrgzUserInfo(httpDialog, userId, orgId, {
            initValueByUser(it.userInfo)
            initDeptRoleList(it.userAndDept)
        }, {
            goBack(this)
        })
    }

    /**
     * Placeholder avatar, built once and reused on later reloads, so it keeps the name it was
     * first made from.
     */
    var drawable: Drawable? = null

    /**
     * 初始化成员信息
     */
    fun initValueByUser(userInfo: UserInfo) {
        //头像
        view!!.findViewById<GoldPersonHeadImageView>(R.id.userHead).post(
            Runnable {
                // Runs inside post, after the head view's pending layout, and builds the
                // placeholder only on the first load.
                if (null == drawable) {
                    drawable = BaseMakeRandomPhoto.getInstance()
                        .setView(view!!.findViewById(R.id.userHead))
                        .setShowNum(2)
                        .makeRandomPhotoDrawable(BaseStringUtils.getDefaultValue(userInfo.trueName, "金蚁新用户"))
                }

                // Loads the avatar URL as a circle, with the generated drawable as its
                // placeholder.
                BaseImageUtils.create()
                    .loadCircleImage(
                        view!!.findViewById<GoldPersonHeadImageView>(R.id.userHead),
                        userInfo.avatar,
                        drawable
                    )
            })
        view!!.findViewById<GoldPersonHeadImageView>(R.id.userHead).setOnNoDoublecClick {
            val imageView = view!!.findViewById<GoldPersonHeadImageView>(R.id.userHead)
            // A null avatar becomes "", so the image viewer opens only when a URL is present.
            var urlString = userInfo.avatar ?: ""
            if (BaseStringUtils.isNotEmpty(urlString))
                XPopup.Builder(imageView.context).asImageViewer(null, urlString, ImageLoader())
                    .show()
        }

        //姓名
        view!!.findViewById<TextView>(R.id.userName).text = userInfo.trueName

        //电话
        view!!.findViewById<TextView>(R.id.userPhone).text = userInfo.phoneNumber
        // Tapping the phone number starts a call to it.
        view!!.findViewById<TextView>(R.id.userPhone).setOnNoDoublecClick {
            BaseAppUtils.callPhone(baseContext, userInfo.phoneNumber)
        }
        // The whole UserInfo is handed to the info page under "currUser".
        view!!.findViewById<TextView>(R.id.userInfo).setOnNoDoublecClick {
            goNav(this, R.id.action_memberDetailFragment_to_orgzManageMemberInfoFragment2, getParamsBundle(
                "currUser" to userInfo
            ))
        }

    }

    /**
     * 监听事件
     */
    override fun initEventCallBack() {
        super.initEventCallBack()

        // Both observers are bound to this fragment's lifecycle.
        LiveEventBus
            .get<Any>("KEY_FOR_ORG_ROLE_USER_ADD")
            .observe(this, Observer<Any> {
                // After a role user is added, re-fetching rebuilds the header and replaces the
                // list adapter.
                getUserInfo()
            })

        LiveEventBus
            .get<Any>("KEY_FOR_ORG_FRAMEWOKER_CHOOSE_ROLE")
            .observe(this, Observer<Any> {
                // The payload must be an Array with a DepartmentModel at index 0 and a RoleModel
                // at index 1; anything else throws here.
                var array = it as Array<*>
                var deptModel = array[0] as DepartmentModel
                var roleModel = array[1] as RoleModel
                httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext!!, httpDialog)
            })

    }

    /**
     * 部门列表信息
     */
    fun initDeptRoleList(list: MutableList<OrgzUserDeptModel>?) {
        // A null list leaves whatever adapter is already attached.
        if (null == list) return
        // Each load attaches a new adapter over the new list.
        view!!.findViewById<RecyclerView>(R.id.roleList).adapter =
            OrgzManagerMemberRoleAdapter(baseContext, list)
    }

    override fun onUserVisible() {
    }

    override fun onUserInvisible() {
    }


    /**
     * 成员角色ViewAdaoter
     */
    inner class OrgzManagerMemberRoleAdapter(context: Context, items: List<OrgzUserDeptModel>) :
        BaseSuperAdapter<OrgzUserDeptModel>(context, items, R.layout.orgz_manage_member_role_item) {

        /**
         * Each row reads "deptName-roleName", e.g. "Sales-Manager".
         */
        override fun onBind(helper: SuperViewHolder, viewType: Int, layoutPosition: Int, item: OrgzUserDeptModel) {
            helper.setText(
                R.id.itemLayout_text,
                item.deptName + "-" + item.roleName
            )
        }


    }
}
