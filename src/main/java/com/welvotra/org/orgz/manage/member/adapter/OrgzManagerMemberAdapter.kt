/*
 * Binds each UserInfo row of the manage-member list: it shows the firstName group label only when
 * it differs from the previous row, sets the name and avatar, and styles an admin badge from
 * adminType. A tap on a row posts that row's position on the LiveEventBus key
 * "KEY_FOR_ORG_CLICK_MEMBER", so the receiver must read the position against this same list.
 * Labels collapse only for adjacent equal firstName values, so the items need to be ordered by
 * firstName for one label per group.
 */
package com.welvotra.org.orgz.manage.member.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView

import com.welvotra.org.R
import com.welvotra.org.base.view.GoldPersonHeadImageView
import com.welvotra.org.base.view.layout2CircleBackWithColor
import com.xx.base.org.model.UserInfo
import com.xx.base.org.superadapter.BaseSuperAdapter
import com.xx.base.org.superadapter.SuperViewHolder

import org.jetbrains.anko.textColor
import com.jeremyliao.liveeventbus.LiveEventBus

class OrgzManagerMemberAdapter (context: Context, items: List<UserInfo>) : BaseSuperAdapter<UserInfo>(
    context,
    items,
    R.layout.orgz_manage_member_item
) {


    override fun onBind(helper: SuperViewHolder, viewType: Int, layoutPosition: Int, item: UserInfo) {
        val userFirstName = helper.findViewById<TextView>(R.id.userFirstName)
        userFirstName.text = item.firstName
        // Show the initial only on the first member of each group
        if (layoutPosition > 0) {
            // Compares with the previous row in mData. For rows "A", "A", "B" the label shows at
            // positions 0 and 2 and is hidden at 1. The !! throws if that entry is null.
            val itemData = mData[layoutPosition - 1]!!
            if (itemData.firstName == item.firstName) {
                userFirstName.visibility = View.GONE
            } else {
                userFirstName.visibility = View.VISIBLE
            }
        } else {
            userFirstName.visibility = View.VISIBLE
        }


        helper.setText(R.id.userName,  item.trueName)

        val humanImage = helper.findViewById<GoldPersonHeadImageView>(R.id.humanImage)
        humanImage.setName(item.avatar, item.trueName)

        val userType = helper.findViewById<TextView>(R.id.userType)
        // adminType 0 gives the blue main-admin badge, 1 gives the orange sub-admin badge, and 2
        // or null hide the badge.
        if(item.adminType == 2 || item.adminType == null){
            userType.visibility = View.GONE
        }else if(item.adminType == 0 ){
            userType.visibility = View.VISIBLE
            userType.text = "主管理员"
            layout2CircleBackWithColor(userType,Color.parseColor("#FFEBF3FE"))
            userType.textColor = Color.parseColor("#FF3C87F6")
        }else if(item.adminType == 1 ){
            userType.visibility = View.VISIBLE
            userType.text = "子管理员"
            layout2CircleBackWithColor(userType,Color.parseColor("#FFFFF6E5"))
            userType.textColor = Color.parseColor("#FFFFAA02")
        }

        helper.setOnClickListener(R.id.layoutItem) {
            // The posted value is the layoutPosition captured when this row was bound, not the
            // UserInfo itself.
            LiveEventBus.get<Any>("KEY_FOR_ORG_CLICK_MEMBER").post(layoutPosition)
        }
    }


}
