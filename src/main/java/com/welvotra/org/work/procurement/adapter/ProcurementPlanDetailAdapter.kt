/*
 * Lists the materials of a procurement plan, numbering rows from 1. Each row shows the type and
 * the formatted amount with its unit, and a null name, type or unit is shown as empty.
 */
package com.welvotra.org.work.procurement.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welvotra.org.R
import com.welvotra.org.work.procurement.model.ProcurementPlanDetailModel
import com.xx.base.project.ext.format

class ProcurementPlanDetailAdapter : BaseQuickAdapter<ProcurementPlanDetailModel.Material, BaseViewHolder>(R.layout.work_procurement_plan_detail_item) {


    override fun convert(holder: BaseViewHolder, item: ProcurementPlanDetailModel.Material) {
        holder.setText(R.id.tvMaterialName, "${holder.adapterPosition + 1}.${item.materialName ?: ""}")
            .setText(R.id.tvMaterialType, item.materialType ?: "")
            .setText(R.id.tvMaterialAmount, "${item.materialNum.format()}${item.materialUnit ?: ""}")
            .setVisible(R.id.bottomView, holder.adapterPosition != itemCount - 1)
    }
}
