package com.welvotra.org.orgz.manage.qualifications

import android.view.View
import com.welvotra.org.R
import com.welvotra.org.orgz.OrgzRun
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** Jobs G: the enterprise qualifications of the organisation, from its management page. */
class QualificationJobsTest : OrgzRun() {

    /** Logs in as the maker of an organisation with one own enterprise and deletes that enterprise from its detail page; returns the organisation's id. */
    private fun deleteEnterprise(phone: String, inUse: Boolean): Long {
        val me = user(phone, "王五")
        val (orgId, _) = org(me, "蓝鲸建设")
        val id = call(me, "/business/org/qualification/add", "orgId" to orgId, "name" to "蓝鲸建设有限公司",
            "creditCode" to "91110101MA0000000X", "legalPerson" to "王五", "type" to "有限责任公司",
            "registeredCapital" to "1000万", "recordDate" to "2020年01月01日", "url" to "").getAsJsonObject("data")["id"].asLong
        if (inUse) call(me, "/business/construction/qualification/add", "companyId" to id,
            "tenantConstructionQualificationDtoList" to listOf(mapOf("qualificationName" to "建筑工程施工总承包")),
            "tenantConstructionCertificateDtoList" to emptyList<Any>())
        openManagement(phone)
        tap("企业资质管理")
        waitFor("the qualification home") { shows("本企业资质") }
        tap("本企业资质")
        waitFor("the own enterprises") { shows("蓝鲸建设有限公司") }
        tap("蓝鲸建设有限公司")
        waitFor("the enterprise's detail") { shows("91110101MA0000000X") }
        tap("删除企业")
        click(dialog()!!, "确定")
        return orgId
    }

    @Test
    fun deletesAnOwnEnterprise() {
        val orgId = deleteEnterprise("13800000071", inUse = false)
        waitFor("the enterprise deleted") { ShadowToast.getTextOfLatestToast()?.toString() == "删除成功" }
        waitFor("the list without it") { shows("本组织企业资质") && !shows("蓝鲸建设有限公司") }
        assertEquals(0, api("/business/org/qualification/qualificationList/$orgId").getAsJsonArray("data").size())
    }

    @Test
    fun anEnterpriseInUseIsNotDeletedAndTheServersMessageShows() {
        val orgId = deleteEnterprise("13800000081", inUse = true)
        waitFor("the refusal") { dialog() != null && shows("无法删除该企业") }
        assertEquals(true, shows("该企业下还有资质、证书或账户，不能删除"))
        assertEquals(1, api("/business/org/qualification/qualificationList/$orgId").getAsJsonArray("data").size())
    }

    @Test
    fun deletesAnAffiliatedEnterprise() {
        val me = user("13800000131", "王五")
        val (orgId, _) = org(me, "蓝鲸建设")
        call(me, "/business/affiliated/qualification/add", "orgId" to orgId, "name" to "青山劳务有限公司",
            "creditCode" to "91110101MA0000001Y", "legalPerson" to "赵六", "type" to "有限责任公司")
        openManagement("13800000131")
        tap("企业资质管理")
        waitFor("the qualification home") { shows("挂靠企业资质") }
        tap("挂靠企业资质")
        waitFor("the affiliated enterprises") { shows("青山劳务有限公司") }
        tap("青山劳务有限公司")
        waitFor("the enterprise's overview") { shows("91110101MA0000001Y") }
        tap("删除企业")
        click(dialog()!!, "确定")
        waitFor("the enterprise deleted") { ShadowToast.getTextOfLatestToast()?.toString() == "删除成功" && shows("资质方资质管理") }
        assertEquals(0, api("/business/affiliated/qualification/qualificationList/$orgId").getAsJsonArray("data").size())
    }

    @Test
    fun addsAGeneralBankAccountToAnAffiliatedEnterprise() {
        val me = user("13800000161", "王五")
        val (orgId, _) = org(me, "蓝鲸建设")
        val id = call(me, "/business/affiliated/qualification/add", "orgId" to orgId, "name" to "青山劳务有限公司",
            "creditCode" to "91110101MA0000001Y", "legalPerson" to "赵六", "type" to "有限责任公司").getAsJsonObject("data")["id"].asLong
        openManagement("13800000161")
        tap("企业资质管理")
        waitFor("the qualification home") { shows("挂靠企业资质") }
        tap("挂靠企业资质")
        waitFor("the affiliated enterprises") { shows("青山劳务有限公司") }
        tap("青山劳务有限公司")
        waitFor("the enterprise's overview") { shows("91110101MA0000001Y") }
        press(R.id.layout_bank)
        waitFor("the accounts") { shows("资质方账户管理") && shows("添加账户") }
        tap("添加账户")
        waitFor("the account form") { current().findViewById<View>(R.id.account_director) != null }
        type(R.id.account_name, "青山劳务有限公司")
        type(R.id.account_bank, "建设银行北京分行")
        type(R.id.account_director, "赵六")
        type(R.id.account_code, "6217000010001234567")
        press(R.id.btnSure)
        waitFor("the account saved") { ShadowToast.getTextOfLatestToast()?.toString() == "账户信息提交成功" }
        val accounts = api("/business/affiliated/account/accountList/$id").getAsJsonObject("data")
        assertEquals("6217000010001234567", accounts.getAsJsonArray("generalAccountList")[0].asJsonObject["number"].asString)
        assertEquals(0, accounts.getAsJsonArray("baseAccountList").size())
    }
}
