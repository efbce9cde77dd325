/*
 * Hosts two task lists, in progress and handled, in a pager whose swiping is turned off and which
 * is tied to a tab bar, and keeps the first tab's pending count in view. Counts arrive over an
 * event bus and are cached in totalNum. While the first tab is shown the count is drawn as a badge
 * on it; while the second is shown the badge is cleared and the count moves into the first tab's
 * text. Page changes redo this split from the cached count, and both paths format the count the
 * same way.
 */
package com.welvotra.org.work.procurement.task

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.core.view.get
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.angcyo.tablayout.DslTabLayout
import com.angcyo.tablayout.delegate.ViewPager1Delegate
import com.welvotra.org.R
import com.welvotra.org.base.util.goBack
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.GoldTitleLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xx.base.org.page.BaseFragment
import com.xx.base.org.util.BaseDensityUtils
import com.xx.base.ui.viewpager.CanNoScrollViewPager
import com.xx.base.ui.viewpager.DefaultPagerAdapter

class ProcurementTaskFragment : BaseFragment() {

    /**
     * Last count from the event bus; null until one arrives, which shows as no badge text or as
     * "(0)".
     */
    private var totalNum: Int? = null
    private val fragmentList = ArrayList<Fragment>()

    companion object {
        // Passed to the list fragments; the order in fragmentList puts this state at tab 0 and the
        // handled state at tab 1.
        const val STATE_FLAG_IN_HANDLE = 1 // 处理中
        const val STATE_FLAG_HAS_HANDLED = 2 // 已处理
    }

    override fun initEventCallBack() {
        // Observed with this fragment as lifecycle owner.
        LiveEventBus.get("KEY_PROCUREMENT_UPDATE_PROCUREMENT_IN_HANDLE_BADGE", Int::class.java).observe(this, Observer { it ->
            totalNum = it
            // Off the first tab the count goes into the tab text instead of the badge
            if (requireView().findViewById<DslTabLayout>(R.id.tabLayout).currentItemIndex == 1) {
                updateBadge(null)
                // The first tab child is cast to TextView. Null or zero gives "处理中(0)", 42 gives
                // "处理中(42)" and 150 gives "处理中(99+)".
                requireView().findViewById<DslTabLayout>(R.id.tabLayout)[0].let {
                    (it as TextView).text = "处理中(${if (totalNum != null && totalNum!! > 0) if (totalNum!! > 99) "99+" else totalNum.toString() else "0"})"
                }
            } else {
                updateBadge(it)
            }
        })
    }

    override fun firstInitViews(view: View) {
        requireView().findViewById<GoldTitleLayout>(R.id.titleLayout).setOnNoDoublecClick {
            // When goBack reports false, the hosting activity is finished instead.
            if (!goBack()) {
                activity?.finish()
            }
        }
        // Clearing first keeps a repeated setup from adding the two list pages twice.
        this.fragmentList.clear()
        this.fragmentList.addAll(arrayListOf(ProcurementTaskListFragment.newInstance(STATE_FLAG_IN_HANDLE), ProcurementTaskListFragment.newInstance(STATE_FLAG_HAS_HANDLED)))
        // Swiping is disabled, so pages change through the tabs rather than by dragging.
        requireView().findViewById<CanNoScrollViewPager>(R.id.viewPager).setNoScroll(true)
        requireView().findViewById<CanNoScrollViewPager>(R.id.viewPager).adapter = DefaultPagerAdapter(childFragmentManager, fragmentList)
        requireView().findViewById<CanNoScrollViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Back on the first tab the plain label returns and the cached count goes back to
                // the badge.
                if (position == 0) {
                    requireView().findViewById<DslTabLayout>(R.id.tabLayout)[0].let {
                        (it as TextView).text = "处理中"
                    }
                    updateBadge(totalNum)
                } else {
                    updateBadge(null)
                    requireView().findViewById<DslTabLayout>(R.id.tabLayout)[0].let {
                        (it as TextView).text = "处理中(${if (totalNum != null && totalNum!! > 0) if (totalNum!! > 99) "99+" else totalNum.toString() else "0"})"
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        // Links the tab bar and pager so that selecting one moves the other; this runs after the
        // adapter is set.
        ViewPager1Delegate.install(requireView().findViewById<CanNoScrollViewPager>(R.id.viewPager), requireView().findViewById<DslTabLayout>(R.id.tabLayout))
    }

    private fun updateBadge(num: Int?) {
        requireView().findViewById<DslTabLayout>(R.id.tabLayout).drawBadge = true
        requireView().findViewById<DslTabLayout>(R.id.tabLayout).updateTabBadge(0) {
            // No text is set for null or non-positive counts, counts over 99 show "99+", and e.g.
            // 5 shows "5".
            badgeText = if (num != null && num > 0) if (num > 99) "99+" else num.toString() else null
            // Styling is reapplied on every update, with sizes converted from dp or sp to pixels.
            badgeSolidColor = Color.parseColor("#F12C20")
            badgeGravity = Gravity.CENTER
            badgePaddingLeft = BaseDensityUtils.dip2px(5f)
            badgePaddingRight = BaseDensityUtils.dip2px(5f)
            badgeOffsetX = BaseDensityUtils.dip2px(30f)
            badgeTextSize = BaseDensityUtils.sp2px(context, 12f)
            badgeOffsetY = BaseDensityUtils.dip2px(-8f)
        }
    }

    override fun getFragmentViewRes(): Int = R.layout.work_procurement_task_fragment
    override fun onFirstUserVisible() {}
    override fun onUserVisible() {}
    override fun onUserInvisible() {}
    override fun DetoryViewAndThing() {}
}
