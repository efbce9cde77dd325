/*
 * Checks the worker roster and a worker's pages against the server. roster() creates a 木工 labor
 * type and one worker, 张三, through the API and keeps both ids. home() and info() build on it by
 * tapping through, and each waits for a text that only its page shows. After a change in the UI,
 * most tests read the worker back with worker() and compare. Some tests also change data on the
 * server behind the app's back, to see how a page that is already open reacts.
 */
package com.welvotra.org.work.worker

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.welvotra.org.R
import com.welvotra.org.work.WorkRun
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/**
 * Jobs K1, K3-K11: the worker roster, a worker's home and info page, contacts, deleting, home address, projects,
 * salary standard and salary payment records.
 */
class WorkerJobsTest : WorkRun() {
    private var orgId = 0L
    /**
     * Set by roster(); worker() and the deletion through the API use this id.
     */
    private var workerId = 0L

    /** The roster of an organisation with one worker, added with his phone, emergency contact and wages. */
    private fun roster(): Activity = openApp("工人管理") { org ->
        orgId = org
        ok(api("/business/businessData/add", "orgId" to org, "dataType" to "tenant_worker_labor", "dataLabel" to "木工"))
        // The info page shows relation 2 as 父母, and the salary standard shows the wages 300 and
        // 40.5.
        workerId = ok(api("/business/tenantWorker/add", "orgId" to org, "name" to "张三", "idCard" to "110101199001011234",
            "phone" to "13900000002", "sex" to 1, "nation" to "汉", "birth" to "1990-01-01", "idCardAddress" to "北京市东城区",
            "dailyWage" to "300", "overtimePay" to "40.5", "emergencyPhone" to "13900000003", "relation" to "2")).get("id").asLong
    }.also { screen -> waitFor("the worker in the roster") { texts(screen).contains("张三") } }

    private fun home(): Activity = roster().also { screen ->
        tap(screen, "张三")
        waitFor("the worker's home") { texts(screen).contains("电话：13900000002") }
    }

    private fun info(): Activity = home().also { screen ->
        tap(screen, "基本信息维护")
        waitFor("the worker's info") { texts(screen).contains("110101199001011234") }
    }

    /**
     * Not wrapped in ok: most callers pass the answer through ok, while the deletion test reads
     * the raw answer's code.
     */
    private fun worker() = api("/business/tenantWorker/workerInfoHomePage/$workerId")

    @Test
    fun rosterListsTheWorkersOfTheOrganisation() {
        // Besides the phone and 新建, the letter Z must be among the roster's texts.
        assertTrue(texts(roster()).containsAll(listOf("Z", "13900000002", "新建")))
    }

    @Test
    fun workerHomeShowsPhoneAndIdCardWithItsFunctions() {
        assertTrue(texts(home()).containsAll(listOf("证件号：110101199001011234", "基本信息维护", "资金账户管理", "薪资标准")))
    }

    @Test
    fun workerInfoShowsTheIdCardAndChangesTheWorkerType() {
        val screen = info()
        assertTrue(texts(screen).containsAll(listOf("张三", "男", "汉族", "1990-01-01", "北京市东城区", "13900000003 父母")))
        touch(screen.findViewById(R.id.workerTypeLayout))
        // runCatching turns a failed click into a false result, so the wait repeats until the
        // picker's 确定 can be clicked.
        waitFor("the worker types' picker, and its confirm") { dialog()?.let { runCatching { click(it, "确定") }.isSuccess } == true }
        waitFor("the new worker type") { texts(screen).contains("木工") }
        assertEquals("木工", ok(worker()).get("workerName").asString)
    }

    @Test
    fun contactIsAddedAndDeleted() {
        val screen = info()
        touch(screen.findViewById(R.id.phoneAdd))
        waitFor("the contact dialog") { dialog() != null }
        dialog()!!.findViewById<EditText>(R.id.etPhone).setText("13900000009")
        click(dialog()!!, "保存")
        waitFor("the new contact") { texts(screen).contains("13900000009") }
        // Two contacts, the one given on adding and the one just saved; after the deletion below
        // there is one again.
        assertEquals(2, ok(worker()).getAsJsonArray("tenantWorkerContactList").size())
        tap(screen, "13900000009", longPress = true)
        click(dialog()!!, "确定")
        waitFor("the contact to go") { !texts(screen).contains("13900000009") }
        assertEquals(1, ok(worker()).getAsJsonArray("tenantWorkerContactList").size())
    }

    @Test
    fun emergencyContactIsAddedWithItsRelation() {
        val screen = info()
        settle() // the page's relation list comes by its own request, after the worker
        touch(screen.findViewById(R.id.phoneAdd2))
        waitFor("the emergency contact dialog") { dialog() != null }
        val popup = dialog()!!
        popup.findViewById<EditText>(R.id.etPhone).setText("13900000008")
        touch(popup.findViewById(R.id.relationLayout))
        // The relation picker opens as a second dialog. Waiting until dialog() differs from the
        // contact popup sends 确定 to the picker, and 保存 then goes to the popup that was kept.
        waitFor("the relations") { dialog() != popup }
        click(dialog()!!, "确定")
        click(popup, "保存")
        waitFor("the new emergency contact") { texts(screen).contains("13900000008 配偶") }
        val stored = ok(worker()).getAsJsonArray("tenantWorkerEmergencyContactList")
        // Index 1 is the new contact, after the one given on adding; 配偶 is stored as relationDict
        // 1.
        assertEquals("1", stored[1].asJsonObject.get("relationDict").asString)
    }

    @Test
    fun deletedWorkerLeavesTheRoster() {
        val screen = info()
        tap(screen, "删除工人")
        click(dialog()!!, "确定")
        waitFor("the roster without him") { texts(screen).contains("新建") && !texts(screen).contains("张三") }
        // The home request is read without ok, and its answer must carry exactly this code.
        assertEquals(10118012, worker().get("code").asInt)
    }

    @Test
    fun workerGoneMeanwhileClosesHisHome() {
        val screen = roster()
        // The worker is deleted on the server while the roster still shows him, so the tap below
        // hits a stale row.
        ok(api("/business/tenantWorker/deleteWorker", "orgId" to orgId, "workerId" to workerId, "workStatus" to 1))
        tap(screen, "张三")
        waitFor("the roster without him") { texts(screen).contains("新建") && !texts(screen).contains("张三") }
    }

    @Test
    fun salaryStandardShowsTheWagesGivenOnAdding() {
        val screen = home()
        tap(screen, "薪资标准")
        waitFor("the salary standard") { texts(screen).contains("当前薪资标准") }
        assertTrue(texts(screen).containsAll(listOf("300 元/日", "40.5 元/时")))
    }

    @Test
    fun homeAddressIsChosenFromTheAreasAndSaved() {
        val screen = info()
        touch(screen.findViewById(R.id.addressLayout))
        waitFor("the address page") { screen.findViewById<View>(R.id.userAddress) is EditText }
        // the worker has no area yet: a street alone is refused, not saved with zero codes
        screen.findViewById<EditText>(R.id.userAddress).setText("长安街1号")
        tap(screen, "确定")
        waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == "还未选择地区，无法提交" }
        touch(screen.findViewById(R.id.addressLayout))
        val areas = next()
        // Three taps, for province, city and county in turn; each name is waited for in the list
        // of the area activity.
        listOf("北京市", "北京市", "朝阳区").forEach { area ->
            val list = recycler(areas.window.decorView)!!
            waitFor("$area in the list") { find(list, area) != null }
            var row = find(list, area)!!
            // Climbs from the matched text view to the row that is the list's direct child, so
            // that the touch lands on the whole item.
            while (row.parent !== list) row = row.parent as View
            touch(row)
            waitFor("the choice of $area") { true }
        }
        screen.findViewById<EditText>(R.id.userAddress).setText("长安街1号")
        tap(screen, "确定")
        waitFor("the info page again") { texts(screen).contains("删除工人") }
        val stored = ok(worker())
        // The three codes come from the three areas tapped, and the street is stored exactly as
        // typed.
        assertEquals(listOf("110000", "110100", "110105", "长安街1号"), listOf("province", "city", "county", "homeAddress").map { stored.get(it).asString })
        // the page shows the regions by name with the street, once saved and once opened again (the server names the codes)
        val shown = { settle(); screen.findViewById<TextView>(R.id.userAddress).text.toString() }
        assertEquals("北京市北京市朝阳区长安街1号", shown())
        screen.onBackPressed()
        tap(screen, "基本信息维护")
        waitFor("the worker's info again") { texts(screen).contains("110101199001011234") }
        assertEquals("北京市北京市朝阳区长安街1号", shown())
        // and the address page, opened again, shows what was saved
        touch(screen.findViewById(R.id.addressLayout))
        waitFor("the address page again") { screen.findViewById<View>(R.id.userAddress) is EditText }
        assertEquals("长安街1号", screen.findViewById<EditText>(R.id.userAddress).text.toString())
        // The reopened address page shows the three region names, separated by spaces.
        assertTrue(texts(screen).contains("北京市 北京市 朝阳区"))
    }

    /**
     * Depth-first search for the first RecyclerView under a view; it returns null when there is
     * none.
     */
    private fun recycler(view: View): androidx.recyclerview.widget.RecyclerView? = view as? androidx.recyclerview.widget.RecyclerView
        ?: (view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { recycler(g.getChildAt(it)) } }

    @Test
    fun projectsOpenOnSiteAndLeftTabs() {
        // nothing of the app puts a worker on a project, so both lists are empty here
        val screen = home()
        tap(screen, "所在项目")
        waitFor("the project tabs") { texts(screen).containsAll(listOf("在场项目", "离场项目")) }
        tap(screen, "离场项目")
        // Switching to the left tab still leaves the on-site tab's title on screen.
        assertTrue(texts(screen).contains("在场项目"))
    }

    @Test
    fun salaryRecordsShowTheScreensOwnExampleAmounts() {
        val screen = home()
        tap(screen, "薪资发放记录")
        // roster() creates no payment, so these amounts do not come from this test's data.
        waitFor("the salary records") { texts(screen).contains("55,643,600.00") }
        assertTrue(texts(screen).containsAll(listOf("964,804,500.00", "年度薪资结算", "12,500.12", "打款", "收款")))
    }
}
