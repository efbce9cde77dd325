/*
 * Maps task priority and status codes to display colours, labels and drawable resources. Priority
 * runs from 1 (low) to 4 (urgent), and status codes 0 to 4 cover not started through delayed. Each
 * lookup is a when on the code with a fallback. Colours fall back to the common-priority blue,
 * labels to an empty string, and icons and backgrounds to the not-started resource.
 */
package com.welvotra.org.task.api

import android.graphics.Color
import com.welvotra.org.R

object TaskConfig {
    const val DICT_TYPE_TENANT_TASK_LEVEL = "tenant_task_level"//任务等级：字典类型

    const val TASK_PRIORITY_EXIGENCE = 4//任务优先级：紧急
    const val TASK_PRIORITY_IMPORTANT = 3//任务优先级：重要
    const val TASK_PRIORITY_COMMON = 2//任务优先级：普通
    const val TASK_PRIORITY_LOW = 1//任务优先级：较低

    const val TASK_STATUS_FINISH = 2//任务状态：已完成
    const val TASK_STATUS_RUNNING = 1//任务状态：进行中
    const val TASK_STATUS_NO_START = 0//任务状态：未开始
    const val TASK_STATUS_REJECT = 3//任务状态：已驳回
    const val TASK_STATUS_DELAY = 4//任务状态：已延期

    //=============================uniqueKey============================
    const val KEY_TASK_REFRESH_TASK_FOR_HANDLE = "KEY_TASK_REFRESH_TASK_FOR_HANDLE"//刷新待处理任务列表

    /**
     * Unlisted priority values, including 0, get the common-priority blue, so they look like
     * ordinary tasks.
     */
    fun getTaskPriorityColor(priority: Int): Int {
        return when (priority) {
            TASK_PRIORITY_EXIGENCE -> Color.parseColor("#C43A29")
            TASK_PRIORITY_IMPORTANT -> Color.parseColor("#FD933D")
            TASK_PRIORITY_COMMON -> Color.parseColor("#3C87F6")
            TASK_PRIORITY_LOW -> Color.parseColor("#51749A")
            else -> Color.parseColor("#3C87F6")
        }
    }

    /**
     * Uses the same hues as getTaskPriorityColor with alpha prefix 1A (26 of 255, about 10%
     * opacity), for a faint background behind the coloured priority.
     */
    fun getTaskPriorityBgColor(priority: Int): Int {
        return when (priority) {
            TASK_PRIORITY_EXIGENCE -> Color.parseColor("#1AC43A29")
            TASK_PRIORITY_IMPORTANT -> Color.parseColor("#1AFD933D")
            TASK_PRIORITY_COMMON -> Color.parseColor("#1A3C87F6")
            TASK_PRIORITY_LOW -> Color.parseColor("#1A51749A")
            else -> Color.parseColor("#1A3C87F6")
        }
    }

    fun getTaskPriorityStr(priority: Int): String {
        return when (priority) {
            TASK_PRIORITY_EXIGENCE -> "紧急"
            TASK_PRIORITY_IMPORTANT -> "重要"
            TASK_PRIORITY_COMMON -> "普通"
            TASK_PRIORITY_LOW -> "较低"
            else -> ""
        }
    }

    /**
     * Status branches are not in numeric order, but when matches by value, so order does not
     * matter; unknown codes give an empty string.
     */
    fun getTaskStatusStr(status: Int): String {
        return when (status) {
            TASK_STATUS_NO_START -> "未开始"
            TASK_STATUS_RUNNING -> "进行中"
            TASK_STATUS_FINISH -> "已完成"
            TASK_STATUS_REJECT -> "已驳回"
            TASK_STATUS_DELAY -> "已延期"
            else -> ""
        }
    }

    /**
     * Takes a nullable status; null falls to else and shows the not-started icon, the same as
     * unknown codes.
     */
    fun getTaskStatusIcon(status: Int?): Int {
        return when (status) {
            TASK_STATUS_NO_START -> R.mipmap.task_status_no_start_icon
            TASK_STATUS_RUNNING -> R.mipmap.task_status_running_icon
            TASK_STATUS_FINISH -> R.mipmap.task_status_finish_icon
            TASK_STATUS_REJECT -> R.mipmap.task_status_reject_icon
            TASK_STATUS_DELAY -> R.mipmap.task_status_delay_icon
            else -> R.mipmap.task_status_no_start_icon
        }
    }

    fun getTaskStatusBg(status: Int?): Int {
        return when (status) {
            TASK_STATUS_NO_START -> R.mipmap.task_status_no_start_bg
            TASK_STATUS_RUNNING -> R.mipmap.task_status_running_bg
            TASK_STATUS_FINISH -> R.mipmap.task_status_finish_bg
            TASK_STATUS_REJECT -> R.mipmap.task_status_reject_bg
            TASK_STATUS_DELAY -> R.mipmap.task_status_delay_bg
            else -> R.mipmap.task_status_no_start_bg
        }
    }
}
