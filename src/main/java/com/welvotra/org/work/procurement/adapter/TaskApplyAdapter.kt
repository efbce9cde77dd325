/*
 * Binds each material row of a procurement request: the image, a numbered title, the name with its
 * model, the type and the amount with its unit, then a nested list of the item's supplier entries.
 * Each bind builds a fresh child adapter whose change listener holds this adapter, the holder, the
 * item and the outer RecyclerView. The row's subtotal is then shown from the item.
 */
package com.welvotra.org.work.procurement.adapter

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welvotra.org.R
import com.welvotra.org.work.procurement.model.TaskDetail
import com.xx.base.org.util.image.BaseImageUtils
import com.xx.base.project.ext.format
import java.text.DecimalFormat

/**
 * The materials of a procurement request: each row lists its chosen suppliers (TaskApplyChildAdapter,
 * price and quantity typed in) and the row's subtotal.
 */
class TaskApplyAdapter :
    BaseQuickAdapter<TaskDetail, BaseViewHolder>(R.layout.work_procurement_task_material_apply_item) {

    override fun convert(holder: BaseViewHolder, item: TaskDetail) {
        BaseImageUtils.create()
            .loadRoundImageByDp(context, holder.getView(R.id.ivMaterialImg), item.materialImg, R.mipmap.icon_no_pic, 5)
        // Titles count from 1, so the row at position 0 reads 任务详情1.
        holder.setText(R.id.tvPosition, "任务详情${holder.adapterPosition + 1}")
            .setText(R.id.tvMaterialName, "${item.materialName ?: ""} ${item.materialModel ?: ""}")
            .setText(R.id.tvMaterialType, item.materialType ?: "")
            .setText(R.id.tvAmount, item.materialNum.format() + (item.materialUnit ?: ""))
        val childAdapter = TaskApplyChildAdapter()
        childAdapter.setOnEditTextChangeListener(TaskApplyChangeListener(this, holder, item, recyclerView))
        holder.getView<RecyclerView>(R.id.rv).adapter = childAdapter
        childAdapter.setNewInstance(item.tenantInquiryLibraryVOList)
        updateSubtotalPrice(holder.getView(R.id.beyondLayout), item)
    }

    /** Shows the row's subtotal: the sum of price × quantity over its suppliers. */
    fun updateSubtotalPrice(view: View, item: TaskDetail) {
        // The format groups thousands and keeps at most two decimals; for example, 12345.678 shows
        // as ¥12,345.68 and 1000 as ¥1,000.
        view.findViewById<TextView>(R.id.tvTotalMoney).text = "¥${DecimalFormat(",##0.##").format(item.getTotalPrice())}"
    }

    fun showSoftInput(context: Context, v: View) {
        // Focus comes first, since the input method shows only for a focused view.
        v.requestFocus()
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(v, InputMethodManager.SHOW_IMPLICIT)
    }
}
