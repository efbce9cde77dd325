/*
 * Launch screen that waits two seconds, then either asks a first-time user to accept the user
 * agreement and privacy policy or hands off to the login check and the main screen. onPostCreate
 * starts a CountDownTimer, and its onFinish reads the isFrist flag. A value of zero shows
 * showDialog; any other value calls OpenAccountApi.checkAndToLogin and finishes. Refusing the
 * first dialog opens showDialog2, where cancelling exits, and agreeing in either dialog starts
 * WelcomeActivity. The timer is cancelled in both finish and onDestroy, and back presses are
 * ignored.
 */
package com.welvotra.org.splash

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.SpannableString
import androidx.appcompat.app.AppCompatActivity
import com.welvotra.org.R
import com.welvotra.org.base.api.OpenAccountApi
import com.welvotra.org.base.commom.URLUtils
import com.welvotra.org.base.util.getClickHtmlText
import com.welvotra.org.main.MainActivity
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnCancelListener
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.xx.base.org.util.BaseLocalDbUtils
import org.jetbrains.anko.startActivity

class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If this activity is not the root of its task, it closes at once rather than showing the
        // splash over an existing task.
        if (!isTaskRoot) {
            finish()
            return
        }
        setContentView(R.layout.splash_activity)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }


    var timer: CountDownTimer? = null
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Runs for 2000 ms in total with 1000 ms ticks. onTick is empty, so only the final
        // onFinish has any effect.
        timer = object : CountDownTimer(2000, 1000) {
            override fun onFinish() {
                // A missing key reads as 0, which counts as a first launch. The value is cast to
                // Number so a stored value of any numeric type converts to Int.
                var isfrist = (BaseLocalDbUtils.readDefaultWithDefault("isFrist", 0) as Number).toInt()
                if (isfrist == 0){
                    runOnUiThread {
                        showDialog()
                    }
                }else{
                    // MainActivity is passed as the intent to go to after the login check.
                    OpenAccountApi.checkAndToLogin(
                        this@SplashActivity,
                        Intent(this@SplashActivity, MainActivity::class.java)
                    )
                    finish()
                }
            }

            override fun onTick(pMsec: Long) {

            }
        }
        timer?.start()
    }

    /**
     * Cancelling here as well as in onDestroy stops a pending onFinish from firing after the
     * dialogs or the timer have already closed the screen.
     */
    override fun finish() {
        super.finish()
        timer?.cancel()
    }

    override fun onDestroy() {
        timer?.cancel()
        super.onDestroy()
    }

    fun showDialog() {
        // Neither touching outside nor pressing back closes this dialog, so the user must press
        // "拒绝" (refuse) or "同意" (agree).
        XPopup.Builder(this).dismissOnTouchOutside(false).dismissOnBackPressed(false)
            .asConfirm("温馨提示", getClickText(R.string.splash_dialog_desc1), "拒绝", "同意",
                OnConfirmListener {
                    startActivity<WelcomeActivity>()
                    finish()
                }, OnCancelListener {
                    // Refusing leads to a second prompt instead of exiting right away.
                    showDialog2()
                },
                false,
                R.layout.view_xpopup_center_scroll_impl_confirm)
            .show()
    }

    fun showDialog2() {
        XPopup.Builder(this).dismissOnTouchOutside(false).dismissOnBackPressed(false)
            .asConfirm("温馨提示", getClickText(R.string.splash_dialog_desc2), "退出应用", "同意",
                OnConfirmListener {
                    startActivity<WelcomeActivity>()
                    finish()
                }, OnCancelListener {
                    // "退出应用" closes only this splash activity.
                    finish()
                },
                false,
                R.layout.view_xpopup_center_scroll_impl_confirm)
            .show()
    }
    /**
     * Loads the text and passes it to getClickHtmlText together with the two agreement names and
     * pairs that map each bracketed title to its URL from URLUtils.
     */
    fun getClickText(stringRes: Int): SpannableString {
        val string = resources.getString(stringRes)
        return getClickHtmlText(
            string,
            arrayOf("示例应用用户协议", "示例应用隐私权政策"),
            "《示例应用用户协议》" to URLUtils.WEB_Service_Agreement(),
            "《示例应用隐私权政策》" to URLUtils.WEB_User_PROVACY_Agreement()
        )
    }

    /**
     * Left empty without calling super, so back does nothing while the splash or its dialogs are
     * showing.
     */
    override fun onBackPressed() {
    }
}
