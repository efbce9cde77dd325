package com.welvotra.org.account

import android.app.Activity
import android.view.View
import android.widget.EditText
import com.welvotra.org.AppRun
import com.welvotra.org.R
import com.welvotra.org.account.forget.ForgetActivity
import com.welvotra.org.account.info.AccountFirstInfoActivity
import com.welvotra.org.account.login.LoginPhoneActivity
import com.welvotra.org.base.api.OpenAccountApi
import com.welvotra.org.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import android.os.Looper
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

/** Jobs B1, B2, B3, B6, B7: one-key login on the login screen, and the phone login page reached from the login screen, against the server replacement. */
class LoginJobsTest : AppRun() {

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun Activity.tap(id: Int) = touch(findViewById(id))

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

    /** The app's buttons take no second tap within 0.5 s. */
    private fun pause() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    /** From the start to the phone login page, on its tab "验证码登录" (tag 5) or "密码登录" (tag 4). */
    private fun phoneLoginPage(tab: Int): Activity {
        startApp().tap(R.id.login_btn_other)
        val page = opens<LoginPhoneActivity>("the phone login page")
        page.tap(tab)
        return page
    }

    /** Asks the page for a code sent to the phone; returns the code the server sent. */
    private fun sendCode(page: Activity, phone: String): String {
        page.type(R.id.login_user_phone, phone)
        page.tap(R.id.login_get_user_vercode)
        waitFor("the code for $phone") { code(phone).isNotEmpty() }
        return code(phone)
    }

    @Test
    fun oneKeyLoginRunsToTheStandInsAnswerAndStaysOnTheLoginScreen() {
        val login = startApp()
        login.tap(R.id.login_btn_sure)
        pause()
        assertTrue(ShadowLog.getLogsForTag("LoginMainActivity").any { it.msg.startsWith("onTokenFailed2: one-key login is not available") })
        assertFalse(peekNext())
        assertTrue(OpenAccountApi.getUserToken().isEmpty())
    }

    @Test
    fun smsLoginOfANewUserAsksTheNameThenOpensTheTabs() {
        val page = phoneLoginPage(R.id.login_phone_title1)
        page.type(R.id.login_user_code, sendCode(page, "13800000021"))
        page.tap(R.id.login_btn_sure)
        val first = opens<AccountFirstInfoActivity>("the first-info page")
        assertTrue(OpenAccountApi.getUserToken().isNotEmpty())

        // with no name the button takes no tap
        assertFalse(first.findViewById<View>(R.id.login_btn_sure).isEnabled)
        first.tap(R.id.login_btn_sure)
        assertFalse(peekNext())
        first.type(R.id.login_user_name, "张三")
        first.tap(R.id.login_btn_sure)
        opens<MainActivity>("the main tabs")
        assertEquals("张三", api("/auth/user/getUser").getAsJsonObject("data")["trueName"].asString)
    }

    @Test
    fun aWrongOrEmptyCodeStoresNoSession() {
        val page = phoneLoginPage(R.id.login_phone_title1)
        val sent = sendCode(page, "13800000022")
        page.type(R.id.login_user_code, "")
        assertFalse(page.findViewById<View>(R.id.login_btn_sure).isEnabled)
        page.type(R.id.login_user_code, if (sent == "000000") "111111" else "000000")
        page.tap(R.id.login_btn_sure)
        waitFor("the refusal") { ShadowToast.getTextOfLatestToast()?.contains("验证码错误") == true }
        assertTrue(OpenAccountApi.getUserToken().isEmpty())
        assertTrue(OpenAccountApi.checkIsNeedLogin())
    }

    @Test
    fun forgottenPasswordIsResetThenLogsIn() {
        if (login("13800000023") !is AccountFirstInfoActivity) opens<AccountFirstInfoActivity>("the first-info page")
        api("/auth/user/updateName", "trueName" to "李四")
        OpenAccountApi.exitUser()
        val page = phoneLoginPage(R.id.login_phone_title2)
        page.tap(R.id.login_agreement)
        val forget = opens<ForgetActivity>("the reset page")
        forget.type(R.id.login_user_code, sendCode(forget, "13800000023"))
        forget.tap(R.id.login_btn_sure)
        waitFor("the new-password step") { forget.findViewById<View>(R.id.login_input_layout2).isShown }
        forget.type(R.id.login_user_pwd_old, "abc12345")
        forget.type(R.id.login_user_pwd, "abc12345")
        forget.tap(R.id.login_btn_sure)
        waitFor("the reset") { texts().contains("密码重置成功,请重新登录") }
        click(dialog()!!, "确定")
        assertTrue(forget.isFinishing)

        page.type(R.id.login_user_account, "13800000023")
        page.type(R.id.login_user_pwd, "wrong-pwd")
        page.tap(R.id.login_btn_sure)
        waitFor("the refusal") { ShadowToast.getTextOfLatestToast()?.contains("账号或密码错误") == true }
        assertTrue(OpenAccountApi.getUserToken().isEmpty())
        page.type(R.id.login_user_pwd, "abc12345")
        page.tap(R.id.login_btn_sure)
        opens<MainActivity>("the main tabs")
        assertTrue(OpenAccountApi.getUserToken().isNotEmpty())
    }
}
