/*
 * Binds one material detail row. It shows a check icon from isChecked, then the name and model
 * joined by a space, the type, and the formatted amount followed by the unit. This adapter is the
 * nested list in both procurement subproject adapters.
 */
package com.welvotra.org.work.procurement.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welvotra.org.R
import com.welvotra.org.work.procurement.model.MaterialListModel
import com.xx.base.project.ext.format

class MaterialChildAdapter : BaseQuickAdapter<MaterialListModel.Subject.SubjectDetail, BaseViewHolder>(R.layout.work_procurement_material_child_item) {

    override fun convert(holder: BaseViewHolder, item: MaterialListModel.Subject.SubjectDetail) {
        if (item.isChecked) {
            holder.setImageResource(R.id.ivChildCheck, R.mipmap.icon_select_yes)
        } else {
            holder.setImageResource(R.id.ivChildCheck, R.mipmap.icon_select_no)
        }
        // Null name or model become empty strings, so the name "Steel" with a null model shows
        // "Steel " with a trailing space.
        holder.setText(R.id.tvMaterialName, "${item.name ?: ""} ${item.model ?: ""}")
            .setText(R.id.tvMaterialType, item.typeDictName ?: "")
            .setText(R.id.tvMaterialAmount, "${item.materialNum.format()}${item.untilDictName}")
            .setGone(R.id.bottomView, holder.adapterPosition == itemCount - 1)
    }
}
