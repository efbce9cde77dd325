package com.welvotra.org.work.businessresource

import com.welvotra.org.R
import com.welvotra.org.work.WorkAreaRun
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Jobs N1-N3: the list of a kind of business partner, adding one, its detail and deleting it. */
class BusinessResourceJobsTest : WorkAreaRun() {

    @Test
    fun addListOpenAndDeleteAConstructionUnit() {
        openApp("gongchengjianshedanwei")
        shows("工程建设单位")
        tapDescribed("新建")
        shows("新建工程建设单位")
        type(R.id.add_name, "华北建设集团")
        type(R.id.add_contact_name, "王工")
        type(R.id.add_contact_phone, "13900000002")
        tap(R.id.btn_next)
        waitFor("the unit stored") { rows("/business/engineering/construction/page").size == 1 }
        assertEquals("王工", rows("/business/engineering/construction/page")[0]["contactName"].asString)
        shows("华北建设集团")

        tap("华北建设集团")
        shows("13900000002")
        tap("删除")
        tap("确定")
        waitFor("the unit deleted") { rows("/business/engineering/construction/page").isEmpty() }
        waitFor("the row gone") { !texts().contains("华北建设集团") }
    }

    @Test
    fun aSupplierWithQuotesCannotBeDeleted() {
        openApp("cailiaogongyingshang") {
            val supplier = api("/business/material/supplier/add", "name" to "兴旺建材", "contactName" to "李四",
                "contactPhone" to "13900000003", "orgId" to orgId).getAsJsonObject("data")["id"].asLong
            api("/business/inquiry/library/add", "orgId" to orgId, "materialDtoList" to listOf(mapOf("materialId" to 1,
                "quotationInformationDtoList" to listOf(mapOf("supplierId" to supplier, "procurementNumber" to 2, "recentQuotation" to 9)))))
        }
        shows("兴旺建材")
        tap("兴旺建材")
        tap("删除")
        tap("确定")
        shows("信息使用中")
        assertTrue(texts().contains("组织中有项目正在使用本材料供应商信息，无法删除"))
        assertEquals(1, rows("/business/material/supplier/page").size)
    }
}
