/*
 * Shows an order-state screen reached from the resource screen when checkOrder reports an existing
 * order for the chosen type. The screen shares the activity-scoped OrgzServiceViewModel, offers
 * back navigation and a call button, and clears the stored type when it is torn down.
 */
package com.welvotra.org.orgz.manage.serviceres

import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.welvotra.org.R
import com.welvotra.org.base.util.goBack
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.GoldButton
import com.welvotra.org.base.view.GoldTitleLayout
import com.welvotra.org.base.view.layoutRoundBackWithBack
import com.xx.base.org.page.BaseFragment
import com.xx.base.org.util.BaseAppUtils

class OrgzManageServiceStateFragment : BaseFragment() {
    lateinit var orgzServiceViewModel: OrgzServiceViewModel

    override fun getFragmentViewRes(): Int {
        return R.layout.orgz_manage_serviceres_state_fragment
    }

    override fun firstInitViews(view: View) {}

    override fun onUserVisible() {}

    override fun onUserInvisible() {}

    override fun onFirstUserVisible() {

        // The activity scope yields the same instance the resource screen wrote currType into. The
        // !! throws if the fragment is detached.
        orgzServiceViewModel = activity?.run {
            ViewModelProvider(this).get(OrgzServiceViewModel::class.java)
        }!!

        setOnNoDoublecClick(requireView().findViewById<GoldTitleLayout>(R.id.titleLayout).view_layout_title_left){
            goBack()
        }

        requireView().findViewById<View>(R.id.main).let {
            it.layoutRoundBackWithBack()
        }

        setOnNoDoublecClick(requireView().findViewById<GoldButton>(R.id.btnCall)) {
            // Dials a fixed number through BaseAppUtils.callPhone, with no value from the
            // ViewModel involved.
            BaseAppUtils.callPhone(baseContext, "10000000000")
        }

    }

    override fun DetoryViewAndThing() {
        // Removes the order for whichever type the resource screen stored, then blanks currType so
        // the shared ViewModel no longer carries that selection.
        orgzServiceViewModel.removeOrder(orgzServiceViewModel.currType)
        orgzServiceViewModel.currType = ""
    }
}
