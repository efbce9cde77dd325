/*
 * Pairs a nullable status and name with a mutable selection flag, which data-class equality also
 * compares.
 */
package com.welvotra.org.task.model

data class TaskPriority (
    val status: Int?,
    val name: String?,
    var isSelected: Boolean = false
)
