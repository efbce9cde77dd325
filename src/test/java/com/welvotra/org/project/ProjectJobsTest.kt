package com.welvotra.org.project

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.welvotra.org.R
import com.welvotra.stubserver.ServerRows
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class ProjectJobsTest : ProjectRun() {

    @Test
    fun projectListOpensTheDetail() {
        workbench()
        tap("项目管理")
        val projects = opens("一号楼")
        tap("一号楼")
        waitFor("the project's detail") { texts(projects).containsAll(listOf("项目详情", "一号楼", "XM$projectId", "张工")) }
    }

    /** I7: the project's information pages, base info then the contract, from its detail. */
    @Test
    fun projectInfoPagesOpenFromTheDetail() {
        workbench("13800000201")
        val projects = openProject()
        press(projects, R.id.layout_item)
        val info = opens("项目基本信息")
        waitFor("the base info") { info.findViewById<EditText>(R.id.project_name).text.toString() == "一号楼" }
        tap("查看项目合同内容", info)
        waitFor("the contract page") { texts(info).contains("查看项目建筑单位") }
    }

    /** I8: the project kanban lists the organisation's projects. */
    @Test
    fun kanbanListsTheProjects() {
        workbench("13800000202")
        tap("项目看板")
        opens("一号楼")
    }

    /**
     * I2, I3 and the payment schedule's rules: the end payment is what the first payment, the sub payments and the
     * retention leave of the contract sum, each with its ratio of the sum; parts over the sum are refused.
     */
    @Test
    fun paymentScheduleSplitsTheContractSum() {
        val add = secondStep("13800000203")
        press(add, R.id.switch_view)
        add.findViewById<EditText>(R.id.project_money).setText("1000")
        add.findViewById<EditText>(R.id.pay_layout_first_proceeds).setText("200")
        add.findViewById<EditText>(R.id.pay_layout_zhibao_proceeds).setText("50")
        fun number(id: Int) = (add.findViewById<TextView>(id).text.toString().replace(",", "")).toDouble()
        assertEquals(750.0, number(R.id.pay_layout_end_proceeds), 0.001)
        assertEquals(20.0, number(R.id.pay_layout_first_proceeds_ratio), 0.001)
        assertEquals(5.0, number(R.id.pay_layout_zhibao_proceeds_ratio), 0.001)
        assertEquals(75.0, number(R.id.pay_layout_end_proceeds_ratio), 0.001)

        add.findViewById<EditText>(R.id.pay_layout_first_proceeds).setText("900")
        add.findViewById<EditText>(R.id.pay_layout_zhibao_proceeds).setText("500")
        assertEquals(0.0, number(R.id.pay_layout_end_proceeds), 0.001)
        // 下一步 takes taps once the sum has its dates
        for (date in listOf(R.id.project_starttime, R.id.project_endtime)) confirmDate(add.findViewById(date))
        press(add, R.id.btn_next)
        waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == "输入金额不能大于合同工程造价" }
    }

    /** I9: a kanban row opens the project's kanban, whose base row leads to the project's information. */
    @Test
    fun kanbanDetailShowsTheProject() {
        workbench("13800000204")
        tap("项目看板")
        val kanban = opens("一号楼")
        tap("一号楼")
        waitFor("the project's kanban") { texts(kanban).containsAll(listOf("项目看板", "一号楼", "项目负责人：张工")) }
        press(kanban, R.id.layout_bottom)
        val info = opens("项目基本信息")
        waitFor("the base info") { info.findViewById<EditText>(R.id.project_name).text.toString() == "一号楼" }
    }

    /** I5: the subcontractor is picked from the organisation's own enterprises, then step three shows it. */
    @Test
    fun subcontractorIsPickedFromTheOrganisationsEnterprises() {
        val add = thirdStep("13800000205") {
            api("/business/org/qualification/add", "orgId" to orgId, "name" to "蓝鲸建设有限公司")
        }
        press(add, R.id.project_fenbao_name)
        waitFor("the enterprise kinds") { texts(add).contains("挂靠企业资质") }
        tap("本企业资质", add)
        waitFor("the own enterprises") { texts(add).containsAll(listOf("本组织企业资质", "蓝鲸建设有限公司")) }
        tap("蓝鲸建设有限公司", add)
        waitFor("step three with the subcontractor") {
            add.findViewById<TextView>(R.id.project_fenbao_name)?.text.toString() == "蓝鲸建设有限公司" && texts(add).contains("下一步")
        }
    }

    /**
     * I4 on a phone-size screen: two interim payments in step two, each through its own row, the second's from the add
     * button; the build unit and the contractor from the business resources, a scope from the qualification dictionary
     * and the place from the map (下一步 stays shut without it); 下一步 saves the project, which the list shows, and its
     * detail has the place and, on its contract page, the first payment.
     */
    @Test
    fun newProjectIsSavedWithItsUnitsScopeAndPlace() {
        val day = { millis: Long -> java.text.SimpleDateFormat("yyyy年MM月dd日").format(java.util.Date(millis)) }
        val today = day(System.currentTimeMillis())
        val add = thirdStep("13800000206", { second ->
            press(second, R.id.switch_view)
            val row = subPayment(second)!!
            row.findViewById<EditText>(R.id.pay_layout_sub_proceeds).setText("300")
            assertEquals("30.00", row.findViewById<TextView>(R.id.pay_layout_sub_proceeds_ratio).text.toString())
            for (date in listOf(R.id.pay_layout_first_date, R.id.pay_layout_end_date)) confirmDate(second.findViewById(date))
            confirmDate(row.findViewById(R.id.pay_layout_sub_date))
            waitFor("the payment's date") { row.findViewById<TextView>(R.id.pay_layout_sub_date).text.toString() == today }
            press(second, R.id.pay_layout_sub_add)
            lateinit var next: View
            waitFor("the second payment's row") { subPayment(second, 1)?.also { next = it } != null }
            next.findViewById<EditText>(R.id.pay_layout_sub_proceeds).setText("200")
            confirmDate(next.findViewById(R.id.pay_layout_sub_date))
            waitFor("the second payment's date") { next.findViewById<TextView>(R.id.pay_layout_sub_date).text.toString() == today }
        }) {
            api("/business/engineering/construction/add", "name" to "华南建设集团", "orgId" to orgId)
            api("/business/project/contractor/add", "name" to "中天建工", "orgId" to orgId)
        }
        press(add, R.id.project_build_name)
        tap("华南建设集团", opens("华南建设集团"))
        waitFor("the build unit") { add.findViewById<TextView>(R.id.project_build_name).text.toString() == "华南建设集团" }
        press(add, R.id.project_contracting_name)
        pick()
        tap("中天建工", opens("中天建工"))
        waitFor("the contractor") { add.findViewById<TextView>(R.id.project_contracting_name).text.toString() == "中天建工" }
        chooseScope(add)
        assertEquals(false, add.findViewById<View>(R.id.btn_next).isEnabled)
        val address = pickPlace(add, R.id.project_place_name)
        press(add, R.id.btn_next)
        waitFor("the project saved") { ShadowToast.getTextOfLatestToast() == "项目新建成功" && texts(add).contains("管理项目") }
        val saved = ServerRows.rows(server, "project").single { it["name"].asString == "二号楼" }
        val build = saved["projectBuildInfoDto"].asJsonObject
        assertEquals(listOf("华南建设集团", "中天建工", "general_contracting_qualification:1:建筑工程施工总承包;"),
            listOf(build["buildOrgName"].asString, build["contractOrgName"].asString, build["contractScope"].asString))
        assertPlace(address, build)
        // the list that the steps go back to keeps its rows: the new project shows when the list opens again
        tap("项目管理", main)
        val projects = opens("二号楼")
        tap("二号楼", projects)
        waitFor("the new project's detail with its place") { texts(projects).containsAll(listOf("项目详情", "二号楼", address)) }
        val payments = saved["projectContractConfigDto"].asJsonObject["paymentList"].asJsonArray.map { it.asJsonObject }
            .filter { it["type"].asInt == 2 }.map { listOf(it["proceeds"].asDouble, it["proceedsRatio"].asDouble, day(it["paymentTime"].asLong)) }
        // each payment's ratio is its own share of the 1000 total
        assertEquals(listOf(listOf(300.0, 30.0, today), listOf(200.0, 20.0, today)), payments)
        press(projects, R.id.layout_item)
        val info = opens("项目基本信息")
        tap("查看项目合同内容", info)
        waitFor("the contract page with the payment") {
            val row = subPayment(info) ?: return@waitFor false
            row.findViewById<TextView>(R.id.pay_layout_sub_date).text.toString() == today &&
                row.findViewById<TextView>(R.id.pay_layout_sub_proceeds).text.toString().replace(",", "").toDouble() == 300.0
        }
    }

    /** C8 from a new project's third step: 确定 asks for a point first; a tap on the map sets the point and its address. */
    @Test
    fun mapAsksForAPointThenTakesTheTappedOne() {
        val add = thirdStep("13800000207") {}
        val map = openMap(add, R.id.project_place_name)
        tap("确定", map)
        waitFor("the map's request for a point") { ShadowToast.getTextOfLatestToast() == "请选择具体位置" }
        assertFalse(map.isFinishing)
        pickPlace(add, R.id.project_place_name, map)
    }

    /** The workbench that the new project's steps start from. */
    private lateinit var main: android.app.Activity

    /** From the workbench, the first step of a new project filled in, to the second step. */
    private fun secondStep(phone: String, setUp: () -> Unit = {}): android.app.Activity {
        main = workbench(phone)
        setUp()
        tap("项目管理")
        val add = opens("一号楼")
        press(withDescription(add.window.decorView, "新建")!!)
        waitFor("the first step") { texts(add).contains("新建项目") }
        add.findViewById<EditText>(R.id.project_name).setText("二号楼")
        press(add, R.id.project_manager_name)
        pick()
        press(add, R.id.project_status)
        pick()
        waitFor("the manager chosen") { add.findViewById<TextView>(R.id.project_manager_name).text.toString() == "张工" }
        press(add, R.id.btn_next)
        waitFor("the second step") { add.findViewById<View>(R.id.switch_view) != null }
        return add
    }

    /** On to the third step with a contract sum and its dates, and what [plan] sets of the payments. */
    private fun thirdStep(phone: String, plan: (android.app.Activity) -> Unit = {}, setUp: () -> Unit): android.app.Activity {
        val add = secondStep(phone, setUp)
        add.findViewById<EditText>(R.id.project_money).setText("1000")
        for (date in listOf(R.id.project_starttime, R.id.project_endtime)) confirmDate(add.findViewById(date))
        plan(add)
        press(add, R.id.btn_next)
        waitFor("the third step") { add.findViewById<View>(R.id.project_build_name) != null }
        return add
    }

    /** Opens this date field's picker and takes the day it offers (today). */
    private fun confirmDate(field: View) {
        press(field)
        touch((dialog() as android.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE))
    }

    /** The row of the interim payment at [index] on a payment page, its list scrolled to it as a user would. */
    private fun subPayment(page: android.app.Activity, index: Int = 0): View? =
        page.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.pay_layout_sub_list)?.let { list ->
            list.findViewHolderForAdapterPosition(index)?.itemView.also { if (it == null) list.scrollToPosition(index) }
        }

    private fun withDescription(view: View, description: String): View? {
        if (view.contentDescription?.toString() == description && view.isShown) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) withDescription(view.getChildAt(i), description)?.let { return it }
        return null
    }
}
