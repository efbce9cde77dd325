/*
 * Drives the app's first screens through AppRun's helpers: two tests start from the launcher, wait
 * for the consent dialog and act on its buttons, and the third goes through login(); each then
 * checks which activity was started next. show prints the current screen's class and texts.
 */
package com.welvotra.org

import android.view.View
import com.welvotra.org.account.login.LoginMainActivity
import com.welvotra.org.main.MainActivity
import com.welvotra.org.splash.WelcomeActivity
import org.junit.Assert.assertTrue
import org.junit.Test

/** The app's start (job A1-A3), run as README's start command runs it: it prints each screen and its texts. */
class StartTest : AppRun() {

    private fun show(step: String) {
        println("[app] $step: ${current().javaClass.simpleName} ${texts()}")
    }

    @Test
    fun firstRunAsksConsentShowsWelcomeThenLogin() {
        launcher()
        waitFor("the consent dialog") { dialog() != null }
        show("consent")
        assertTrue(texts().any { it.contains("示例应用用户协议") })
        click(dialog()!!, "同意")
        val welcome = next()
        show("welcome")
        assertTrue(welcome is WelcomeActivity)
        touch(welcome.findViewById(R.id.wel_jump))
        // next() is called only after peekNext reports a started screen, so this wait must come
        // first.
        waitFor("the next screen") { peekNext() }
        val login = next()
        show("no one logged in")
        assertTrue(login is LoginMainActivity)
    }

    @Test
    fun refusingTwiceLeavesTheApp() {
        val splash = launcher()
        waitFor("the consent dialog") { dialog() != null }
        click(dialog()!!, "拒绝")
        waitFor("the second prompt") { texts().contains("退出应用") }
        click(dialog()!!, "退出应用")
        // The splash finishing with nothing started next means the second refusal closed the app.
        assertTrue(splash.isFinishing && !peekNext())
    }

    @Test
    fun loggedInUserGoesToTheMainTabs() {
        val shown = login()
        show("logged in")
        assertTrue(shown is MainActivity)
    }
}
