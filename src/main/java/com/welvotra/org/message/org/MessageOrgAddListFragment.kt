/*
 * Shows a paged list of organization invitations and lets the user accept a pending one. A
 * RefreshViewHelper supplies the endpoint, paging parameters, title, pull-to-refresh and adapter,
 * and the adapter binds the helper's own mData list. Accepting calls OpenOrgzApi.joinOrg behind a
 * loading dialog. Its callback then sets the row's status to 1 and rebinds only that row, so the
 * button is replaced by a joined label without reloading the page.
 */
package com.welvotra.org.message.org

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.welvotra.org.R
import com.welvotra.org.base.api.OpenOrgzApi
import com.welvotra.org.base.commom.URLUtils
import com.welvotra.org.base.refresh.BaseRefreshFragment
import com.welvotra.org.base.refresh.util.RefreshViewHelper
import com.welvotra.org.base.view.GoldPersonHeadImageView
import com.welvotra.org.base.view.layoutRoundBackWithBack
import com.welvotra.org.message.model.MessageOrgAddModel
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.xx.base.org.superadapter.BaseSuperAdapter
import com.xx.base.org.superadapter.SuperViewHolder
import com.xx.base.org.util.BaseDateUtils
import com.xx.base.project.util.ProBaseToastUtils
import com.xx.base.project.view.dialog.ProBaseDialogUtils
import org.jetbrains.anko.textColor

class MessageOrgAddListFragment : BaseRefreshFragment<MessageOrgAddModel>() {
    override fun getHelper(): RefreshViewHelper<MessageOrgAddModel> {
        return object : RefreshViewHelper<MessageOrgAddModel>(baseContext) {
            override fun getUrl() = URLUtils.getBaseUrl() + "/business/message/orgInvitePage"
            /**
             * Parameters go as alternating name/value pairs, with page and pageSize taken from the
             * helper.
             */
            override fun getParam() = arrayOf("pageNum", page, "pageSize", pageSize)
            override fun getShowTitle() = true
            override fun initOtherView() {
                titleLayout.setStatuBarView().setDefault("组织邀请")
                // Pull-to-refresh reloads from page 1.
                setListViewStart(OnRefreshListener {
                    getData(1, true)
                })
            }

            override fun getListAdapter() = MessageAdapter()

            override fun getResultCode() = arrayOf("list")

            override fun openTest() = false

            /**
             * Builds five fixed rows from the model's one-argument constructor.
             */
            override fun getTestData(): MutableList<MessageOrgAddModel>? {
                val list = arrayListOf(
                    MessageOrgAddModel(0),
                    MessageOrgAddModel(1),
                    MessageOrgAddModel(2),
                    MessageOrgAddModel(2),
                    MessageOrgAddModel(0)
                )
                return list
            }

        }
    }

    /**
     * Being inner lets the adapter use the fragment's baseContext and httpDialog. It is also given
     * refreshViewHelper.mData itself, so it binds whatever rows the helper has loaded into that
     * list.
     */
    inner class MessageAdapter : BaseSuperAdapter<MessageOrgAddModel>(baseContext, refreshViewHelper.mData, R.layout.message_orgadd_item) {
        override fun onBind(helper: SuperViewHolder, viewType: Int, layoutPosition: Int, item: MessageOrgAddModel) {
            // A null createDate formats as the epoch start.
            helper.setText(R.id.reg_time, BaseDateUtils.getStringByFormat(item.createDate ?: 0L, "yyyy/MM/dd HH:mm"))
            helper.setText(R.id.name, item.orgName ?: "")
            // A null department or role shows the unassigned placeholder.
            helper.setText(R.id.message_org_dept, "部门：${item.deptName ?: "未分配"}")
            helper.setText(R.id.message_org_role, "岗位：${item.roleName ?: "未分配"}")
            // This layout id comes from the base UI library's R, not the app's.
            helper.findViewById<View>(com.xx.base.ui.R.id.layout).layoutRoundBackWithBack(Color.WHITE)
            (helper.findViewById(R.id.headImg) as GoldPersonHeadImageView).setImageResource(R.mipmap.default_org_head)
            // Status 0 is a pending invitation; 1 means joined, anything else expired
            if (item.status == 0) {
                helper.setViewVisible(R.id.applyType, View.GONE)
                helper.setViewVisible(R.id.btnApply, View.VISIBLE)
                // The listener is set again on every bind, so a recycled view always carries the
                // current item's listener.
                helper.setOnClickListener(R.id.btnApply) {
                    val dialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
                    // The status change and toast happen only in the callback passed to joinOrg.
                    OpenOrgzApi.joinOrg(dialog, item.id) {
                        ProBaseToastUtils.toast("已成功加入组织")
                        // Mutating the shared item means the next bind of this row takes the else
                        // branch.
                        item.status = 1
                        notifyItemChanged(layoutPosition)
                    }
                }
            } else {
                helper.setViewVisible(R.id.applyType, View.VISIBLE)
                helper.setViewVisible(R.id.btnApply, View.GONE)
                helper.findViewById<TextView>(R.id.applyType).apply {
                    // Status 1 shows the joined label in #10BC83. Any other non-zero value shows
                    // the expired label in #909399.
                    text = if (item.status == 1) "已加入" else "已过期"
                    textColor = Color.parseColor(if (item.status == 1) "#10BC83" else "#909399")
                }
            }
        }
    }
}
