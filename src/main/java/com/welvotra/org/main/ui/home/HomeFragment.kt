/*
 * Fragment built on BaseFragment that adds no behavior of its own. Every override logs its name
 * under the tag HomeFragment, either before or after calling the base method, so the log traces
 * the order in which the base class and the system invoke these hooks. The layout comes from
 * getFragmentViewRes, and view creation is left to the base class.
 */
package com.welvotra.org.main.ui.home

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welvotra.org.R
import com.xx.base.org.page.BaseFragment

class HomeFragment : BaseFragment(){

    private var homeViewModel: HomeViewModel? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Logs, then returns whatever view the base class builds; no inflation happens here.
        Log.i("HomeFragment", "HomeFragment onCreateView")
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        Log.i("HomeFragment", "HomeFragment onResume")
    }

    override fun onStart() {
        super.onStart()
        Log.i("HomeFragment", "HomeFragment onStart")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        Log.i("HomeFragment", "HomeFragment onActivityCreated")
        super.onActivityCreated(savedInstanceState)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        Log.i("HomeFragment", "HomeFragment onHiddenChanged $hidden")
        super.onHiddenChanged(hidden)
    }

    /**
     * Teardown hooks log before calling super, so their messages appear ahead of any base-class
     * work, whereas onStart and onResume log after it.
     */
    override fun onStop() {
        Log.i("HomeFragment", "HomeFragment onStop")
        super.onStop()
    }

    override fun onPause() {
        Log.i("HomeFragment", "HomeFragment onPause")
        super.onPause()
    }

    override fun onDestroyView() {
        Log.i("HomeFragment", "HomeFragment onDestroyView")
        super.onDestroyView()
    }

    override fun onDestroy() {
        Log.i("HomeFragment", "HomeFragment onDestroy")
        super.onDestroy()
    }

    override fun onFirstUserVisible() {
        Log.i("HomeFragment", "HomeFragment onFirstUserVisible")
    }

    override fun onUserInvisible() {
        Log.i("HomeFragment", "HomeFragment onUserInvisible")
    }

    override fun firstInitViews(view: View) {
        Log.i("HomeFragment", "HomeFragment firstInitViews")
    }

    /**
     * Supplies the layout resource id the base class asks for on this page.
     */
    override fun getFragmentViewRes(): Int {
        return R.layout.fragment_home
    }

    override fun onUserVisible() {
        Log.i("HomeFragment", "HomeFragment onUserVisible")
    }

    override fun DetoryViewAndThing() {
        Log.i("HomeFragment", "HomeFragment DetoryViewAndThing")
    }
}
