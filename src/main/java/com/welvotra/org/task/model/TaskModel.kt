/*
 * Holds nullable lists of sources, scenes and items, each defaulting to null.
 */
package com.welvotra.org.task.model

import java.util.ArrayList

data class TaskModel (
    val sourceList: ArrayList<TaskSource>? = null,
    val scenario: ArrayList<TaskScene>? = null,
    val list: ArrayList<TaskItem>? = null
)
