/*
 * Summarises one procurement plan, with a status code named by the companion constants; only id
 * and status must be given, and the other fields default to null.
 */
package com.welvotra.org.work.procurement.model

/**
 * 采购计划
 */
data class ProcurementPlanModel(
        val id: Long?,
        val status: Int?,  //状态
        val name: String? = null,
        val planNo: String? = null,  //采购计划编号
        val expectedDeliveryTime: Long? = null,  //期望到货时间
        val materialKindNum: Int? = null,  //物品种类数量
        val createTime: Long? = null,
        val projectName: String? = null,
        val projectId: String? = null,
        val projectMaterialId: Int? = null,
) {
    /**
     * These codes are the values compared against status.
     */
    companion object {
        const val STATE_FOR_HANDLE = 0  // 待处理
        const val STATE_HAS_DONE = 1    // 已完成
        const val STATE_HAS_REFUSED = 2 // 已拒绝
    }


}
