/*
 * Drives the organisation's enterprise-qualification screens through the UI and then checks what
 * the server stored. Each test sets up its user, organisation and, where needed, an enterprise by
 * direct server calls, and only then opens the screens, so every list loads with its data already
 * present. The screens are walked with tap, press and type, and each step waits on a label before
 * it goes on. The shared helpers bring a test to its starting page and return the ids that the
 * later api reads use. Own enterprises are read back by organisation id; an affiliated
 * enterprise's accounts, qualifications and certificates are read back by the enterprise's id.
 */
package com.welvotra.org.orgz.manage.qualifications

import android.graphics.Color
import android.view.View
import android.widget.NumberPicker
import android.widget.TextView
import com.welvotra.org.R
import com.welvotra.org.addToGrid
import com.welvotra.org.base.view.GoldImageGirdLayout
import com.welvotra.org.orgz.OrgzRun
import com.welvotra.org.pickFromAlbum
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** Jobs G: the enterprise qualifications of the organisation, from its management page. */
class QualificationJobsTest : OrgzRun() {

    /**
     * Logs in as the maker of an organisation with one own enterprise (a licence picture on record) and opens the
     * enterprise's detail page; returns the organisation's id.
     */
    private fun openOwnEnterprise(phone: String, inUse: Boolean = false): Long {
        val me = user(phone, "王五")
        val (orgId, _) = org(me, "蓝鲸建设")
        // The enterprise is created through the API, with a licence URL under the server's files
        // path, and its data.id is kept for the optional qualification below.
        val id = call(me, "/business/org/qualification/add", "orgId" to orgId, "name" to "蓝鲸建设有限公司",
            "creditCode" to "91110101MA0000000X", "legalPerson" to "王五", "type" to "有限责任公司",
            "registeredCapital" to "1000万", "recordDate" to "2020年01月01日",
            "url" to "http://127.0.0.1:${server.port()}/files/0/licence.jpg").getAsJsonObject("data")["id"].asLong
        // Only with inUse does the enterprise get a construction qualification, sent with an empty
        // certificate list; the in-use test relies on this so that the server refuses the
        // deletion.
        if (inUse) call(me, "/business/construction/qualification/add", "companyId" to id,
            "tenantConstructionQualificationDtoList" to listOf(mapOf("qualificationName" to "建筑工程施工总承包")),
            "tenantConstructionCertificateDtoList" to emptyList<Any>())
        openOwnList(phone)
        waitFor("the own enterprises") { shows("蓝鲸建设有限公司") }
        tap("蓝鲸建设有限公司")
        // The credit code appears only on the detail, so seeing it marks the detail as loaded. The
        // organisation's id is returned because qualificationList is keyed by it.
        waitFor("the enterprise's detail") { shows("91110101MA0000000X") }
        return orgId
    }

    private fun openOwnList(phone: String) {
        // Each tap waits for the label of the screen before it, because a tap made before that
        // screen shows would find no view to touch.
        openManagement(phone)
        tap("企业资质管理")
        waitFor("the qualification home") { shows("本企业资质") }
        tap("本企业资质")
        waitFor("the own enterprises' list") { shows("本组织企业资质") }
    }

    /** Logs in as the maker of an organisation with an affiliated enterprise and opens its overview; returns the organisation's and the enterprise's ids. */
    private fun openAffiliated(phone: String): Pair<Long, Long> {
        val me = user(phone, "王五")
        val (orgId, _) = org(me, "蓝鲸建设")
        val id = call(me, "/business/affiliated/qualification/add", "orgId" to orgId, "name" to "青山劳务有限公司",
            "creditCode" to "91110101MA0000001Y", "legalPerson" to "赵六", "type" to "有限责任公司", "registeredCapital" to "500万",
            "recordDate" to "2019年05月01日", "url" to "http://127.0.0.1:${server.port()}/files/0/licence.jpg").getAsJsonObject("data")["id"].asLong
        openManagement(phone)
        tap("企业资质管理")
        waitFor("the qualification home") { shows("挂靠企业资质") }
        tap("挂靠企业资质")
        waitFor("the affiliated enterprises") { shows("青山劳务有限公司") }
        tap("青山劳务有限公司")
        waitFor("the enterprise's overview") { shows("91110101MA0000001Y") }
        // The enterprise id is returned as well, because the account, construction and certificate
        // endpoints take it rather than the organisation's id.
        return orgId to id
    }

    /** The texts of the overview's row of this id (its state: 已完善 or 未完善). */
    private fun row(id: Int) = shown(TextView::class.java, current().findViewById(id)).map { it.text.toString() }

    /** Turns the open picker's wheel to this option and confirms it. */
    private fun pick(option: Int) {
        // A dialog alone is not enough: the wait lasts until a shown dialog holds a NumberPicker,
        // so the value set below always lands on a wheel.
        waitFor("the picker") { dialog()?.let { shown(NumberPicker::class.java, it.window!!.decorView).isNotEmpty() } == true }
        // This sets the first wheel's index directly. What the index means is read from the page
        // afterwards; for example, index 1 shows 壹级 in the construction test.
        shown(NumberPicker::class.java, dialog()!!.window!!.decorView).first().value = option
        click(dialog()!!, "确定")
    }

    /**
     * A null latest toast compares unequal, so a wait built on this keeps polling until a toast
     * with exactly this text has shown.
     */
    private fun toast(text: String) = ShadowToast.getTextOfLatestToast()?.toString() == text

    /** Picks a certificate's picture from the album and waits for its upload. */
    private fun uploadCertificate(colour: Int) {
        pickFromAlbum(current(), current().findViewById(R.id.choose_img_bg), colour)
        // The reUpload control is checked besides the toast, so the wait ends only once the page
        // shows its uploaded state.
        waitFor("the certificate uploaded") { toast("证书图片上传成功") && current().findViewById<View>(R.id.reUpload).isShown }
    }

    /**
     * Reads the certificate part of the affiliated enterprise's home page; both certificate tests
     * take their saved picture URL from it.
     */
    private fun credential(id: Long) = api("/business/affiliated/qualification/homePage/$id").getAsJsonObject("data").getAsJsonObject("tenantCompanyCertificateVo")

    private fun deleteOwnEnterprise(phone: String, inUse: Boolean): Long {
        val orgId = openOwnEnterprise(phone, inUse)
        tap("删除企业")
        // The delete is confirmed without waiting for the result, because each caller waits for
        // its own outcome: the success toast or the refusal dialog.
        click(dialog()!!, "确定")
        return orgId
    }

    @Test
    fun addsAnOwnEnterpriseFromItsLicence() {
        // Only the organisation is created on the server; the enterprise itself comes from the add
        // page in this test.
        val orgId = org(user("13800000191", "王五"), "蓝鲸建设").first
        openOwnList("13800000191")
        tapTitleIcon()
        waitFor("the add page") { shows("新建本组织企业资质") }
        pickFromAlbum(current(), current().findViewById(R.id.choose_img_bg), Color.rgb(190, 60, 60))
        // the server replacement can't read a licence: it answers the fields empty, for the user to fill in
        waitFor("the licence read") { toast("营业执照识别成功") && current().findViewById<View>(R.id.reUpload).isShown }
        assertEquals("", current().findViewById<TextView>(R.id.enter_name).text.toString())
        // With the name still empty, the save button must stay disabled until the fields below are
        // typed in.
        assertFalse(current().findViewById<View>(R.id.btnSure).isEnabled)
        // a quote in a name is sent as part of the text
        type(R.id.enter_name, "蓝鲸建设\"北京\"有限公司")
        type(R.id.enter_xy, "91110101MA0000000X")
        type(R.id.enter_type, "有限责任公司")
        type(R.id.enter_ceo, "王五")
        type(R.id.enter_money, "1000万")
        type(R.id.enter_date, "2020年01月01日")
        press(R.id.btnSure)
        waitFor("the list with it") { toast("已成功添加本组织企业") && shows("本组织企业资质") && shows("蓝鲸建设\"北京\"有限公司") }
        // Row 0 is the enterprise just added, because the organisation had no enterprises before.
        val stored = api("/business/org/qualification/qualificationList/$orgId").getAsJsonArray("data")[0].asJsonObject
        assertEquals(listOf("蓝鲸建设\"北京\"有限公司", "91110101MA0000000X", "1000万"), listOf("name", "creditCode", "registeredCapital").map { stored[it].asString })
        // The stored URL is only checked to lie under the server's files path.
        assertTrue(stored["url"].asString.startsWith("http://127.0.0.1:${server.port()}/files/"))
    }

    @Test
    fun editsAnOwnEnterprise() {
        val orgId = openOwnEnterprise("13800000201")
        tap("编辑")
        // Typing is held back until btnSure is enabled, which is when the form counts as filled
        // from the stored enterprise.
        waitFor("the edit form") { shows("编辑企业信息") && current().findViewById<View>(R.id.btnSure).isEnabled }
        type(R.id.enter_money, "2000万")
        press(R.id.btnSure)
        // The check that the form's title is gone makes sure 2000万 is matched on the detail page,
        // not on the closing form.
        waitFor("the detail with the new capital") { toast("修改成功") && !shows("编辑企业信息") && shows("2000万") }
        val stored = api("/business/org/qualification/qualificationList/$orgId").getAsJsonArray("data")[0].asJsonObject
        // The unchanged name is checked alongside the new capital, which shows that editing one
        // field keeps the others as stored.
        assertEquals(listOf("2000万", "蓝鲸建设有限公司"), listOf(stored["registeredCapital"].asString, stored["name"].asString))
    }

    @Test
    fun editsAnAffiliatedEnterpriseFromItsOverview() {
        val (orgId, _) = openAffiliated("13800000241")
        press(R.id.enter_info)
        waitFor("the enterprise's details") { shows("500万") && shows("编辑") }
        tap("编辑")
        waitFor("the edit form") { shows("编辑资质方企业基本信息") && current().findViewById<View>(R.id.btnSure).isEnabled }
        type(R.id.enter_ceo, "孙八")
        press(R.id.btnSure)
        waitFor("the details with the new legal person") { toast("修改成功") && !shows("编辑资质方企业基本信息") && shows("孙八") }
        val stored = api("/business/affiliated/qualification/qualificationList/$orgId").getAsJsonArray("data")[0].asJsonObject
        assertEquals(listOf("孙八", "青山劳务有限公司"), listOf(stored["legalPerson"].asString, stored["name"].asString))
    }

    @Test
    fun deletesAnOwnEnterprise() {
        val orgId = deleteOwnEnterprise("13800000071", inUse = false)
        waitFor("the enterprise deleted") { toast("删除成功") }
        waitFor("the list without it") { shows("本组织企业资质") && !shows("蓝鲸建设有限公司") }
        // The list is keyed by organisation, so an empty array means its only enterprise is gone.
        assertEquals(0, api("/business/org/qualification/qualificationList/$orgId").getAsJsonArray("data").size())
    }

    @Test
    fun anEnterpriseInUseIsNotDeletedAndTheServersMessageShows() {
        val orgId = deleteOwnEnterprise("13800000081", inUse = true)
        waitFor("the refusal") { dialog() != null && shows("无法删除该企业") }
        assertEquals(true, shows("该企业下还有资质、证书或账户，不能删除"))
        // One row is still stored, so the refusal dialog left the enterprise in place.
        assertEquals(1, api("/business/org/qualification/qualificationList/$orgId").getAsJsonArray("data").size())
    }

    @Test
    fun deletesAnAffiliatedEnterprise() {
        val (orgId, _) = openAffiliated("13800000131")
        tap("删除企业")
        click(dialog()!!, "确定")
        // The affiliated management title must show together with the toast, which confirms that
        // the app returned from the deleted enterprise's page.
        waitFor("the enterprise deleted") { toast("删除成功") && shows("资质方资质管理") }
        assertEquals(0, api("/business/affiliated/qualification/qualificationList/$orgId").getAsJsonArray("data").size())
    }

    @Test
    fun addsAGeneralBankAccountToAnAffiliatedEnterprise() {
        val (_, id) = openAffiliated("13800000161")
        press(R.id.layout_bank)
        waitFor("the accounts") { shows("资质方账户管理") && shows("添加账户") }
        tap("添加账户")
        waitFor("the account form") { current().findViewById<View>(R.id.account_director) != null }
        type(R.id.account_name, "青山劳务有限公司")
        type(R.id.account_bank, "建设银行\"北京\"分行")
        type(R.id.account_director, "赵六")
        type(R.id.account_code, "6217000010001234567")
        press(R.id.btnSure)
        waitFor("the account saved") { toast("账户信息提交成功") }
        val accounts = api("/business/affiliated/account/accountList/$id").getAsJsonObject("data")
        val account = accounts.getAsJsonArray("generalAccountList")[0].asJsonObject
        assertEquals(listOf("6217000010001234567", "建设银行\"北京\"分行"), listOf(account["number"].asString, account["bank"].asString))
        // The typed account must land among the general accounts only; the base list stays empty.
        assertEquals(0, accounts.getAsJsonArray("baseAccountList").size())
    }

    @Test
    fun addsAConstructionQualificationChosenFromTheDictionaryWithItsLevelAndCertificatePictures() {
        val (_, id) = openAffiliated("13800000211")
        press(R.id.layout_build)
        waitFor("the construction qualifications with a blank row") { shows("建筑业企业资质证书") && shows("证书1") }
        // the last row stays
        press(R.id.layoutType_del)
        // The blank row 证书1 must still show after the refusal toast.
        waitFor("the refusal") { toast("至少要填写一个建筑资质证书内容") && shows("证书1") }
        press(R.id.layoutType)
        waitFor("the picker's kinds") { shows("选择建筑企业资质") && shows("劳务分包资质") }
        tap("专业承包资质")
        waitFor("the dictionary's qualifications") { shows("专业承包资质选择") && shows("地基基础工程专业承包") }
        // the search keeps the rows whose name holds the words
        type(R.id.default_search, "钢结构")
        waitFor("the rows found") { shows("钢结构工程专业承包") && !shows("地基基础工程专业承包") }
        tap("钢结构工程专业承包")
        waitFor("the row with the type") { shows("建筑业企业资质证书") && shows("钢结构工程专业承包") }
        // a row without its level can't be saved
        assertFalse(shows("确定"))
        press(R.id.layoutLevel)
        // Index 1 is the level that the next wait expects to read 壹级.
        pick(1)
        waitFor("the row with the level") { shows("壹级") && shows("确定") }
        // two certificate pictures through the grid's add tile, each uploaded; the second shows beside the first
        val grid = { shown(GoldImageGirdLayout::class.java).first() }
        addToGrid(current(), grid, Color.rgb(200, 160, 40))
        addToGrid(current(), grid, Color.rgb(40, 160, 200))
        // The paths are read before saving, so the stored consCert URLs can be compared with them
        // in the same order.
        val pictures = grid().getImagePathList()
        tap("确定")
        waitFor("the overview, qualifications complete") { toast("建筑资质证书信息提交成功") && row(R.id.layout_build).contains("已完善") }
        val data = api("/business/construction/qualification/list/$id").getAsJsonObject("data")
        assertEquals(pictures, data.getAsJsonArray("consCert").map { it.asJsonObject["url"].asString })
        // Two distinct URLs show that each picture was uploaded separately.
        assertTrue(pictures.distinct().size == 2 && pictures.all { it.startsWith("http://127.0.0.1:${server.port()}/files/") })
        val stored = data.getAsJsonArray("consQua")
        assertEquals(1, stored.size())
        val q = stored[0].asJsonObject
        // The qualification is stored by dictionary keys rather than by the names shown, so these
        // codes are what the picks above must produce.
        assertEquals(listOf("professional_contracting_qualification", "3", "1"), listOf(q["typeDictType"].asString, q["typeDict"].asString, q["levelDict"].asString))
    }

    @Test
    fun savesTheCreditRatingCertificate() {
        val (_, id) = openAffiliated("13800000221")
        press(R.id.layout_credit)
        waitFor("the credit certificate page") { shows("企业信用等级证书") }
        uploadCertificate(Color.rgb(60, 150, 90))
        // no rating chosen yet: nothing to save
        assertFalse(shows("确定"))
        press(R.id.credit_name)
        // Index 3 is the rating that the next wait expects to read BBB.
        pick(3)
        waitFor("the rating") { shows("BBB") && shows("确定") }
        tap("确定")
        waitFor("the overview, credit complete") { toast("信用等级证书修改成功") && row(R.id.layout_credit).contains("已完善") }
        val cert = credential(id)
        assertEquals("BBB", cert["creditRatingDictLabel"].asString)
        assertTrue(cert["credit"].asString.startsWith("http://127.0.0.1:${server.port()}/files/"))
    }

    @Test
    fun savesTheSafetyProductionLicence() {
        val (_, id) = openAffiliated("13800000231")
        press(R.id.layout_safe)
        // On opening, 确定 is absent, so saving needs the uploaded picture first.
        waitFor("the safety licence page") { shows("安全生产许可证书") && !shows("确定") }
        uploadCertificate(Color.rgb(60, 90, 170))
        tap("确定")
        waitFor("the overview, safety licence complete") { toast("证书修改成功") && row(R.id.layout_safe).contains("已完善") }
        // Of the overview's status texts, the quality row's must still read 未完善, which shows that
        // the save completed only the safety row.
        assertEquals(listOf("未完善"), row(R.id.layout_quality).filter { it.endsWith("完善") })
        assertTrue(credential(id)["safetyProduct"].asString.startsWith("http://127.0.0.1:${server.port()}/files/"))
    }
}
