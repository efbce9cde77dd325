package com.welvotra.org.task.model

/**
 * 任务列表
 */
data class TaskItem(
    val id: Long?=null,
    val orgId: Long?=null,
    val orgName: String?=null,
    val planId: Long?=null,
    val type: Int?=null,
    val name: String?=null,
    val source: String?=null,
    val status: Int?=null,
    val pastDue: Int?=null,
    val level: Int?=null,
    val startTimePlan: Long?=null,
    val startTimePlanTimeStamp: Long?,//后台时间转 时间戳
    val endTimePlanTimeStamp: Long?,//后台结束时间转 时间戳
    val startTimeTimeStamp: Long?,//后台实际开始时间转 时间戳
    val disposeTimeTimeStamp: Long?,//后台处置时间转 时间戳
    val taskNo: String?=null,
    val remark: String?=null,
    val permissionCode: String?=null
)
