/*
 * Binds one read-only supplier row in a nested material list. pageType picks between two label
 * sets. In mode 1 the contact name and phone are shown and the amount is hidden. Any other value
 * shows the purchase amount and hides the contact fields. The price line is the same in both
 * modes: a formatted price followed by "元/" and the unit.
 */
package com.welvotra.org.work.procurement.adapter

import android.graphics.Color
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welvotra.org.R
import com.welvotra.org.base.view.layoutRoundBackWithBack
import com.welvotra.org.work.procurement.model.Supplier
import com.xx.base.project.ext.format
import java.math.BigDecimal
import java.text.DecimalFormat

class TaskMaterialChildAdapter :
    BaseQuickAdapter<Supplier, BaseViewHolder>(R.layout.work_procurement_task_material_child_item) {

    /**
     * The value is set by the parent adapter before setNewInstance, so rows bind in the parent's
     * mode.
     */
    private var pageType = 1

    override fun convert(holder: BaseViewHolder, item: Supplier) {
        holder.getView<View>(com.xx.base.ui.R.id.itemLayout)
            .layoutRoundBackWithBack(10f, Color.parseColor("#F8F8F8"))
        holder.setText(R.id.tvMaterialName, item.supplierName ?: "")
        // setGone(id, true) hides a view; in mode 1 the amount fields are hidden and the contact
        // fields are shown.
        if (pageType == 1) {
            holder.setGone(R.id.tvAmountLabel, true)
                .setGone(R.id.tvAmount, true)
                .setText(R.id.tvSupplierPriceLabel, "供应商最新报价：")
                .setGone(R.id.tvContactLabel, false)
                .setGone(R.id.tvContactName, false)
                .setGone(R.id.tvContactPhone, false)
                .setGone(R.id.ivPhoneIcon, false)
                .setText(R.id.tvContactName, item.contactName ?: "")
                .setText(R.id.tvContactPhone, item.contactPhone ?: "")
        } else {
            holder.setGone(R.id.tvAmountLabel, false)
                .setGone(R.id.tvAmount, false)
                .setText(R.id.tvSupplierPriceLabel, "采购价格：")
                .setGone(R.id.tvContactLabel, true)
                .setGone(R.id.tvContactName, true)
                .setGone(R.id.tvContactPhone, true)
                .setGone(R.id.ivPhoneIcon, true)
                .setText(R.id.tvAmount, item.materialNum.format() + (item.materialUnit ?: ""))
        }
        // A null price shows as 0. For example, a price of 1234.5 with unit "kg" shows as
        // "1,234.5元/kg", and a null unit leaves the text after the slash empty.
        holder.setText(
            R.id.tvSupplierPrice,
            "${DecimalFormat(",##0.##").format(item.price ?: BigDecimal(0.00))}元/${item.materialUnit ?: ""}"
        )
    }

    /**
     * Changing the mode does not rebind rows that are already shown.
     */
    fun setPageType(pageType: Int) {
        this.pageType = pageType
    }
}
