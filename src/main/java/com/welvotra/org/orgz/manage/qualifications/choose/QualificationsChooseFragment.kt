/*
 * Holds the navigation host for choosing a building-enterprise qualification, along with the keys
 * that the graph's screens share. Its lifecycle hooks are empty, so all behaviour comes from the
 * fragments in the graph.
 */
package com.welvotra.org.orgz.manage.qualifications.choose

import android.view.View

import com.welvotra.org.R
import com.xx.base.project.page.ProBaseNavigationFragment

/**
 * 描述: 建筑企业资质选择模板
 */
class QualificationsChooseFragment : ProBaseNavigationFragment() {

    /**
     * The three type strings are sent to the server as the dictType value. They also come back as
     * the first element of the posted selection.
     */
    companion object{
        const val QUALI_TYPE_DEFAULT = "general_contracting_qualification";//总承包资质。general_contracting_qualification
        const val QUALI_TYPE_ZHUANYE = "professional_contracting_qualification";//专业承包资质。professional_contracting_qualification
        const val QUALI_TYPE_LAOWU = "labor_subcontracting_qualification";//劳务分包资质。labor_subcontracting_qualification
        //获取资质数据的通知key
        const val LIVEVENT_KEY_FOR_QUALIFICATION = "LIVEVENT_KEY_FOR_QUALIFICATION"
    }


    override fun getNavLayout(): Int {
        return R.navigation.qualifications_choose_navigation
    }

    override fun firstInitViews(view: View) {
    }

    override fun onUserInvisible() {
    }

    override fun DetoryViewAndThing() {
    }

    override fun onUserVisible() {
    }


}
