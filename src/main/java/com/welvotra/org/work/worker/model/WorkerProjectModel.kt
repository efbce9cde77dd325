/*
 * Mutable, all-nullable record of a worker's project: names, phone, avatar, state, and enter and
 * out times.
 */
package com.welvotra.org.work.worker.model

data class WorkerProjectModel(
    var avatar: String? = null,
    var state: Int? = null,
    var enterTime: Long? = null,
    var groupName: String? = null,
    var leaderName: String? = null,
    var outTime: Long? = null,
    var phoneNumber: String? = null,
    var projectName: String? = null
)
