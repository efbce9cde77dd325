package com.welvotra.org.task

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.welvotra.org.AppRun
import com.welvotra.org.R
import com.welvotra.org.work.procurement.ProcurementActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Tasks (jobs E1, E2): a procurement task the user was given shows on the task tab and opens its detail. */
class TaskJobsTest : AppRun() {

    @Test
    fun theTaskTabListsMyTaskAndOpensIt() {
        val main = login()
        val orgId = api("/auth/tenant/add", "name" to "甲建设公司")["data"].asJsonObject["id"].asLong
        val planId = api("/business/base/plan/submit", "tenantProcurementPlanDto" to mapOf("orgId" to orgId,
            "name" to "三号楼钢筋采购", "relationType" to 1, "relationId" to orgId,
            "tenantSubProjectDetailDtoList" to listOf(mapOf("materialName" to "钢筋", "num" to 10))))["data"].asJsonObject["id"].asLong
        val taskId = api("/business/purchase/plan/dispose", "id" to planId, "status" to 1)["data"].asJsonObject["taskId"].asLong

        main.findViewById<View>(R.id.main_bottom_task).performClick()
        waitFor("the task on the task tab") { texts().contains("三号楼钢筋采购") }

        val list = main.findViewById<RecyclerView>(R.id.recyclerView)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val started = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).peekNextStartedActivity()
        assertEquals(ProcurementActivity::class.java.name, started.component!!.className)
        assertEquals(R.id.procurementTaskDetailFragment, started.getIntExtra("defaultPage", 0))
        assertEquals(taskId, started.getLongExtra("id", 0))
    }
}
