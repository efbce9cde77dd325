package com.welvotra.org.message

import android.view.View
import com.welvotra.org.AppRun
import com.welvotra.org.R
import com.welvotra.org.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Messages (jobs D1-D4): a pending approval shows with its time; an organisation's invitation reaches the invited user,
 * who sees it in the list with the day it was made, opens it and joins.
 */
class MessageJobsTest : AppRun() {

    @Test
    fun invitedUserSeesTheInvitationOpensItAndJoins() {
        login()
        val orgId = api("/auth/tenant/add", "name" to "甲建设公司")["data"].asJsonObject["id"].asLong
        // a request waiting for the founder, its approver by default, shows on his message tab with the time it was filed
        api("/business/workflow/apply", "orgId" to orgId, "title" to "借用电钻", "content" to "", "typeCode" to 9)
        login()
        waitFor("the approval on the message tab") { texts().contains("审批") }
        assertTrue(texts().any { it.startsWith(SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(Date())) })
        api("/business/org/inviteUser", "orgId" to orgId,
            "tenantDeptAndRoleDtoList" to listOf(mapOf("phoneNumber" to "13800000002")))

        val main = login("13800000002")
        assertTrue(main is MainActivity)
        waitFor("the invitation on the message tab") { texts().any { it.contains("邀请您加入甲建设公司") } }
        assertTrue(texts().contains("组织邀请"))

        touch(main.findViewById(R.id.btnMessageLayout))
        val invitations = next()
        assertTrue(invitations is MessageActivity)
        waitFor("the invitation list") { texts().contains("甲建设公司") }
        assertTrue(texts().any { it.startsWith(SimpleDateFormat("yyyy/MM/dd", Locale.CHINA).format(Date())) })

        touch(invitations.findViewById(R.id.btnApply))
        waitFor("the joined label") { texts().contains("已加入") }
        val bench = api("/business/workbench/homePage")
        assertEquals(200, bench["code"].asInt)
        assertEquals("甲建设公司", bench["data"].asJsonObject["relationName"].asString)
    }
}
