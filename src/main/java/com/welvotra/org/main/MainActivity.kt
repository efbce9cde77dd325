/*
 * Runs the app's main screen: a five-tab bottom bar that drives a view pager of message, task,
 * work, mail-list and find fragments, which the user cannot swipe between. initView must build the
 * bottom buttons and the pager before it calls changeByPosition. changeByPosition is the one place
 * that records defaultPosition, restyles every button and moves the pager. A value posted on
 * "KEY_FOR_ORG_EDIT" sets the BottomNavigationView's selected item instead. Each resume fetches
 * user info again and rebroadcasts it on "KEY_FOR_USERINFO".
 */
package com.welvotra.org.main

import android.content.Intent
import android.os.Bundle
import android.util.Log

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer

import com.welvotra.org.R
import com.welvotra.org.base.api.OpenAccountApi
import com.welvotra.org.base.api.OpenOrgzApi
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.find.FindFragment
import com.welvotra.org.maillist.MailListFragment
import com.welvotra.org.message.MessageFragment
import com.welvotra.org.task.TaskFragment
import com.welvotra.org.work.WorkFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xx.base.org.model.UserInfo
import com.xx.base.org.util.BaseActivityStack
import com.xx.base.org.util.BaseUtils
import com.xx.base.project.page.ProBaseActivity
import com.xx.base.project.util.ProBaseToastUtils
import com.xx.base.ui.util.BaseStatusBarUtils
import com.xx.base.ui.viewgroup.BaseIconLayout
import com.xx.base.ui.viewpager.CanNoScrollViewPager
import com.xx.base.ui.viewpager.DefaultPagerAdapter

class MainActivity : ProBaseActivity() {
    override fun setRootView() {
        setContentView(R.layout.activity_main)
    }

    override fun getData() {

    }

    override fun initDefaultData(intent: Intent?) {
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only logs the current tab; the bundle is written by the superclass call alone.
        Log.e("MainActivity", "onSaveInstanceState： defaultPosition = $defaultPosition")
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        Log.e("MainActivity", "onRestoreInstanceState： defaultPosition = $defaultPosition")
    }

    /**
     * Index of the tab now shown; it is used to ignore clicks on the tab that is already active.
     */
    var defaultPosition = 0
    lateinit var navView: BottomNavigationView
    var fragmentList = arrayOf<Fragment>()
    var bottomLayout = arrayListOf<BaseIconLayout>()
    /**
     * Default icons, listed in the same order as bottomLayout and fragmentList; changeByPosition
     * indexes all of them with one shared position.
     */
    var bottomLayoutSelect = arrayListOf(
            R.mipmap.main_bottom_message,
            R.mipmap.main_bottom_task,
            R.mipmap.main_bottom_work,
            R.mipmap.main_bottom_maillist,
            R.mipmap.main_bottom_find
    )

    /**
     * Selected-state icons, in the same five-slot order as bottomLayoutSelect.
     */
    var bottomLayoutSelect2 = arrayListOf(
            R.mipmap.main_bottom_message2,
            R.mipmap.main_bottom_task2,
            R.mipmap.main_bottom_work2,
            R.mipmap.main_bottom_maillist2,
            R.mipmap.main_bottom_find2
    )

    /**
     * Slot 0 holds the unselected text color and slot 1 the selected one; both stay 0 until
     * initNavigation fills them.
     */
    val colors = intArrayOf(0, 0)

    override fun initView() {
        BaseStatusBarUtils.immersive(this)
        navView = findViewById(R.id.nav_view)
        initNavigation()
        initViewPager()
        Log.e("MainActivity", "initView： defaultPosition = $defaultPosition")
        // Must run after initNavigation and initViewPager, because it reads the filled colors and
        // bottomLayout and uses the pager's adapter.
        changeByPosition(defaultPosition)

        LiveEventBus.get<Any>("KEY_FOR_ORG_EDIT")
                .observe(this, Observer {
                    // The posted value must be an Int menu item id, or the cast throws.
                    navView.selectedItemId = it as Int
                })
    }

    private fun initViewPager() {
        fragmentList = arrayOf(
                MessageFragment(), TaskFragment(), WorkFragment(), MailListFragment(), FindFragment()
        )
        findViewById<CanNoScrollViewPager>(R.id.viewPager).isNoScroll = true
        // Setting the limit to the fragment count keeps all five pages alive, so switching tabs
        // does not rebuild them.
        findViewById<CanNoScrollViewPager>(R.id.viewPager)
                .offscreenPageLimit = fragmentList.size
        findViewById<CanNoScrollViewPager>(R.id.viewPager)
                .adapter = DefaultPagerAdapter(manager, fragmentList.toList())
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to this screen re-broadcasts fresh user info to all
        // observers.
        OpenAccountApi.getUserInfo(null) { it: UserInfo ->
            LiveEventBus.get<UserInfo>("KEY_FOR_USERINFO").post(it)
        }
        OpenOrgzApi.getUserOrgz()
    }

    private fun initNavigation() {
        bottomLayout = arrayListOf(
                findViewById(R.id.main_bottom_message),
                findViewById(R.id.main_bottom_task),
                findViewById(R.id.main_bottom_work),
                findViewById(R.id.main_bottom_maillist),
                findViewById(R.id.main_bottom_find)
        )

        colors[0] = ContextCompat.getColor(this, R.color.app_main_bottom_btn_default)
        colors[1] = ContextCompat.getColor(this, R.color.app_main_bottom_btn_select)

        bottomLayout.setOnNoDoublecClick {
            val index = bottomLayout.indexOf(it)
            // A click on the active tab is ignored, so that tab is not restyled again.
            if (index == defaultPosition) return@setOnNoDoublecClick

            changeByPosition(index)
        }
    }

    private fun changeByPosition(position: Int) {
        Log.e("MainActivity", "changeByPosition： position = $position")
        defaultPosition = position
        // For example, position 2 gives layout 2 colors[1] and main_bottom_work2, and gives the
        // other four colors[0] and their default icons.
        bottomLayout.forEachIndexed { index, layout ->
            if (index == position) {
                layout.setItemTextColor(colors[1])
                layout.setIconImage(bottomLayoutSelect2[index])
            } else {
                layout.setItemTextColor(colors[0])
                layout.setIconImage(bottomLayoutSelect[index])
            }
        }
        // Posting defers the page switch to a later pass of the handler's message loop, after the
        // current call, such as initView, has returned.
        BaseUtils.mHandler.post {
            findViewById<CanNoScrollViewPager>(R.id.viewPager).currentItem = position
        }
    }

    // A second back press within 2 seconds closes all activities
    override fun onBackPressed() {
        if (isFirstBack) {
            isFirstBack = false
            ProBaseToastUtils.toast("再次点击会退出应用程序")
            // After 2000 ms the flag resets, so a press after that counts as a first press again.
            BaseUtils.mHandler.postDelayed({
                isFirstBack = true
            }, 2000)
        } else
            BaseActivityStack.create().finishAllActivity()
    }

    /**
     * True while the next back press should only warn the user and not close the app.
     */
    var isFirstBack = true
}
