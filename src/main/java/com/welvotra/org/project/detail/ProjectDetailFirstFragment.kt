/*
 * Shows a project's basic information read-only and leads on to the next detail screen. hasBundle
 * takes the project id from the fragment arguments. On first visibility, onFirstUserVisible sets
 * up the views and calls getProjectDetail, which shows a loading dialog and requests the info. The
 * callback stores the result in projectBaseInfo and then fills the fields through initByValue.
 */
package com.welvotra.org.project.detail

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.Group

import com.welvotra.org.R
import com.welvotra.org.base.util.goNav
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.GoldButton
import com.welvotra.org.base.view.GoldTextView
import com.welvotra.org.base.view.GoldTitleLayout
import com.welvotra.org.base.view.layoutRoundBack
import com.welvotra.org.project.api.OpenProjectApi
import com.welvotra.org.project.commom.ProjectConfig
import com.welvotra.org.project.model.detail.ProjectBaseInfo
import com.xx.base.org.page.BaseFragment
import com.xx.base.project.view.dialog.ProBaseDialogUtils
import com.xx.base.ui.edittext.SuperEditText

class ProjectDetailFirstFragment : BaseFragment() {

    var projectId = 0L

    override fun hasBundle(args: Bundle) {
        super.hasBundle(args)
        // Bundle.getLong returns 0 when the key is absent, so the request is then sent with id 0.
        projectId = args.getLong("projectId")
    }

    override fun getFragmentViewRes(): Int = R.layout.project_add_first_fragment

    override fun firstInitViews(view: View) {
    }

    override fun onFirstUserVisible() {

        requireView().findViewById<GoldTitleLayout>(R.id.titleLayout)
            .setDefault("项目信息")
            .view_layout_title_left.setOnNoDoublecClick { activity?.finish() }

        requireView().findViewById<GoldTextView>(R.id.account_first_info_title1)
            .text = "项目基本信息"

        // Hiding this group and disabling the name field makes the form display-only.
        requireView().findViewById<Group>(R.id.group_need_hide).visibility = View.GONE
        requireView().findViewById<SuperEditText>(R.id.project_name).isEnabled = false

        arrayListOf<View>(
            requireView().findViewById<SuperEditText>(R.id.project_name),
            requireView().findViewById<TextView>(R.id.project_manager_name),
            requireView().findViewById<TextView>(R.id.project_status),
            requireView().findViewById<FrameLayout>(R.id.layout_head)
        ).layoutRoundBack()

        requireView().findViewById<GoldButton>(R.id.btn_next)
            .also { it.text = "查看项目合同内容" }
            .setOnNoDoublecClick { onNext() }

        getProjectDetail()
    }




    /**
     * 获取项目基本信息
     */
    private fun getProjectDetail() {
        // The dialog is kept in httpDialog and handed to the request call.
        httpDialog =
            ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
        OpenProjectApi.getProjectBaseInfo(httpDialog, projectId) {
            // The result must be stored before initByValue runs, because initByValue reads only
            // this field.
            projectBaseInfo = it
            initByValue()
        }
    }



    var projectBaseInfo: ProjectBaseInfo? = null

    /**
     * Does nothing while projectBaseInfo is null. Missing names become empty strings, and a null
     * state is looked up as 0.
     */
    fun initByValue() {
        projectBaseInfo?.also {
            requireView().findViewById<SuperEditText>(R.id.project_name).setText(it.name ?: "")
            requireView().findViewById<TextView>(R.id.project_manager_name).text = it.userInfo?.trueName ?: ""

            requireView().findViewById<TextView>(R.id.project_status).text = ProjectConfig.getProjectStatus(it.state ?: 0)

        }
    }



    /**
     * Finishes the whole host activity instead of stepping back within it, and returns true.
     */
    override fun onBackPress(): Boolean {
        activity?.finish()
        return true
    }

    override fun DetoryViewAndThing() {
    }

    override fun onUserVisible() {
    }

    override fun onUserInvisible() {
    }

    fun onNext() {
        // myBundle from the base fragment is passed unchanged as the arguments of the navigation
        // action.
        val bundle = myBundle
        goNav(R.id.action_projectDetailFirstFragment_to_projectDetailSecondFragment, bundle)

    }
}
