package com.welvotra.org.base.commom

/**
 * Labels of the app's own type codes, as the department lists and the join applications show them.
 */
object AppConfig {

    /** Group header of a department row: 0 the organisation's departments, 1 the project departments, 2 the members without a role. */
    fun getDepartListType(type: Int?): String = when (type) {
        0 -> "组织部"
        1 -> "项目部"
        else -> "未分配角色"
    }

    /** Result of a join application: 1 approved, 2 rejected. */
    fun getApplyType(type: Int): String = if (type == 1) "已同意" else "已拒绝"
}
