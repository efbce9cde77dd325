package com.welvotra.org.approval

import android.widget.EditText
import com.welvotra.org.R
import com.welvotra.org.project.ProjectRun
import com.welvotra.stubserver.ServerRows
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class ApprovalJobsTest : ProjectRun() {

    private fun approval() = ServerRows.rows(server, "approval").single()

    /** J2, J1, J7: a generic request, found in the approval centre by its approver, who agrees to it. */
    @Test
    fun genericRequestIsAgreedFromTheApprovalCentre() {
        val main = workbench()
        tap("通用审批")
        val apply = opens("通用审批申请")
        waitFor("the approver of the default flow") { texts(apply).contains("张工") }
        apply.findViewById<EditText>(R.id.apply_input_content).setText("购买安全帽")
        tap("提交", apply)
        waitFor("the request filed") { apply.isFinishing }
        assertEquals("购买安全帽", approval()["detail"].asJsonObject["content"].asString)

        tap("审批", main)
        val centre = opens("待处理的审批")
        tap("待处理的审批", centre)
        waitFor("the pending request") { texts(centre).contains("通用审批申请") }
        tap("通用审批申请", centre)
        val detail = opens("购买安全帽")
        tap("同意", detail)
        click(dialog()!!, "确定")
        waitFor("the request agreed") { approval()["state"].asInt == 1 }
        waitFor("the buttons gone") { !texts(detail).contains("同意") }
    }
}
