package com.welvotra.org.project

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.welvotra.org.AppRun
import com.welvotra.org.R
import com.welvotra.org.base.api.OpenAccountApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowToast

/** Areas I and J from the app's start: a user who runs an organisation with one project, on the workbench. */
abstract class ProjectRun : AppRun() {
    var orgId = 0L
    var projectId = 0L

    /** Logs in as a new user of this phone, with an organisation and its project (set-up), and opens the Work tab. */
    fun workbench(phone: String = PHONE, workTab: Boolean = true): Activity {
        val token = user(phone, "张工")
        orgId = call(token, "/auth/tenant/add", "name" to "测试组织", "sizeDict" to 1, "provinceCode" to 110000, "cityCode" to 110100, "countyCode" to 110101).getAsJsonObject("data").get("id").asLong
        projectId = call(token, "/business/project/saveProject", "tenantProjectBaseDto" to mapOf("name" to "一号楼", "orgId" to orgId))
            .getAsJsonObject("data").get("id").asLong
        val main = login(phone)
        if (workTab) {
            touch(main.findViewById(R.id.main_bottom_work))
            waitFor("the workbench apps") { texts(main).contains("项目管理") }
        }
        return main
    }

    /** Another user who joined the organisation (set-up), with no role yet; returns his user id. */
    fun member(phone: String, name: String): Long {
        val orgCode = com.welvotra.stubserver.ServerRows.rows(server, "org").single { it["id"].asLong == orgId }["orgCode"].asString
        return member(OpenAccountApi.getUserToken(), orgId to orgCode, phone, name)
    }

    /** Confirms the option of the picker that shows with this text, or its first one. */
    fun pick(option: String? = null) {
        waitFor("the picker") { dialog()?.let { find(it.window!!.decorView, "确定") } != null }
        if (option != null) {
            val wheel = wheel(dialog()!!.window!!.decorView)!!
            wheel.value = wheel.displayedValues.indexOf(option).also { assertTrue("no $option in the picker", it >= 0) }
        }
        click(dialog()!!, "确定")
    }

    private fun wheel(view: View): android.widget.NumberPicker? {
        if (view is android.widget.NumberPicker) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) wheel(view.getChildAt(i))?.let { return it }
        return null
    }

    /** From the workbench: the project list, then the project's detail once it shows the project and its manager. */
    fun openProject(): Activity {
        tap("项目管理")
        val projects = opens("一号楼")
        tap("一号楼")
        waitFor("the project's detail") { texts(projects).contains("项目详情") && texts(projects).contains("张工") }
        return projects
    }

    /** Adds 建筑工程施工总承包 to the scope on this form through the qualification picker, and waits for it there. */
    fun chooseScope(form: Activity) {
        press(form, R.id.project_chengbao_add)
        waitFor("the qualification kinds") { texts(form).contains("总承包资质") }
        tap("总承包资质", form)
        waitFor("the qualifications") { texts(form).contains("建筑工程施工总承包") }
        tap("建筑工程施工总承包", form)
        waitFor("the scope chosen") { texts(form).contains(" 建筑工程施工总承包  × ") }
    }

    /** Opens the map from this field of the form. */
    fun openMap(form: Activity, field: Int): Activity {
        press(form, field)
        return opens("确定").also { assertTrue(it is com.welvotra.org.base.activity.MapActivity) }
    }

    /** Taps the middle of the map and confirms; returns the address that the map gave the point, once the field shows it. */
    fun pickPlace(form: Activity, field: Int, map: Activity = openMap(form, field)): String {
        val before = ShadowToast.shownToastCount()
        touch(map.findViewById(R.id.mapView))
        waitFor("the point's address") { ShadowToast.shownToastCount() > before }
        val address = ShadowToast.getTextOfLatestToast()
        tap("确定", map)
        waitFor("the place on the form") { map.isFinishing && form.findViewById<TextView>(field).text.toString() == address }
        return address
    }

    /** The place stored for a project: the picked address, and the point that the map wrote it from. */
    fun assertPlace(address: String, build: com.google.gson.JsonObject) {
        assertEquals(address, build["projectAddr"].asString)
        assertEquals(address, "纬度 %.6f，经度 %.6f".format(java.util.Locale.ROOT, build["latitude"].asDouble, build["longitude"].asDouble))
    }

    /** Touches the view that shows this text (the touch reaches the row that holds it). */
    fun tap(text: String, activity: Activity = current()) = tap(activity.window.decorView, text)

    /** Touches the view of this id (after the pause that the app's double-click guard asks for). */
    fun press(activity: Activity, id: Int) = press(activity.findViewById(id))

    fun press(view: View) = touch(view)

    /** Opens the activity that the last tap started and waits until it shows the text. */
    fun opens(text: String): Activity {
        waitFor("a new screen") { peekNext() }
        val shown = next()
        waitFor("\"$text\" on ${shown.javaClass.simpleName}") { texts(shown).contains(text) }
        return shown
    }
}
