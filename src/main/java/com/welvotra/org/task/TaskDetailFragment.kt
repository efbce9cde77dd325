/*
 * A fragment where every overridden BaseFragment lifecycle and visibility hook has an empty body,
 * so it adds no setup of its own.
 */
package com.welvotra.org.task

import android.view.View
import com.xx.base.org.page.BaseFragment

class TaskDetailFragment : BaseFragment() {
    override fun DetoryViewAndThing() {
    }

    override fun firstInitViews(view: View) {

    }

    override fun onFirstUserVisible() {

    }

    override fun onUserVisible() {

    }

    override fun onUserInvisible() {

    }
}
