/*
 * Checks that two procurement plans, each submitted and then disposed with status 1 through the
 * API, appear as two tasks on the task tab, sorted newest start first. It then checks that a
 * tapped task opens its detail in ProcurementActivity, that the sort dialog reverses the order,
 * and that the "已延期" filter empties the list. The titles and list helpers read the rows straight
 * from the RecyclerView inside TaskFragment.
 */
package com.welvotra.org.task

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.welvotra.org.R
import com.welvotra.org.work.WorkRun
import com.welvotra.org.work.procurement.ProcurementActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Tasks (jobs E1, E2): the tasks that accepted procurement plans give, on the task tab, sorted, filtered and opened. */
class TaskJobsTest : WorkRun() {

    @Test
    fun acceptedPlansAreListedAsTasksThatSortFilterAndOpen() {
        val main = startWithOrg { orgId ->
            for (name in listOf("钢筋采购", "水泥采购")) {
                // The plan points at the organisation itself (relationType 1) and carries one
                // material line; ok returns the answer's data object, whose id the dispose call
                // below needs.
                val plan = ok(api("/business/base/plan/submit", "tenantProcurementPlanDto" to mapOf("name" to name,
                    "orgId" to orgId, "relationId" to orgId, "relationType" to 1,
                    "tenantSubProjectDetailDtoList" to listOf(mapOf("materialName" to "螺纹钢", "materialNum" to 10)))))
                // Disposing with status 1 is the step the test relies on to turn the plan into a
                // task.
                ok(api("/business/purchase/plan/dispose", "id" to plan["id"].asLong, "status" to 1))
                // The pause gives the second plan a later start time, so the ordering checked at
                // both sort steps is fixed.
                Thread.sleep(5)
            }
        }
        touch(main.findViewById(R.id.main_bottom_task))
        waitFor("the two tasks") { titles(main).size == 2 }
        assertEquals("newest start first", listOf("水泥采购", "钢筋采购"), titles(main))

        tap(list(main), "钢筋采购")
        val detail = next()
        assertTrue(detail is ProcurementActivity)
        waitFor("the task's detail") { detail.findViewById<TextView>(R.id.tvTaskName)?.text == "钢筋采购" }

        // The sort control is found by its current label, and the dialog over the screen offers
        // the other order.
        tap(main, "最新任务开始日期")
        tap(dialog()!!.window!!.decorView, "最早任务开始日期")
        waitFor("the earliest first") { titles(main) == listOf("钢筋采购", "水泥采购") }
        assertTrue(texts(main).contains("最早任务开始日期"))

        tap(main, "筛选")
        val filter = dialog()!!.window!!.decorView
        tap(filter, "已延期")
        tap(filter, "确定")
        waitFor("no delayed task") { titles(main).isEmpty() }
    }

    /** The titles of the task list's rows, in order. */
    private fun titles(main: Activity): List<String> {
        val list = list(main)
        // Only the rows the RecyclerView has laid out as children are read, not its adapter, and
        // titles that are not shown are skipped.
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tvTitle) }
            .filter { it.isShown }.map { it.text.toString() }
    }

    /**
     * Throws if no TaskFragment has been added or its view is not yet created.
     */
    private fun list(main: Activity) = (main as FragmentActivity).supportFragmentManager.fragments
        .first { it is TaskFragment }.requireView().findViewById<RecyclerView>(R.id.recyclerView)
}
