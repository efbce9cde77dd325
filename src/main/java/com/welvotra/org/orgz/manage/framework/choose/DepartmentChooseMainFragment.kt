/*
 * Hosts a navigation graph for a choose flow that can pick a department, a role or a member. The
 * four mode constants describe these flows, and BUNDLE_KEY_MODE is the key for the mode in the
 * bundle. When the user first sees the page, the graph is inflated in code and given its start
 * destination and arguments.
 */
package com.welvotra.org.orgz.manage.framework.choose

import android.view.View
import com.welvotra.org.R
import com.xx.base.org.page.BaseNavHostFragment
import com.xx.base.project.page.ProBaseNavigationFragment

class DepartmentChooseMainFragment : ProBaseNavigationFragment() {
    companion object {
        //默认：只选择部门
        val choose_default=0
        //选择角色，先选部门
        val choose_role=1
        //选择人员，先选部门
        val choose_member=2
        //选择角色，无需部门
        val choose_role_canNo=3
        //选择模式 choose_default choose_role  choose_member  choose_role_canNo
        var BUNDLE_KEY_MODE = "choose_mode"
            /**
             * The private setter means code outside this class can read the key but cannot change
             * it.
             */
            private set
    }
    override fun getNavLayout(): Int  =R.navigation.department_choose_navigation

    override fun firstInitViews(view: View) {
    }

    override fun onUserInvisible() {
    }

    override fun onUserVisible() {
    }
    override fun DetoryViewAndThing() {
    }

    override fun onFirstUserVisible() {
        // 动态设置导航图
        val hostFragment = (childFragmentManager.findFragmentById(R.id.nav_fragment) as BaseNavHostFragment)
        val navController =hostFragment.getNavController()
        val graphInflater = navController.getNavInflater()
        val graph = graphInflater.inflate(getNavLayout())
        // This start destination is set in code, so it overrides whatever start the navigation XML
        // declares.
        graph.setStartDestination(R.id.orgzDepartmentChooseFragment)
        // myBundle goes in as the start destination's arguments, so a mode stored under
        // BUNDLE_KEY_MODE reaches the first screen.
        hostFragment.getNavController().setGraph(graph,myBundle)
    }


}
