package com.welvotra.org.approval

import android.app.Activity
import android.view.View
import android.widget.EditText
import com.welvotra.org.R
import com.welvotra.org.project.ProjectRun
import com.welvotra.stubserver.ServerRows
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ApprovalJobsTest : ProjectRun() {

    /** The request filed last. */
    private fun approval() = ServerRows.rows(server, "approval").maxByOrNull { it["id"].asLong }!!

    /** Opens the approval centre from the workbench, one of its lists, and in it the request that shows this line. */
    private fun openRequest(main: Activity, list: String, line: String, shows: String): Activity {
        tap("审批", main)
        val centre = opens("待处理的审批")
        tap(list, centre)
        waitFor("the request in $list") { texts(centre).contains(line) }
        tap(line, centre)
        return opens(shows)
    }

    /** J2, J1, J7: a generic request, found in the approval centre by its approver, who agrees to it. */
    @Test
    fun genericRequestIsAgreedFromTheApprovalCentre() {
        val main = workbench("13800000101")
        tap("通用审批")
        val apply = opens("通用审批申请")
        waitFor("the approver of the default flow") { texts(apply).contains("张工") }
        apply.findViewById<EditText>(R.id.apply_input_content).setText("购买安全帽")
        tap("提交", apply)
        waitFor("the request filed") { apply.isFinishing }
        assertEquals("购买安全帽", approval()["detail"].asJsonObject["content"].asString)

        val detail = openRequest(main, "待处理的审批", "申请内容: 购买安全帽", "购买安全帽")
        tap("同意", detail)
        click(dialog()!!, "确定")
        waitFor("the request agreed") { approval()["state"].asInt == 1 }
        waitFor("the buttons gone") { !texts(detail).contains("同意") }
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
        val projects = openProject()
        press(projects, R.id.layout_project_name)
        val apply = opens("项目名称变更申请")
        apply.findViewById<EditText>(R.id.apply_input_content).setText("一号楼南区")
        tap("提交", apply)
        waitFor("the request filed") { apply.isFinishing }

        val detail = openRequest(main, "待处理的审批", "新项目名称: 一号楼南区", "一号楼南区")
        tap("同意", detail)
        click(dialog()!!, "确定")
        waitFor("the project renamed") { ServerRows.rows(server, "project").single { it["id"].asLong == projectId }["name"].asString == "一号楼南区" }
    }

    /** C8 from one of its callers: the project place change opens the map, which asks for a point before it answers. */
    @Test
    fun placeChangeOpensTheMapWhichAsksForAPoint() {
        workbench("13800000107")
        val projects = openProject()
        press(projects, R.id.layout_project_place)
        val apply = opens("项目工程地点")
        press(apply, R.id.apply_input_content)
        val map = opens("确定")
        assertTrue(map is com.welvotra.org.base.activity.MapActivity)
        tap("确定", map)
        waitFor("the map's request for a point") { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == "请选择具体位置" }
        assertFalse(map.isFinishing)
    }

    /** J10, J11: the flow of a scene without an amount condition, saved from the organisation's flow settings. */
    @Test
    fun flowWithoutAmountConditionIsSaved() {
        val main = workbench("13800000105", workTab = false)
        main.findViewById<View>(R.id.main_bottom_maillist).performClick()
        waitFor("the address book") { main.findViewById<android.widget.TextView>(R.id.org_name)?.text?.isNotEmpty() == true }
        press(main, R.id.org_action)
        val manage = opens("审批流程管理")
        tap("审批流程管理", manage)
        waitFor("the scenes") { texts(manage).contains("通用审批申请") }
        tap("通用审批申请", manage)
        waitFor("the flow's level") { texts(manage).contains("审批人") }
        tap("确定", manage)
        waitFor("the flow saved") { ServerRows.rows(server, "flowConfig").any { it["relationId"].asLong == orgId } }
        val level = ServerRows.rows(server, "flowConfig").single { it["relationId"].asLong == orgId }["flowList"].asJsonArray[0].asJsonObject["nodeList"].asJsonArray.single()
        assertEquals("张工", level.asJsonObject["auditList"].asJsonArray.single().asJsonObject["trueName"].asString)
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
}
