/*
 * Carries one integer type for a project kanban entry; the no-argument constructor leaves it at 0.
 */
package com.welvotra.org.project.model.kanban;

public class ProjectKanbanModel {
    public int type;

    public ProjectKanbanModel() {
    }

    public ProjectKanbanModel(int type) {
        this.type = type;
    }
}
