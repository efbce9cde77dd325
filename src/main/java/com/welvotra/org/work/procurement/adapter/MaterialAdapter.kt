/*
 * Shows each subproject with a nested list of its material details and a check icon, and keeps the
 * parent check in step with its children. Tapping a child toggles that child, recalculates the
 * parent's isChecked, redraws the outer list and notifies the one registered listener. Each nested
 * RecyclerView creates its child adapter once and reuses it, with the data replaced on every bind.
 */
package com.welvotra.org.work.procurement.adapter

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welvotra.org.R
import com.welvotra.org.work.procurement.model.MaterialListModel

class MaterialAdapter : BaseQuickAdapter<MaterialListModel.Subject, BaseViewHolder>(R.layout.work_procurement_material_item) {
    private var listener: OnParentCheckChangeListener? = null

    override fun convert(holder: BaseViewHolder, item: MaterialListModel.Subject) {
        // Rows are numbered from 1, so position 0 with the name "A" shows "1.A".
        holder.setText(R.id.tvProgramName, "${holder.adapterPosition + 1}.${item.subProjectName ?: ""}")
        val rvChild = holder.getView<RecyclerView>(R.id.rvChild)
        if (rvChild.adapter == null) {
            rvChild.adapter = MaterialChildAdapter()
        }
        val childAdapter = rvChild.adapter as MaterialChildAdapter
        // The listener is set again on every bind so that it captures the item now bound, because
        // a recycled view keeps its child adapter.
        childAdapter.setOnItemClickListener { adapter, _, position ->
            val detail = adapter.getItem(position) as MaterialListModel.Subject.SubjectDetail
            detail.isChecked = !detail.isChecked
            childAdapter.notifyItemChanged(position)
            // The parent is checked only if every child is checked, so 2 of 3 checked gives false.
            // A null list gives null == null, which counts as checked.
            item.isChecked = item.tenantSubProjectDetailVOList?.count { it.isChecked } == item.tenantSubProjectDetailVOList?.size
            // A full refresh is used so that the parent's check icon is redrawn as well.
            this@MaterialAdapter.notifyDataSetChanged()
            listener?.onChange()
        }
        childAdapter.setList(item.tenantSubProjectDetailVOList)
        if (item.isChecked) {
            holder.setImageResource(R.id.ivCheck, R.mipmap.icon_select_yes)
        } else {
            holder.setImageResource(R.id.ivCheck, R.mipmap.icon_select_no)
        }
    }

    /**
     * Only one listener is kept, and each call replaces the previous one.
     */
    fun setOnParentCheckChangeListener(listener: OnParentCheckChangeListener) {
        this.listener = listener
    }

    interface OnParentCheckChangeListener {
        fun onChange()
    }
}
