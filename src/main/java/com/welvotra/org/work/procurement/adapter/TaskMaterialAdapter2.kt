/*
 * Binds a material task card that is always in purchase-summary mode. It shows the planned amount,
 * getRealNum2 as the real quantity, and getTotalPrice2 as the total. It also shows a warning when
 * the real quantity exceeds the planned one. The nested list shows quotationInformationDtoList
 * through TaskMaterialChildAdapter2.
 */
package com.welvotra.org.work.procurement.adapter

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welvotra.org.R
import com.welvotra.org.work.procurement.model.TaskDetail
import com.xx.base.org.util.image.BaseImageUtils
import com.xx.base.project.ext.format
import java.text.DecimalFormat

class TaskMaterialAdapter2 :
    BaseQuickAdapter<TaskDetail, BaseViewHolder>(R.layout.work_procurement_task_material_item) {

    override fun convert(holder: BaseViewHolder, item: TaskDetail) {
        BaseImageUtils.create().loadRoundImageByDp(
            context, holder.getView(R.id.ivMaterialImg),
            item.materialImg,
            R.mipmap.icon_no_pic, 5
        )
        holder.setText(R.id.tvPosition, "任务详情${holder.adapterPosition + 1}")
            .setText(
                R.id.tvMaterialName,
                "${item.materialName ?: ""} ${item.materialModel ?: ""}"
            )
            .setText(R.id.tvMaterialType, item.materialType ?: "")
            .setText(R.id.tvAmount, item.materialNum.format() + (item.materialUnit ?: ""))

        // The inquiry button is always hidden here, and the summary block is always shown.
        holder.setGone(R.id.btnInquiry, true)
            .setGone(R.id.beyondLayout, false)
            .setText(
                R.id.tvRealProcureNum,
                "实际采购数量：${item.getRealNum2().format()}${item.materialUnit ?: ""}"
            )
        // A null planned amount counts as 0, so any positive real quantity shows the warning.
        if (item.getRealNum2() > (item.materialNum?.toDouble() ?: 0.0)) {
            holder.setGone(R.id.tvWarningTip, false)
        } else {
            holder.setGone(R.id.tvWarningTip, true)
        }

        // 实际采购总价
        holder.setText(
            R.id.tvTotalMoney,
            "¥${DecimalFormat(",##0.##").format(item.getTotalPrice2())}"
        )

        val rv = holder.getView<RecyclerView>(R.id.rv)
        // The nested adapter is created once per RecyclerView and then reused; each bind replaces
        // its data with this item's quotation list.
        if (rv.adapter == null) {
            rv.adapter = TaskMaterialChildAdapter2()
        }
        (rv.adapter as TaskMaterialChildAdapter2).apply {
            setNewInstance(item.quotationInformationDtoList)
        }
    }

}
