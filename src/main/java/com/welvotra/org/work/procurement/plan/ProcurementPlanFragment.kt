/*
 * Hosts a pager with two procurement plan list pages: one built with STATE_FLAG_FOR_HANDLE and one
 * with STATE_FLAG_HAS_HANDLED. Tabs are tied to the pager. All wiring happens in
 * onFirstUserVisible: the title's back action, the page list, the adapter and the tab binding. The
 * other lifecycle hooks are empty. fragmentList is filled before DefaultPagerAdapter receives it,
 * and its order sets each page's position.
 */
package com.welvotra.org.work.procurement.plan

import android.view.View
import androidx.fragment.app.Fragment
import com.angcyo.tablayout.DslTabLayout
import com.angcyo.tablayout.delegate.ViewPager1Delegate
import com.welvotra.org.R
import com.welvotra.org.base.util.goBack
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.GoldTitleLayout
import com.xx.base.org.page.BaseFragment
import com.xx.base.ui.viewpager.CanNoScrollViewPager
import com.xx.base.ui.viewpager.DefaultPagerAdapter

class ProcurementPlanFragment : BaseFragment() {

    /**
     * These values are passed to ProcurementPlanListFragment.newInstance, which sends them to the
     * server as stateFlag.
     */
    companion object{
        // 待处理
        const val STATE_FLAG_FOR_HANDLE = 0
        // 已处理
        const val STATE_FLAG_HAS_HANDLED = 1
    }

    override fun firstInitViews(view: View) {

    }

    override fun getFragmentViewRes(): Int = R.layout.work_procurement_plan_fragment

    override fun onFirstUserVisible() {
        requireView().findViewById<GoldTitleLayout>(R.id.titleLayout)
            .setOnNoDoublecClick {
                // The host activity finishes only when goBack returns false.
                if (!goBack()) {
                    activity?.finish()
                }
            }

        // Clearing first keeps the list at exactly two pages if this block runs more than once.
        fragmentList.clear()
        fragmentList.addAll(
            arrayListOf(
                ProcurementPlanListFragment.newInstance(STATE_FLAG_FOR_HANDLE),
                ProcurementPlanListFragment.newInstance(STATE_FLAG_HAS_HANDLED)
            )
        )
        // The pager is marked no-scroll, so the tab layout linked below is the way to change
        // pages.
        requireView().findViewById<CanNoScrollViewPager>(R.id.viewPager).setNoScroll(true)
        requireView().findViewById<CanNoScrollViewPager>(R.id.viewPager)
            .setAdapter(DefaultPagerAdapter(childFragmentManager, fragmentList))
        // Runs after the adapter is set, so the pager already holds both pages when the tab layout
        // is linked to it.
        ViewPager1Delegate.install(
            requireView().findViewById<CanNoScrollViewPager>(R.id.viewPager)
            , requireView().findViewById<DslTabLayout>(R.id.tabLayout)
        )
    }

    override fun DetoryViewAndThing() {

    }

    override fun onUserInvisible() {
    }

    override fun onUserVisible() {
    }

    /**
     * Shared with DefaultPagerAdapter. Index 0 is the for-handle page and index 1 the handled
     * page.
     */
    private val fragmentList: ArrayList<Fragment> = arrayListOf()


}
