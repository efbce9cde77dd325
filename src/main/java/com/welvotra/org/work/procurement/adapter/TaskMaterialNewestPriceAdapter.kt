/*
 * Binds each InquiryNewestModel into a supplier quote row with contact details, the price per
 * unit, a selection icon and the quote date.
 */
package com.welvotra.org.work.procurement.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welvotra.org.R
import com.welvotra.org.work.procurement.model.InquiryNewestModel
import com.xx.base.org.util.BaseDateUtils
import com.xx.base.project.ext.format

class TaskMaterialNewestPriceAdapter : BaseQuickAdapter<InquiryNewestModel, BaseViewHolder>(R.layout.work_procurement_task_material_newest_price_item) {

    override fun convert(holder: BaseViewHolder, item: InquiryNewestModel) {
        // The selection icon is chosen from item.isSelected on every bind, so flipping that flag
        // and rebinding the row updates the icon.
        holder.setText(R.id.tvSupplierName, item.supplierName ?: "")
            .setText(R.id.tvContactName, item.contactName ?: "")
            .setText(R.id.tvContactPhone, item.contactPhone ?: "")
            .setText(R.id.tvPriceUnit, "${item.recentQuotation.format()}元/${item.materialUnit ?: ""}")
            .setImageResource(R.id.ivSelect, if (item.isSelected) R.mipmap.icon_select_yes else R.mipmap.icon_select_no)

        // When quoteTime is null the date is set to an empty string explicitly, so a recycled row
        // does not keep the previous item's date.
        item.quoteTime?.let {
            holder.setText(R.id.tvDate, BaseDateUtils.formatData(BaseDateUtils.dateFormatYMDofChinese, it.toLong()))
        } ?: holder.setText(R.id.tvDate, "")
    }
}
