/*
 * Base activity that shows the shared refresh list layout and hands view setup, the first data
 * load and cleanup to a RefreshViewHelper that each subclass supplies through getHelper().
 */
package com.welvotra.org.base.refresh

import com.welvotra.org.R
import com.welvotra.org.base.refresh.util.RefreshViewHelper
import com.xx.base.project.page.ProBaseActivity

abstract class BaseRefreshActivity<T> : ProBaseActivity() {
    lateinit var refreshViewHelper: RefreshViewHelper<T>

    override fun setRootView() {
        setContentView(R.layout.refresh_list_main)
    }

    override fun initActivity() {
        // Assigned before super.initActivity() so the lateinit helper already exists when the base
        // class continues its initialization.
        refreshViewHelper = getHelper()
        super.initActivity()
    }

    override fun initView() {
        if (refreshViewHelper != null) {
            // The helper is bound to the whole window decor view, so it can find views anywhere in
            // the layout.
            refreshViewHelper.initView(window.decorView)
        }
    }

    override fun getData() {
        if (refreshViewHelper != null) {
            refreshViewHelper.getData(0, true)
        }
    }

    abstract fun getHelper(): RefreshViewHelper<T>

    override fun finish() {
        super.finish()
        // Helper cleanup runs after the activity's own finish.
        refreshViewHelper.finish()
    }

}
