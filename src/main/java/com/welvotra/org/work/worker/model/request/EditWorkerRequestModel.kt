/*
 * Carries a worker edit as a mutable value; every field defaults to null, so any subset can be
 * set.
 */
package com.welvotra.org.work.worker.model.request

data class EditWorkerRequestModel(
        var workerId: Long? =null,
        var orgId: Long? = null,
        var workerType: Int? = null,
        var qualificationPhoto: String? = null
)
