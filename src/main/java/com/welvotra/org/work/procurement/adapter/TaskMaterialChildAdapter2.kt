/*
 * Binds each Supplier2 into a rounded light-grey card that shows the supplier name, the
 * procurement amount with its unit and the latest quotation per unit, and hides the contact name,
 * phone and phone icon.
 */
package com.welvotra.org.work.procurement.adapter

import android.graphics.Color
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welvotra.org.R
import com.welvotra.org.base.view.layoutRoundBackWithBack
import com.welvotra.org.work.procurement.model.Supplier2
import com.xx.base.project.ext.format
import java.math.BigDecimal
import java.text.DecimalFormat

class TaskMaterialChildAdapter2 : BaseQuickAdapter<Supplier2, BaseViewHolder>(R.layout.work_procurement_task_material_child_item) {
    override fun convert(holder: BaseViewHolder, item: Supplier2) {
        holder.getView<View>(R.id.itemLayout).layoutRoundBackWithBack(10f, Color.parseColor("#F8F8F8"))
        // setGone(id, false) makes the amount views visible. The price uses DecimalFormat
        // ",##0.##", so 1234.5 prints as 1,234.5, and a null quotation falls back to zero and
        // prints as 0.
        holder.setText(R.id.tvSupplierName, item.supplierName ?: "")
            .setGone(R.id.tvAmountLabel, false)
            .setGone(R.id.tvAmount, false)
            .setText(R.id.tvSupplierPriceLabel, "采购价格：")
            .setGone(R.id.tvContactLabel, true)
            .setGone(R.id.tvContactName, true)
            .setGone(R.id.tvContactPhone, true)
            .setGone(R.id.ivPhoneIcon, true)
            .setText(R.id.tvAmount, item.procurementNumber.format() + (item.materialUnit ?: ""))
            .setText(R.id.tvSupplierPrice, "${DecimalFormat(",##0.##").format(item.recentQuotation ?: BigDecimal(0.00))}元/${item.materialUnit ?: ""}")
    }
}
