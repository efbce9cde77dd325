/*
 * Binds each TaskItem to a task_main_item row, setting the card background, status background and
 * icon, priority badge, title, start and planned end dates, and source labels. Status and priority
 * visuals come from TaskConfig lookups keyed by the item's status and level fields. The way the
 * source text is split across the org and project labels depends on
 * MyProjectConfig.getRelationType and on how many "-" separated parts the source has.
 */
package com.welvotra.org.task.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welvotra.org.R
import com.welvotra.org.base.view.layoutRoundBackWithBack
import com.welvotra.org.task.api.TaskConfig
import com.welvotra.org.task.model.TaskItem
import com.xx.base.org.util.BaseDateUtils
import com.xx.base.project.commom.MyProjectConfig

class TaskAdapter : BaseQuickAdapter<TaskItem, BaseViewHolder>(R.layout.task_main_item) {
    override fun convert(holder: BaseViewHolder, item: TaskItem) {
        // The row's itemLayout, whose id comes from the base UI module, gets a white background
        // with radius 10.
        layoutRoundBackWithBack(holder.getView(com.xx.base.ui.R.id.itemLayout), 10f, Color.WHITE)
        holder.setBackgroundResource(R.id.statusBgLayout, TaskConfig.getTaskStatusBg(item.status))
            .setImageResource(R.id.ivStatus, TaskConfig.getTaskStatusIcon(item.status))
        holder.getView<TextView>(R.id.tvTaskDegree).apply {
            layoutRoundBackWithBack(
                this,
                5f,
                TaskConfig.getTaskPriorityBgColor(item.level ?: 2)
            )
            text = TaskConfig.getTaskPriorityStr(item.level ?: 2)
            setTextColor(TaskConfig.getTaskPriorityColor(item.level ?: 2))
        }
        holder.setText(R.id.tvTitle, item.name ?: "")
        // A null timestamp sets empty text rather than skipping, so a recycled row never keeps the
        // previous item's date.
        item.startTimeTimeStamp?.let {
            holder.setText(
                R.id.tvStartTime,
                BaseDateUtils.formatData(BaseDateUtils.dateFormatYMDofChinese, it)
            )
        } ?: holder.setText(R.id.tvStartTime, "")
        item.endTimePlanTimeStamp?.let {
            holder.setText(
                R.id.tvEndTime,
                BaseDateUtils.formatData(BaseDateUtils.dateFormatYMDofChinese, it)
            )
        } ?: holder.setText(R.id.tvEndTime, "")
        val source = item.source
        // A missing or blank source hides both source labels.
        if (source == null || source.isBlank())
            holder.setGone(R.id.tvSourceOrg, true)
                .setGone(R.id.tvSourceProject, true)
        else {
            // With relation type 1, the whole source goes into the org label and the project label
            // is hidden.
            if (MyProjectConfig.getRelationType() == 1)
                holder.setGone(R.id.tvSourceOrg, false)
                    .setGone(R.id.tvSourceProject, true)
                    .setText(R.id.tvSourceOrg, item.source)
            else {
                // Source is expected as "org-project"
                val lastIndex = source.split("-")
                // Only an exact two-part split is shown as org and project, e.g. "A-B" gives "A"
                // and "B". Inputs such as "AB" (one part) or "A-B-C" (three parts) put the full
                // string in the org label instead.
                if (lastIndex.size == 2)
                    holder.setGone(R.id.tvSourceOrg, false)
                        .setGone(R.id.tvSourceProject, false)
                        .setText(R.id.tvSourceOrg, lastIndex[0])
                        .setText(R.id.tvSourceProject, lastIndex[1])
                else
                    holder.setGone(R.id.tvSourceOrg, false)
                        .setGone(R.id.tvSourceProject, true)
                        .setText(R.id.tvSourceOrg, item.source)
            }
        }
    }
}
