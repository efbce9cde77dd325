/*
 * Binds each organization in the other-organizations list to a row showing an action label and
 * icon chosen by adminType, a logo that enlarges on tap, the name, the code and a type icon. Taps
 * lead out of the adapter: invite calls the fragment's startShare, while manage and the member
 * area start OrgzManageMainActivity with the item as an extra. Set-as-main confirms first, then
 * calls the API. The fragment holds shared state: the adapter stores the loading dialog in its
 * httpDialog field.
 */
package com.welvotra.org.orgz.dapter

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.TextView

import com.welvotra.org.R
import com.welvotra.org.base.api.OpenOrgzApi
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.orgz.OrgzOtherListFragment
import com.welvotra.org.orgz.manage.OrgzManageMainActivity
import com.welvotra.org.orgz.manage.member.OrgzManageMemberFragment
import com.welvotra.org.orgz.model.OrgzModel
import com.lxj.xpopup.XPopup
import com.xx.base.org.superadapter.BaseSuperAdapter
import com.xx.base.org.superadapter.SuperViewHolder
import com.xx.base.org.util.BaseStringUtils
import com.xx.base.project.util.ProBaseToastUtils
import com.xx.base.project.util.image.ImageLoader
import com.xx.base.project.view.dialog.ProBaseDialogUtils
import com.xx.base.project.view.dialog.listener.OnButtonListener

import org.jetbrains.anko.internals.AnkoInternals

class OrgzOtherListAdapter(context: Context, items: List<OrgzModel>, var orgzOtherListFragment: OrgzOtherListFragment) : BaseSuperAdapter<OrgzModel>(context, items, R.layout.orgz_org_item) {


    /**
     * Both drawables are loaded once per adapter and reused for every row.
     */
    var drawableLeftAdd: Drawable = context.resources.getDrawable(R.mipmap.maillist_icon_add)
    var drawableLeftManage: Drawable =
            context.resources.getDrawable(R.mipmap.maillist_icon_setting)

    override fun onBind(helper: SuperViewHolder, viewType: Int, layoutPosition: Int, item: OrgzModel) {
        val tvAction = helper.findViewById<TextView>(R.id.text_view_org_item_action)
        // adminType 2 means invite, and every other value gets manage. Both branches set the icon
        // and the text, so a recycled row never keeps the previous item's state.
        if (item.adminType == 2) {
            //adminType为2时  表示邀请
            tvAction.setCompoundDrawablesWithIntrinsicBounds(drawableLeftAdd, null, null, null)
            tvAction.text = "邀请"
        } else {
            //其余情况  表示管理
            tvAction.setCompoundDrawablesWithIntrinsicBounds(drawableLeftManage, null, null, null)
            tvAction.text = "管理"
        }
        //组织头像
        helper.setRoundImageByUrl(R.id.image_view_org_item_logo, item.avatar, R.mipmap.default_org_head)
        //查看大图
        helper.setOnClickListener(R.id.image_view_org_item_logo) {
            val picUrl = item.avatar
            // A null or empty avatar URL makes the tap do nothing, so no viewer opens with no
            // image.
            if (BaseStringUtils.isNotEmpty(picUrl)) {
                XPopup.Builder((it as ImageView).context).asImageViewer(null, picUrl, ImageLoader()).show()
            }
        }
        helper.setText(R.id.text_view_org_item_title, item.orgName)
        helper.setText(R.id.text_view_org_item_sub_title, item.orgCode)
        //组织类型
        val imageType = helper.findViewById<ImageView>(R.id.image_view_org_item_type)
        // orgType 0 and 1 each have their own icon, and any other value, such as 2 or -1, falls
        // through to the third icon.
        when (item.orgType) {
            0 -> {
                imageType.setImageResource(R.mipmap.maillist_org_type1)
            }
            1 -> {
                imageType.setImageResource(R.mipmap.maillist_org_type2)
            }
            else -> {
                imageType.setImageResource(R.mipmap.maillist_org_type3)
            }
        }

        //管理按钮
        tvAction.setOnNoDoublecClick {
            // This checks adminType again when tapped, so the action matches the label set above.
            // Manage also passes layoutPosition as it was captured at bind time.
            if (item.adminType == 2) {
                //邀请
                orgzOtherListFragment.startShare(item.orgId)
            } else {
                //管理
                AnkoInternals.internalStartActivity(context, OrgzManageMainActivity::class.java, arrayOf(
                        OrgzManageMainActivity.CURR_ORGZ to item,
                        OrgzManageMainActivity.CURR_ORGZ_POSITION to layoutPosition
                ))
            }
        }
        //设置主要
        helper.setOnClickListener(R.id.btnSet) {
            setToMain(item)
        }
        //点击进入成员管理界面
        helper.setOnClickListener(R.id.linear_layout_org_item_member) {
            val fragment = this.orgzOtherListFragment
            // These pairs become intent extras. CURR_PAGE opens the member fragment, and
            // BUNDLE_KEY_FROM marks the source as "mailList".
            val bundle = arrayOf<Pair<String, Any?>>(
                    OrgzManageMainActivity.CURR_PAGE to R.id.orgzManageMemberFragment,
                    OrgzManageMemberFragment.BUNDLE_KEY_FROM to "mailList",
                    OrgzManageMainActivity.CURR_ORGZ to item
            )
            AnkoInternals.internalStartActivity(fragment.requireActivity(), OrgzManageMainActivity::class.java, bundle)

        }
    }

    /**
     * 设为主要
     */
    private fun setToMain(item: OrgzModel) {
        ProBaseDialogUtils.showMyNormalDialog(
                this.context,
                "设为主要组织",
                "确认将该组织设为主要组织\n" + "设置成功后该组织将替换【通讯录】目前首页的组织",
                "取消", "确定",
                object : OnButtonListener {
                    // Cancel sends no request.
                    override fun onClick() {
                    }
                },
                object : OnButtonListener {
                    override fun onClick() {
                        //调接口
                        orgzOtherListFragment.httpDialog = ProBaseDialogUtils.showLoadDialog(context, orgzOtherListFragment.httpDialog)
                        OpenOrgzApi.setDefaultOrgz(orgzOtherListFragment.httpDialog, item.orgId) {
                            // On success the hosting activity is finished by casting context to
                            // Activity, so the adapter must be created with an Activity context.
                            ProBaseToastUtils.toast("已经成功为您切换主要组织")
                            (context as Activity).finish()
                        }
                    }
                });
    }
}
