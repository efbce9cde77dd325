/*
 * Entry screen for qualification management with two tiles that open the same enterprise list
 * screen, layout1 with isSelf true for the organization's own records and layout2 with isSelf
 * false for affiliated ones. All setup happens in onFirstUserVisible; the other lifecycle hooks do
 * nothing.
 */
package com.welvotra.org.orgz.manage.qualifications

import android.view.View
import com.welvotra.org.R
import com.welvotra.org.base.util.getParamsBundle
import com.welvotra.org.base.util.goBack
import com.welvotra.org.base.util.goNav
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.layoutRoundBackWithBack
import com.xx.base.org.page.BaseFragment
import kotlinx.android.synthetic.main.orgz_manage_quas_fragment.*

/**
 * @Describe 资质管理
 */
class OrgzManageQuasFragment : BaseFragment(){
    override fun onFirstUserVisible() {
        titleLayout.view_layout_title_left.setOnNoDoublecClick {
            goBack()
        }
        // Both tiles get the same rounded background before their click handlers are set.
        layout1.layoutRoundBackWithBack()
        layout2.layoutRoundBackWithBack()
        layout1.setOnNoDoublecClick {
            goNav(R.id.orgzManageQuasEnterpriseListFragment,getParamsBundle("isSelf" to true))
        }
        layout2.setOnNoDoublecClick {
            goNav(R.id.orgzManageQuasEnterpriseListFragment,getParamsBundle("isSelf" to false))
        }
    }

    override fun DetoryViewAndThing() {

    }

    override fun firstInitViews(view: View) {
    }

    override fun getFragmentViewRes(): Int {
        return R.layout.orgz_manage_quas_fragment
    }

    override fun onUserVisible() {

    }

    override fun onUserInvisible() {

    }

}
