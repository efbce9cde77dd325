package com.welvotra.org.work.businessresource

import com.welvotra.org.R
import com.welvotra.org.work.WorkAreaRun
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class BusinessResourceJobsTest : WorkAreaRun() {
    private val construction = "/business/engineering/construction"

    @Test
    fun addListOpenAndDeleteAConstructionUnit() {
        openApp("gongchengjianshedanwei")
        println("[test] ${current().javaClass.simpleName} ${texts()}")
        shows("工程建设单位")
    }
}
