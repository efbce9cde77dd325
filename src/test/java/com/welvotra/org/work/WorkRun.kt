package com.welvotra.org.work

import android.app.Activity
import com.welvotra.org.AppRun
import com.welvotra.org.R
import org.junit.Assert.assertEquals

/**
 * The workbench jobs as a user starts them: logged in, with an organisation of one's own, the Work tab open and an
 * app of the workbench tapped.
 */
abstract class WorkRun : AppRun() {
    companion object {
        /** Each test's user is a new one, with only the organisation it makes. */
        private var users = 100
    }

    /** Opens the workbench app of this name; setUp gets the organisation's id first (set-up through api only). */
    fun openApp(name: String, setUp: (orgId: Long) -> Unit = {}): Activity {
        val main = startWithOrg(setUp = setUp)
        touch(main.findViewById(R.id.main_bottom_work))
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

    /** Taps the text as a user does: a touch on the view that shows it, which reaches the view around it that takes taps. */
    fun tap(activity: Activity, text: String, longPress: Boolean = false) = tap(activity.window.decorView, text, longPress)
}
