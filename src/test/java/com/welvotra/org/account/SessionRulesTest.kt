package com.welvotra.org.account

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

    /** A logged-in user past the first-info page, named by set-up. */
    private fun namedUser(phone: String) {
        if (login(phone) !is AccountFirstInfoActivity) {
            waitFor("the first-info page of the new user") { peekNext() }
            next()
        }
        api("/auth/user/updateName", "trueName" to "周七")
    }

    @Test
    fun aSessionOlderThanSevenDaysGoesBackToTheLogin() {
        namedUser("13800000041")
        val day = 24 * 60 * 60 * 1000L
        BaseLocalDbUtils.writeDefault("lastLoginTime", System.currentTimeMillis() - 6 * day)
        assertTrue(startApp() is MainActivity)
        BaseLocalDbUtils.writeDefault("lastLoginTime", System.currentTimeMillis() - 8 * day)
        assertTrue(startApp() is LoginMainActivity)
    }

    @Test
    fun aTokenTheServerRefusesLeadsToTheReLoginDialog() {
        namedUser("13800000042")
        api("/auth/login/logout")
        assertTrue(startApp() is MainActivity)
        waitFor("the re-login dialog") { texts().contains("用户信息已失效，请重新登录") }
        click(dialog()!!, "确定")
        assertTrue(OpenAccountApi.getUserToken().isEmpty())
        waitFor("the login screen") { peekNext() }
        assertTrue(next() is LoginMainActivity)
    }
}
