/*
 * Binds each version record to a row showing its title, its introduction and its release date, and
 * opens the record's HTML introduction in BaseWebActivity when the row is tapped.
 */
package com.welvotra.org.setting.about.version

import android.content.Context
import com.welvotra.org.R
import com.welvotra.org.setting.model.VersionDetailModel
import com.welvotra.org.web.BaseWebActivity
import com.xx.base.org.superadapter.BaseSuperAdapter
import com.xx.base.org.superadapter.SuperViewHolder
import com.xx.base.org.util.BaseDateUtils
import org.jetbrains.anko.startActivity

class VersionListAdapter(context: Context, items: List<VersionDetailModel>) :
    BaseSuperAdapter<VersionDetailModel>(context, items, R.layout.about_version_list_item) {

    override fun onBind(helper: SuperViewHolder, viewType: Int, layoutPosition: Int, item: VersionDetailModel) {
        helper.setText(R.id.msgTitle, item.noName)
        helper.setText(R.id.msgContent, item.introduce)
        // A missing nonlineTimes is passed as 0, so the row still shows a formatted date instead
        // of being left empty.
        helper.setText(
            R.id.reg_time,
            BaseDateUtils.getStringByFormat(item.nonlineTimes ?: 0, "yyyy-MM-dd")
        )
        // The listener is set again on every bind, so a recycled row opens the record it currently
        // shows.
        helper.itemView.setOnClickListener {
            context.startActivity<BaseWebActivity>(
                "title" to "版本介绍",
                "url" to (item.introduceHtml)
            )
        }
    }
}
