/*
 * Shows a page titled through the title bar when it first becomes visible, and fetches its view
 * model when views are first set up; the other visibility and teardown hooks do nothing.
 */
package com.welvotra.org.mine

import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.welvotra.org.R
import com.welvotra.org.base.view.GoldTitleLayout
import com.xx.base.org.page.BaseFragment

class MineFragment : BaseFragment("MineFragment") {
    private lateinit var viewModel: MineViewModel

    companion object {
        fun newInstance() = MineFragment()
    }

    override fun getFragmentViewRes(): Int {
        return R.layout.default_activity
    }

    override fun onUserInvisible() {
    }

    override fun onUserVisible() {
    }

    override fun DetoryViewAndThing() {
    }

    /**
     * view!! throws if this runs before the fragment has a view; the title bar gets status-bar
     * padding and shows only a title.
     */
    override fun onFirstUserVisible() {
        view!!.findViewById<GoldTitleLayout>(R.id.titleLayout)
            .setStatuBarPadding()
            .setTitleOnly("发现")
    }

    override fun firstInitViews(view: View) {
        viewModel = ViewModelProvider(this).get(MineViewModel::class.java)
    }
}
