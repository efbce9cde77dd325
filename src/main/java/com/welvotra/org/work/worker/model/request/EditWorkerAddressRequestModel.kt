/*
 * Carries an address change as an immutable value; all six arguments must be passed, though any
 * may be null.
 */
package com.welvotra.org.work.worker.model.request

data class EditWorkerAddressRequestModel(
        val orgId: Long?,
        val workerId: Long?,
        val province: Int?,
        val city: Int?,
        val county: Int?,
        val homeAddress: String?
)
