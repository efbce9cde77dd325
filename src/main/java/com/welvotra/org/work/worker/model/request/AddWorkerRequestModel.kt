/*
 * Carries a worker's details as a mutable value that can start empty and be filled one field at a
 * time.
 */
package com.welvotra.org.work.worker.model.request

import java.math.BigDecimal

/**
 * Every property defaults to null, so it can be built with no arguments, and data-class equality
 * compares all fifteen fields.
 */
data class AddWorkerRequestModel(
        var birth: String? = null,
        var dailyWage: BigDecimal? = null,
        var overtimePay: BigDecimal? = null,
        var emergencyPhone: String? = null,
        var idCardAddress: String? = null,
        var idCard: String? = null,
        var idCardPhotoFront: String? = null,
        var name: String? = null,
        var nation: String? = null,
        var phone: String? = null,
        var relation: String? = null,
        var sex: Int? = null,
        var workerType: String? = null,
        var orgId: Long? = null,
        var id: Long? = null
)
