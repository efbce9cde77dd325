/*
 * Edits one approval group: the mode, the two titles, the position and an ApprivalPeopleModel are
 * read from the arguments, and the screen is built from them when it first becomes visible.
 * Members are shown in a five-column grid that ends in an add cell. That cell opens a member
 * chooser, whose pick returns through a LiveEventBus event and is appended unless its userId is
 * already listed. Confirming posts the model on a mode-specific event key and goes back; in
 * type_sp mode a title action can instead post a delete event for this position.
 */
package com.welvotra.org.approval.setting

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welvotra.org.R
import com.welvotra.org.approval.model.ApprivalPeopleModel
import com.welvotra.org.base.util.afterTextChanged
import com.welvotra.org.base.util.getParamsBundle
import com.welvotra.org.base.util.goBack
import com.welvotra.org.base.util.goNav
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.GoldButton
import com.welvotra.org.base.view.GoldPersonHeadImageView
import com.welvotra.org.base.view.GoldTitleLayout
import com.welvotra.org.orgz.manage.framework.choose.DepartmentChooseMainFragment
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xx.base.org.model.UserInfo
import com.xx.base.org.page.BaseFragment
import com.xx.base.org.superadapter.BaseSuperAdapter
import com.xx.base.org.superadapter.SuperViewHolder
import com.xx.base.project.util.ProBaseToastUtils
import com.xx.base.project.view.dialog.ProBaseDialogUtils
import com.xx.base.project.view.dialog.listener.OnButtonListener
import com.xx.base.ui.edittext.SuperEditText

class ApprovalSettingDetailFragment : BaseFragment() {

    companion object {
        const val BUNDLE_MODE = "BUNDLE_MODE"
        val type_sp = 0
        var type_cs = 1
            private set

        const val BUNDLE_TITLE = "BUNDLE_TITLE"
        const val BUNDLE_TITLE2 = "BUNDLE_TITLE2"
        const val BUNDLE_POSITION = "BUNDLE_POSITION"
        const val BUNDLE_MODEL = "BUNDLE_MODEL"
    }

    var type: Int = 0
    var bundle_title = ""
    var bundle_title2 = ""
    var position = -1
    var apprivalPeopleModel: ApprivalPeopleModel? = null
    /**
     * Bundle.getInt returns 0 when the key is absent, so a missing mode falls back to type_sp,
     * matching this default.
     */
    var bundle_mode = type_sp
    override fun firstInitViews(view: View) {

    }

    override fun hasBundle(args: Bundle) {
        super.hasBundle(args)
        bundle_mode = args.getInt(BUNDLE_MODE)
        bundle_title = args.getString(BUNDLE_TITLE) ?: ""
        bundle_title2 = args.getString(BUNDLE_TITLE2) ?: ""
        // With no BUNDLE_POSITION this becomes 0, not the -1 default.
        position = args.getInt(BUNDLE_POSITION)
        // Must run before onFirstUserVisible, because PeopleListAdapter takes its initial list
        // from this model when it is constructed.
        apprivalPeopleModel = args.getParcelable(BUNDLE_MODEL)
    }

    override fun initEventCallBack() {
        super.initEventCallBack()
        // Receives the user picked in the chooser opened by the adapter's add cell.
        LiveEventBus.get<Any>("KEY_FOR_ORG_FRAMEWOKER_CHOOSE_MEMBER").observe(this, Observer<Any> {
            val info = it as UserInfo
            // A missing userId on either side compares as 0L, so two users that both lack an id
            // count as duplicates.
            val index = apprivalPeopleModel?.list?.indexOfFirst {
                (it.userId ?: 0L) == (info.userId ?: 0L)
            } ?: -1
            // index stays -1 when the model or its list is null, so the user is then always added.
            if (index > -1) {
                ProBaseToastUtils.toast("该用户已经存在${bundle_title2}列表中")
                return@Observer
            }
            (view!!.findViewById<RecyclerView>(R.id.people_list).adapter as BaseSuperAdapter<UserInfo>).add(info)
        })
    }

    override fun onFirstUserVisible() {

        view!!.findViewById<GoldTitleLayout>(R.id.titleLayout).setDefault(bundle_title).view_layout_title_left.setOnNoDoublecClick {
            goBack()
        }
        // Only type_sp groups can be deleted; in other modes the group name is read-only.
        if (bundle_mode == type_sp) {
            view!!.findViewById<GoldTitleLayout>(R.id.titleLayout).setRightText("删除", View.OnClickListener {
                deleteSp()
            })
        } else {
            view!!.findViewById<SuperEditText>(R.id.people_name).isEnabled = false
        }
        // This runs before the afterTextChanged listener is attached below, so the initial text
        // does not change btn_sure's enabled state.
        view!!.findViewById<SuperEditText>(R.id.people_name)
                .setText(apprivalPeopleModel?.groupName ?: "")

        view!!.findViewById<TextView>(R.id.people_list_text)
                .text = bundle_title2

        view!!.findViewById<SuperEditText>(R.id.people_name).afterTextChanged {
            // The trimmed name is written straight into the model that confirm later posts, and
            // confirm is enabled only while it is non-empty.
            apprivalPeopleModel?.groupName = it.trim().toString()
            view!!.findViewById<GoldButton>(R.id.btn_sure).isEnabled = it.trim().toString().isNotEmpty()
        }

        view!!.findViewById<RecyclerView>(R.id.people_list).layoutManager = GridLayoutManager(baseContext, 5)
        view!!.findViewById<RecyclerView>(R.id.people_list).adapter = PeopleListAdapter()

        view!!.findViewById<GoldButton>(R.id.btn_sure).setOnNoDoublecClick {
            // type_sp sends [position, model] so the receiver knows which level to replace;
            // type_cs sends only the model; any other mode posts nothing but still goes back.
            if (bundle_mode == type_sp)
                LiveEventBus.get<Any>("KEY_FOR_APPROVAL_SP_USER_ADD").post(arrayOf(position, apprivalPeopleModel))
            else if (bundle_mode == type_cs)
                LiveEventBus.get<Any>("KEY_FOR_APPROVAL_CS_USER_ADD").post(apprivalPeopleModel)

            goBack()
        }
    }

    /**
     * 人员列表的适配器
     */
    inner class PeopleListAdapter : BaseSuperAdapter<UserInfo>(baseContext, apprivalPeopleModel?.list
            ?: arrayListOf(), R.layout.view_default_image_del) {
        // 多出的最后一项用作“添加”按钮
        override fun getItemCount(): Int {
            // With 3 members this returns 4; onBind treats the null item at the extra position as
            // the add cell.
            return super.getItemCount() + 1
        }

        override fun onBind(helper: SuperViewHolder, viewType: Int, layoutPosition: Int, item: UserInfo?) {
            val imgage = helper.findViewById<GoldPersonHeadImageView>(R.id.imageView_default)

            if (item == null) {
                imgage.setImageResource(R.mipmap.icon_add_blue_new)
                helper.setText(R.id.tv, "添加")
                helper.setViewVisible(R.id.imageView_del, View.GONE)
                imgage.setOnNoDoublecClick {
                    // The chooser is opened in choose_member mode, and its result arrives through
                    // the event observed in initEventCallBack.
                    goNav(R.id.action_approvalSettingDetailFragment_to_orgzDepartmentChooseFragment2
                            , getParamsBundle(DepartmentChooseMainFragment.BUNDLE_KEY_MODE to DepartmentChooseMainFragment.choose_member))
                }
            } else {
                // Falls back to an empty avatar, and to a fixed placeholder name when trueName is
                // null.
                imgage.setName(item.avatar ?: "", item.trueName ?: "示例新用户")
                helper.setText(R.id.tv, item.trueName)
                imgage.setOnNoDoublecClick {

                }

                helper.setViewVisible(R.id.imageView_del, View.VISIBLE)
                helper.setOnClickListener(R.id.imageView_del, View.OnClickListener {
                    // Removes by the layoutPosition captured when this row was bound.
                    remove(layoutPosition)
                })
            }

        }
    }

    override fun getFragmentViewRes(): Int {
        return R.layout.approval_setting_detail_fragment

    }

    override fun onUserVisible() {

    }

    override fun DetoryViewAndThing() {
    }

    fun deleteSp() {
        // The first listener does nothing; only the second posts the delete event with this
        // group's position and leaves the screen.
        ProBaseDialogUtils.showMyWarnDialog(baseContext, "删除该审批级别",
                "删除后该级审批流程将取消，当前审批场景将不会经过此步审批人审批，是否确定？", OnButtonListener {

        }, OnButtonListener {
            LiveEventBus.get<Any>("KEY_FOR_APPROVAL_SP_USER_DELETE").post(position)
            goBack()
        })

    }

    override fun onUserInvisible() {
    }


}
