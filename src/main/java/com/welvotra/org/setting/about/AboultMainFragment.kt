/*
 * Shows the about screen, with the app version in a label and a set of items whose clicks reach it
 * through AboutViewModel.clickView rather than through listeners set here. On first becoming
 * visible it takes the view model scoped to the host activity, observes clickView and fills the
 * version label. onItemClick then matches the clicked view to one item and either runs a version
 * check, moves to the version history list, or opens BaseWebActivity with a title and a URL.
 */
package com.welvotra.org.setting.about

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import com.welvotra.org.R
import com.welvotra.org.base.api.OtherApi
import com.welvotra.org.base.commom.URLUtils
import com.welvotra.org.web.BaseWebActivity
import com.xx.base.org.page.BaseFragment
import com.xx.base.org.util.BaseAppUtils
import com.xx.base.project.view.dialog.ProBaseDialogUtils
import com.xx.base.ui.viewgroup.BaseItemLayout
import org.jetbrains.anko.startActivity

class AboultMainFragment : BaseFragment() {

    override fun getFragmentViewRes(): Int {
        return R.layout.about_main_fragment
    }

    override fun firstInitViews(view: View) {}
    /**
     * viewModel is assigned only here, so reading it before the fragment first becomes visible
     * throws on the uninitialized lateinit.
     */
    override fun onFirstUserVisible() {
        viewModel = activity?.run {
            // Scoping to the activity gives the same instance to anything else that takes
            // AboutViewModel from that activity, which is how clicks posted elsewhere reach this
            // observer.
            ViewModelProvider(this)[AboutViewModel::class.java]
        }!!
        viewModel.clickView.observe(this, Observer { onItemClick(it) })
        (view!!.findViewById(R.id.about_version) as TextView).text =
            "版本" + BaseAppUtils.getVersion(baseContext)
    }

    fun onItemClick(v: View) {
        // Views match by identity against each item looked up in this fragment's view, so a view
        // that is none of these items matches no branch and nothing happens.
        when (v) {
            view!!.findViewById<BaseItemLayout>(R.id.layout_checkVersion) -> {
                // The current httpDialog is passed in and the returned dialog is stored back, and
                // that same dialog is then handed to checkNewVersion.
                httpDialog = ProBaseDialogUtils.showLoadDialog(
                    baseContext, httpDialog
                )
                OtherApi.checkNewVersion(httpDialog, true)
            }
            view!!.findViewById<BaseItemLayout>(R.id.layout_versionDesc) -> {
                NavHostFragment.findNavController(this).navigate(R.id.action_aboultMainFragment_to_aboutVersionListFragment)
            }
            view!!.findViewById<BaseItemLayout>(R.id.layout_service) -> {
                // Anko puts each pair into the intent as an extra, so BaseWebActivity receives
                // "title" and "url".
                requireActivity().startActivity<BaseWebActivity>(
                    "title" to "服务协议",
                    "url" to URLUtils.WEB_Service_Agreement()
                )
            }
            view!!.findViewById<BaseItemLayout>(R.id.layout_proagreement) -> {
                requireActivity().startActivity<BaseWebActivity>(
                    "title" to "金蚁施工隐私政策",
                    "url" to URLUtils.WEB_PROVACY_Agreement()
                )
            }
            view!!.findViewById<BaseItemLayout>(R.id.layout_service_contract) -> {
                requireActivity().startActivity<BaseWebActivity>(
                    "title" to "金蚁施工软件信息服务合同",
                    "url" to URLUtils.WEB_SERVICE_Contract()
                )
            }
        }
    }

    override fun DetoryViewAndThing() {

    }

    override fun onUserInvisible() {}

    override fun onUserVisible() {}

    /**
     * Set in onFirstUserVisible from the activity-scoped provider.
     */
    lateinit var viewModel: AboutViewModel

}
