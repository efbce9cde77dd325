/*
 * Tests the personal settings reached from the message tab's avatar, checking each change against
 * the server's user, its stored rows or the locally stored user. Every test starts with settings:
 * it logs in a new user, names the user on the first-info page, waits for the local save and taps
 * the avatar. Pages are taken with opens, which passes over started activities of other types.
 * Dialogs are driven through their own pickers and buttons. Intents meant for other apps, such as
 * the album, the messaging app and the dialler, are read from Robolectric's shadows and never run.
 */
package com.welvotra.org.setting

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.graphics.Bitmap
import android.net.Uri
import android.widget.NumberPicker
import com.welvotra.org.setting.area.AreaChooseActivity
import java.io.File
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.welvotra.org.AppRun
import com.welvotra.org.R
import com.welvotra.org.account.bind.BindPhoneActivity
import com.welvotra.org.account.forget.ForgetActivity
import com.welvotra.org.account.info.AccountFirstInfoActivity
import com.welvotra.org.account.info.AccountInfoActivity
import com.welvotra.org.account.info.AccountInfoEditActivity
import com.welvotra.org.account.login.LoginMainActivity
import com.welvotra.org.account.other.AccountOtherActivity
import com.welvotra.org.base.api.OpenAccountApi
import com.welvotra.org.base.view.GoldPersonHeadImageView
import com.welvotra.org.main.MainActivity
import com.welvotra.org.setting.about.AboutMainActivity
import com.welvotra.org.setting.more.MoreActivity
import com.welvotra.org.web.BaseWebActivity
import com.welvotra.stubserver.ServerRows
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Jobs B8-B15 (B10 avatar, B12 sex and birthday, B13 region among them) and C1-C7: the settings page reached from the message tab, against the server replacement. */
class SettingJobsTest : AppRun() {

    /**
     * Sets the text straight on the EditText, without key events.
     */
    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun Activity.tap(id: Int) = touch(findViewById(id))

    /** The user's avatar at the top of the message tab, which opens the settings. */
    private fun avatar(view: View): View? {
        // The search is depth-first and only a shown head image counts, so the first visible one
        // in tree order is the one touched.
        if (view is GoldPersonHeadImageView && view.isShown) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) avatar(view.getChildAt(i))?.let { return it }
        return null
    }

    /** Touches the row or button of the screen that shows this text (the touch reaches the row of a row's label). */
    private fun Activity.tap(text: String, root: View = window.decorView) =
        touch(find(root, text) ?: throw AssertionError("no \"$text\" on ${javaClass.simpleName}"))

    /**
     * Opens what the app starts next, until a page of this type: pages left open by earlier tests still
     * observe the app's events (LiveEventBus outlives a test), so they may start pages of their own.
     */
    private inline fun <reified T : Activity> opens(what: String): T {
        // Each started activity that is not a T is taken and dropped; the loop returns only on a
        // T.
        while (true) {
            waitFor(what) { peekNext() }
            val shown = next()
            if (shown is T) return shown
        }
    }

    /** A new user, logged in, named on the first-info page, then the settings page from the message tab's avatar. */
    private fun settings(phone: String): SettingActivity {
        // Login may land on the first-info page itself; otherwise that page is awaited among the
        // activities started next.
        val first = login(phone).let { if (it is AccountFirstInfoActivity) it else opens<AccountFirstInfoActivity>("the first-info page") }
        first.type(R.id.login_user_name, "王五")
        first.tap(R.id.login_btn_sure)
        val main = opens<MainActivity>("the main tabs")
        // Waiting for the stored name makes sure the first-info save reached local storage before
        // the settings read the user.
        waitFor("the stored user") { OpenAccountApi.getLocalUser()?.trueName == "王五" }
        touch(avatar(main.window.decorView)!!)
        // T is inferred from the return type, so this waits for a SettingActivity.
        return opens("the settings page")
    }

    @Test
    fun profileShowsTheUserAndEditsTheName() {
        settings("13800000031").tap("个人信息")
        val info = opens<AccountInfoActivity>("the profile")
        assertTrue(texts().contains("王五"))
        info.tap("姓名")
        val edit = opens<AccountInfoEditActivity>("the name page")
        edit.type(R.id.editText, "赵六")
        edit.tap(R.id.btnSure)
        // The server's user is polled until the saved name shows there, before the profile page is
        // checked.
        waitFor("the new name") { api("/auth/user/getUser").getAsJsonObject("data")["trueName"].asString == "赵六" }
        waitFor("the profile's new name") { texts(info).contains("赵六") }
    }

    @Test
    fun profileSetsSexBirthdayAndRegion() {
        settings("13800000041").tap("个人信息")
        val info = opens<AccountInfoActivity>("the profile")
        info.tap("性别")
        val sexes = dialog()!!
        // Wheel index 2 is checked below against the stored sex 2 and the label 女.
        first(sexes.window!!.decorView, NumberPicker::class.java)!!.value = 2
        click(sexes, "确定")
        waitFor("the sex") { user()["sex"].asInt == 2 && texts(info).contains("女") }
        info.tap("生日")
        val date = dialog() as DatePickerDialog
        // Months count from zero in updateDate, so 4 is May, which is why 1990-05-20 is expected.
        date.updateDate(1990, 4, 20)
        touch(date.getButton(DialogInterface.BUTTON_POSITIVE))
        waitFor("the birthday") { texts(info).contains("1990-05-20") }
        // The birthday is stored as milliseconds and formatted here in the default time zone.
        assertEquals("1990-05-20", java.text.SimpleDateFormat("yyyy-MM-dd").format(java.util.Date(user()["birthday"].asLong)))
        info.tap("地区")
        val area = opens<AreaChooseActivity>("the region list")
        // withIndex gives each name its level, and area.step must reach level + 1 before the row
        // is tapped. This keeps a name that appears at two levels, such as 北京市, from being tapped
        // on the wrong one.
        for ((level, name) in listOf("北京市", "北京市", "东城区").withIndex()) {
            val rows = first(area.window.decorView, androidx.recyclerview.widget.RecyclerView::class.java)!!
            waitFor("the row $name") { area.step == level + 1 && find(rows, name) != null }
            area.tap(name, rows)
        }
        waitFor("the region") { texts(info).contains("北京市 北京市 东城区") }
        // The region is stored as three codes, one for each level tapped above.
        assertEquals(listOf("110000", "110100", "110101"), listOf("province", "city", "area").map { user()[it].asString })
    }

    @Test
    fun avatarIsPickedFromTheAlbumAndUploaded() {
        settings("13800000042").tap("个人信息")
        val info = opens<AccountInfoActivity>("the profile")
        info.tap("头像")
        // The dialog's second row is the one that starts the album.
        touch((dialog() as android.app.AlertDialog).listView.getChildAt(1))
        val picked = File(info.cacheDir, "picked.jpg")
        // A real 400 by 300 JPEG is written first, so the returned URI points at a file the app
        // can read.
        picked.outputStream().use { Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val album = shadowOf(info).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, album.intent.action)
        // This delivers the picked file as the album's result to the profile page.
        shadowOf(info).receiveResult(album.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        waitFor("the uploaded avatar") { OpenAccountApi.getLocalUser()!!.avatar.orEmpty().isNotEmpty() }
        // The local user's avatar must equal the server's, which shows the uploaded URL was stored
        // on both sides.
        assertEquals(user()["avatar"].asString, OpenAccountApi.getLocalUser()!!.avatar)
    }

    private fun user() = api("/auth/user/getUser").getAsJsonObject("data")

    /**
     * Returns the first view of this type in depth-first order, or null if the tree has none.
     */
    private fun <T : View> first(view: View, type: Class<T>): T? = if (type.isInstance(view)) type.cast(view)
        else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { first(group.getChildAt(it), type) } }

    @Test
    fun boundPhoneChangesInThreeSteps() {
        settings("13800000032").tap("手机号")
        val bind = opens<BindPhoneActivity>("the phone pages")
        assertTrue(texts().contains("13800000032"))
        bind.tap(R.id.login_btn_sure)
        // Waiting for a non-empty code for the old phone shows the first tap made the server send
        // one.
        waitFor("the code to the old phone") { code("13800000032").isNotEmpty() }
        bind.type(R.id.login_user_code, code("13800000032"))
        bind.tap(R.id.login_btn_sure)
        // The new-phone field appears only after the old phone's code is accepted.
        waitFor("the new-phone step") { bind.findViewById<View>(R.id.login_user_phone) != null }
        bind.type(R.id.login_user_phone, "13800000033")
        bind.tap(R.id.login_get_user_vercode)
        waitFor("the code to the new phone") { code("13800000033").isNotEmpty() }
        bind.type(R.id.login_user_code, code("13800000033"))
        bind.tap(R.id.login_btn_sure)
        // The final step asks for confirmation, and the page closes only after it.
        click(dialog()!!, "确定")
        waitFor("the page to close") { bind.isFinishing }
        assertEquals("13800000033", api("/auth/user/getUser").getAsJsonObject("data")["phoneNumber"].asString)
        assertEquals("13800000033", OpenAccountApi.getLocalUser()!!.phoneNumber)
    }

    @Test
    fun weChatBindingRunsToTheStandInsAnswer() {
        settings("13800000034").tap("第三方账号")
        val other = opens<AccountOtherActivity>("the third-party accounts")
        // Both third-party rows read 未关联, which marks the binding state as loaded.
        waitFor("the binding state") { texts(other).count { it == "未关联" } == 2 }
        other.tap("微信")
        waitFor("the SMS check page") { other.findViewById<View>(R.id.login_user_code) != null }
        // the page sends the code as it opens (the login's code went to the same phone before)
        settle()
        other.type(R.id.login_user_code, code("13800000034"))
        waitFor("the button to take the code") { other.findViewById<View>(R.id.login_btn_sure).isEnabled }
        other.tap(R.id.login_btn_sure)
        // This toast is as far as the WeChat binding runs in the test.
        waitFor("the WeChat answer") { ShadowToast.getTextOfLatestToast() == "请先去下载微信客户端" }
    }

    @Test
    fun feedbackIsStoredForTheUser() {
        val feedback = settings("13800000035").let { it.tap("意见反馈"); opens<FeedbackActivity>("the feedback page") }
        feedback.type(R.id.feed_input, "审批页面加载慢")
        feedback.tap(R.id.feed_btn_sure)
        // The cleared input marks the submission as done before the stored rows are read.
        waitFor("the input to clear") { feedback.findViewById<EditText>(R.id.feed_input).text.isEmpty() }
        assertEquals(listOf("审批页面加载慢"), ServerRows.rows(server, "feedback").map { it["problemContent"].asString })
    }

    @Test
    fun aboutChecksForAnUpdateListsVersionsAndOpensTheAgreement() {
        settings("13800000036").tap("关于")
        val about = opens<AboutMainActivity>("the about page")
        about.tap("检查更新")
        waitFor("the update dialog") { texts().contains("版本1.1.0") }
        click(dialog()!!, "暂不更新")
        about.tap("版本记录")
        waitFor("the version list") { texts(about).containsAll(listOf("1.0.0", "首个版本：组织、项目、审批与工人管理。")) }
        // Going back from the version list must bring the about rows back on the same activity.
        about.onBackPressed()
        waitFor("the about rows") { find(about.window.decorView, "服务协议") != null }
        about.tap("服务协议")
        val web = opens<BaseWebActivity>("the agreement page")
        assertTrue(web.intent.getStringExtra("url")!!.endsWith("/h5/agreement/serviceAgreement"))
    }

    @Test
    fun sharingByMessageCarriesTheServersLink() {
        settings("13800000037").tap("分享应用")
        val board = dialog() as android.app.AlertDialog
        val platforms = board.listView
        val sms = (0 until platforms.adapter.count).first { platforms.adapter.getItem(it) == "短信" }
        // ListView children hold only the visible rows, so the adapter index is shifted by
        // firstVisiblePosition.
        touch(platforms.getChildAt(sms - platforms.firstVisiblePosition))
        val app = shadowOf(RuntimeEnvironment.getApplication())
        waitFor("the message app") { app.peekNextStartedActivity() != null }
        val message = app.nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, message.action)
        // The message body must carry the share link's path.
        assertTrue(message.getStringExtra("sms_body")!!.contains("/h5/placeholder?share=0"))
    }

    @Test
    fun moreOpensThePasswordResetAndTheCancellationCall() {
        settings("13800000039").tap("更多设置")
        val more = opens<MoreActivity>("the more page")
        waitFor("the rows") { find(more.window.decorView, "重置密码") != null }
        more.tap("重置密码")
        // The extra's default is true, so the check fails both when isLogin is missing and when it
        // is true.
        assertFalse(opens<ForgetActivity>("the reset page").intent.getBooleanExtra("isLogin", true))
        more.tap("注销账户")
        opens<com.welvotra.org.setting.more.CancellationActivity>("the cancellation page").tap(R.id.feed_btn_sure)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        waitFor("the dialler") { app.peekNextStartedActivity()?.action == Intent.ACTION_DIAL }
        assertEquals("tel:10000000000", app.nextStartedActivity.dataString)
    }

    @Test
    fun logoutClearsTheSessionAndOpensTheLogin() {
        settings("13800000038").tap("退出登录")
        click(dialog()!!, "确定")
        // The token is checked right after the confirmation, before the login screen is awaited.
        assertTrue(OpenAccountApi.getUserToken().isEmpty())
        opens<LoginMainActivity>("the login screen")
    }
}
