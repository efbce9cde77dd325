/*
 * Holds an optional id and name, both defaulting to null, plus a mutable selection flag.
 */
package com.welvotra.org.task.model

data class TaskSource (
    val id: Long? = null,
    val name: String? = null,
    var isSelected: Boolean = false
)
