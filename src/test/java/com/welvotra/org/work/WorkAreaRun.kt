package com.welvotra.org.work

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.welvotra.org.AppRun
import com.welvotra.org.R
import com.welvotra.org.base.api.OpenWorkApi
import com.xx.base.project.commom.MyProjectConfig
import com.welvotra.stubserver.StubServer

/** Runs the jobs of the Work tab's applications (areas N to Q) as a user runs them. */
abstract class WorkAreaRun : AppRun() {
    companion object {
        private var orgFor: StubServer? = null
        var orgId = 0L
    }

    /**
     * Logs in, with the organisation the user works in, opens the Work tab and starts the application with this
     * code as its icon does (OpenWorkApi.goAction); returns the screen it opens. setUp makes the data it starts from.
     */
    fun openApp(code: String, setUp: () -> Unit = {}): Activity {
        val main = login()
        if (orgFor !== server) {
            orgId = api("/auth/tenant/add", "name" to "示例建设公司").getAsJsonObject("data")["id"].asLong
            orgFor = server
        }
        setUp()
        touch(main.findViewById(R.id.main_bottom_work))
        waitFor("the organisation on the Work tab") { MyProjectConfig.getOrgId() == orgId }
        OpenWorkApi.goAction(main, code)
        waitFor("the application to open") { peekNext() }
        return next()
    }

    /** The shown view with this text, on the screen or the dialog over it. */
    fun view(activity: Activity, text: String): View? =
        dialog()?.let { find(it.window!!.decorView, text) } ?: find(activity.window.decorView, text)

    /** Touches the view showing this text (the touch reaches the one around it that takes taps, a list row). */
    fun tap(text: String, activity: Activity = current()) {
        seekFor("\"$text\" to tap", { screen(activity) }) { view(activity, text) != null }
        touch(view(activity, text)!!)
    }

    /** Taps the picture button with this description (the lists' floating add button). */
    fun tapDescribed(description: String) {
        fun find(v: View): View? = if (v.isShown && v.contentDescription == description) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        touch(find(current().window.decorView) ?: throw AssertionError("no $description button"))
    }

    fun tap(id: Int, activity: Activity = current()) {
        waitFor("the view $id shown") { activity.findViewById<View>(id)?.isShown == true }
        touch(activity.findViewById(id))
    }

    fun type(id: Int, text: String, activity: Activity = current()) = activity.findViewById<EditText>(id).setText(text)

    /** Waits until the screen shows this text (its lists scrolled to it, as a user looks for it). */
    fun shows(text: String, activity: Activity = current()) =
        seekFor("\"$text\" in ${texts(activity)}", { screen(activity) }) { texts(activity).any { it.contains(text) } }

    /** The window on top: the dialog over the screen, or the screen. */
    private fun screen(activity: Activity): View = dialog()?.window?.decorView ?: activity.window.decorView

    /** The rows the server keeps in a table of the organisation. */
    fun rows(path: String, vararg params: Pair<String, Any>): List<JsonObject> =
        api(path, "orgId" to orgId, "pageNum" to 1, "pageSize" to 99, *params)
            .getAsJsonObject("data").getAsJsonArray("list").map { it.asJsonObject }

    fun recycler(id: Int): RecyclerView = current().findViewById(id)

    /** The views with this id on the screen, in their order. */
    fun all(id: Int, activity: Activity = current()): List<View> {
        fun walk(v: View): List<View> = (if (v.id == id && v.isShown) listOf(v) else listOf()) +
            ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { walk(g.getChildAt(it)) } } ?: listOf())
        return walk(activity.window.decorView)
    }

    /** The screen comes to the front again, as when the screen it started closes (its onStart runs). */
    fun returnTo(activity: Activity) {
        org.robolectric.util.ReflectionHelpers.getField<org.robolectric.android.controller.ActivityController<*>>(
            org.robolectric.Shadows.shadowOf(activity), "controller").pause().stop().restart().start().resume()
        waitFor("the return") { true }
    }
}
