/*
 * Checks the organisation management jobs: creating an organisation, inviting members, listing and
 * removing them, sub-administrators, the resource pages, editing and dissolving. Tests set up
 * users and organisations through OrgzRun's server calls and then work the screens from the
 * management page. Results are checked three ways. The server is read back through api, the stub
 * server's stored invitation rows through ServerRows, and intents aimed outside the app through
 * startedLast.
 */
package com.welvotra.org.orgz

import android.graphics.Rect
import android.view.View
import android.widget.TextView
import com.welvotra.org.R
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import com.github.mikephil.charting.charts.PieChart
import com.welvotra.stubserver.ServerRows

/** Jobs F: creating an organisation, inviting and listing members, and the resource pages, from the address-book tab. */
class OrgzManageJobsTest : OrgzRun() {

    /**
     * Returns the latest toast's text, or an empty string when none has been shown, so the waits
     * compare strings only.
     */
    private fun toast(): String = ShadowToast.getTextOfLatestToast()?.toString() ?: ""

    @Test
    fun createsAnOrganisationWithSizeAndArea() {
        user("13800000051", "王五")
        touch(login("13800000051").findViewById(R.id.main_bottom_maillist))
        // A user without an organisation sees the create entry on the address book, and the wait
        // needs it shown, not just laid out.
        waitFor("the address book without an organisation") { current().findViewById<View>(R.id.maillist_create)?.isShown == true }
        press(R.id.maillist_create)
        waitFor("the create page") { peekNext() }
        next()
        waitFor("the form") { current().findViewById<View>(R.id.org_personnum) != null }
        type(R.id.org_name, "蓝鲸建设")
        press(R.id.org_personnum)
        waitFor("the sizes") { shows("21-50人") }
        tap("21-50人")
        waitFor("the size on the form") { current().findViewById<TextView>(R.id.org_personnum)?.text.toString() == "21-50人" }
        press(R.id.org_area)
        waitFor("the provinces") { shows("上海市") }
        // 北京市 is tapped twice, first as the province and then as its city. With last = true each
        // tap goes to the last view showing that text, so it reaches the list row rather than a
        // title of the same text above it.
        tap("北京市", last = true)
        tap("北京市", last = true)
        tap("东城区")
        waitFor("the area on the form") { current().findViewById<TextView>(R.id.org_area)?.text.toString() == "北京市 北京市 东城区" }
        press(R.id.btn_next)
        waitFor("the organisation made and the invitation step") { toast().startsWith("组织创建成功") && shows("暂不邀请") }
        val org = api("/business/org/addressBookHomePage").getAsJsonObject("data")
        // The names picked on the form must reach the server as the area codes 110000, 110100 and
        // 110101, and the size as its label.
        assertEquals(listOf("蓝鲸建设", "110000", "110100", "110101", "21-50人"),
            listOf("orgName", "province", "city", "county", "sizeDictLabel").map { org[it].asString })

        // F3: the first member, with no department yet, invited; one without an account gets the server's text by SMS
        type(R.id.person_phone, "13900000051")
        touch(current().findViewById(R.id.person_job))
        waitFor("the department chooser") { shows("暂不分配部门岗位") }
        tap("暂不分配部门岗位")
        // The invite button counts the members on the form, one here, and the row shows that no
        // department is given.
        waitFor("the member's row") { shows("不分配部门") && shows("确定邀请(1)") }
        tap("确定邀请")
        waitFor("the SMS offer") { dialog() != null && shows("发送成员邀请信息") }
        click(dialog()!!, "确定")
        // The SMS app lies outside the app, so the intent is read from startedLast. It must
        // address the invited number and carry the inviter's name, the organisation and its code.
        val sms = startedLast()
        assertEquals("smsto:13900000051", sms.dataString)
        assertEquals("王五邀请您加入蓝鲸建设，组织编码${org["orgCode"].asString}", sms.getStringExtra("sms_body"))
        // Exactly one stored invitation row must belong to the new organisation.
        assertEquals(1, ServerRows.rows(server, "invite").count { it["orgId"].asLong == org["orgId"].asLong })
    }

    @Test
    fun invitesAUserByPhoneToARoleOfADepartment() {
        val me = user("13800000181", "王五")
        val (orgId, _) = org(me, "蓝鲸建设")
        deptWithRole(me, orgId)
        user("13800000182", "张三")
        openManagement("13800000181")
        tap("添加成员")
        waitFor("the ways to add") { shows("微信邀请") }
        tap("微信邀请")
        // The test expects the WeChat invitation to end in the toast asking the user to download
        // the client, after which the phone invitation is tried instead.
        waitFor("the share's refusal") { toast() == "请先去下载微信客户端" }
        tap("手机号邀请")
        waitFor("the phone page") { current().findViewById<View>(R.id.person_phone) != null }
        tap("确定")
        // Confirming before any phone is typed must be refused with the toast asking for the
        // details to be completed.
        waitFor("a row without a phone refused") { toast() == "请先补全资料信息" }
        type(R.id.person_phone, "13800000182")
        touch(current().findViewById(R.id.person_job))
        waitFor("the departments") { shows("工程部(") }
        tap("工程部(")
        waitFor("the roles") { shows("施工员(") }
        tap("施工员(")
        waitFor("the member's role") { shows("工程部-施工员") }
        tap("确定")
        waitFor("the SMS offer") { dialog() != null && shows("发送成员邀请信息") }
        // The SMS offer is cancelled, yet the invitation must still be stored with the chosen
        // department and role.
        click(dialog()!!, "取消")
        val invite = ServerRows.rows(server, "invite").single { it["orgId"].asLong == orgId }
        assertEquals(listOf("工程部", "施工员"), listOf(invite["deptName"].asString, invite["roleName"].asString))
    }

    @Test
    fun showsTheCloudStorage() {
        org(user("13800000191", "王五"), "蓝鲸建设")
        openManagement("13800000191")
        tap("网盘资源管理")
        waitFor("the storage chart") { current().findViewById<PieChart>(R.id.mPieChart)?.data != null }
        // The chart's centre text, once its data has loaded, must read 25%.
        assertEquals("25%", current().findViewById<PieChart>(R.id.mPieChart).centerText.toString())
    }

    @Test
    fun aSubmittedServiceRequestShowsItsState() {
        org(user("13800000201", "王五"), "蓝鲸建设")
        openManagement("13800000201")
        tap("服务资源管理")
        waitFor("the service page") { peekNext() }
        next()
        waitFor("the services") { shows("购买云存储") }
        tap("购买云存储")
        waitFor("the storage form") { current().findViewById<View>(R.id.btnRenew) != null }
        press(R.id.btnRenew)
        // After the request is sent, the services list shows again. Opening the same service now
        // must show the call button instead of the purchase form.
        waitFor("the request sent") { toast() == "已提交申请，客服将在24小时内和您取得联系并办理相关业务" && shows("购买云存储") }
        tap("购买云存储")
        waitFor("the request's state") { current().findViewById<View>(R.id.btnCall)?.isShown == true }
    }

    @Test
    fun listsTheMembersByTheFirstLetterOfTheirNames() {
        val me = user("13800000061", "王五")
        val org = org(me, "蓝鲸建设")
        // The names mix Chinese, Latin and a leading digit, so every kind of first character is
        // sorted.
        for ((phone, name) in listOf("13800000062" to "张三", "13800000063" to "Bob", "13800000064" to "1号", "13800000065" to "李四")) {
            member(me, org, phone, name)
        }
        openManagement("13800000061")
        tap("成员管理")
        waitFor("the members") { shows("1号") }
        // Only these names and the letter headers are kept, so other texts on the page do not
        // disturb the order checked below.
        val names = texts().filter { it in listOf("王五", "张三", "Bob", "1号", "李四", "B", "L", "W", "Z", "#") }
        // Members are grouped by the first letter of their names' spelling, each header before its
        // names and the headers in alphabetical order. A name starting with a digit goes under #
        // at the end, so 王五 sits under W, Bob under B and 1号 under #.
        assertEquals(listOf("B", "Bob", "L", "李四", "W", "王五", "Z", "张三", "#", "1号"), names)
    }

    @Test
    fun editsTheOrganisationsNameAndArea() {
        org(user("13800000101", "王五"), "蓝鲸建设")
        openManagement("13800000101")
        tap("组织基本信息维护")
        // The wait is for the stored name, so the rest of the form, the area included, has been
        // filled from the organisation's data.
        waitFor("the organisation's form") { current().findViewById<TextView>(R.id.org_name)?.text.toString() == "蓝鲸建设" }
        // the area it was made with (codes 110000 110100 110101), by name
        assertEquals("北京市 北京市 东城区", current().findViewById<TextView>(R.id.org_area).text.toString())
        type(R.id.org_name, "蓝鲸建筑")
        press(R.id.org_area)
        waitFor("the provinces") { shows("广东省") }
        tap("广东省")
        // With last = true the tap goes to the last view showing 深圳市, the list row.
        tap("深圳市", last = true)
        tap("南山区")
        waitFor("the area on the form") { current().findViewById<TextView>(R.id.org_area)?.text.toString() == "广东省 深圳市 南山区" }
        press(R.id.btn_next)
        waitFor("the management page again") { shows("蓝鲸建筑") && shows("组织架构管理") }
        val org = api("/business/org/addressBookHomePage").getAsJsonObject("data")
        // The new area must reach the server both as codes and as the names joined by spaces in
        // address.
        assertEquals(listOf("蓝鲸建筑", "440000", "440300", "广东省 深圳市 南山区"),
            listOf("orgName", "province", "city", "address").map { org[it].asString })
    }

    @Test
    fun dissolvesTheOrganisation() {
        org(user("13800000111", "王五"), "蓝鲸建设")
        openManagement("13800000111")
        tap("解散组织")
        waitFor("the dissolve page") { current().findViewById<View>(R.id.exit_input) != null }
        // The steps run in this order: btnSure, then the agreement tick, then the exact sentence
        // typed, and only then btnExit.
        press(R.id.btnSure)
        press(R.id.exit_agree_img)
        type(R.id.exit_input, "我已知晓协议并决定解散组织")
        press(R.id.btnExit)
        waitFor("the notice") { dialog() != null && shows("组织已解散") }
        click(dialog()!!, "确定")
        assertEquals(true, current().isFinishing)
        // Confirming the notice finishes the page, and the user is then left with no organisation,
        // so the home page's data is JSON null.
        assertEquals(true, api("/business/org/addressBookHomePage")["data"].isJsonNull)
    }

    @Test
    fun removesAMemberFromTheOrganisation() {
        val me = user("13800000121", "王五")
        val (orgId, code) = org(me, "蓝鲸建设")
        member(me, orgId to code, "13800000122", "张三")
        openManagement("13800000121")
        tap("成员管理")
        waitFor("the members") { shows("张三") }
        tap("张三")
        waitFor("the member's page") { shows("13800000122") }
        tap("办理离职")
        click(dialog()!!, "确定")
        // The wait needs the toast, the founder still listed and the removed member gone, so it
        // passes only once the member list has reloaded.
        waitFor("the member gone") { toast() == "已经成功为该成员办理离职" && shows("王五") && !shows("张三") }
        val members = api("/business/org/addressBook", "orgId" to orgId).getAsJsonArray("data")
        assertEquals(listOf("王五"), members.map { it.asJsonObject["trueName"].asString })
    }

    @Test
    fun makesAMemberASubAdministratorWithAPermission() {
        val me = user("13800000151", "王五")
        val (orgId, code) = org(me, "蓝鲸建设")
        member(me, orgId to code, "13800000152", "张三")
        openManagement("13800000151")
        tap("管理员设置")
        waitFor("the empty sub-administrator list") { shows("添加子管理员") }
        tap("添加子管理员")
        waitFor("the permissions") { shows("组织机构管理") }
        press(R.id.layout_add)
        waitFor("the members to choose from") { shows("张三") }
        tap("张三")
        // The chosen member is confirmed in a dialog before the form shows that member with the
        // permissions.
        click(dialog()!!, "确定")
        waitFor("the chosen member") { shows("组织机构管理") && shows("张三") }
        // The permission's text lies inside a BaseSettingItemLayout. The loop climbs the parents
        // from the text view up to that row, and touching the row's switch ticks the permission.
        var row: View = find(current().window.decorView, "组织机构管理")!!
        while (row !is com.xx.base.ui.viewgroup.BaseSettingItemLayout) row = row.parent as View
        touch(row.findViewById<View>(R.id.itemLayout_switch))
        press(R.id.btn_sure)
        waitFor("the sub-administrator added") { toast() == "子管理员添加成功" && shows("管理员设置") }
        // back on 管理员设置, the new sub-administrator's row and the add button lie inside the list, on the screen
        waitFor("the sub-administrator listed") { shows("张三") }
        // Exactly one list is shown on this page. Each text's visible rectangle must lie inside
        // the list's rectangle, so the rows are on screen within the list and not outside it.
        val list = shown(RecyclerView::class.java).single()
        val bounds = Rect().also { list.getGlobalVisibleRect(it) }
        for (text in listOf("张三", "添加子管理员")) {
            val seen = Rect()
            assertTrue("$text lies in the list $bounds", find(list, text)?.getGlobalVisibleRect(seen) == true && bounds.contains(seen))
        }
        val admins = api("/business/tenant/admin/queryChildAdmin/$orgId").getAsJsonArray("data")
        assertEquals("张三", admins[0].asJsonObject["trueName"].asString)
        val perms = api("/business/user/subAdminPermsQuery", "orgId" to orgId, "subAdminId" to admins[0].asJsonObject["userAdminTypeId"].asLong)
        // Of the sub-administrator's permissions, only the switched one, 组织机构管理, may come back
        // checked.
        assertEquals(listOf("组织机构管理"), perms.getAsJsonObject("data").getAsJsonArray("perms").map { it.asJsonObject }
            .filter { it["checked"].asBoolean }.map { it["label"].asString })
    }
}
