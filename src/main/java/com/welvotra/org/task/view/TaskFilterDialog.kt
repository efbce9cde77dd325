/*
 * Drawer dialog that lists four groups of filter choices and toggles each choice when it is
 * tapped. Each group keeps a Boolean array copied from the items' isSelected when the dialog is
 * built, indexed like its list. Taps, reset and confirm all work on these arrays, and confirm
 * hands onConfirm the items whose flags are set, then closes.
 */
package com.welvotra.org.task.view

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.welvotra.org.R
import com.welvotra.org.task.model.TaskPriority
import com.welvotra.org.task.model.TaskScene
import com.welvotra.org.task.model.TaskSource
import com.welvotra.org.task.model.TaskStatus
import com.lxj.xpopup.core.DrawerPopupView
import com.xx.base.org.util.BaseDensityUtils

/**
 * 任务筛选：来源、优先级、状态、场景，可多选；确定时把各组选中的项交给 onConfirm
 */
class TaskFilterDialog(
    context: Context,
    val sourceList: ArrayList<TaskSource>,
    val priorityList: ArrayList<TaskPriority>,
    val statusList: ArrayList<TaskStatus>,
    val sceneList: ArrayList<TaskScene>,
    val onConfirm: (List<TaskSource>, List<TaskPriority>, List<TaskStatus>, List<TaskScene>) -> Unit
) : DrawerPopupView(context) {

    // 选择只在确定时写回各项的 isSelected
    private val sources = sourceList.map { it.isSelected }.toBooleanArray()
    private val priorities = priorityList.map { it.isSelected }.toBooleanArray()
    private val statuses = statusList.map { it.isSelected }.toBooleanArray()
    private val scenes = sceneList.map { it.isSelected }.toBooleanArray()
    /**
     * Holds every row view of all groups, so reset can repaint them all at once.
     */
    private val items = ArrayList<TextView>()

    override fun getImplLayoutId(): Int {
        return R.layout.task_filter_dialog
    }

    override fun onCreate() {
        super.onCreate()
        val group = findViewById<LinearLayout>(R.id.groupLayout)
        addGroup(group, "任务来源", sourceList.map { it.name }, sources)
        addGroup(group, "优先级", priorityList.map { it.name }, priorities)
        addGroup(group, "任务状态", statusList.map { it.name }, statuses)
        addGroup(group, "任务场景", sceneList.map { it.name }, scenes)
        findViewById<TextView>(R.id.tvReset).setOnClickListener {
            // Reset clears the flags but leaves the dialog open; nothing reaches onConfirm until
            // confirm.
            listOf(sources, priorities, statuses, scenes).forEach { it.fill(false) }
            items.forEach { show(it, false) }
        }
        findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            // Each list is filtered by its own array at the same index; for example, source flags
            // true, false, true pass the first and third source.
            onConfirm(
                sourceList.filterIndexed { i, _ -> sources[i] },
                priorityList.filterIndexed { i, _ -> priorities[i] },
                statusList.filterIndexed { i, _ -> statuses[i] },
                sceneList.filterIndexed { i, _ -> scenes[i] }
            )
            dismiss()
        }
    }

    private fun addGroup(group: LinearLayout, title: String, names: List<String?>, selected: BooleanArray) {
        // An empty list adds neither a header nor rows, so its array stays empty and its filtered
        // list comes out empty.
        if (names.isEmpty()) return
        group.addView(TextView(context).apply {
            text = title
            setTextColor(Color.parseColor("#303133"))
            setPadding(0, BaseDensityUtils.dip2px(12f), 0, BaseDensityUtils.dip2px(8f))
        })
        names.forEachIndexed { i, name ->
            val item = TextView(context)
            // A null name shows as a blank row that still toggles.
            item.text = name ?: ""
            item.gravity = Gravity.CENTER_VERTICAL
            item.setPadding(BaseDensityUtils.dip2px(10f), 0, 0, 0)
            item.height = BaseDensityUtils.dip2px(34f)
            show(item, selected[i])
            item.setOnClickListener {
                // The tap flips the shared array entry, which confirm reads later.
                selected[i] = !selected[i]
                show(item, selected[i])
            }
            items.add(item)
            group.addView(item)
        }
    }

    private fun show(item: TextView, selected: Boolean) {
        // Selected rows show white text on blue, the others grey text on light grey.
        item.setTextColor(Color.parseColor(if (selected) "#FFFFFF" else "#606266"))
        item.setBackgroundColor(Color.parseColor(if (selected) "#3C87F6" else "#F2F3F5"))
    }
}
