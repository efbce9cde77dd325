/*
 * Shows a read-only list of the people in an approval group, either approvers or copied
 * recipients. hasBundle stores the group model and a mode from the arguments. onFirstUserVisible
 * and the adapter then read those fields to set the title, the count label and the list rows. A
 * tap on an avatar opens a full image viewer, and a tap on a row opens that member's detail page.
 */
package com.welvotra.org.approval.member

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welvotra.org.R
import com.welvotra.org.approval.model.ApprivalPeopleModel
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.GoldButton
import com.welvotra.org.base.view.GoldPersonHeadImageView
import com.welvotra.org.base.view.GoldTitleLayout
import com.welvotra.org.orgz.manage.member.config.MemberConfig
import com.lxj.xpopup.XPopup
import com.xx.base.org.model.UserInfo
import com.xx.base.org.page.BaseFragment
import com.xx.base.org.superadapter.BaseSuperAdapter
import com.xx.base.org.superadapter.SuperViewHolder
import com.xx.base.org.util.BaseStringUtils
import com.xx.base.project.commom.MyProjectConfig
import com.xx.base.project.util.image.ImageLoader
import com.xx.base.ui.edittext.SuperEditText

class ApprovalAppPeopleListFragment : BaseFragment() {

    companion object {
        const val BUNDLE_MODE = "BUNDLE_MODE"
        const val BUNDLE_MODEL = "BUNDLE_MODEL"
        /**
         * Only type_sp picks the approver texts. Any other mode value shows the copied-recipient
         * title and label.
         */
        val type_sp = 0
        val type_cs = 1
    }

    var type = 0;

    var apprivalPeopleModel: ApprivalPeopleModel? = null

    /**
     * Defaults to type_sp, both here and when the bundle has no BUNDLE_MODE entry.
     */
    var bundle_mode = type_sp


    override fun getFragmentViewRes(): Int {
        return R.layout.approval_setting_detail_fragment
    }

    override fun hasBundle(args: Bundle) {
        super.hasBundle(args)
        // The model stays null if the bundle lacks it. The screen then shows a count of 0, an
        // empty name and no rows.
        apprivalPeopleModel = args.getParcelable(BUNDLE_MODEL);
        bundle_mode = args.getInt(BUNDLE_MODE, type_sp)
    }

    override fun onUserVisible() {
    }

    override fun onUserInvisible() {
    }

    /**
     * 第一次可见时触发
     */
    override fun onFirstUserVisible() {
        var title = if (bundle_mode == type_sp) "审批人" else "抄送人"

        requireView().findViewById<GoldTitleLayout>(R.id.titleLayout)
            .setDefault(title).view_layout_title_left.apply {
                setOnNoDoublecClick(this) {
                    activity?.onBackPressed()
                }
            }
        // The group name is shown but cannot be edited, because this screen only views the group.
        requireView().findViewById<SuperEditText>(R.id.people_name).setEnabled(false)
        if (bundle_mode == type_sp) {
            requireView().findViewById<TextView>(R.id.people_list_text)
                .setText("审批人(" + (apprivalPeopleModel?.list?.size ?: 0) + "人)")

        } else {
            requireView().findViewById<TextView>(R.id.people_list_text)
                .setText("抄送人(" + (apprivalPeopleModel?.list?.size ?: 0) + "人)")
        }

        requireView().findViewById<SuperEditText>(R.id.people_name)
            .setText(apprivalPeopleModel?.groupName ?: "")


        // The confirm button is hidden, because nothing here can be changed.
        requireView().findViewById<GoldButton>(R.id.btn_sure).apply {
            setVisibility(View.GONE)
        }

        requireView().findViewById<RecyclerView>(R.id.people_list).apply {
            setLayoutManager(LinearLayoutManager(baseContext))
            setAdapter(PeopleListAdapter())
        }

    }

    inner class PeopleListAdapter :
        BaseSuperAdapter<UserInfo>(
            baseContext,
            if (apprivalPeopleModel != null && apprivalPeopleModel!!.list != null) apprivalPeopleModel!!.list else ArrayList<UserInfo>(),
            R.layout.orgz_manage_member_item
        ) {

        override fun onBind(holder: SuperViewHolder, viewType: Int, layoutPosition: Int, item: UserInfo) {
            var id = holder.findViewById<GoldPersonHeadImageView>(R.id.iv_user_header_icon)
            // The placeholder name is used for the avatar when trueName is null.
            id.setName(item.avatar ?: "", item.trueName ?: "金蚁新用户")
            holder.setText(R.id.tv_username, item.trueName)

            // 点击头像查看大图
            setOnNoDoublecClick(id) {

                (id as ImageView).let {
                    val url = item.avatar ?: ""
                    // An empty avatar URL makes the tap do nothing.
                    if (BaseStringUtils.isNotEmpty(url)) {
                        XPopup.Builder(it.context).asImageViewer(
                            null, url,
                            ImageLoader()
                        ).show();
                    }
                }

            }

            setOnNoDoublecClick(holder.itemView) {

                // The member detail opens in the org currently set in MyProjectConfig.
                MemberConfig.goOrgMemberDetail(context, item.userId!!, MyProjectConfig.getOrgId())
            }
        }
    }


    /**
     * Left empty, because all view setup waits until onFirstUserVisible.
     */
    override fun firstInitViews(view: View) {
    }

    override fun DetoryViewAndThing() {}

}
