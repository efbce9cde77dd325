/*
 * Pairs a nullable value and name with a mutable selection flag, initially false.
 */
package com.welvotra.org.task.model

data class TaskScene (
    val value: Int?,
    val name: String?,
    var isSelected: Boolean = false
)
