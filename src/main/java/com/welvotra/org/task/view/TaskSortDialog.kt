/*
 * A drop-down popup that offers three sort orders for tasks. When it is created, it marks the
 * entry that matches the 1-based position it was given. When the user taps an entry, it passes
 * that entry's 1-based position and model to onSelected and then closes.
 */
package com.welvotra.org.task.view

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welvotra.org.R
import com.lxj.xpopup.impl.PartShadowPopupView

class TaskSortDialog(context: Context,val position: Int =1,val   onSelected:(position:Int, task:TaskSortModel)->Unit) : PartShadowPopupView(context){

    val list = arrayListOf(
        TaskSortModel("最新任务开始日期"),
        TaskSortModel("最早任务开始日期"),
        TaskSortModel("计划结束日期排序")
    )

    override fun getImplLayoutId(): Int {
        return R.layout.task_sort_dialog
    }

    override fun onCreate() {
        super.onCreate()
        val adapter = TaskSortAdapter()

        findViewById<RecyclerView>(R.id.recyclerView).apply {
            this.adapter = adapter
        }

        // Position is 1-based, so with three entries only 1 to 3 mark an entry. For example, 2
        // selects list[1], while 0 or 4 leaves every entry unselected.
        if (position >= 1 && position < list.size + 1) {
            list.forEach {
                it.isSelected = false
            }
            list[position - 1].isSelected = true
        }

        adapter.setNewInstance(list)
        // The lambda's position is the 0-based adapter row and shadows the constructor property.
        // Adding 1 turns row 0 into 1, matching the constructor's numbering.
        adapter.setOnItemClickListener { adapter, view, position ->
            val data = adapter.getItem(position) as TaskSortModel
            onSelected(position+1,data)
            dismiss()
        }
    }

    class TaskSortAdapter:
        BaseQuickAdapter<TaskSortModel, BaseViewHolder>(R.layout.task_sort_dialog_item)
    {
        override fun convert(holder: BaseViewHolder, item: TaskSortModel) {
            // The check icon is shown only for the selected entry, and that entry's name also gets
            // the accent colour instead of grey.
            holder.setGone(R.id.ivSelected,!item.isSelected)
                .setText(R.id.tvName,item.name)
                .setTextColor(R.id.tvName,Color.parseColor(if (item.isSelected) "#3C87F6" else "#909399"))
        }
    }

    data class TaskSortModel(val name:String,var isSelected: Boolean = false)
}
