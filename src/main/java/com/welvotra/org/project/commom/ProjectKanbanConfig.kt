/*
 * Integer codes 0 to 8 name the project kanban section types; all but TYPE_BASE are vars whose
 * setters are private to the object.
 */
package com.welvotra.org.project.commom

object ProjectKanbanConfig {
    val TYPE_BASE = 0
    var TYPE_OUTOUT_VALUE = 1
        private set
    var TYPE_COST = 2
        private set
    var TYPE_MONEY = 3
        private set
    var TYPE_LABOUR = 4
        private set
    var TYPE_PROGRESS = 5
        private set
    var TYPE_LOG = 6
        private set
    var TYPE_TEAM = 7
        private set
    var TYPE_PIC = 8
        private set
}
