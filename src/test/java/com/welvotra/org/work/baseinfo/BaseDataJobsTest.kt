/*
 * Checks the organisation's worker types page: the count line, adding a type, refusing a label
 * that exists, and deleting. A type no worker uses can be deleted, while one a worker has is kept.
 * The types helper seeds "木工" through the API and opens the page. The add helper goes through the
 * floating button and the add form, and stored reads the labels the server keeps to confirm each
 * result.
 */
package com.welvotra.org.work.baseinfo

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.welvotra.org.R
import com.welvotra.org.work.WorkRun
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Jobs M1 and M2: the worker types of an organisation, listed, added and deleted, and the rules they rest on. */
class BaseDataJobsTest : WorkRun() {
    /**
     * Set in openApp's setUp, then used by stored() and by the setUp of the deletion test.
     */
    private var orgId = 0L

    /**
     * The id of the seeded "木工" is handed to more, so a test can add data that uses it before the
     * page opens.
     */
    private fun types(more: (woodworker: String) -> Unit = {}): Activity = openApp("工人工种") { org ->
        orgId = org
        more(ok(api("/business/businessData/add", "orgId" to org, "dataType" to "tenant_worker_labor", "dataLabel" to "木工")).get("id").asString)
    }.also { screen -> waitFor("the worker types") { texts(screen).contains("木工") } }

    private fun stored() = api("/business/businessData/list", "orgId" to orgId, "dataType" to "tenant_worker_labor")
        .getAsJsonArray("data").map { it.asJsonObject.get("dataLabel").asString }

    private fun add(screen: Activity, label: String) {
        touch(addButton(screen.window.decorView)!!)
        // The add form is shown on the same screen, so its edit text appearing marks it open.
        waitFor("the add page") { screen.findViewById<View>(R.id.editText) != null }
        screen.findViewById<EditText>(R.id.editText).setText(label)
        touch(screen.findViewById(R.id.btnSure))
    }

    /** The floating add button: the last clickable image of the page (the first is the title's back arrow). */
    private fun addButton(view: View): View? {
        // Children are searched last first, so the last clickable image in the view tree is
        // returned and the back arrow is passed over.
        if (view is android.view.ViewGroup) for (i in view.childCount - 1 downTo 0) addButton(view.getChildAt(i))?.let { return it }
        return if (view is ImageView && view.isClickable && view.isShown) view else null
    }

    @Test
    fun workerTypeIsAddedAndCounted() {
        val screen = types()
        assertTrue(texts(screen).contains("共有 1 种工人工种"))
        add(screen, "钢筋工")
        waitFor("the new worker type in the list") { texts(screen).contains("共有 2 种工人工种") }
        assertTrue(texts(screen).contains("钢筋工"))
        // The server keeps the labels in the order they were added.
        assertEquals(listOf("木工", "钢筋工"), stored())
    }

    @Test
    fun labelThatExistsIsRefused() {
        val screen = types()
        add(screen, "木工")
        waitFor("the refusal") { texts(screen).contains("已有相同名称工人工种") }
        assertEquals(listOf("木工"), stored())
    }

    @Test
    fun unusedTypeIsDeletedAndTypeInUseIsKept() {
        val again = types { woodworker ->
            ok(api("/business/businessData/add", "orgId" to orgId, "dataType" to "tenant_worker_labor", "dataLabel" to "瓦工"))
            // The worker is given the "木工" type, so that type is in use and its deletion must be
            // refused.
            ok(api("/business/tenantWorker/add", "orgId" to orgId, "name" to "李四", "phone" to "13900000004", "workerType" to woodworker))
        }
        tap(again, "木工", longPress = true)
        click(dialog()!!, "删除")
        waitFor("the refusal") { texts(again).contains("该工人工种正在使用中，无法删除") }
        // The refusal dialog is closed before the next long press opens another.
        click(dialog()!!, "确定")
        tap(again, "瓦工", longPress = true)
        click(dialog()!!, "删除")
        waitFor("the unused type to go") { !texts(again).contains("瓦工") }
        assertEquals(listOf("木工"), stored())
    }
}
