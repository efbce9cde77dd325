package com.welvotra.org.task.model

/**
 * 任务列表请求参数
 */
data class RequestTaskModel(
    val levelList: MutableList<Int>?,
    val orgIdList: MutableList<Long>?,
    val priority: Boolean = false,
    val sort: Int?,
    val statusList: MutableList<Int>?,
    val typeList: MutableList<Int>?
)
