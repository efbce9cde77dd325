/*
 * Binds each ActionFuncIconModel to a default_item_funcicon row. The icon is looked up by name
 * from iconType plus appNamePinyin, and the label is appNameZh. On click, the row either reports
 * its position and item to onItemChooseListener, when one is set, or opens the function through
 * OpenWorkApi.goAction with appNamePinyin.
 */
package com.welvotra.org.action.adapter

import android.content.Context
import com.welvotra.org.R
import com.welvotra.org.action.model.ActionFuncIconModel
import com.welvotra.org.base.api.OpenWorkApi
import com.xx.base.org.superadapter.BaseSuperAdapter
import com.xx.base.org.superadapter.SuperViewHolder
import com.xx.base.org.util.BaseAppUtils

/**
 * 功能 adapter
 * iconType 图标资源名前缀 考虑是区分风格
 * onItemChooseListener  用于 快捷功能选择中 跳转前用户选择区回调
 */
class ActionMainAdapter2(
    context: Context,
    items: ArrayList<ActionFuncIconModel>?,
    var iconType: String = "action_type_",
    var onItemChooseListener: ((Int, ActionFuncIconModel) -> Unit)? = null
) : BaseSuperAdapter<ActionFuncIconModel>(context, items, R.layout.default_item_funcicon) {

    override fun onBind(holder: SuperViewHolder, viewType: Int, layoutPosition: Int, data: ActionFuncIconModel) {
        // With the default prefix, appNamePinyin "work_approval" gives the mipmap name
        // "action_type_work_approval".
        holder.setBackgroundResource(
            R.id.default_icon,
            BaseAppUtils.getMipmapByName(context, iconType + data.appNamePinyin)
        )
        holder.setText(R.id.default_icon_text, data.appNameZh)
        holder.itemView.setOnClickListener {
            // A set listener replaces navigation entirely; only one branch runs per click.
            if (null != onItemChooseListener) {
                onItemChooseListener?.invoke(layoutPosition, data)
            } else {
                OpenWorkApi.goAction(context, data.appNamePinyin)
            }
        }
    }

}
