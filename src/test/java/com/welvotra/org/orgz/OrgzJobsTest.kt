/*
 * Checks the join, department and role jobs against the stub server. Each test first sets up
 * users, organisations, departments and join applications through direct server calls from
 * OrgzRun. It then logs in as one user and works the screens with taps and typing. Every step
 * waits for a toast or a text before going on, and the test ends by reading the server back to
 * check what the screens saved.
 */
package com.welvotra.org.orgz

import android.view.View
import android.widget.TextView
import com.welvotra.org.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** Jobs F: joining, departments, roles and the member list, from the address-book tab. */
class OrgzJobsTest : OrgzRun() {

    /**
     * Returns the latest toast's text, or an empty string when no toast has been shown, so the
     * waits that compare it always get a string and never null.
     */
    private fun toast(): String = ShadowToast.getTextOfLatestToast()?.toString() ?: ""

    /** Logs in and opens the join applications from the address book, with the one that gives the reason 想加入. */
    private fun openApplication(phone: String) {
        touch(login(phone).findViewById(R.id.main_bottom_maillist))
        // The join-applications entry must be shown, not just present in the layout, before it is
        // pressed.
        waitFor("the address book") { current().findViewById<View>(R.id.layout_xcysq)?.isShown == true }
        press(R.id.layout_xcysq)
        waitFor("the applications page") { peekNext() }
        next()
        // The wait is for the reason 想加入, which the tests file for the applicant before calling
        // this, so the application's row has loaded when it returns.
        waitFor("the application") { shows("想加入") }
    }

    @Test
    fun joinsByCodeAndAWrongCodeIsRefused() {
        // org returns the organisation's id and its code; the code is what an applicant types on
        // the join page.
        val (orgId, orgCode) = org(user("13800000002", "赵六"), "蓝鲸建设")
        user("13800000011", "王五")
        touch(login("13800000011").findViewById(R.id.main_bottom_maillist))
        waitFor("the address book without an organisation") { current().findViewById<View>(R.id.maillist_add)?.isShown == true }
        press(R.id.maillist_add)
        waitFor("the join page") { peekNext() }
        next()
        // The test expects a code of six zeros to match no organisation, so the server's refusal
        // toast must appear before the real code is typed.
        type(R.id.org_name, "000000")
        press(R.id.btnSure)
        waitFor("the refusal") { toast() == "组织不存在，请检查组织编码" }
        type(R.id.org_name, orgCode)
        type(R.id.join_reason, "我是项目经理")
        press(R.id.btnSure)
        waitFor("the application") { toast().startsWith("已成功提交审批") }
        // The applications are read back from the server, and the first one must carry the reason
        // typed on the form.
        val applies = api("/business/join/apply/page", "orgId" to orgId).getAsJsonObject("data").getAsJsonArray("list")
        assertEquals("我是项目经理", applies[0].asJsonObject["reason"].asString)
    }

    @Test
    fun refusesAJoinApplication() {
        val me = user("13800000021", "王五")
        val org = org(me, "蓝鲸建设")
        // The applicant files the application straight to the server with the organisation's code,
        // so only the approver's side is driven on screen.
        call(user("13800000007", "钱七"), "/business/join/apply/add", "orgCode" to org.second, "reason" to "想加入")
        openApplication("13800000021")
        tap("拒绝")
        // Refusing asks for confirmation in a dialog, and the row shows 已拒绝 only after 确定 is
        // clicked.
        click(dialog()!!, "确定")
        waitFor("the application refused") { shows("已拒绝") }
        val apply = api("/business/join/apply/page", "orgId" to org.first).getAsJsonObject("data").getAsJsonArray("list")[0]
        // The refused application must be stored with status 2.
        assertEquals(2, apply.asJsonObject["status"].asInt)
    }

    @Test
    fun approvesAnApplicationWithARoleOfADepartment() {
        val me = user("13800000211", "王五")
        val (orgId, code) = org(me, "蓝鲸建设")
        // deptWithRole gives the organisation the department 工程部 with the one role 施工员, which the
        // pickers below offer.
        deptWithRole(me, orgId)
        call(user("13800000212", "钱七"), "/business/join/apply/add", "orgCode" to code, "reason" to "想加入")
        openApplication("13800000211")
        tap("同意")
        waitFor("the applicant's page") { shows("13800000212") }
        press(R.id.btnAddRole)
        // Department and role rows show a count in brackets after the name. The texts end in the
        // open bracket so they match those rows and not the chosen 工程部-施工员 label.
        waitFor("the departments") { shows("工程部(") }
        tap("工程部(")
        waitFor("the roles") { shows("施工员(") }
        tap("施工员(")
        waitFor("the chosen role") { shows("工程部-施工员") && shows("13800000212") }
        // The same role is chosen a second time. The app must refuse it with a toast, and the
        // count after the wait proves that one 工程部-施工员 row is still listed.
        press(R.id.btnAddRole)
        waitFor("the departments") { shows("工程部(") }
        tap("工程部(")
        waitFor("the roles") { shows("施工员(") }
        tap("施工员(")
        waitFor("the same role refused") { toast() == "您已经选择该角色,请重新选择" && shows("13800000212") }
        assertEquals(1, texts().count { it == "工程部-施工员" })
        tap("确定")
        waitFor("the member joined") { toast() == "成员已成功加入组织" }
        // The new member is found by name in the address book, and the role the approval gave is
        // then read from that member's home page.
        val member = api("/business/org/addressBook", "orgId" to orgId).getAsJsonArray("data").single { it.asJsonObject["trueName"].asString == "钱七" }
        val roles = api("/business/org/homePage", "orgId" to orgId, "userId" to member.asJsonObject["userId"].asLong).getAsJsonObject("data")
        assertEquals("施工员", roles.getAsJsonArray("userAndDept")[0].asJsonObject["roleName"].asString)
    }

    @Test
    fun opensAnApproverFromTheRequestFormAndTheirPersonalInfo() {
        val me = user("13800000221", "王五")
        org(me, "蓝鲸建设")
        // Sex and birthday are set on the server first so the personal info page has values to
        // show; the test expects them as 女 and 1990-05-20.
        call(me, "/auth/user/updateSex", "sex" to 2)
        call(me, "/auth/user/updateBirth", "birthday" to 643204800000L)
        val main = login("13800000221")
        touch(main.findViewById(R.id.main_bottom_work))
        waitFor("the workbench apps") { shows("通用审批") }
        tap("通用审批")
        waitFor("the request form") { peekNext() }
        next()
        // The default flow's approver is the user himself, so his own name shows on the form and
        // his head opens his member page.
        waitFor("the approver of the default flow") { shows("王五") }
        press(R.id.user_head1)
        waitFor("the member page") { peekNext() }
        next()
        waitFor("the approver's page") { shows("13800000221") }
        tap("个人信息")
        waitFor("the personal info") { shows("1990-05-20") }
        assertEquals(true, shows("女"))
    }

    @Test
    fun addsADepartment() {
        val (orgId, _) = org(user("13800000031", "王五"), "蓝鲸建设")
        openManagement("13800000031")
        tap("组织架构管理")
        waitFor("the department list") { shows("未分配角色") }
        tap("添加部门")
        waitFor("the new department page") { shows("新建部门") }
        type(R.id.editText, "工程部")
        tap("确定")
        // A new department shows with its member count, 0 at first.
        waitFor("the department in the list") { shows("工程部(0人)") }
        val depts = api("/business/dept/deptList/$orgId").getAsJsonObject("data").getAsJsonArray("tenantOrgDeptList")
        assertEquals("工程部", depts[0].asJsonObject["deptName"].asString)
    }

    @Test
    fun savesANewRoleWithTheTickedPermissions() {
        val me = user("13800000041", "王五")
        val (orgId, _) = org(me, "蓝鲸建设")
        val deptId = call(me, "/business/dept/add", "orgId" to orgId, "name" to "工程部").getAsJsonObject("data")["id"].asLong
        openDepartment("13800000041", "添加角色")
        tap("添加角色")
        waitFor("the permission tree") { shows("组织成员管理") }
        type(R.id.editText, "施工员")
        // 组织成员管理 is tapped once and 项目管理 twice. The second tap on 项目管理 unticks it again, so a
        // single saved key, 3, is expected.
        tap("组织成员管理")
        tap("项目管理")
        tap("项目管理")
        tap("保存")
        waitFor("the role in the list") { shows("施工员(0人)") }
        val role = api("/business/dept/deptRoleList/$deptId").getAsJsonArray("data")[0].asJsonObject
        val tree = api("/business/user/rolePermsTree", "deptId" to deptId, "roleId" to role["roleId"].asLong)
        // checkedKeys is compared as JSON text, so the order of the keys counts as well as the
        // keys themselves.
        assertEquals("[3]", tree.getAsJsonObject("data")["checkedKeys"].toString())
    }

    @Test
    fun editingARoleKeepsItsPermissionTree() {
        val me = user("13800000091", "王五")
        val (orgId, _) = org(me, "蓝鲸建设")
        // The role starts with permissions 3 and 4, and renaming it must keep both, in that order.
        val deptId = deptWithRole(me, orgId, listOf(3, 4))
        openDepartment("13800000091", "施工员")
        tap("施工员")
        waitFor("the role's detail") { shows("编辑角色") }
        tap("编辑角色")
        waitFor("the permission tree") { shows("组织成员管理") }
        type(R.id.editText, "技术员")
        tap("保存")
        waitFor("the role saved") { toast() == "角色修改成功" }
        val role = api("/business/dept/deptRoleList/$deptId").getAsJsonArray("data")[0].asJsonObject
        val tree = api("/business/user/rolePermsTree", "deptId" to deptId, "roleId" to role["roleId"].asLong)
        assertEquals("技术员", role["roleName"].asString)
        assertEquals("[3,4]", tree.getAsJsonObject("data")["checkedKeys"].toString())
    }

    @Test
    fun makesAnotherOrganisationTheMainOne() {
        val me = user("13800000141", "王五")
        org(me, "蓝鲸建设")
        org(me, "青山劳务")
        touch(login("13800000141").findViewById(R.id.main_bottom_maillist))
        // Two organisations are made, and the address book counts one under 其他组织. So the first one
        // made, 蓝鲸建设, is the main one until the switch.
        waitFor("the address book") { shows("其他组织（1）") }
        press(R.id.layout_qtzz)
        waitFor("the other organisations page") { peekNext() }
        next()
        waitFor("the other organisation") { shows("青山劳务") }
        tap("设为主要")
        click(dialog()!!, "确定")
        waitFor("the switch") { toast() == "已经成功为您切换主要组织" }
        // After the switch, the server's address-book home page must name the other organisation.
        assertEquals("青山劳务", api("/business/org/addressBookHomePage").getAsJsonObject("data")["orgName"].asString)
    }

    @Test
    fun deletesARole() {
        val me = user("13800000171", "王五")
        val (orgId, _) = org(me, "蓝鲸建设")
        val deptId = deptWithRole(me, orgId)
        openDepartment("13800000171", "施工员")
        tap("施工员")
        waitFor("the role's detail") { shows("删除角色") }
        tap("删除角色")
        click(dialog()!!, "确定")
        waitFor("the role deleted") { toast() == "角色删除成功" }
        // Deleting the department's only role must leave its role list on the server empty.
        assertEquals(0, api("/business/dept/deptRoleList/$deptId").getAsJsonArray("data").size())
    }

    /** From the management page of this user's organisation to its department 工程部, once it shows this text. */
    private fun openDepartment(phone: String, shown: String) {
        openManagement(phone)
        tap("组织架构管理")
        // The last wait is for the text the caller taps next, so that tap never runs before the
        // department's roles have loaded.
        waitFor("the department list") { shows("工程部") }
        tap("工程部")
        waitFor("the roles of the department") { shows(shown) }
    }
}
