package com.welvotra.org.project

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.welvotra.org.AppRun
import com.welvotra.org.R

/** Areas I and J from the app's start: a user who runs an organisation with one project, on the workbench. */
abstract class ProjectRun : AppRun() {
    var orgId = 0L
    var projectId = 0L

    /** Logs in, makes the organisation and its project (set-up), and opens the Work tab. */
    fun workbench(): Activity {
        login()
        orgId = api("/auth/tenant/add", "name" to "测试组织").getAsJsonObject("data").get("id").asLong
        projectId = api("/business/project/saveProject", "tenantProjectBaseDto" to mapOf("name" to "一号楼", "orgId" to orgId))
            .getAsJsonObject("data").get("id").asLong
        val info = startApp()
        info.findViewById<android.widget.EditText>(R.id.login_user_name).setText("张工")
        tap("确定", info)
        waitFor("the main tabs") { peekNext() }
        val main = next()
        main.findViewById<View>(R.id.main_bottom_work).performClick()
        waitFor("the workbench apps") { texts(main).contains("项目管理") }
        return main
    }

    /** Clicks the view that shows this text (or the clickable row that holds it). */
    fun tap(text: String, activity: Activity = current()) {
        var view = find(activity.window.decorView, text) ?: throw AssertionError("no \"$text\" in ${texts(activity)}")
        while (!view.isClickable && view.parent is View) view = view.parent as View
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600))
        view.performClick()
    }

    /** Opens the activity that the last tap started and waits until it shows the text. */
    fun opens(text: String): Activity {
        waitFor("a new screen") { peekNext() }
        val shown = next()
        waitFor("\"$text\" on ${shown.javaClass.simpleName}") { texts(shown).contains(text) }
        return shown
    }
}
