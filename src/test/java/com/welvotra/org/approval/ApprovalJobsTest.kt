package com.welvotra.org.approval

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welvotra.org.R
import com.welvotra.org.addToGrid
import com.welvotra.org.base.view.GoldImageGirdLayout
import com.welvotra.org.project.ProjectRun
import com.welvotra.stubserver.ServerRows
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.text.SimpleDateFormat
import java.util.Date

class ApprovalJobsTest : ProjectRun() {

    /** The request filed last. */
    private fun approval() = ServerRows.rows(server, "approval").maxByOrNull { it["id"].asLong }!!

    /**
     * Opens the approval centre from the workbench, one of its lists, and in it the request that shows this line
     * (once the list shows the other lines too).
     */
    private fun openRequest(main: Activity, list: String, line: String, shows: String, vararg others: String): Activity {
        tap("审批", main)
        val centre = opens("待处理的审批")
        tap(list, centre)
        waitFor("the request in $list") { texts(centre).containsAll(listOf(line, *others)) }
        tap(line, centre)
        return opens(shows)
    }

    /**
     * J2, J1, J7: a generic request with two pictures, found in the approval centre by its approver beside an earlier
     * request (both rows at once on a phone-size screen), who agrees to it.
     */
    @Test
    fun genericRequestIsAgreedFromTheApprovalCentre() {
        val main = workbench("13800000101")
        api("/business/workflow/apply", "orgId" to orgId, "title" to "借用电钻", "content" to "", "typeCode" to 9)
        tap("通用审批")
        val apply = opens("通用审批申请")
        waitFor("the approver of the default flow") { texts(apply).contains("张工") }
        apply.findViewById<EditText>(R.id.apply_input_content).setText("购买安全帽")
        // three pictures through the grid's add tile, each uploaded and shown beside the others; the first is removed
        val grid = { apply.findViewById<GoldImageGirdLayout>(R.id.girdLayout) }
        addToGrid(apply, grid, Color.RED)
        addToGrid(apply, grid, Color.BLUE)
        addToGrid(apply, grid, Color.GREEN)
        touch(grid().getChildAt(0).findViewById<View>(R.id.imageView_del))
        waitFor("the first picture removed") { grid().getImageList().size == 2 }
        tap("提交", apply)
        waitFor("the request filed") { apply.isFinishing }
        assertEquals("购买安全帽", approval()["detail"].asJsonObject["content"].asString)
        val pictures = approval()["detail"].asJsonObject.getAsJsonArray("images").map { it.asString }
        assertEquals(grid().getImagePathList(), pictures)
        assertTrue(pictures.distinct().size == 2 && pictures.all { it.startsWith("http://127.0.0.1:${server.port()}/files/") })

        val detail = openRequest(main, "待处理的审批", "申请内容: 购买安全帽", "购买安全帽", "申请内容: 借用电钻")
        tap("同意", detail)
        click(dialog()!!, "确定")
        waitFor("the request agreed") { approval()["state"].asInt == 1 }
        waitFor("the buttons gone") { !texts(detail).contains("同意") }
        // the approver's row in the flow shows the day it was agreed
        var row = find(detail.window.decorView, "已同意")!!
        while (row.parent !is RecyclerView) row = row.parent as View
        assertEquals(SimpleDateFormat("yyyy.MM.dd").format(Date()), row.findViewById<TextView>(R.id.deal_time).text.take(10))
    }

    /** J8: refusing needs a reason (blank is not taken); the reason is stored with the refusal. */
    @Test
    fun refusingAsksForAReason() {
        val main = workbench("13800000102")
        api("/business/workflow/apply", "orgId" to orgId, "title" to "报销差旅费", "content" to "", "typeCode" to 9)
        val detail = openRequest(main, "待处理的审批", "申请内容: 报销差旅费", "报销差旅费")
        tap("拒绝", detail)
        waitFor("the reason page") { texts(detail).contains("拒绝原因") }
        val reason = detail.findViewById<EditText>(R.id.feed_input)
        val sure = detail.findViewById<View>(R.id.feed_btn_sure)
        reason.setText("   ")
        assertFalse(sure.isEnabled)
        reason.setText("缺少发票")
        assertTrue(sure.isEnabled)
        tap("确定", detail)
        waitFor("the request refused") { approval()["state"].asInt == 2 }
        assertEquals("缺少发票", approval()["nodeList"].asJsonArray[0].asJsonObject["reason"].asString)
    }

    /** J7 revoke, refused by the server: the request was agreed meanwhile, and the app shows the server's reason. */
    @Test
    fun revokingAHandledRequestIsRefused() {
        val main = workbench("13800000103")
        api("/business/workflow/apply", "orgId" to orgId, "title" to "借用电钻", "content" to "", "typeCode" to 9)
        val detail = openRequest(main, "我发起的审批", "申请内容: 借用电钻", "借用电钻")
        api("/business/workflow/agree", "id" to approval()["id"].asLong)
        tap("撤销", detail)
        click(dialog()!!, "确定")
        waitFor("the server's refusal") { texts(detail).contains("该审批已处理，无法撤销") }
        assertEquals(1, approval()["state"].asInt)
    }

    /** J3 with J7: a project name change request; once agreed, the project has its new name. */
    @Test
    fun projectNameChangeIsCarriedOutWhenAgreed() {
        val main = workbench("13800000104")
        val apply = openChange(R.id.layout_project_name, "项目名称变更申请")
        apply.findViewById<EditText>(R.id.apply_input_content).setText("一号楼南区")
        tap("提交", apply)
        waitFor("the request filed") { apply.isFinishing }

        val detail = openRequest(main, "待处理的审批", "新项目名称: 一号楼南区", "一号楼南区")
        tap("同意", detail)
        click(dialog()!!, "确定")
        waitFor("the project renamed") { ServerRows.rows(server, "project").single { it["id"].asLong == projectId }["name"].asString == "一号楼南区" }
    }

    /** J3, status and manager: each new value is picked from the project's options and filed with the request. */
    @Test
    fun projectStatusAndManagerChangesArePicked() {
        workbench("13800000108")
        val other = member("13800000109", "李工")
        val projects = openProject()
        fun change(row: Int, title: String, option: String): com.google.gson.JsonObject {
            press(projects, row)
            val apply = opens(title)
            press(apply, R.id.apply_input_content)
            pick(option)
            waitFor("$option chosen") { apply.findViewById<EditText>(R.id.apply_input_content).text.toString() == option }
            tap("提交", apply)
            waitFor("the request filed") { apply.isFinishing }
            return approval()["detail"].asJsonObject["detail"].asJsonObject
        }
        assertEquals(2, change(R.id.layout_project_status, "项目状态变更申请", "在建")["state"].asInt)
        assertEquals(other, change(R.id.layout_project_manager, "项目经理变更申请", "李工")["userId"].asLong)
    }

    /** J3, scope: a qualification from the builder-qualification chooser is added to the project's scope and filed. */
    @Test
    fun projectScopeChangeAddsAChosenQualification() {
        workbench("13800000116")
        val apply = openChange(R.id.layout_project_chengbao, "承包范围变更申请")
        chooseScope(apply)
        tap("提交", apply)
        waitFor("the request filed") { apply.isFinishing }
        assertEquals("general_contracting_qualification:1:建筑工程施工总承包;",
            approval()["detail"].asJsonObject["detail"].asJsonObject["contractScope"].asString)
    }

    /** J3, build unit: the building and contracting units are chosen from the organisation's business resources and filed. */
    @Test
    fun projectBuildUnitChangeChoosesFromTheBusinessResources() {
        workbench("13800000117")
        api("/business/engineering/construction/add", "name" to "华南建设集团", "orgId" to orgId)
        api("/business/project/contractor/add", "name" to "宏建承包公司", "orgId" to orgId)
        val apply = openChange(R.id.layout_project_build, "建筑单位变更申请")
        fun choose(unit: String, field: Int) {
            tap(unit, opens(unit))
            waitFor("$unit chosen") { apply.findViewById<android.widget.TextView>(field).text.toString() == unit }
        }
        press(apply, R.id.project_build_name)
        choose("华南建设集团", R.id.project_build_name)
        press(apply, R.id.project_contracting_name)
        pick("工程承包单位")
        choose("宏建承包公司", R.id.project_contracting_name)
        tap("提交", apply)
        waitFor("the request filed") { apply.isFinishing }
        val change = approval()["detail"].asJsonObject["detail"].asJsonObject
        assertEquals(listOf("华南建设集团", "宏建承包公司"), listOf(change["buildOrgName"].asString, change["contractOrgName"].asString))
    }

    /**
     * J3, contract: a new contract sum with cents, a payment plan with an interim payment that adds up to it, and the
     * planned start and end dates from their date pickers are filed.
     */
    @Test
    fun projectContractChangeTakesTheSumAndDates() {
        workbench("13800000118")
        val apply = openChange(R.id.layout_project_hetong, "工程合同变更申请")
        settle()
        apply.findViewById<EditText>(R.id.project_money).setText("300000.30")
        press(apply, R.id.switch_view)
        apply.findViewById<EditText>(R.id.pay_layout_first_proceeds).setText("100000.10")
        apply.findViewById<EditText>(R.id.pay_layout_zhibao_proceeds).setText("100000.10")
        press(apply, R.id.pay_layout_sub_add)
        apply.findViewById<EditText>(R.id.pay_layout_sub_proceeds).setText("100000.10")
        for ((field, year) in listOf(R.id.project_starttime to 2027, R.id.project_endtime to 2028, R.id.pay_layout_first_date to 2027,
                R.id.pay_layout_sub_date to 2027, R.id.pay_layout_end_date to 2028)) {
            press(apply, field)
            waitFor("the date picker") { dialog() is android.app.DatePickerDialog }
            (dialog() as android.app.DatePickerDialog).run {
                updateDate(year, 5, 1)
                touch(getButton(android.content.DialogInterface.BUTTON_POSITIVE))
            }
        }
        tap("提交", apply)
        waitFor("the request filed") { apply.isFinishing }
        val change = approval()["detail"].asJsonObject["detail"].asJsonObject
        val contract = change["contractBaseConfigDto"].asJsonObject
        assertEquals(300000.30, contract["total"].asDouble, 0.001)
        assertEquals(listOf("首付款", "第1次中途款", "质保金", "尾款"), change["paymentList"].asJsonArray.map { it.asJsonObject["name"]?.asString })
        val years = listOf("startTime", "endTime").map {
            java.util.Calendar.getInstance().apply { timeInMillis = contract[it].asLong }.get(java.util.Calendar.YEAR)
        }
        assertEquals(listOf(2027, 2028), years)
    }

    /** J9: the approvers of a level with more than two people open as a list, and a row opens the member's page. */
    @Test
    fun approversOfALevelOpenAsAListAndAMember() {
        workbench("13800000110")
        val me = com.welvotra.org.base.api.OpenAccountApi.getUserId()
        val others = listOf(member("13800000111", "李工"), member("13800000112", "王工"))
        api("/business/workflow/saveConfig", "relationId" to orgId, "formTemplateId" to 9, "conditions" to 1, "sendUser" to listOf<Long>(),
            "nodeTempLateList" to listOf(mapOf("name" to "项目部审批", "auditUser" to listOf(me) + others)))
        tap("通用审批")
        val apply = opens("项目部审批")
        var row = find(apply.window.decorView, "项目部审批")!!
        while (row.findViewById<View>(R.id.group_other) == null) row = row.parent as View
        press(row.findViewById(R.id.group_other))
        val people = opens("审批人(3人)")
        tap("王工", people)
        val page = opens("王工")
        assertTrue(page is com.welvotra.org.orgz.manage.member.MemberActivity)
    }

    /** J3, place: the point picked on the map is filed with its address; once agreed, the project's place is the new one. */
    @Test
    fun projectPlaceChangeTakesThePointPickedOnTheMap() {
        val main = workbench("13800000107")
        val apply = openChange(R.id.layout_project_place, "项目工程地点")
        val address = pickPlace(apply, R.id.apply_input_content)
        tap("提交", apply)
        waitFor("the request filed") { apply.isFinishing }

        val detail = openRequest(main, "待处理的审批", "新项目地点: $address", address)
        tap("同意", detail)
        click(dialog()!!, "确定")
        waitFor("the request agreed") { approval()["state"].asInt == 1 }
        assertPlace(address, ServerRows.rows(server, "project").single { it["id"].asLong == projectId }["projectBuildInfoDto"].asJsonObject)
    }

    /** J10, J11: the flow of a scene without an amount condition, saved from the organisation's flow settings. */
    @Test
    fun flowWithoutAmountConditionIsSaved() {
        val main = workbench("13800000105", workTab = false)
        val manage = openFlow(main, "通用审批申请")
        waitFor("the flow's level") { texts(manage).contains("审批人") }
        tap("确定", manage)
        waitFor("the flow saved") { ServerRows.rows(server, "flowConfig").any { it["relationId"].asLong == orgId } }
        val level = ServerRows.rows(server, "flowConfig").single { it["relationId"].asLong == orgId }["flowList"].asJsonArray[0].asJsonObject["nodeList"].asJsonArray.single()
        assertEquals("张工", level.asJsonObject["auditList"].asJsonArray.single().asJsonObject["trueName"].asString)
    }

    /** J12 with J13: a flow with an amount condition; each side's level gets its approver through the member chooser. */
    @Test
    fun flowWithAmountConditionIsSavedThroughTheMemberChooser() {
        val main = workbench("13800000113", workTab = false)
        val approvers = listOf(member("13800000114", "李工"), member("13800000115", "王工"))
        val manage = openFlow(main, "材料采购申请")
        waitFor("the flow's levels") { manage.findViewById<View>(R.id.setting_condition)?.isShown == true && texts(manage).contains("审批人") }
        press(manage, R.id.setting_condition)
        manage.findViewById<EditText>(R.id.approval_money).setText("5000")
        for ((add, list, name) in listOf(Triple(R.id.add_sp_condition, R.id.list_sp_condition, "李工"),
                Triple(R.id.add_sp_condition2, R.id.list_sp_condition2, "王工"))) {
            press(manage, add)
            waitFor("the new level") { find(manage.findViewById(list), "一级审批人") != null }
            var row = find(manage.findViewById(list), "一级审批人")!!
            while (!row.isClickable) row = row.parent as View
            press(row)
            waitFor("the level's page") { texts(manage).contains("设置审批人") }
            press((find(manage.window.decorView, "添加")!!.parent as View).findViewById(R.id.imageView_default))
            waitFor("the departments") { texts(manage).any { it.startsWith("未分配角色(") } }
            tap(texts(manage).first { it.startsWith("未分配角色(") }, manage)
            waitFor("the members without a role") { texts(manage).contains(name) }
            tap(name, manage)
            waitFor("$name on the level") { texts(manage).contains("设置审批人") && texts(manage).contains(name) }
            press(manage, R.id.btn_sure)
            waitFor("back on the flow") { !texts(manage).contains("设置审批人") }
        }
        press(manage, R.id.btn_sure)
        waitFor("the flow saved") { ServerRows.rows(server, "flowConfig").any { it["relationId"].asLong == orgId } }
        val config = ServerRows.rows(server, "flowConfig").single { it["relationId"].asLong == orgId }
        assertEquals(5000.0, config["amount"].asDouble, 0.001)
        assertEquals(approvers, config["flowList"].asJsonArray.map {
            it.asJsonObject["nodeList"].asJsonArray.single().asJsonObject["auditList"].asJsonArray.single().asJsonObject["userId"].asLong
        })
    }

    /**
     * J4 opened from a procurement task, with J12's rule: the organisation's material procurement flow has an amount
     * condition of 5000, and the request's form shows the approvers of the flow below it for the sum of a task whose
     * material has no supplier yet (0).
     */
    @Test
    fun amountConditionPicksTheFlow() {
        val main = workbench("13800000106")
        val me = com.welvotra.org.base.api.OpenAccountApi.getUserId()
        fun flow(conditions: Int, level: String) = mapOf("conditions" to conditions, "sendUser" to listOf<Long>(),
            "nodeTempLateList" to listOf(mapOf("name" to level, "auditUser" to listOf(me))))
        api("/business/workflow/saveConfig", "relationId" to orgId, "formTemplateId" to 10, "conditions" to 2, "amount" to "5000",
            "conditionsList" to listOf(flow(0, "部门审批"), flow(1, "总经理审批")))
        val planId = api("/business/base/plan/submit", "tenantProcurementPlanDto" to mapOf("name" to "钢筋采购", "orgId" to orgId,
            "relationId" to orgId, "relationType" to 1, "tenantSubProjectDetailDtoList" to listOf(mapOf("materialId" to 1,
                "materialName" to "钢筋", "materialUnit" to "吨", "materialNum" to 10.0))))
            .getAsJsonObject("data")["id"].asLong
        val taskId = api("/business/purchase/plan/dispose", "id" to planId, "status" to 1).getAsJsonObject("data")["taskId"].asLong

        tap("采购任务", main)
        val tasks = opens("任务编号：RW$taskId")
        var row = find(tasks.window.decorView, "任务编号：RW$taskId")!!
        while (row.id != com.xx.base.ui.R.id.itemLayout) row = row.parent as View
        press(row)
        waitFor("the task's detail") { tasks.findViewById<View>(R.id.btnNext)?.isShown == true }
        press(tasks, R.id.btnNext)
        val apply = opens("材料采购申请")
        waitFor("the flow for the sum") { texts(apply).contains("部门审批") }
        assertFalse(texts(apply).contains("总经理审批"))
    }

    /** Opens the organisation's flow settings from the address book, and in them the flow of this scene. */
    private fun openFlow(main: Activity, scene: String): Activity {
        touch(main.findViewById(R.id.main_bottom_maillist))
        waitFor("the address book") { main.findViewById<android.widget.TextView>(R.id.org_name)?.text?.isNotEmpty() == true }
        press(main, R.id.org_action)
        val manage = opens("审批流程管理")
        tap("审批流程管理", manage)
        seekFor("the scenes", { manage.window.decorView }) { texts(manage).contains(scene) }
        tap(scene, manage)
        return manage
    }

    private fun openChange(row: Int, title: String): Activity {
        press(openProject(), row)
        return opens(title)
    }
}
