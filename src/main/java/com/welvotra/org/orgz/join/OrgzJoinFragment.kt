/*
 * Collects an organisation name and a join reason and submits them as a join request.
 * onFirstUserVisible sets up the views and keeps the submit button disabled until a name is typed.
 * A click calls joinOrg, which shows a loading dialog and sends both texts through
 * OpenOrgzApi.applyAddOrg. Its callback shows a toast and leaves the page.
 */
package com.welvotra.org.orgz.join

import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.welvotra.org.GoldApplication
import com.welvotra.org.R
import com.welvotra.org.base.api.OpenOrgzApi
import com.welvotra.org.base.util.afterTextChanged
import com.welvotra.org.base.util.goBack
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.layoutRoundBack
import com.xx.base.org.page.BaseFragment
import com.xx.base.project.page.ProBaseApplicationViewModel
import com.xx.base.project.util.ProBaseToastUtils
import com.xx.base.project.view.dialog.ProBaseDialogUtils
import kotlinx.android.synthetic.main.orgz_org_join_fragment.*

class OrgzJoinFragment : BaseFragment() {

    lateinit var baseApplicationViewModel: ProBaseApplicationViewModel

    override fun onUserVisible() {

    }

    override fun onFirstUserVisible() {

        // The view model comes from the application-level store, so it is the same instance for
        // every owner that uses that store.
        baseApplicationViewModel = ViewModelProvider(GoldApplication.getInstance() as ViewModelStoreOwner).get(ProBaseApplicationViewModel::class.java)
        titleLayout.setStatuBarView().setDefault("加入组织")
        btnSure.isEnabled = false
        org_name.layoutRoundBack()
        join_reason.layoutRoundBack()
        org_name.afterTextChanged {
            // Trimming keeps a name of only spaces, such as three blanks, from enabling the
            // button. The reason field is never checked.
            btnSure.isEnabled = it.trim().toString().isNotEmpty()
        }
        btnSure.setOnNoDoublecClick {
            joinOrg()
        }
    }

    fun joinOrg() {
        // The dialog is stored in httpDialog and handed to the request, which ties the loading
        // indicator to that call.
        httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
        OpenOrgzApi.applyAddOrg(httpDialog, org_name.text.toString(), join_reason.text.toString()) {
            ProBaseToastUtils.toast("已成功提交审批，审批通过后即可加入组织")
            // If goBack returns false, the hosting activity is finished instead.
            if (!goBack(this)) {
                activity?.finish()
            }
        }
    }

    override fun onUserInvisible() {

    }

    override fun firstInitViews(view: View) {

    }

    override fun getFragmentViewRes() = R.layout.orgz_org_join_fragment

    override fun DetoryViewAndThing() {

    }

}
