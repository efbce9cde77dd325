/*
 * Drives the business partner screens end to end. Each test first creates what it needs through
 * the server API, in the block given to openApp, and then works the app by tapping. It checks
 * results both in the texts on screen and in the server's page rows. A new partner counts as
 * created when a filter on its name finds exactly one row, and as deleted when that filter comes
 * back empty. A partner that is in use must keep its row.
 */
package com.welvotra.org.work.businessresource

import com.welvotra.org.R
import com.welvotra.org.work.WorkAreaRun
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Jobs N1-N5: the list of a kind of business partner, adding one, its detail, deleting it and what it is related to. */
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
        // Re-queries the server on each call, so every wait below sees the current state; a
        // duplicate name would give size 2 and the wait would not pass.
        fun stored() = rows("/business/engineering/construction/page").filter { it["name"].asString == "华北建设集团" }
        waitFor("the unit stored") { stored().size == 1 }
        assertEquals("王工", stored()[0]["contactName"].asString)
        // The form's title must be gone and the name shown, so the app has left the add form and
        // is back on the list.
        waitFor("the list with it") { texts().none { it.contains("新建工程建设单位") } && texts().contains("华北建设集团") }

        tap("华北建设集团")
        shows("13900000002")
        tap("删除")
        tap("确定")
        waitFor("the unit deleted") { stored().isEmpty() }
        waitFor("the row gone") { !texts().contains("华北建设集团") }
    }

    @Test
    fun aSupplierWithQuotesCannotBeDeleted() {
        openApp("cailiaogongyingshang") {
            val supplier = api("/business/material/supplier/add", "name" to "兴旺建材", "contactName" to "李四",
                "contactPhone" to "13900000003", "orgId" to orgId).getAsJsonObject("data")["id"].asLong
            // This quote ties the supplier to a material with the literal id 1 in the inquiry
            // library, which is why the deletion below is refused.
            api("/business/inquiry/library/add", "orgId" to orgId, "materialDtoList" to listOf(mapOf("materialId" to 1,
                "quotationInformationDtoList" to listOf(mapOf("supplierId" to supplier, "procurementNumber" to 2, "recentQuotation" to 9)))))
        }
        shows("兴旺建材")
        tap("兴旺建材")
        tap("删除")
        tap("确定")
        shows("信息使用中")
        assertTrue(texts().contains("组织中有项目正在使用本材料供应商信息，无法删除"))
        // The refusal also leaves the data alone: the server still holds exactly one row with this
        // name.
        assertEquals(1, rows("/business/material/supplier/page").count { it["name"].asString == "兴旺建材" })
    }

    @Test
    fun aConstructionUnitListsItsProjects() {
        openApp("gongchengjianshedanwei") {
            val unit = api("/business/engineering/construction/add", "name" to "华南建设集团", "contactName" to "赵工",
                "contactPhone" to "13900000004", "orgId" to orgId).getAsJsonObject("data")["id"].asLong
            // buildOrgId links the project to the unit just created, which gives the unit's detail
            // a relation count of 1.
            api("/business/project/saveProject", "tenantProjectBaseDto" to mapOf("name" to "二号楼", "orgId" to orgId),
                "projectBuildInfoDto" to mapOf("buildOrgId" to unit, "buildOrgName" to "华南建设集团"))
        }
        shows("华南建设集团")
        tap("华南建设集团")
        waitFor("the count of its projects") { current().findViewById<android.widget.TextView>(R.id.business_relation_count).text.toString() == "1" }
        tap("关联项目")
        shows("二号楼")
    }

    @Test
    fun aSupplierListsTheMaterialsItQuotedAndALeasingCompanyItsAboutPage() {
        openApp("cailiaogongyingshang") {
            val supplier = api("/business/material/supplier/add", "name" to "宏达钢铁", "orgId" to orgId).getAsJsonObject("data")["id"].asLong
            val material = api("/business/material/add", "name" to "工字钢", "orgId" to orgId).getAsJsonObject("data")["id"].asLong
            api("/business/inquiry/library/add", "orgId" to orgId, "materialDtoList" to listOf(mapOf("materialId" to material,
                "quotationInformationDtoList" to listOf(mapOf("supplierId" to supplier, "procurementNumber" to 1, "recentQuotation" to 5)))))
            // The leasing company is created here too, because the second openApp below takes no
            // seeding block.
            api("/business/machinery/company/add", "name" to "通达机械", "orgId" to orgId)
        }
        shows("宏达钢铁")
        tap("宏达钢铁")
        tap("关联材料品类")
        shows("工字钢")

        openApp("jixiezulingongsi")
        shows("通达机械")
        tap("通达机械")
        tap("关联租赁品类")
        // The about page counts as open once the current activity has no relation view.
        waitFor("the about page") { current().findViewById<android.view.View>(R.id.business_relation) == null }
        shows("关联租赁品类")
    }
}
