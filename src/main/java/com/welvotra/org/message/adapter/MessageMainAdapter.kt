/*
 * Binds message rows for a grouped list, showing a type header only on a row whose typeName
 * differs from the row before it. Task and default organization-add messages get fixed icons,
 * while every other type gets a name-based avatar built from userHead and title. Tapping an
 * organization-add row opens MessageActivity on the invitation list, and every other row goes
 * through OpenAccountApi.checkAndToLogin with an intent for DefaultActivity.
 */
package com.welvotra.org.message.adapter

import android.content.Context
import android.content.Intent
import android.view.View
import com.welvotra.org.DefaultActivity
import com.welvotra.org.R
import com.welvotra.org.base.api.OpenAccountApi
import com.welvotra.org.base.view.GoldPersonHeadImageView
import com.welvotra.org.message.MessageActivity
import com.welvotra.org.message.api.MessageConfig
import com.welvotra.org.message.model.MessageModel
import com.xx.base.org.superadapter.BaseSuperAdapter
import com.xx.base.org.superadapter.SuperViewHolder
import com.xx.base.org.util.BaseDateUtils
import org.jetbrains.anko.startActivity

class MessageMainAdapter(context: Context, items: List<MessageModel>) :
    BaseSuperAdapter<MessageModel>(context, items, R.layout.message_main_item) {
    override fun onBind(
        helper: SuperViewHolder,
        viewType: Int,
        layoutPosition: Int,
        item: MessageModel
    ) {
        // The group header is shown only where the type changes from the previous item
        if (layoutPosition > 0) {
            // mData is the adapter's backing list, so headers only mark groups when same-type rows
            // sit next to each other; for typeNames A, A, B the header shows on rows 0 and 2.
            val lastType = mData[layoutPosition - 1]
            if (item.typeName == lastType.typeName) {
                helper.setViewVisible(R.id.layout_top, View.GONE)
            } else {
                helper.setViewVisible(R.id.layout_top, View.VISIBLE)
            }
        } else {
            helper.setViewVisible(R.id.layout_top, View.VISIBLE)
        }
        helper.setText(R.id.message_type, item.typeName)
        helper.setViewVisible(R.id.message_more, if (item.isMore) View.VISIBLE else View.GONE)
        val headImg = helper.findViewById(R.id.headImg) as GoldPersonHeadImageView
        // Type 4 gets the task icon and type 5 the helper icon; a null or other type falls to
        // setName, with null fields replaced by empty strings.
        if (item.type != null && item.type == MessageConfig.MESSAGE_TYPE_TASK) {
            headImg.setImageResource(R.mipmap.message_icon_task)
        }else if (item.type != null && item.type == MessageConfig.MESSAGE_TYPE_DEFAULT_ORG_ADD) {
            headImg.setImageResource(R.mipmap.message_icon_helper)
        } else {
            headImg.setName(item.userHead ?: "", item.title ?: "")
        }
        helper.setText(R.id.msgTitle, item.title)
        helper.setText(R.id.msgContent, item.content)
        // A null createTime becomes 0L, so it is formatted as the epoch start rather than left
        // blank.
        helper.setText(
            R.id.reg_time,
            BaseDateUtils.getStringByFormat(item.createTime?:0L,BaseDateUtils.dateFormatYMDHMofChinese)
        )
        helper.setOnClickListener(R.id.btnMessageLayout) {
            if (null != item.type && item.type == MessageConfig.MESSAGE_TYPE_DEFAULT_ORG_ADD){
                // The defaultPage extra carries the navigation destination id of the organization
                // invitation list.
                context.startActivity<MessageActivity>("defaultPage" to R.id.messageOrgAddListFragment)
            } else {
                // All types except 5, including null, take this branch.
                OpenAccountApi.checkAndToLogin(
                context,
                Intent(context, DefaultActivity::class.java)
               )
            }
        }
    }
}
