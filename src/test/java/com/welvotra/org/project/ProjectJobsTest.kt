package com.welvotra.org.project

import org.junit.Test

class ProjectJobsTest : ProjectRun() {

    @Test
    fun projectListOpensTheDetail() {
        workbench()
        tap("项目管理")
        val projects = opens("一号楼")
        tap("一号楼")
        waitFor("the project's detail") { texts(projects).containsAll(listOf("项目详情", "一号楼", "XM$projectId", "张工")) }
    }
}
