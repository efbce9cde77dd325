package com.welvotra.org

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.welvotra.org.base.api.OpenAccountApi
import com.welvotra.org.splash.SplashActivity
import com.welvotra.stubserver.ServerCodes
import com.welvotra.stubserver.StubServer
import org.junit.AfterClass
import org.junit.Assert.fail
import org.junit.Before
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/**
 * Runs the app as its host here: a fresh server replacement on 127.0.0.1 per test class, the app's own server
 * setting pointing at it (AppRunApplication), and the app started from its launcher, SplashActivity.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AppRunApplication::class, qualifiers = "w360dp-h740dp-xhdpi")
abstract class AppRun {
    companion object {
        lateinit var server: StubServer
        const val PHONE = "13800000001"

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = StubServer.start(0)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop()
        }
    }

    private var launched: Activity? = null
    private val controllers = ArrayList<org.robolectric.android.controller.ActivityController<out Activity>>()

    /**
     * The activities a test launched end with it, so that they observe nothing in the next test. First the app's
     * requests in flight answer while their pages are alive: an answer left over would land in the next test.
     */
    @org.junit.After
    fun destroyActivities() {
        settle()
        controllers.reversed().forEach { runCatching { it.pause().stop().destroy() } }
    }

    @Before
    fun grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE
        )
    }

    /** The activity launched last. */
    fun current(): Activity = launched ?: throw AssertionError("no activity launched")

    /** Launches the activity that the app started last (Robolectric records it without launching it). */
    fun next(): Activity {
        val intent = nextIntent() ?: throw AssertionError("the app started no activity")
        return launch(intent)
    }

    private fun nextIntent(): Intent? {
        val intent = pending ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        pending = null
        return intent
    }

    private fun launch(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        val controller = Robolectric.buildActivity(type, intent).setup()
        controllers.add(controller)
        launched = controller.get()
        idle()
        return current()
    }

    /** The activity launched last is made anew from its saved state, as the system does on a configuration change. */
    fun recreate(): Activity {
        launched = controllers.last().recreate().get()
        idle()
        return current()
    }

    /**
     * Starts the app from its launcher and follows it until it settles: on a first run the consent dialog is
     * agreed to and the welcome pages skipped. Returns the activity shown.
     */
    fun startApp(): Activity {
        launcher()
        waitFor("the start to go on from the splash") { dialog() != null || peekNext() }
        dialog()?.let { click(it, "同意") }
        var shown = next()
        if (shown is com.welvotra.org.splash.WelcomeActivity) {
            touch(shown.findViewById(R.id.wel_jump))
            waitFor("the welcome pages to go on") { peekNext() }
            shown = next()
        }
        return shown
    }

    /** Launches the launcher activity, SplashActivity, as the launcher does. */
    fun launcher(): Activity =
        launch(Intent(Intent.ACTION_MAIN).setClassName(RuntimeEnvironment.getApplication(), SplashActivity::class.java.name))

    private var pending: Intent? = null

    /** Whether the app has started an activity that is not launched yet. */
    fun peekNext(): Boolean {
        if (pending == null) pending = nextIntent()
        return pending != null
    }

    /** Signs in through the app's own OpenAccountApi with the code the server sent, then starts the app. */
    fun login(phone: String = PHONE): Activity {
        startApp()
        OpenAccountApi.sendLoginVerfiCode(null, phone)
        waitFor("the verification code") { code(phone).isNotEmpty() }
        OpenAccountApi.loginByPhoneCode(null, phone, code(phone))
        waitFor("the login") { OpenAccountApi.getUserToken().isNotEmpty() }
        settle()
        pending = null
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
        // as a user, the test goes on once the start has loaded: the workbench reads the user id that the start's
        // user request stores, and a tab opened before that answer asked for no apps
        return startApp().also { settle() }
    }

    /** Runs the main looper until the app's requests in flight have answered and their answers are handled. */
    fun settle() {
        val requests = com.velmenia.lib.BaseHttpUtils::class.java.getDeclaredField("EXECUTOR")
            .apply { isAccessible = true }.get(null) as java.util.concurrent.ThreadPoolExecutor
        val end = System.currentTimeMillis() + 5_000
        do {
            idle()
            Thread.sleep(20)
        } while ((requests.activeCount > 0 || !shadowOf(Looper.getMainLooper()).isIdle) && System.currentTimeMillis() < end)
    }

    /** Runs the main looper (and lets the app's background work go on) until cond holds; fails after 10 s. */
    fun waitFor(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            idle()
            if (cond()) return
            if (System.currentTimeMillis() > end) fail("waited 10 s for $what; the screen shows ${runCatching { texts(current()) }.getOrNull()}")
            Thread.sleep(20)
        }
    }

    private fun idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    fun code(phone: String): String = ServerCodes.code(server, phone)

    /** The dialog shown last, while it shows. */
    fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** Taps the view that shows this text in the dialog. */
    fun click(dialog: Dialog, text: String) {
        touch(find(dialog.window!!.decorView, text) ?: throw AssertionError("no \"$text\" in the dialog"))
    }

    /**
     * Touches the view as a finger does, once the app's double-click guard (0.5 s) has passed: the page scrolls it
     * into view where it scrolls, then a press and a release at its centre go through its window (the activity's, a
     * dialog's or a popup's), held for a long press. Fails where the view is not shown, is 0 px or off the screen,
     * or where the touch at its centre reaches another view than the one that takes its taps (a view around it).
     */
    fun touch(view: View, long: Boolean = false) {
        idleFor(600)
        // the page's scroll animations end where the user sees them (here no frame is drawn to move them)
        repeat(2) { computeScrolls(view.rootView) }
        val name = runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault(view.javaClass.simpleName)
        if (!view.isShown) fail("$name is not shown")
        view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
        idle()
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        val seen = Rect()
        val root = view.rootView
        if (view.width == 0 || view.height == 0 || !view.getGlobalVisibleRect(seen) ||
            !seen.intersect(0, 0, root.width, root.height) || !seen.contains(x.toInt(), y.toInt())) {
            fail("$name can't be touched: ${view.width}x${view.height} px at (${at[0]}, ${at[1]}), in sight $seen of the screen")
        }
        val taker = generateSequence(view) { it.parent as? View }.firstOrNull { it.isClickable || it.isLongClickable }
        val down = SystemClock.uptimeMillis()
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
        idleFor(ViewConfiguration.getTapTimeout() + 50L)
        fun pressed(v: View): Boolean = v.isPressed || (v is ViewGroup && (0 until v.childCount).any { pressed(v.getChildAt(it)) })
        if (taker != null && taker.isEnabled && !pressed(taker)) {
            fun hit(v: View): View? = (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { hit(g.getChildAt(it)) } }
                ?: v.takeIf { it.isPressed }
            val other = hit(root)?.let { runCatching { it.resources.getResourceEntryName(it.id) }.getOrDefault(it.javaClass.simpleName) }
            fail("the touch at the centre of $name did not reach it (${taker.javaClass.simpleName} ${taker.width}x${taker.height} px takes its taps) but ${other ?: "no view"}")
        }
        // a long press is held on (what it opens may take the pressed state away)
        if (long) idleFor(ViewConfiguration.getLongPressTimeout().toLong())
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0))
        idle()
    }

    /**
     * Waits until cond holds as a user looks for something on a page: meanwhile its lists and scrolling views scroll
     * on a screen at a time, and from their end back to their start.
     */
    fun seekFor(what: String, root: () -> View, cond: () -> Boolean) = waitFor(what) {
        cond() || run { scrollOn(root()); false }
    }

    private fun scrollOn(view: View) {
        if (!view.isShown) return
        if (view.height > 0 && (view is androidx.recyclerview.widget.RecyclerView || view is android.widget.AbsListView ||
                view is android.widget.ScrollView || view is androidx.core.widget.NestedScrollView)) {
            val down = view.canScrollVertically(1)
            when {
                view is android.widget.AbsListView -> if (down) view.scrollListBy(view.height * 2 / 3) else view.setSelection(0)
                view is androidx.recyclerview.widget.RecyclerView -> if (down) view.scrollBy(0, view.height * 2 / 3) else view.scrollToPosition(0)
                else -> if (down) view.scrollBy(0, view.height * 2 / 3) else view.scrollTo(0, 0)
            }
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) scrollOn(view.getChildAt(i))
    }

    private fun computeScrolls(view: View) {
        view.computeScroll()
        if (view is ViewGroup) for (i in 0 until view.childCount) computeScrolls(view.getChildAt(i))
    }

    /** Touches the view under root (a screen's, a dialog's or another window's) that shows the text, once a user finds it. */
    fun tap(root: View, text: String, longPress: Boolean = false) {
        seekFor("\"$text\" to tap", { root }) { find(root, text) != null }
        touch(find(root, text)!!, longPress)
    }

    private fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** The shown TextView with exactly this text, in this view or under it. */
    protected fun find(view: View, text: String): View? {
        if (view is TextView && view.text.toString() == text && view.isShown) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), text)?.let { return it }
        return null
    }

    /** The visible texts of the screen, the dialog that shows over it included. */
    fun texts(activity: Activity = current()): List<String> {
        val out = ArrayList<String>()
        collect(activity.window.decorView, out)
        dialog()?.let { collect(it.window!!.decorView, out) }
        return out
    }

    private fun collect(view: View, out: MutableList<String>) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), out)
    }

    /** A direct call to the server replacement with the logged-in user's token: for test set-up only. */
    fun api(path: String, vararg params: Pair<String, Any>): JsonObject = call(OpenAccountApi.getUserToken(), path, *params)

    /** A direct call to the server replacement with this token, from a set-up device of its own: set-up only. */
    fun call(token: String, path: String, vararg params: Pair<String, Any>): JsonObject {
        val body = JsonObject()
        params.forEach { (k, v) -> body.add(k, com.google.gson.Gson().toJsonTree(v)) }
        val connection = URL("http://127.0.0.1:${server.port()}$path").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("token", token)
        connection.setRequestProperty("unique_id", "set-up")
        connection.outputStream.use { it.write(body.toString().toByteArray()) }
        val answer = connection.inputStream.bufferedReader().use { it.readText() }
        return JsonParser.parseString(answer).asJsonObject
    }

    /** A user signed in on a set-up device of its own under this name; returns its token. */
    fun user(phone: String, name: String): String {
        call("", "/system/verificationCode/sendCode", "phoneNo" to phone, "type" to 1)
        val token = call("", "/auth/login", "phone" to phone, "code" to code(phone), "channel" to 5)
            .getAsJsonObject("data")["token"].asString
        call(token, "/auth/user/updateName", "trueName" to name)
        return token
    }

    /** The user of this phone and name applies to join the organisation (id, code) and the administrator of this
     *  token lets them in, with no role; returns the member's user id. */
    fun member(admin: String, org: Pair<Long, String>, phone: String, name: String): Long {
        call(user(phone, name), "/business/join/apply/add", "orgCode" to org.second, "reason" to "")
        val apply = call(admin, "/business/join/apply/page", "orgId" to org.first).getAsJsonObject("data").getAsJsonArray("list")
            .map { it.asJsonObject }.first { it["phoneNumber"].asString == phone }
        call(admin, "/business/join/apply/audit", "id" to apply["id"].asLong, "status" to 1, "orgId" to org.first,
            "deptAndRoleDtoList" to emptyList<Any>())
        return apply["applyUser"].asLong
    }
}
