/*
 * Checks the workbench as a new user with an organisation sees it: its name, its weather with the
 * address from the organisation's area codes, the weather page, and an app without a screen. It
 * also covers switching between two organisations, removing an app on the all-apps page, and the
 * join-or-create page shown once the only organisation is dissolved. Each test builds its user and
 * data through startWithOrg and the API, then brings up the Work tab through bench before touching
 * views.
 */
package com.welvotra.org.work

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.welvotra.org.DefaultActivity
import com.welvotra.org.R
import com.welvotra.org.orgz.create.OrgzCreateMainActivity
import com.welvotra.org.web.BaseWebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The workbench (jobs H1-H5): the current organisation with its weather and apps, switching organisation, editing
 * one's apps on the all-apps page, and the rules: no organisation shows join-or-create, an app without a screen
 * opens the placeholder page.
 */
class WorkbenchJobsTest : WorkRun() {

    /**
     * Opens the Work tab and waits for a text to show. It returns the same main screen, so calls
     * can wrap startWithOrg.
     */
    private fun bench(main: Activity, shows: String): Activity {
        touch(main.findViewById(R.id.main_bottom_work))
        waitFor("$shows on the workbench") { texts(main).contains(shows) }
        return main
    }

    @Test
    fun benchShowsTheOrganisationItsWeatherAndAppsAndAnAppWithoutScreenOpensThePlaceholder() {
        var orgId = 0L
        val main = bench(startWithOrg {
            orgId = it
            // The province, city and county codes set here are what the weather address checked
            // below is built from.
            ok(api("/auth/tenant/update", "id" to it, "name" to "施工一队", "provinceCode" to 440000, "cityCode" to 440300, "countyCode" to 440303))
        }, "项目管理")
        assertEquals("施工一队", main.findViewById<TextView>(R.id.currOrgName).text.toString())
        // The temperature loads after the bench, so the test waits for it rather than reading it
        // at once.
        waitFor("the weather") { main.findViewById<TextView>(R.id.weather_centi).text.endsWith("℃") }
        assertEquals("深圳市 罗湖区", main.findViewById<TextView>(R.id.weather_address).text.toString())

        touch(main.findViewById(R.id.layout_weather))
        val weather = next()
        assertTrue(weather is BaseWebActivity)
        // The weather page's URL must carry the organisation id captured in setUp, followed by
        // further parameters.
        assertTrue(weather.intent.getStringExtra(BaseWebActivity.WEB_URL)!!.contains("/h5/weather?id=$orgId&"))

        tap(main, "考勤管理")
        assertTrue(next() is DefaultActivity)
    }

    @Test
    fun switchingOrganisationMovesTheBenchThere() {
        // setUp adds a second organisation, so the user has two. Which one is current is not
        // fixed, so the other one is chosen from the shown name.
        val main = bench(startWithOrg { ok(api("/auth/tenant/add", "name" to "第二公司")) }, "项目管理")
        val shown = main.findViewById<TextView>(R.id.currOrgName).text.toString()
        val other = if (shown == "施工一队") "第二公司" else "施工一队"

        touch(main.findViewById(R.id.changeOrgLayout))
        waitFor("the organisation list") { dialog()?.let { find(it.window!!.decorView, other) } != null }
        tap(dialog()!!.window!!.decorView, other)
        waitFor("the switch") { main.findViewById<TextView>(R.id.currOrgName).text == other }
        // The home page the server returns confirms that the switch was stored and not only shown.
        val stored = ok(api("/business/workbench/homePage"))
        assertEquals(other, stored["relationName"].asString)
    }

    @Test
    fun appsChosenOnTheAllAppsPageAreSavedToTheBench() {
        var orgId = 0L
        val main = bench(startWithOrg { orgId = it }, "工人工种")
        tap(main, "更多")
        val all = next()
        waitFor("the app groups") { texts(all).contains("工人工种") && texts(all).contains("编辑") }
        settle() // the user's own apps come by a request of their own, after the groups; its answer replaces the choice

        tap(all, "编辑")
        // In edit mode a tap on an app takes it off the user's apps.
        tap(all, "工人工种")
        tap(all, "完成")
        // The check is made on the main screen: the bench must refresh after "完成" and drop only
        // the removed app.
        waitFor("the bench without the removed app") { !texts(main).contains("工人工种") && texts(main).contains("工人管理") }
        val mine = api("/business/common/app/list", "orgId" to orgId)["data"].asJsonArray.map { it.asJsonObject["appNameZh"].asString }
        assertFalse(mine.contains("工人工种"))
        assertTrue(mine.contains("工人管理"))
    }

    @Test
    fun userWhoseOnlyOrganisationIsGoneIsOfferedToJoinOrCreateOne() {
        var orgId = 0L
        val main = bench(startWithOrg { orgId = it }, "项目管理")
        // The organisation is dissolved behind the open bench, which keeps showing it until it
        // asks the server again.
        ok(api("/business/org/dissolve/$orgId"))
        // away to the address book and back: the workbench asks the server again
        val pager = main.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewPager)
        touch(main.findViewById(R.id.main_bottom_maillist))
        // The test waits for the pager to reach that page before going back, so that the Work tab
        // is entered anew.
        waitFor("the address book") { pager.currentItem == 3 }
        touch(main.findViewById(R.id.main_bottom_work))
        waitFor("the join-or-create page") { main.findViewById<View>(R.id.layoutNo).isShown }
        assertFalse(main.findViewById<View>(R.id.layoutYes).isShown)
        touch(main.findViewById(R.id.btnCreate))
        assertTrue(next() is OrgzCreateMainActivity)
    }
}
