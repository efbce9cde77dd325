/*
 * Shows either a no-organization panel or the current organization's panel, switched by sticky
 * LiveEventBus events. On first visibility it pads the top bar, loads the action icons, binds the
 * click handlers and asks OpenOrgzApi for the user's organizations. The "KEY_FOR_ORG_JOIN"
 * observer toggles the two layouts, fills in the other-organization count and the applicant badge,
 * then reposts the default organization on "KEY_FOR_ORG_MINE". That second observer stores it in
 * currOrgzModel and draws it through initDefaultOrg. Every navigation and share action then reads
 * currOrgzModel.
 */
package com.welvotra.org.maillist

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import com.welvotra.org.R
import com.welvotra.org.base.api.OpenOrgzApi
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.util.share.ShareUtil
import com.welvotra.org.base.view.layout2CircleBackWithColor
import com.welvotra.org.orgz.create.OrgzCreateMainActivity
import com.welvotra.org.orgz.manage.OrgzManageMainActivity
import com.welvotra.org.orgz.manage.member.OrgzManageMemberFragment
import com.welvotra.org.orgz.model.OrgzModel
import com.welvotra.org.orgz.model.UserOrgzModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xx.base.org.page.BaseFragment
import com.xx.base.org.util.BaseAppUtils
import com.xx.base.project.commom.MyProjectConfig
import com.xx.base.ui.util.BaseStatusBarUtils
import kotlinx.android.synthetic.main.maillist_main_fragment.*
import org.jetbrains.anko.startActivity

/**
 * 邮讯录--主页面
 */
class MailListFragment : BaseFragment() {

    /**
     * Last organization received on "KEY_FOR_ORG_MINE". While it is null, goMailList and
     * startShare use org id 0.
     */
    var currOrgzModel: OrgzModel? = null

    /**
     * Assigned in onFirstUserVisible. initDefaultOrg reads both, so it must not run before they
     * are set.
     */
    lateinit var drawableLeftAdd: Drawable
    lateinit var drawableLeftManage: Drawable

    override fun getFragmentViewRes() = R.layout.maillist_main_fragment

    override fun firstInitViews(view: View) {
    }

    override fun onUserVisible() {
    }

    override fun onUserInvisible() {
    }

    override fun DetoryViewAndThing() {
    }

    override fun initEventCallBack() {
        super.initEventCallBack()

        // Sticky, so a result posted before this fragment subscribes is still delivered. The
        // observer is bound to the fragment's lifecycle.
        LiveEventBus.get("KEY_FOR_ORG_JOIN", UserOrgzModel::class.java).observeSticky(this, Observer {
            if (it != null && it.joinFlag) {
                requireView().findViewById<FrameLayout>(R.id.mailist_layout_no).visibility = View.GONE
                requireView().findViewById<FrameLayout>(R.id.mailist_layout_has).visibility = View.VISIBLE
                maillist_title2.visibility = View.VISIBLE

                // The count is converted with toInt: 3 gives "其他组织（3）", and 0 or less shows the
                // label alone.
                if (it.otherNumber.toInt() > 0) {
                    layout_qtzz.setItemText("其他组织（${it.otherNumber}）")
                } else {
                    layout_qtzz.setItemText("其他组织")
                }

                //主页面申请人数
                var applyNum = it.applyNumber.toInt()
                // Caps the badge text: 150 becomes "99+" and 12 stays "12". getApplyNum hides the
                // badge only for "0".
                if (applyNum > 99) {
                    getApplyNum("99+")
                } else {
                    getApplyNum(applyNum.toString())
                }

                //更新切换组织
                LiveEventBus.get<OrgzModel>("KEY_FOR_ORG_MINE").post(it.defaultOrgzModel)
            } else {
                //显示我没有组织页
                requireView().findViewById<FrameLayout>(R.id.mailist_layout_no).visibility = View.VISIBLE
                requireView().findViewById<FrameLayout>(R.id.mailist_layout_has).visibility = View.GONE
                maillist_title2.visibility = View.GONE
            }
        })

        // Receives the default organization posted by the join observer above. Null is ignored, so
        // the panel keeps the last organization it drew.
        LiveEventBus.get("KEY_FOR_ORG_MINE", OrgzModel::class.java).observeSticky(this, Observer {
            if (it != null) {
                currOrgzModel = it
                initDefaultOrg(it)
            }
        })

    }

    override fun onFirstUserVisible() {
        //沉浸式
        BaseStatusBarUtils.setPaddingSmart(baseContext, requireView().findViewById(R.id.maillist_top))

        // Loaded once here. initDefaultOrg picks one of them by adminType on every update.
        drawableLeftAdd = resources.getDrawable(R.mipmap.maillist_icon_add)
        drawableLeftManage = resources.getDrawable(R.mipmap.maillist_icon_setting)

        initClick()

        //查询用户组织列表
        OpenOrgzApi.getUserOrgz()

    }

    /**
     * Create and join each bind two views to the same action, and every handler goes through
     * setOnNoDoublecClick.
     */
    fun initClick() {
        //创建组织
        setOnNoDoublecClick(arrayListOf(maillist_create, layout_cjzz), func = {
            createOrg()
        })

        //加入组织
        setOnNoDoublecClick(arrayListOf(maillist_add, layout_jrzz), func = {
            addOrg()
        })

        //拨打电话
        setOnNoDoublecClick(maillist_title2, func = {
            callPhone()
        })

        //其他组织
        setOnNoDoublecClick(layout_qtzz, func = {
            otherOrg()
        })

        //组织通讯录
        setOnNoDoublecClick(layout_maillist, func = {
            goMailList()
        })

        //新成员申请
        setOnNoDoublecClick(layout_xcysq, func = {
            goApply()
        })

    }

    fun callPhone() {
        BaseAppUtils.callPhone(baseContext, "13800000000")
    }

    fun otherOrg() {
        // MailMainActivity receives the destination id to open under "defaultPage". addOrg and
        // goApply use the same key.
        requireActivity().startActivity<MailMainActivity>("defaultPage" to R.id.orgzOtherListFragment)
    }

    fun addOrg() {
        requireActivity().startActivity<MailMainActivity>("defaultPage" to R.id.orgzJoinFragment)
    }

    fun goMailList() {
        // Updates the project-wide org id before the member screen opens, falling back to 0 when
        // no organization has been received.
        MyProjectConfig.changeOrgId(currOrgzModel?.orgId ?: 0L)
        requireActivity().startActivity<OrgzManageMainActivity>(
                OrgzManageMainActivity.CURR_PAGE to R.id.orgzManageMemberFragment,
                OrgzManageMemberFragment.BUNDLE_KEY_FROM to "mailList",
                OrgzManageMainActivity.CURR_ORGZ to currOrgzModel)
    }

    fun goApply() {
        requireActivity().startActivity<MailMainActivity>("defaultPage" to R.id.orgzMemberApplyFragment)
    }

    /**
     * Takes the count already formatted. Exactly "0" hides the badge, and any other text is shown
     * on a circular colored background with padding.
     */
    fun getApplyNum(applyNum: String) {
        if (applyNum == "0") {
            layout_xcysq.itemLayout_text2.visibility = View.GONE
        } else {
            layout_xcysq.setRightText(applyNum, -1)
            layout_xcysq.itemLayout_text2.layout2CircleBackWithColor(Color.parseColor("#F12C20"))
            layout_xcysq.itemLayout_text2.setPadding(30, 5, 30, 5)
        }

    }

    fun startShare() {
        // Sets the same project-wide org id as goMailList, then shares that id as a string. The
        // share only runs while the fragment is attached to an activity.
        MyProjectConfig.changeOrgId(currOrgzModel?.orgId ?: 0L)
        activity?.let { ShareUtil.openShare(it, "2", (currOrgzModel?.orgId ?: 0L).toString(), "0") }
    }

    fun initDefaultOrg(orgModel: OrgzModel) {
        // adminType 2 selects the invite icon and the "邀请" text. Any other value, including null,
        // selects the manage icon and "管理".
        org_action.setCompoundDrawablesWithIntrinsicBounds(
                if (orgModel.adminType != null && orgModel.adminType == 2) { //邀请
                    drawableLeftAdd
                } else {
                    drawableLeftManage
                }
                , null, null, null
        )

        org_action.text = if (orgModel.adminType != null && orgModel.adminType == 2) { //邀请
            "邀请"
        } else {
            "管理"
        }

        org_name.text = orgModel.orgName
        org_num.text = orgModel.orgCode
        // orgType 0 and 1 each have their own icon. Every other value uses the third.
        org_type.setImageResource(
                when (orgModel.orgType) {
                    0 -> R.mipmap.maillist_org_type1
                    1 -> R.mipmap.maillist_org_type2
                    else -> R.mipmap.maillist_org_type3
                }
        )

        // The branch is chosen from the captured orgModel. The manage path marks currOrgzModel as
        // default before handing it to OrgzManageMainActivity.
        setOnNoDoublecClick(org_action, func = {
            if (orgModel.adminType != null && orgModel.adminType == 2) { //邀请
                startShare()
            } else {
                //管理
                currOrgzModel!!.isDefault = true
                requireActivity().startActivity<OrgzManageMainActivity>(OrgzManageMainActivity.CURR_ORGZ to currOrgzModel)
            }

        })

    }

    fun createOrg() {
        requireActivity().startActivity<OrgzCreateMainActivity>()
    }

}
