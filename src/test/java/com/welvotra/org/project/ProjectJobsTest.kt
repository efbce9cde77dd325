package com.welvotra.org.project

import org.junit.Assert.assertTrue
import org.junit.Test

class ProjectJobsTest : ProjectRun() {

    @Test
    fun projectListOpensTheDetail() {
        workbench()
        tap("项目管理")
        val projects = opens("一号楼")
        tap("一号楼")
        waitFor("the project detail") { texts(projects).contains("项目详情") }
        assertTrue(texts(projects).containsAll(listOf("一号楼", "XM$projectId", "张工")))
    }
}
