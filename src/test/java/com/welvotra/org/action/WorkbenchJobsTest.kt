package com.welvotra.org.action

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.welvotra.org.AppRun
import com.welvotra.org.DefaultActivity
import com.welvotra.org.R
import com.welvotra.org.orgz.create.OrgzCreateMainActivity
import com.welvotra.org.web.BaseWebActivity
import com.welvotra.org.work.WorkingActivity
import com.welvotra.org.work.material.MaterialActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The workbench (jobs H1-H5): the current organisation, switching it, weather, all apps and opening them. */
class WorkbenchJobsTest : AppRun() {

    private fun org(name: String) = api("/auth/tenant/add", "name" to name)["data"].asJsonObject["id"].asLong

    private fun started() = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity

    private fun find(view: View, text: String): View? {
        if (view is TextView && view.text.toString() == text && view.isShown) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), text)?.let { return it }
        return null
    }

    /** Taps the row or button that shows this text, as a finger on it does. */
    private fun tap(root: View, text: String) {
        var view: View? = find(root, text) ?: throw AssertionError("no \"$text\" shown")
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        view!!.performClick()
    }

    private fun workTab(): Activity {
        val main = current()
        main.findViewById<View>(R.id.main_bottom_work).performClick()
        return main
    }

    @Test
    fun workbenchShowsTheOrganisationSwitchesItAndOpensTheWeather() {
        login()
        org("甲建设公司")
        org("乙劳务公司")
        val main = workTab()
        val name = main.findViewById<TextView>(R.id.currOrgName)
        waitFor("the current organisation and my apps") { name.text == "甲建设公司" && texts().contains("项目管理") }

        main.findViewById<View>(R.id.changeOrgLayout).performClick()
        waitFor("the list of organisations") { dialog() != null && texts().contains("乙劳务公司") }
        tap(dialog()!!.window!!.decorView, "乙劳务公司")
        waitFor("the switched organisation") { name.text == "乙劳务公司" }
        assertEquals("乙劳务公司", api("/business/workbench/homePage")["data"].asJsonObject["relationName"].asString)

        main.findViewById<View>(R.id.layout_weather).performClick()
        val weather = started()
        assertEquals(BaseWebActivity::class.java.name, weather.component!!.className)
        assertEquals("天气详情", weather.getStringExtra(BaseWebActivity.WEB_TITLE))
    }

    @Test
    fun allAppsEditsMyAppsAndOpensThem() {
        login()
        org("甲建设公司")
        val main = workTab()
        waitFor("my apps") { texts().contains("更多") }
        tap(main.findViewById(R.id.work_action), "更多")
        val all = next()
        assertTrue(all is WorkingActivity)
        waitFor("all apps") { texts().contains("全部应用") && texts().contains("财务") }

        val search = all.findViewById<EditText>(R.id.default_search)
        search.setText("考勤")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor("the apps found") { texts().contains("考勤管理") && !texts().contains("材料管理") }

        tap(all.window.decorView, "编辑")
        tap(all.window.decorView, "考勤管理")
        tap(all.window.decorView, "完成")
        waitFor("my apps saved") { !texts(main).contains("考勤管理") }
        val mine = api("/business/common/app/list")["data"].asJsonArray.map { it.asJsonObject["appNameZh"].asString }
        assertFalse(mine.contains("考勤管理"))
        assertTrue(mine.contains("材料管理"))
        assertFalse(peekNext())

        tap(all.window.decorView, "考勤管理")
        assertEquals(DefaultActivity::class.java.name, started().component!!.className)
        search.setText("材料管理")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor("the material app") { texts().contains("材料管理") }
        tap(all.window.decorView, "材料管理")
        assertEquals(MaterialActivity::class.java.name, started().component!!.className)
    }

    @Test
    fun aUserWithNoOrganisationIsOfferedToJoinOrCreateOne() {
        login()
        val orgId = org("甲建设公司")
        val main = workTab()
        waitFor("the organisation") { main.findViewById<TextView>(R.id.currOrgName).text == "甲建设公司" }

        api("/business/org/dissolve/$orgId")
        main.findViewById<View>(R.id.main_bottom_message).performClick()
        workTab()
        waitFor("the join-or-create page") { main.findViewById<View>(R.id.layoutNo).isShown }
        assertFalse(main.findViewById<View>(R.id.layoutYes).isShown)
        main.findViewById<View>(R.id.btnCreate).performClick()
        assertEquals(OrgzCreateMainActivity::class.java.name, started().component!!.className)
    }
}
