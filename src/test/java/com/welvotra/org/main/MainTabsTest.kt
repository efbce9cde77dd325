/*
 * Drives the main screen after login. Touching each bottom tab must move the view pager to that
 * tab's page. The Find tab's first row must open a web page on the local stub server. Back presses
 * must close the activity only when a press follows a press that did not close it.
 */
package com.welvotra.org.main

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.welvotra.org.AppRun
import com.welvotra.org.R
import com.welvotra.org.web.BaseWebActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Area A after the start: the five tabs (A4), the double back press (A5) and the Find tab's agreements (A7). */
class MainTabsTest : AppRun() {

    @Test
    fun eachTabShowsItsPageAndFindOpensTheAgreement() {
        val main = login() as MainActivity
        val pager = main.findViewById<ViewPager>(R.id.viewPager)
        val tabs = listOf(R.id.main_bottom_task, R.id.main_bottom_work, R.id.main_bottom_maillist, R.id.main_bottom_find)
        // Pages are counted from 0, so the tab at index i must bring the pager to page i + 1; page
        // 0 is the one shown before any tab is touched.
        tabs.forEachIndexed { i, tab ->
            touch(main.findViewById<View>(tab))
            waitFor("page ${i + 1}") { pager.currentItem == i + 1 }
        }
        assertTrue(texts().contains("用户服务协议"))
        // The agreement row is taken from the FindFragment's own list, found among the activity's
        // fragments, and not from the whole screen.
        val row = main.supportFragmentManager.fragments.first { it is com.welvotra.org.find.FindFragment }
            .requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.refreshView)
        touch(row.findViewHolderForAdapterPosition(0)!!.itemView)
        val web = next()
        assertTrue(web is BaseWebActivity)
        assertTrue(web.intent.getStringExtra(BaseWebActivity.WEB_URL)!!.startsWith("http://127.0.0.1:${server.port()}"))
    }

    @Test
    fun secondBackPressWithinTwoSecondsClosesTheApp() {
        val main = login() as MainActivity
        main.onBackPressed()
        assertFalse(main.isFinishing)
        // The first press clears isFirstBack, and this waits until it turns true again. The press
        // after the wait therefore counts as a new first press and keeps the app open, and only
        // the third press, made at once, finishes the activity.
        waitFor("two seconds") { main.isFirstBack }
        main.onBackPressed()
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }
}
