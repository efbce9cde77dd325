/*
 * Pairs a nullable id and name with a selection flag that starts false.
 */
package com.welvotra.org.task.model

data class TaskStatus (
    val id: Int?,
    val name: String?,
    var isSelected: Boolean = false
)
