/*
 * Read-only version of the member detail screen. It hides the attendance, payment, delete and
 * add-role controls, and makes the user-info text open a separate page with that member's personal
 * details.
 */
package com.welvotra.org.orgz.manage.member

import android.widget.TextView

import com.welvotra.org.R
import com.welvotra.org.base.util.getParamsBundle
import com.welvotra.org.base.util.goNav
import com.welvotra.org.base.util.hideView
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.GoldButton
import com.xx.base.org.model.UserInfo
import com.xx.base.ui.viewgroup.BaseItemLayout

class OrgzManageMemberDetailInfoFragment : OrgzManageMemberDetailFragment() {

    override fun checkCanEdit() {
        //查看无页面操作
        requireView().apply {
            // All four controls are hidden together. No editing branch exists in this override, so
            // the page offers only viewing and navigation.
            arrayListOf(
                findViewById<BaseItemLayout>(R.id.layout_attend),
                findViewById<BaseItemLayout>(R.id.layout_payment),
                findViewById<TextView>(R.id.layout_del),
                findViewById<GoldButton>(R.id.btnAddRole)
            ).hideView()
        }
    }

    override fun initValueByUser(userInfo: UserInfo) {
        super.initValueByUser(userInfo)
        // The user is handed over under the key "currUser", the same key
        // OrgzManageMemberInfoFragment reads in its hasBundle.
        requireView().findViewById<TextView>(R.id.userInfo).setOnNoDoublecClick {
            goNav(
                R.id.action_orgzManageMemberDetailFragment2_to_orgzManageMemberInfoFragment,
                getParamsBundle(
                    "currUser" to currUser
                )
            )
        }
    }

}
