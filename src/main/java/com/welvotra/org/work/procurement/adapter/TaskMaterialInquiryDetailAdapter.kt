package com.welvotra.org.work.procurement.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welvotra.org.R
import com.welvotra.org.work.procurement.model.InquiryModel
import com.xx.base.org.util.BaseDateUtils
import com.xx.base.project.ext.format

/**
 * Read-only rows of supplier quotes for a material.
 */
class TaskMaterialInquiryDetailAdapter : BaseQuickAdapter<InquiryModel, BaseViewHolder>(R.layout.work_procurement_task_material_inquiry_detail_item) {

    override fun convert(holder: BaseViewHolder, item: InquiryModel) {
        holder.setText(R.id.tvSupplierName, item.supplierName ?: "")
            .setText(R.id.tvContactName, item.contactName ?: "")
            .setText(R.id.tvContactPhone, item.contactPhone ?: "")
            .setText(R.id.tvPriceUnit, "${item.recentQuotation.format()}元/${item.materialUnit ?: ""}")

        // The quote time is converted to Long and formatted with the Chinese year-month-day
        // pattern. When it is null, the date text is cleared.
        item.quoteTime?.let {
            holder.setText(R.id.tvDate, BaseDateUtils.formatData(BaseDateUtils.dateFormatYMDofChinese, it.toLong()))
        } ?: holder.setText(R.id.tvDate, "")
    }
}
