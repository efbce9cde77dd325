/*
 * Shows a screen with two ways to add a member to the organization named by the "orgId" argument:
 * by phone, which navigates to the next fragment with myBundle, or by sharing an invite to WeChat
 * through ShareUtil. All click listeners are attached in onFirstUserVisible, so they are set up
 * once, when the page is first shown. The other lifecycle hooks are left empty.
 */
package com.welvotra.org.orgz.manage.member.add

import android.os.Bundle
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.welvotra.org.R
import com.welvotra.org.base.util.goBack
import com.welvotra.org.base.util.goNav
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.util.share.ShareUtil
import com.welvotra.org.base.view.GoldTitleLayout
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.xx.base.org.page.BaseFragment
import com.xx.base.project.util.ProBaseToastUtils

class OrgzAddMemberFragment : BaseFragment() {
    var orgId: Long = 0
    override fun getFragmentViewRes(): Int =
        R.layout.orgz_manage_member_add_fragment

    override fun DetoryViewAndThing() {

    }
    override fun hasBundle(args: Bundle?) {
        super.hasBundle(args)
        // If there are no arguments or no "orgId" key, orgId is 0, and the WeChat share then sends
        // "0".
        orgId = args?.getLong("orgId") ?: 0
    }
    override fun firstInitViews(view: View) {

    }

    override fun onFirstUserVisible() {
        val umShareAPI = UMShareAPI.get(activity)

        val titleLayout = requireView().findViewById<GoldTitleLayout>(R.id.titleLayout)
        titleLayout.getView_layout_title_left().setOnNoDoublecClick {
            goBack(this)
        }

        val add_phone = requireView().findViewById<ConstraintLayout>(R.id.add_phone)
        add_phone.setOnNoDoublecClick {
            goNav(this,R.id.action_orgzAddMemberFragment_to_orgzAddMemberPhoneFragment,myBundle)
        }

        val add_wx = requireView().findViewById<ConstraintLayout>(R.id.add_wx)
        add_wx.setOnNoDoublecClick {
            // Without an installed WeChat client it only shows a toast and returns before any
            // share is built.
            if (!umShareAPI.isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                ProBaseToastUtils.toast("请先去下载微信客户端")
                return@setOnNoDoublecClick
            }
            // The share is skipped if the fragment is no longer attached to an activity.
            activity?.let {
                ShareUtil.getShare(
                    null,
                    it,
                    "3",
                    ShareUtil.SHARE_TO_WECHAT,
                    orgId.toString(),
                    "0",
                    SHARE_MEDIA.WEIXIN

                )
            }
        }
    }

    override fun onUserVisible() {

    }

    override fun onUserInvisible() {

    }


}
