/*
 * Wraps a single integer worker ID in a data class.
 */
package com.welvotra.org.work.worker.model

data class AddWorkerModel(
    val workerId: Int //员工ID
)
