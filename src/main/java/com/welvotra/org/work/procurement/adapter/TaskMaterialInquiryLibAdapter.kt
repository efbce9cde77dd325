/*
 * Binds each InquiryModel into a library row: a rounded material image, a title made of name and
 * model, the material type, and the latest quotation per unit.
 */
package com.welvotra.org.work.procurement.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welvotra.org.R
import com.welvotra.org.work.procurement.model.InquiryModel
import com.xx.base.org.util.image.BaseImageUtils
import com.xx.base.project.ext.format

class TaskMaterialInquiryLibAdapter :
    BaseQuickAdapter<InquiryModel, BaseViewHolder>(R.layout.work_procurement_task_material_inquiry_lib_item) {

    override fun convert(holder: BaseViewHolder, item: InquiryModel) {

        // Rounds the corners by 5 dp and shows icon_no_pic as the placeholder when the image is
        // not available.
        BaseImageUtils.create().loadRoundImageByDp(
            context,
            holder.getView(R.id.ivSelect),
            item.materialImg,
            R.mipmap.icon_no_pic,
            5
        )

        // The name and model are joined by a space, and each missing part becomes an empty string.
        holder.setText(R.id.tvSupplierName, "${item.materialName ?: ""} ${item.materialModel ?: ""}")
            .setText(R.id.tvMaterialType, item.materialType ?: "")
            .setText(R.id.tvPriceUnit, "${item.recentQuotation.format()}元/${item.materialUnit ?: ""}")
    }
}
