package com.welvotra.org.work

import android.app.Activity
import android.view.View
import com.welvotra.org.AppRun
import com.welvotra.org.R
import org.junit.Assert.assertEquals
import org.robolectric.annotation.Config

/**
 * The workbench jobs as a user starts them: logged in, with an organisation of one's own, the Work tab open and an
 * app of the workbench tapped. A tall screen, so that a page's rows all show.
 */
@Config(qualifiers = "w411dp-h2000dp")
abstract class WorkRun : AppRun() {
    companion object {
        /** Each test's user is a new one, with only the organisation it makes. */
        private var users = 100
    }

    /** Opens the workbench app of this name; setUp gets the organisation's id first (set-up through api only). */
    fun openApp(name: String, setUp: (orgId: Long) -> Unit = {}): Activity {
        val main = startWithOrg(setUp = setUp)
        main.findViewById<View>(R.id.main_bottom_work).performClick()
        waitFor("the app $name on the workbench") { texts(main).contains(name) }
        tap(main, name)
        return next()
    }

    /**
     * Starts the app for a new user with a name and, unless withOrg is false, an organisation of its own (setUp gets
     * its id); returns the main screen.
     */
    fun startWithOrg(withOrg: Boolean = true, setUp: (orgId: Long) -> Unit = {}): Activity {
        login("1380000%04d".format(++users))
        ok(api("/auth/user/updateName", "trueName" to "王工"))
        if (withOrg) setUp(ok(api("/auth/tenant/add", "name" to "施工一队")).get("id").asLong)
        // the app is opened again, by a user with a name (and an organisation), once the first start's requests are done
        settle()
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).clearNextStartedActivities()
        return startApp().also { settle() }
    }

    /** The data of a set-up call that succeeded. */
    fun ok(answer: com.google.gson.JsonObject): com.google.gson.JsonObject {
        assertEquals(answer.toString(), 200, answer.get("code").asInt)
        return if (answer.get("data").isJsonObject) answer.getAsJsonObject("data") else com.google.gson.JsonObject()
    }

    /** Taps the text as a user does: the view that shows it, or the nearest clickable view around it. */
    fun tap(activity: Activity, text: String, longPress: Boolean = false) = tap(activity.window.decorView, text, longPress)

    /** The same in a dialog or other window: the view under root that shows the text. */
    fun tap(root: View, text: String, longPress: Boolean = false) {
        waitFor("\"$text\" to tap") { find(root, text) != null }
        var view = find(root, text)!!
        while (!(if (longPress) view.isLongClickable else view.isClickable)) view = view.parent as View
        if (longPress) view.performLongClick() else view.performClick()
        waitFor("the tap on $text") { true }
    }
}
