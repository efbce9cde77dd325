package com.welvotra.org.account

import android.app.Activity
import com.welvotra.org.AppRun
import com.welvotra.org.account.info.AccountFirstInfoActivity
import com.welvotra.org.account.login.LoginMainActivity
import com.welvotra.org.base.api.OpenAccountApi
import com.welvotra.org.main.MainActivity
import com.xx.base.org.util.BaseLocalDbUtils
import org.junit.Assert.assertTrue
import org.junit.Test

/** The session rules the start rests on: the 7-day gate (A3) and the re-login on a token the server refuses (A6). */
class SessionRulesTest : AppRun() {

    /**
     * Opens what the app starts next, until a page of this type: pages left open by earlier tests still
     * observe the app's events (LiveEventBus outlives a test), so they may start pages of their own.
     */
    private inline fun <reified T : Activity> opens(what: String): T {
        while (true) {
            waitFor(what) { peekNext() }
            val shown = next()
            if (shown is T) return shown
        }
    }

    /** A logged-in user past the first-info page, named by set-up. */
    private fun namedUser(phone: String) {
        if (login(phone) !is AccountFirstInfoActivity) opens<AccountFirstInfoActivity>("the first-info page")
        api("/auth/user/updateName", "trueName" to "周七")
    }

    @Test
    fun aSessionOlderThanSevenDaysGoesBackToTheLogin() {
        namedUser("13800000041")
        val day = 24 * 60 * 60 * 1000L
        BaseLocalDbUtils.writeDefault("lastLoginTime", System.currentTimeMillis() - 6 * day)
        launcher()
        opens<MainActivity>("the main tabs within 7 days")
        BaseLocalDbUtils.writeDefault("lastLoginTime", System.currentTimeMillis() - 8 * day)
        launcher()
        opens<LoginMainActivity>("the login screen after 7 days")
    }

    @Test
    fun aTokenTheServerRefusesLeadsToTheReLoginDialog() {
        namedUser("13800000042")
        api("/auth/login/logout")
        launcher()
        opens<MainActivity>("the main tabs")
        waitFor("the re-login dialog") { texts().contains("用户信息已失效，请重新登录") }
        click(dialog()!!, "确定")
        assertTrue(OpenAccountApi.getUserToken().isEmpty())
        opens<LoginMainActivity>("the login screen")
    }
}
