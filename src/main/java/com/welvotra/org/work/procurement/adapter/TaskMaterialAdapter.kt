/*
 * Binds one material task card, including its image, name, type and planned amount, and fills a
 * nested supplier list. pageType decides the mode. In mode 1 the inquiry button is shown. Any
 * other value shows the purchase summary, with the real quantity, total price and an over-quantity
 * warning. The same pageType is passed on to the child adapter, so supplier rows switch mode along
 * with the card.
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

class TaskMaterialAdapter :
    BaseQuickAdapter<TaskDetail, BaseViewHolder>(R.layout.work_procurement_task_material_item) {

    /**
     * The mode must be set before the data is bound; changing it does not rebind the rows that are
     * already shown.
     */
    private var pageType = 1

    override fun convert(holder: BaseViewHolder, item: TaskDetail) {
        BaseImageUtils
            .create()
            .loadRoundImageByDp(
                context,
                holder.getView(R.id.ivMaterialImg),
                item.materialImg,
                R.mipmap.icon_no_pic,
                5
            )
        // The label is 1-based, so the first row reads "任务详情1".
        holder.setText(R.id.tvPosition, "任务详情${holder.adapterPosition + 1}")
            .setText(
                R.id.tvMaterialName,
                "${item.materialName ?: ""} ${item.materialModel ?: ""}"
            ).setText(R.id.tvMaterialType, item.materialType ?: "")
            .setText(R.id.tvAmount, item.materialNum.format() + (item.materialUnit ?: ""))
        if (pageType == 1) {
            holder.setGone(R.id.btnInquiry, false)
                .setGone(R.id.beyondLayout, true)

        } else {
            holder.setGone(R.id.btnInquiry, true)
                .setGone(R.id.beyondLayout, false)
                .setText(
                    R.id.tvRealProcureNum,
                    "实际采购数量：${item.getRealNum().format()}${item.materialUnit ?: ""}"
                )
                .setText(R.id.tvTotalMoney, "¥${DecimalFormat(",##0.##").format(item.getTotalPrice())}")
            // The warning shows only when the real quantity exceeds the planned one; a null
            // planned amount counts as 0, so any positive real quantity warns.
            if (item.getRealNum() > (item.materialNum?.toDouble() ?: 0.0)) {
                holder.setGone(R.id.tvWarningTip, false)
            } else {
                holder.setGone(R.id.tvWarningTip, true)
            }
        }
        val rv = holder.getView<RecyclerView>(R.id.rv)
        // The child adapter is created once per nested RecyclerView and reused on later binds; its
        // mode is set before setNewInstance so the rows bind in the right mode.
        if (rv.adapter == null) {
            rv.adapter = TaskMaterialChildAdapter()
        }
        (rv.adapter as TaskMaterialChildAdapter).apply {
            setPageType(pageType)
            setNewInstance(item.tenantInquiryLibraryVOList)
        }
    }

    fun setPageType(pageType: Int) {
        this.pageType = pageType
    }

}
