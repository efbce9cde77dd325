/*
 * Shows one worker's projects as two pages in a pager linked to a tab layout. hasBundle reads the
 * worker id from the arguments before firstInitViews runs. firstInitViews builds one
 * WorkerProjectListFragment with the flag true and one with it false, both for that id, and hands
 * them to a DefaultPagerAdapter on the child fragment manager.
 */
package com.welvotra.org.work.worker.project

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.angcyo.tablayout.delegate.ViewPager1Delegate
import com.welvotra.org.R
import com.welvotra.org.base.util.goBack
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.xx.base.org.page.BaseFragment
import com.xx.base.ui.viewpager.DefaultPagerAdapter
import kotlinx.android.synthetic.main.work_worker_project_fragment.view.*

class WorkerProjectFragment : BaseFragment() {
    private val fragmentList = ArrayList<Fragment>()
    private var workerId: Long? = null

    override fun hasBundle(bundle: Bundle?) {
        bundle?.let {
            // If the key is missing, getLong gives 0 rather than null. workerId stays null only
            // when no bundle arrives at all.
            workerId = it.getLong("workerId",0)
        }
    }

    override fun getFragmentViewRes(): Int = R.layout.work_worker_project_fragment

    override fun firstInitViews(view: View) {
        this.view!!.titleLayout.view_layout_title_left.setOnNoDoublecClick {
           goBack()
        }
        // Clearing first keeps the list at exactly two pages if this method runs again.
        fragmentList.clear()
        fragmentList.addAll(arrayListOf(
            WorkerProjectListFragment.newInstance(true, workerId),
            WorkerProjectListFragment.newInstance(false, workerId)))

        this.view!!.viewPager.setNoScroll(true)
        this.view!!.viewPager.adapter = DefaultPagerAdapter(childFragmentManager, fragmentList)
        ViewPager1Delegate.install(this.view!!.viewPager, this.view!!.tabLayout)
    }
    override fun onUserInvisible() {
    }

    override fun onUserVisible() {
    }

    override fun onFirstUserVisible() {
    }

    override fun DetoryViewAndThing() {
    }
}
