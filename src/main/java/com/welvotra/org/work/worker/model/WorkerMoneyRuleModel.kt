/*
 * Holds a worker's salary rule: standard and overtime amounts, effective and failure times as Long
 * values, and lists of plan and history entries shaped the same way. Every field is nullable and
 * defaults to null, so partial data still builds an instance.
 */
package com.welvotra.org.work.worker.model

import java.math.BigDecimal

data class WorkerMoneyRuleModel(
    val standardSalary: BigDecimal? = null,
    val overtimeSalary: BigDecimal? = null,
    val effectiveTime: Long? = null,
    val failureTime: Long? = null,
    val id: Long? = null,
    val tenantWorkerSalaryPlanVoList: List<Plan>? = null,
    val tenantWorkerSalaryHistoryVoList: List<History>? = null
) {
    /**
     * Plan and History have identical fields and differ only in which outer list holds them.
     */
    data class Plan(
        val id: Long? = null,
        val standardSalary: BigDecimal? = null,
        val overtimeSalary: BigDecimal? = null,
        val effectiveTime: Long? = null,
        val failureTime: Long? = null
    )

    data class History(
        val id: Long? = null,
        val standardSalary: BigDecimal? = null,
        val overtimeSalary: BigDecimal? = null,
        val effectiveTime: Long? = null,
        val failureTime: Long? = null
    )

}
