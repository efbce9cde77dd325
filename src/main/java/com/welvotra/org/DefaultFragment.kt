/*
 * Fragment that shows the default_activity layout and leaves every setup, visibility and teardown
 * hook empty, so it holds only static content.
 */
package com.welvotra.org

import android.view.View

import com.xx.base.org.page.BaseFragment

class DefaultFragment : BaseFragment() {
    override fun getFragmentViewRes(): Int {
        return R.layout.default_activity
    }

    override fun firstInitViews(view: View) {
    }

    override fun onFirstUserVisible() {
    }

    override fun onUserVisible() {
    }

    override fun onUserInvisible() {
    }

    override fun DetoryViewAndThing() {
    }
}
