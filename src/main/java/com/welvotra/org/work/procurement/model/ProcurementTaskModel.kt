/*
 * Summarizes one procurement task, with the companion's constants naming the flowState codes.
 */
package com.welvotra.org.work.procurement.model

data class ProcurementTaskModel(
    val id: Long?,
    val projectName: String?,
    val taskNo: String?,
    val expectedDeliveryTime: Long?,
    val materialKindNum: Int?,
    val flowState: Int?
) {
    /**
     * Nothing enforces these values, so flowState may still hold any Int or null.
     */
    companion object {
        const val STATE_FOR_HANDLE = 0
        const val STATE_HAS_REFUSED = 1
        const val STATE_HAS_PASSED = 2
        const val STATE_HAS_REVERT = 3
    }
}
