/*
 * Covers procurement plans, tasks, requests and the inquiry library. Each test first creates
 * materials, suppliers, quotes and plans through the API, then works the screens, which often
 * spread over several activities. Where a tap opens a new activity the test uses peekNext and
 * next, and it keeps a reference to the earlier page so it can type and check there after returnTo
 * or back. The shared quote helper picks a supplier in the chooser and types a price on the page
 * that opened it; the tests then look for that quote among the library's list rows.
 */
package com.welvotra.org.work.procurement

import com.welvotra.org.R
import com.welvotra.org.work.WorkAreaRun
import org.junit.Assert.assertEquals
import org.junit.Test

/** Jobs P: procurement plans and tasks, the inquiry library and its newest prices. */
class ProcurementJobsTest : WorkAreaRun() {

    @Test
    fun aPlanShowsFiveOfItsSixMaterialsThenAllAndIsExecutedIntoATask() {
        openApp("caigoujihua") {
            api("/business/base/plan/submit", "orgId" to orgId, "expectedDeliveryTime" to 1_800_000_000_000L,
                "tenantProcurementPlanDto" to mapOf("name" to "一号楼钢筋", "orgId" to orgId, "relationId" to orgId, "relationType" to 1,
                    "tenantSubProjectDetailDtoList" to (1..6).map {
                        // Six materials whose ids and quantities run from 1 to 6. That is one more
                        // than the five the detail shows at first.
                        mapOf("materialId" to it, "materialName" to "材料$it", "materialNum" to it, "materialUnit" to "吨", "materialType" to "钢材")
                    }))
        }
        shows("材料种类：6种")
        tap("一号楼钢筋")
        shows("采购材料详情(共 6 种材料)")
        val materials = recycler(R.id.recyclerView)
        // The list starts with five items, and tvShowAll expands it to all six.
        waitFor("the first five materials") { materials.adapter?.itemCount == 5 }
        tap(R.id.tvShowAll)
        assertEquals(6, materials.adapter!!.itemCount)

        tap(R.id.btnConfirm)
        click(dialog()!!, "确定")
        shows("已执行")
        // Executing the plan yields one task with the plan's name that carries all six detail
        // rows; single fails if there are none or more than one.
        val task = rows("/business/procurement/task/page").single { it["taskName"].asString == "一号楼钢筋" }
        assertEquals(6, task.getAsJsonArray("tenantProcurementPlanDetailVOList").size())
        current().onBackPressed()
        // After backing out, the page is recreated before the 已处理 tab is opened to find the
        // executed plan.
        recreate()
        tap("已处理")
        shows("一号楼钢筋")
    }

    @Test
    fun theInquiryLibraryShowsEachMaterialAtItsNewestPrice() {
        openApp("cailiaoxunjia") {
            val unit = api("/business/businessData/add", "dataType" to "tenant_material_unit", "dataLabel" to "吨", "orgId" to orgId)
                .getAsJsonObject("data")["id"].asLong
            val rebar = api("/business/material/add", "name" to "螺纹钢", "untilDict" to unit, "orgId" to orgId).getAsJsonObject("data")["id"].asLong
            val cement = api("/business/material/add", "name" to "水泥", "untilDict" to unit, "orgId" to orgId).getAsJsonObject("data")["id"].asLong
            val suppliers = listOf("兴旺建材", "宏达钢铁").associateWith {
                api("/business/material/supplier/add", "name" to it, "orgId" to orgId).getAsJsonObject("data")["id"].asLong
            }
            // Rebar is quoted 9.2 by 兴旺建材 and then 8.5 by 宏达钢铁, and cement only 4. So the newest
            // prices are 8.5元/吨 and 4元/吨, and 吨 comes from the unit entry created above.
            for ((supplier, material, price) in listOf(Triple("兴旺建材", rebar, 9.2), Triple("宏达钢铁", rebar, 8.5), Triple("兴旺建材", cement, 4))) {
                val id = suppliers.getValue(supplier)
                api("/business/inquiry/library/add", "orgId" to orgId, "materialDtoList" to listOf(mapOf("materialId" to material,
                    "quotationInformationDtoList" to listOf(mapOf("supplierId" to id, "procurementNumber" to 2, "recentQuotation" to price)))))
            }
        }
        shows("共 ${rows("/business/inquiry/library/list").size} 种材料")
        shows("8.5元/吨")
        shows("4元/吨")
        // The trailing space is part of the text tapped for the rebar row.
        tap("螺纹钢 ")
        shows("宏达钢铁")
        shows("兴旺建材")
        assertEquals("8.5元/吨", current().findViewById<android.widget.TextView>(R.id.tvPrice).text.toString())

        val library = current()
        tap("新增询价")
        // A later quote of 8.8 from 兴旺建材 becomes the rebar's newest price. It replaces 8.5 on the
        // page and in that supplier's list row.
        quote(library, "兴旺建材", "8.8")
        waitFor("the newest price on the material") { library.findViewById<android.widget.TextView>(R.id.tvPrice)?.text?.toString() == "8.8元/吨" }
        assertEquals("8.8", rows("/business/inquiry/library/list").first { it["materialName"].asString == "螺纹钢" && it["supplierName"].asString == "兴旺建材" }["price"].asString)
        // After backing out of the detail, the library list itself must also show 8.8.
        library.onBackPressed()
        shows("8.8元/吨", library)
    }

    @Test
    fun aTaskIsQuotedThenRequestedAtTheNewestPricesWithItsSubtotal() {
        openApp("caigourenwu") {
            val rebar = api("/business/material/add", "name" to "圆钢", "orgId" to orgId).getAsJsonObject("data")["id"].asLong
            api("/business/material/supplier/add", "name" to "永盛建材", "contactName" to "李四", "orgId" to orgId)
            val other = api("/business/material/supplier/add", "name" to "鑫达钢铁", "orgId" to orgId).getAsJsonObject("data")["id"].asLong
            api("/business/inquiry/library/add", "orgId" to orgId, "materialDtoList" to listOf(mapOf("materialId" to rebar,
                "quotationInformationDtoList" to listOf(mapOf("supplierId" to other, "procurementNumber" to 2, "recentQuotation" to 10)))))
            // One plan with two rows of the same material, 5 and 2 tons. Disposing it with status
            // 1 gives the task that the list shows as 材料种类：2种.
            val plan = api("/business/base/plan/submit", "orgId" to orgId, "tenantProcurementPlanDto" to mapOf("name" to "二号楼钢筋",
                "orgId" to orgId, "relationId" to orgId, "relationType" to 1, "tenantSubProjectDetailDtoList" to listOf(
                    mapOf("materialId" to rebar, "materialName" to "圆钢", "materialNum" to 5, "materialUnit" to "吨"),
                    mapOf("materialId" to rebar, "materialName" to "圆钢", "materialNum" to 2, "materialUnit" to "吨"))))
            api("/business/purchase/plan/dispose", "id" to plan.getAsJsonObject("data")["id"].asLong, "status" to 1)
        }
        val tasks = current()
        shows("材料种类：2种")
        tap("材料种类：2种")
        shows("任务详情1")
        // Only the first btnInquiry that has a click listener is touched.
        touch(all(R.id.btnInquiry).first { it.hasOnClickListeners() })
        quote(tasks, "永盛建材", "9.5")
        // Quoting one row puts the supplier on both rows of the same material, so its name appears
        // twice.
        waitFor("the supplier on both rows of the material") { texts(tasks).count { it == "永盛建材" } == 2 }
        tap(R.id.btnNext, tasks)
        fun quoted() = rows("/business/inquiry/library/list").filter { it["supplierName"].asString == "永盛建材" }
        waitFor("the quote in the library") { quoted().size == 1 }
        assertEquals("9.5", quoted()[0]["price"].asString)

        waitFor("the procurement request") { peekNext() }
        val request = next()
        shows("采购材料详情(共2种材料)")
        touch(all(R.id.tvSelectInquiry).first { it.hasOnClickListeners() })
        waitFor("the newest prices") { peekNext() }
        next()
        // Both newest prices are offered: 9.5 from the quote just made and 10 created earlier for
        // 鑫达钢铁.
        shows("9.5元/")
        shows("10元/")
        tap(R.id.ivSelectAll)
        tap(R.id.btnConfirm)
        waitFor("the two suppliers on the request") { all(R.id.etPrice, request).size == 2 }
        val prices = all(R.id.etPrice, request)
        val amounts = all(R.id.etAmount, request)
        (prices[0] as android.widget.EditText).setText(".")
        (prices[0] as android.widget.EditText).setText("9.5")
        (amounts[0] as android.widget.EditText).setText("3")
        (prices[1] as android.widget.EditText).setText("10")
        (amounts[1] as android.widget.EditText).setText("2")
        // The subtotal is 9.5 × 3 + 10 × 2 = 28.5 + 20 = 48.5. Before 9.5, a lone '.' was set into
        // the first price, as the quote helper also types one first.
        shows("¥48.5", request)
        // The first tvTotalMoney holds the 48.5 of both supplier rows and the second shows ¥0;
        // tvAllMoney shows the same 48.5 overall.
        assertEquals(listOf("¥48.5", "¥0"), all(R.id.tvTotalMoney, request).map { (it as android.widget.TextView).text.toString() })
        assertEquals("¥48.5", request.findViewById<android.widget.TextView>(R.id.tvAllMoney).text.toString())
    }

    @Test
    fun aPlanIsMadeForAProjectFromItsMaterialList() {
        openApp("xinjianjihua") {
            val project = api("/business/project/saveProject", "tenantProjectBaseDto" to mapOf("name" to "三号楼", "orgId" to orgId))
                .getAsJsonObject("data")["id"].asLong
            val sand = api("/business/material/add", "name" to "中砂", "orgId" to orgId).getAsJsonObject("data")["id"].asLong
            // The sub-project lists 中砂 at 8, which the plan must carry as materialNum 8.0.
            api("/business/sub/project/add", "name" to "主体工程", "projectId" to project, "orgId" to orgId,
                "subProjectDetailDtoList" to listOf(mapOf("materialId" to sand, "materialNum" to 8)))
        }
        shows("三号楼")
        tap("三号楼")
        waitFor("the plan form") { peekNext() }
        next()
        shows("三号楼")
        tap(R.id.btnChooseMaterial)
        shows("中砂")
        tap(R.id.ivSelectAll)
        tap(R.id.btnConfirm)
        shows("1.主体工程")
        tap(R.id.tvExpectDate)
        // The date dialog is accepted with its positive button, leaving the date as it stands.
        touch((dialog() as android.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE))
        tap(R.id.btnConfirm)
        // The plan is looked up on the page queried with stateFlag 0, matched by the project's
        // name.
        waitFor("the plan stored") { rows("/business/purchase/plan/page", "stateFlag" to 0).any { it["name"].asString == "三号楼" } }
        val plan = rows("/business/purchase/plan/page", "stateFlag" to 0).first { it["name"].asString == "三号楼" }
        assertEquals(listOf("中砂"), plan.getAsJsonArray("tenantProcurementPlanDetailVOList").map { it.asJsonObject["materialName"].asString })
        assertEquals(8.0, plan.getAsJsonArray("tenantProcurementPlanDetailVOList")[0].asJsonObject["materialNum"].asDouble, 0.0)
    }

    /** In the supplier chooser that the page opened: the supplier chosen, then back on the page, quoted at the price. */
    private fun quote(page: android.app.Activity, supplier: String, price: String) {
        waitFor("the supplier chooser") { peekNext() }
        next()
        shows(supplier)
        tap(supplier)
        tap(R.id.choose_btn_sure)
        returnTo(page)
        shows("供应商报价信息1", page)
        // A lone '.' goes in first, then the price, both on the page that opened the chooser.
        type(R.id.etPrice, ".", page)
        type(R.id.etPrice, price, page)
        tap(R.id.btnConfirm, page)
    }
}
