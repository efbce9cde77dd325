/*
 * Holds the worker id plus nullable address, photo strings and worker type for an update.
 */
package com.welvotra.org.work.worker.model.request

data class UpdateWorkerInfoRequestModel(
    var id : Long?,
    var homeAddress : String?,
    var idCardPhotoFront : String?,
    var qualificationPhoto: String?,
    var workerType : Int?)
