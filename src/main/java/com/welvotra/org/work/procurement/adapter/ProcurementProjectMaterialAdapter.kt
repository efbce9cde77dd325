/*
 * Shows the selected subprojects, each with a nested list of materials that can be deleted one by
 * one. Deleting the last material of a subproject also removes that subproject's row. A single
 * collapse flag is applied to all rows, and setCollapse redraws them all.
 */
package com.welvotra.org.work.procurement.adapter

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welvotra.org.R
import com.welvotra.org.work.procurement.model.MaterialListModel

class ProcurementProjectMaterialAdapter : BaseQuickAdapter<MaterialListModel.Subject, BaseViewHolder>(R.layout.work_procurement_add_item_root) {
    /**
     * There is one flag for the whole adapter, not one per item.
     */
    private var isCollapse: Boolean = false

    override fun convert(holder: BaseViewHolder, item: MaterialListModel.Subject) {
        holder.setText(R.id.tvProgramName, "${holder.adapterPosition + 1}.${item.subProjectName}")
        holder.setGone(R.id.ivCollapse, isCollapse)
        val rvChild = holder.getView<RecyclerView>(R.id.rvChild)
        if (rvChild.adapter == null) {
            rvChild.adapter = MaterialChildAdapter()
        }
        val childAdapter = rvChild.adapter as MaterialChildAdapter
        // Registering ivDelete is what lets taps on it reach the child-click listener below.
        childAdapter.addChildClickViewIds(R.id.ivDelete)
        childAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.ivDelete) {
                // Deleting any material clears the subproject's checked state.
                item.isChecked = false
                // setNewInstance shares item.tenantSubProjectDetailVOList with the child adapter,
                // so this removal shrinks the item's own list, and the size check below depends on
                // that.
                childAdapter.removeAt(position)
                // For example, after deleting both of two materials the size is 0 and the whole
                // row goes. If the list was null, the check gives false and the row stays.
                if (item.tenantSubProjectDetailVOList?.size == 0) {
                    // holder.adapterPosition is read at tap time, so it reflects the row's current
                    // position after any earlier removals.
                    this@ProcurementProjectMaterialAdapter.removeAt(holder.adapterPosition)
                }
            }
        }
        childAdapter.setNewInstance(item.tenantSubProjectDetailVOList)
    }

    /**
     * The new flag affects every row, so the whole list is rebound at once.
     */
    fun setCollapse(isCollapse: Boolean) {
        this.isCollapse = isCollapse
        this.notifyDataSetChanged()
    }
}
