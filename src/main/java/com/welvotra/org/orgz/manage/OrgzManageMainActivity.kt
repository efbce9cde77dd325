/*
 * Hosts the management navigation screens for one organisation passed in the launching intent.
 * initDefaultData reads the model, its list position and an optional start page, switches the
 * global organisation id, and stores the model and position in OrgzManageViewModel. initView then
 * inflates the graph with that start page or uses the default setup.
 */
package com.welvotra.org.orgz.manage

import android.content.Intent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.welvotra.org.R
import com.welvotra.org.orgz.model.OrgzModel
import com.xx.base.org.page.BaseNavHostFragment
import com.xx.base.project.commom.MyProjectConfig
import com.xx.base.project.page.ProBaseNavigationActivity

class OrgzManageMainActivity : ProBaseNavigationActivity() {

    companion object{
        val CURR_ORGZ = "currOrgzModel"
        val CURR_ORGZ_POSITION = "layoutPosition"
        val CURR_PAGE = "defaultPage"
    }

    lateinit var currOrgzModel: OrgzModel
    var layoutPosition: Int = -1
    var currPage: Int = 0

    var orgzManageViewModel: OrgzManageViewModel? = null

    override fun getNavLayout(): Int= R.navigation.orgz_manage_navigation

    override fun initDefaultData(intent: Intent) {
        orgzManageViewModel = ViewModelProvider(this).get(OrgzManageViewModel::class.java)
        // A missing organisation extra throws at once, because every later step reads this model.
        currOrgzModel =  intent.getParcelableExtra(CURR_ORGZ)?:throw NullPointerException()
        layoutPosition = intent.getIntExtra(CURR_ORGZ_POSITION,-1)
        // A null orgId is passed on as 0.
        MyProjectConfig.changeOrgId(currOrgzModel.orgId?:0)
        orgzManageViewModel?.currOrgzModel = currOrgzModel
        orgzManageViewModel?.layoutPosition = layoutPosition
        currPage = intent.getIntExtra(CURR_PAGE,-1)
    }

    override fun getData() {
    }

    override fun initView() {
        // currPage defaults to -1, so only a positive destination id replaces the graph's start
        // destination. The intent extras become its start arguments.
        if (currPage>0){
            val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_fragment) as BaseNavHostFragment
            val navController = navHostFragment.navController
            val navInflater = navController.navInflater
            val graph = navInflater.inflate(getNavLayout())
            graph.startDestination = currPage
            navHostFragment.navController.setGraph(graph,intent.extras)
        }else{
            super.initView()
        }
    }

    fun onItemClick(view: View?) {
        // This relies on initDefaultData having already created the view model.
        orgzManageViewModel!!.click(view!!)
    }
}
