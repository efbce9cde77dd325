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
        main.findViewById<View>(R.id.main_bottom_work).performClick()
        waitFor("the organisation on the Work tab") { MyProjectConfig.getOrgId() == orgId }
        OpenWorkApi.goAction(main, code)
        waitFor("the application to open") { peekNext() }
        return next()
    }

    /** The shown view with this text, on the screen or the dialog over it. */
    fun view(activity: Activity, text: String): View? =
        dialog()?.let { find(it.window!!.decorView, text) } ?: find(activity.window.decorView, text)

    /** Taps the view showing this text, or the nearest one around it that takes taps (a list row). */
    fun tap(text: String) {
        var v: View? = view(current(), text) ?: throw AssertionError("no \"$text\" in ${texts()}")
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        (v ?: throw AssertionError("\"$text\" takes no tap")).performClick()
        waitFor("the tap on $text") { true }
    }

    /** Taps the picture button with this description (the lists' floating add button). */
    fun tapDescribed(description: String) {
        fun find(v: View): View? = if (v.isShown && v.contentDescription == description) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        (find(current().window.decorView) ?: throw AssertionError("no $description button")).performClick()
        waitFor("the tap on $description") { true }
    }

    fun tap(id: Int) {
        current().findViewById<View>(id).performClick()
        waitFor("the tap") { true }
    }

    fun type(id: Int, text: String) = current().findViewById<EditText>(id).setText(text)

    /** Waits until the screen shows this text. */
    fun shows(text: String) = waitFor("\"$text\" in ${texts()}") { texts().any { it.contains(text) } }

    /** The rows the server keeps in a table of the organisation. */
    fun rows(path: String, vararg params: Pair<String, Any>): List<JsonObject> =
        api(path, "orgId" to orgId, "pageNum" to 1, "pageSize" to 99, *params)
            .getAsJsonObject("data").getAsJsonArray("list").map { it.asJsonObject }

    fun recycler(id: Int): RecyclerView = current().findViewById(id)
}
