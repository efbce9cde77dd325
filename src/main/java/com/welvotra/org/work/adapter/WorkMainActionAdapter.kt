/*
 * Shows action entries as icon tiles and reports one more item than the list holds. Each tile's
 * icon is looked up by name from "action_type_" plus the entry's appNamePinyin, and its label is
 * appNameZh. A null item becomes the "更多" tile. A tap passes the pinyin name, or "work_more" for
 * that tile, to OpenWorkApi.goAction.
 */
package com.welvotra.org.work.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import com.welvotra.org.R
import com.welvotra.org.action.model.ActionFuncIconModel
import com.welvotra.org.base.api.OpenWorkApi
import com.xx.base.org.superadapter.BaseSuperAdapter
import com.xx.base.org.superadapter.SuperViewHolder
import com.xx.base.org.util.BaseAppUtils

class WorkMainActionAdapter(context: Context, items: ArrayList<ActionFuncIconModel>) : BaseSuperAdapter<ActionFuncIconModel>(context,items,R.layout.default_item_funcicon) {

    // One extra trailing slot for the "more" entry
    override fun getItemCount(): Int {
        return super.getItemCount()+1
    }

    override fun onBind(helper: SuperViewHolder, viewType: Int, layoutPosition: Int, item: ActionFuncIconModel?) {
        if (item==null){
            helper.setBackgroundResource(R.id.default_icon,R.mipmap.work_icon_more)
            helper.setText(R.id.default_icon_text,"更多")
        }else{
            helper.setBackgroundResource(R.id.default_icon,BaseAppUtils.getMipmapByName(context,"action_type_${item.appNamePinyin}"))
            helper.setText(R.id.default_icon_text, item.appNameZh)
        }
        // The grey label colour is set on every bind, whichever branch ran.
        helper.setTextColor(R.id.default_icon_text,Color.parseColor("#909399"))
        // The listener is replaced on each bind, so a recycled row never keeps an earlier item's
        // target.
        helper.itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                OpenWorkApi.goAction(context,item?.appNamePinyin?:"work_more")
            }
        })
    }
}
