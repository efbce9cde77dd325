/*
 * Activity base that hosts a Navigation graph inside the nav_fragment host of a shared layout. The
 * start page comes from an intent extra under DEFAULT_PAGE, and subclasses can also override
 * getStartFragment. initView inflates the subclass graph, swaps in that start destination when it
 * is positive, and passes the intent extras as the start arguments.
 */
package com.xx.base.project.page

import android.content.Intent

import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.NavInflater

import com.xx.base.org.page.BaseNavHostFragment
import com.xx.base.project.R

/**
 * 基础Navigation导航控制页面所继承的基类。子类实现[getNavLayout]方法返回Navigation导航图即可实现打开该Activity后内部使用Fragment
 * 作为导航视图，以及使用Navigation导航
 */
abstract class ProBaseNavigationActivity : ProBaseActivity() {

    companion object {
        /**
         * The intent extra key under which callers pass the destination id of the page to open
         * first.
         */
        val DEFAULT_PAGE = "defaultPage"
    }

    //默认启动页面
    open var defaultPage = 0

    abstract fun getNavLayout(): Int

    override fun setRootView() {
        setContentView(R.layout.default_navigation_activity)
    }

    override fun initDefaultData(intent: Intent) {
        // A missing extra yields 0, which leaves the graph's own start destination in place.
        defaultPage = intent.getIntExtra(DEFAULT_PAGE, 0)
    }

    override fun initView() {
        val nav = supportFragmentManager.findFragmentById(R.id.nav_fragment)
        // The cast throws if nav_fragment is absent from the layout or is not a
        // BaseNavHostFragment.
        val navController: NavController = (nav as BaseNavHostFragment).navController
        val inflater: NavInflater = navController.navInflater
        val graph: NavGraph = inflater.inflate(getNavLayout())
        // Only positive ids override the start. For example, 0 keeps the graph's declared start,
        // while a destination id such as R.id.x replaces it.
        if (getStartFragment() > 0) {
            graph.setStartDestination(getStartFragment())
        }
        nav.navController.setGraph(graph, intent.extras)
    }

    open fun getStartFragment(): Int {
        return defaultPage
    }
}
