/*
 * Fragment counterpart of the navigation activity: it nests a Navigation graph inside its own
 * layout's nav_fragment host. The start page id is read from the fragment arguments in hasBundle.
 * The graph is inflated and attached only in onFirstUserVisible rather than at view creation, with
 * an optional positive start destination override and myBundle passed as the start arguments.
 */
package com.xx.base.project.page

import android.os.Bundle

import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.NavInflater

import com.xx.base.org.page.BaseFragment
import com.xx.base.org.page.BaseNavHostFragment
import com.xx.base.project.R

/**
 * 基础Navigation导航控制页面所继承的基类。子类实现[getNavLayout]方法返回Navigation导航即可在 [getFragmentViewRes] 所返回
 * 的布局文件中使用navHostFragment即可实现Navigation导航视图
 */
abstract class ProBaseNavigationFragment : BaseFragment() {

    companion object {
        val DEFAULT_PAGE = "defaultPage"
    }

    //默认启动页
    open var defaultPage = 0

    abstract fun getNavLayout(): Int


    override fun getFragmentViewRes(): Int {
        // Reuses the activity's navigation layout, so the host id nav_fragment is the same in both
        // bases.
        return R.layout.default_navigation_activity
    }

    override fun hasBundle(args: Bundle) {
        super.hasBundle(args)
        // An absent key gives 0, meaning the graph keeps its declared start destination.
        defaultPage = args.getInt(DEFAULT_PAGE, 0)
    }

    override fun onFirstUserVisible() {
        // The child fragment manager is used because the nav host lives inside this fragment's own
        // view, not the activity's.
        val nav = childFragmentManager.findFragmentById(R.id.nav_fragment)
        val navController: NavController = (nav as BaseNavHostFragment).navController
        val inflater: NavInflater = navController.navInflater
        val graph: NavGraph = inflater.inflate(getNavLayout())
        // Same rule as the activity: a value of 0 or less keeps the graph's start, and a positive
        // destination id replaces it.
        if (getStartFragment() > 0) {
            graph.setStartDestination(getStartFragment())
        }
        nav.navController.setGraph(graph, myBundle)
    }

    open fun getStartFragment(): Int {
        return defaultPage
    }
}
