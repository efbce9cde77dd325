/*
 * Menu screen with two rounded rows that both open the same qualification list destination: the
 * first passes isSelf true for the organization's own qualifications, and the second passes false
 * for provider qualifications. It also listens on the choose key that the list posts when a row is
 * tapped, and goes back itself in response. As a result, a choice closes the list and then this
 * menu.
 */
package com.welvotra.org.project.enter

import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import com.welvotra.org.R
import com.welvotra.org.base.util.getParamsBundle
import com.welvotra.org.base.util.goBack
import com.welvotra.org.base.util.goNav
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.GoldTitleLayout
import com.welvotra.org.base.view.layoutRoundBackWithBack
import com.welvotra.org.project.commom.ProjectConfig
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xx.base.org.page.BaseFragment

class OrgzManageQuasFragment : BaseFragment() {
    override fun getFragmentViewRes(): Int {
        return R.layout.orgz_manage_quas_fragment
    }

    override fun initEventCallBack() {
        super.initEventCallBack()
        // The event payload is ignored here; only its arrival matters, because the list has
        // already popped itself before posting.
        LiveEventBus.get<Any>(ProjectConfig.LIVEEVENTBUS_KEY_FOR_QUEA_ENTER_CHOOSE)
            .observe(this, Observer {
                goBack(this@OrgzManageQuasFragment)
            })
    }

    override fun firstInitViews(view: View) {

    }

    /**
     * Views are looked up here rather than in firstInitViews, which is left empty, so the click
     * handlers exist only once the page first becomes visible.
     */
    override fun onFirstUserVisible() {
        val nav: View = requireView().findViewById<GoldTitleLayout>(R.id.titleLayout).view_layout_title_left
        nav.setOnNoDoublecClick { goBack(this@OrgzManageQuasFragment) }
        requireView().findViewById<LinearLayout>(R.id.layout1).layoutRoundBackWithBack()
        requireView().findViewById<LinearLayout>(R.id.layout2).layoutRoundBackWithBack()


        requireView().findViewById<LinearLayout>(R.id.layout1).setOnNoDoublecClick {
            goNav(
                this@OrgzManageQuasFragment,
                R.id.action_orgzManageQuasFragment2_to_orgzManageQuasEnterpriseListFragment2,
                getParamsBundle("isSelf" to true)
            )
        }

        requireView().findViewById<LinearLayout>(R.id.layout2).setOnNoDoublecClick {
            goNav(
                this@OrgzManageQuasFragment,
                R.id.action_orgzManageQuasFragment2_to_orgzManageQuasEnterpriseListFragment2,
                getParamsBundle("isSelf" to false)
            )
        }
    }

    override fun onUserVisible() {
    }

    override fun onUserInvisible() {
    }

    override fun DetoryViewAndThing() {
    }


}
