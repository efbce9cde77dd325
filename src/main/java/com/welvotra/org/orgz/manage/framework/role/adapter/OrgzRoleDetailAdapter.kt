/*
 * Binds the member rows of a role detail list, plus one extra row that holds the add-member and
 * delete-role controls. A null item is drawn as that control row, and any other item is drawn as a
 * member row with name, phone and avatar. Member and role deletion are handed back to
 * OrgzRoleDetailFragment. Adding a member goes through navigation to the member chooser for orgId.
 */
package com.welvotra.org.orgz.manage.framework.role.adapter

import android.content.Context
import android.view.View

import com.welvotra.org.R
import com.welvotra.org.base.util.getParamsBundle
import com.welvotra.org.base.util.goNav
import com.welvotra.org.base.view.GoldPersonHeadImageView
import com.welvotra.org.orgz.manage.framework.role.OrgzRoleDetailFragment
import com.welvotra.org.orgz.manage.member.OrgzMemberChooseFragment.Companion.CHOOSE_DIALOG_MSG
import com.welvotra.org.orgz.manage.member.OrgzMemberChooseFragment.Companion.CHOOSE_DIALOG_TITLE
import com.welvotra.org.orgz.manage.member.OrgzMemberChooseFragment.Companion.CHOOSE_ORG_ID
import com.welvotra.org.orgz.manage.member.OrgzMemberChooseFragment.Companion.CHOOSE_TITLE
import com.welvotra.org.orgz.model.RoleModel
import com.xx.base.org.model.UserInfo
import com.xx.base.org.superadapter.BaseSuperAdapter
import com.xx.base.org.superadapter.SuperViewHolder

class OrgzRoleDetailAdapter(
    context: Context,
    items: List<UserInfo?>,
    var roleModel: RoleModel,
    var orgId:Long,
    var orgzRoleDetailFragment: OrgzRoleDetailFragment
) : BaseSuperAdapter<UserInfo?>(context, items, R.layout.orgz_role_member_item) {
    override fun getItemCount(): Int {
        return super.getItemCount() + 1 //+1为添加成员按钮
    }

    /**
     * Both layouts exist in every row view, so each bind sets their visibility explicitly;
     * otherwise a recycled view would keep the previous row's state.
     */
    override fun onBind(helper: SuperViewHolder, viewType: Int, layoutPosition: Int, item: UserInfo?) {
        helper.setText(R.id.addText, "添加人员")
        helper.setImageResource(R.id.userRight, R.mipmap.icon_del)
        if (item == null) {
            helper.setVisibility(R.id.addLayout, View.VISIBLE)
            helper.setVisibility(R.id.userLayout, View.GONE)
            // Role deletion is offered only for roleType 0; for example, a roleType of 1 or null
            // hides deleteRole.
            if (roleModel.roleType == null || roleModel.roleType != 0) {
                helper.setViewVisible(R.id.deleteRole, View.GONE)
            } else {
                helper.setViewVisible(R.id.deleteRole, View.VISIBLE)
            }
        } else {
            helper.setVisibility(R.id.addLayout, View.GONE)
            helper.setVisibility(R.id.userLayout, View.VISIBLE)
            helper.setText(R.id.user_name, item.trueName)
            helper.setText(R.id.user_phone, item.phoneNumber)
            val imageView = helper.findViewById<GoldPersonHeadImageView>(R.id.img_project_head)
            imageView.setName(item.avatar, item.trueName)
            helper.setOnClickListener(R.id.userLayout, View.OnClickListener {

            })
            // The fragment receives both the item and the position it had when this row was bound.
            helper.setOnClickListener(R.id.userRight, View.OnClickListener {
                orgzRoleDetailFragment.deleteMember(layoutPosition, item)
            })
        }
        // Set on every bound row. The chooser receives its screen title, the confirm dialog's
        // title and message, and the orgId whose members can be picked.
        helper.setOnClickListener(R.id.addLayout, View.OnClickListener {
            goNav(
                orgzRoleDetailFragment,
                R.id.action_orgzRoleDetailFragment_to_orgzMemberChooseFragment,
                getParamsBundle(
                    params = *arrayOf<Pair<String, Any>>(
                        CHOOSE_TITLE to "选择成员", CHOOSE_DIALOG_TITLE to "添加成员",
                        CHOOSE_DIALOG_MSG to "确认将该成员添加至该角色，添加后该成员将拥有本角色内所有权限",
                        CHOOSE_ORG_ID to orgId
                    )
                )
            )

        })
        helper.setOnClickListener(R.id.deleteRole, View.OnClickListener {
            orgzRoleDetailFragment.deleteRole()
        })
    }
}
