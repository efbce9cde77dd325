/*
 * Read-only page that shows a member's name, sex, birthday and region from the UserInfo passed
 * under "currUser", and wires the title bar's back arrow. The bundle is read in hasBundle, and the
 * rows are filled once, when the page first becomes visible. The remaining lifecycle hooks are
 * empty.
 */
package com.welvotra.org.orgz.manage.member

import android.os.Bundle
import android.view.View

import com.welvotra.org.R
import com.welvotra.org.base.util.getBirthDay
import com.welvotra.org.base.util.getSex
import com.welvotra.org.base.util.goBack
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.GoldTitleLayout
import com.xx.base.org.model.UserInfo
import com.xx.base.org.page.BaseFragment
import com.xx.base.ui.viewgroup.BaseItemLayout

class OrgzManageMemberInfoFragment : BaseFragment() {
    var userInfo: UserInfo? = null

    override fun hasBundle(args: Bundle?) {
        super.hasBundle(args)
        // Stays null if the key is missing. In that case the rows are left unfilled, but the back
        // arrow is still wired.
        userInfo = args?.getParcelable("currUser")
    }

    override fun onFirstUserVisible() {
        userInfo?.apply {
            requireView().apply {
                findViewById<BaseItemLayout>(R.id.layout_name).setRightText(trueName)
                // Sex and birthday are passed through the getSex and getBirthDay extensions before
                // display, while name and region are shown as stored.
                findViewById<BaseItemLayout>(R.id.layout_sex).setRightText(sex.getSex())
                findViewById<BaseItemLayout>(R.id.layout_birth).setRightText(birthday.getBirthDay())
                findViewById<BaseItemLayout>(R.id.layout_place).setRightText(region)

            }

        }
        //返回按钮
        requireView().findViewById<GoldTitleLayout>(R.id.titleLayout).view_layout_title_left.apply {
            // The no-double-click listener pops back once per tap.
            setOnNoDoublecClick {
                goBack()
            }
        }
    }


    override fun getFragmentViewRes(): Int {
        return R.layout.orgz_manage_member_info_fragment
    }

    override fun firstInitViews(view: View) {
    }


    override fun DetoryViewAndThing() {

    }

    override fun onUserVisible() {
    }

    override fun onUserInvisible() {
    }

}
