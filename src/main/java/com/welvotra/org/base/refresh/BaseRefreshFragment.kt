/*
 * Base fragment that waits until it is first visible before binding its RefreshViewHelper to the
 * fragment view and starting the first load, then releases the helper when the view is torn down.
 */
package com.welvotra.org.base.refresh

import android.os.Bundle
import android.view.View
import com.welvotra.org.R
import com.welvotra.org.base.refresh.util.RefreshViewHelper
import com.xx.base.org.page.BaseFragment

abstract class BaseRefreshFragment<T>(layoutId: Int = R.layout.refresh_list_main) :
    BaseFragment(layoutId) {

    lateinit var refreshViewHelper: RefreshViewHelper<T>

    var isPageShow = false
    override fun onCreate(savedInstanceState: Bundle?) {
        // The helper is created before super.onCreate, so it is set before any base fragment
        // callback can use it.
        refreshViewHelper = getHelper()
        super.onCreate(savedInstanceState)
    }

    override fun firstInitViews(view: View?) {
    }

    override fun onUserVisible() {
    }

    override fun onUserInvisible() {
    }

    abstract fun getHelper(): RefreshViewHelper<T>
    override fun onFirstUserVisible() {
        // Only ever set to true in this class, marking that the page has been shown at least once.
        isPageShow = true
        if (refreshViewHelper != null) {
            // Done here rather than in firstInitViews, so list setup and loading wait until the
            // user first sees the page.
            refreshViewHelper.initView(view)
        }
        if (refreshViewHelper != null) {
            refreshViewHelper.getData(0, true)
        }
    }

    override fun DetoryViewAndThing() {
        refreshViewHelper.finish()
    }
}
