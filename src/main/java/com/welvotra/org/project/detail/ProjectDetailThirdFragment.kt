/*
 * Shows a read-only project detail step. On first visibility it sets up the title bar, rounded
 * backgrounds and the two buttons, then loads build info for projectId and fills the views.
 * hasBundle has to run first, because projectId and fromAction come from the bundle. The data goes
 * from getProjectDetail through the OpenProjectApi callback into projectBaseInfo, then to
 * initByValue. initByValue writes the org names, optional contact rows with call handlers, the
 * address, and one tag per contractScope entry, and records each entry in listChengbao.
 */
package com.welvotra.org.project.detail

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.welvotra.org.R
import com.welvotra.org.base.model.SystemDataModel
import com.welvotra.org.base.util.goBack
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.GoldButton
import com.welvotra.org.base.view.GoldTitleLayout
import com.welvotra.org.base.view.layoutRoundBack
import com.welvotra.org.project.api.OpenProjectApi
import com.welvotra.org.project.model.detail.BuildInfo
import com.xx.base.org.page.BaseFragment
import com.xx.base.org.util.BaseAppUtils
import com.xx.base.org.util.BaseStringUtils
import com.xx.base.project.view.dialog.ProBaseDialogUtils
import com.xx.base.ui.viewgroup.BaseFlowLayout

class ProjectDetailThirdFragment : BaseFragment() {
    /**
     * Stays 0 until hasBundle reads it, and getProjectDetail sends whatever value it holds.
     */
    var projectId: Long = 0
    var projectBaseInfo: BuildInfo? = null
    /**
     * Gets one SystemDataModel per non-empty contractScope entry each time initByValue runs, and
     * nothing here clears it.
     */
    var listChengbao = arrayListOf<SystemDataModel>()
    /**
     * Only the value "approval" changes anything: the next button's label.
     */
    var fromAction: String = ""
    override fun getFragmentViewRes(): Int {
        return R.layout.project_detail_third_fragment
    }

    override fun hasBundle(b: Bundle) {
        super.hasBundle(b)
        // getLong returns 0 when the key is absent, and fromAction falls back to "".
        projectId = b.getLong("projectId")
        fromAction = b.getString("fromAction","")
    }

    override fun onFirstUserVisible() {
        // The title's left arrow finishes the whole host activity instead of stepping back between
        // fragments.
        requireView().findViewById<GoldTitleLayout>(R.id.titleLayout)
            .setDefault("项目信息").view_layout_title_left.setOnNoDoublecClick {
                activity?.finish()
            }
        arrayListOf<View>(
            requireView().findViewById<TextView>(R.id.project_build_name),
            requireView().findViewById<TextView>(R.id.project_contracting_name),
            requireView().findViewById<TextView>(R.id.project_fenbao_name),
            requireView().findViewById<TextView>(R.id.project_place_name),
            requireView().findViewById<FrameLayout>(R.id.project_chengbao_name)
        ).layoutRoundBack()
        requireView().findViewById<GoldButton>(R.id.btn_before).setOnNoDoublecClick {
            // Only this button returns to the second detail step; the back key and title arrow
            // close the activity.
            goBack(R.id.projectDetailSecondFragment)
        }
        // Only the label differs, and the click handler set below finishes the activity in both
        // cases.
        if(fromAction == "approval"){
            requireView().findViewById<GoldButton>(R.id.btn_next).text = "返回审批工单"
        }
        requireView().findViewById<GoldButton>(R.id.btn_next).setOnNoDoublecClick {
            activity?.finish()
        }
        // The request runs only on first visibility, since onUserVisible is empty, so later visits
        // show the first loaded data.
        getProjectDetail()
    }

    override fun onUserVisible() {
    }

    override fun onUserInvisible() {
    }

    override fun DetoryViewAndThing() {
    }

    override fun firstInitViews(view: View) {
    }

    private fun getProjectDetail() {
        // The current httpDialog is passed in, the returned dialog is stored, and that same dialog
        // is handed to the API call.
        httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
        OpenProjectApi.getProjectBuildInfo(httpDialog, projectId) {
            // initByValue reads projectBaseInfo rather than the callback value, so it must be
            // assigned first.
            projectBaseInfo = it
            initByValue()
        }
    }
    /**
     * Returning true marks the back press as handled after finishing the activity.
     */
    override fun onBackPress(): Boolean {
        activity?.finish()
        return true
    }

    fun initByValue() {
        projectBaseInfo?.let { p ->


            p.buildOrg?.let { b ->
                val name = b?.name ?: ""
                requireView().findViewById<TextView>(R.id.project_build_name).text = name
                val contactName = b?.contactName
                // The contact row keeps its layout visibility unless contactName is non-empty.
                if (!contactName.isNullOrEmpty()) {
                    requireView().findViewById<LinearLayout>(R.id.project_build_user).visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.project_build_user_name).text =
                        contactName
                    requireView().findViewById<TextView>(R.id.project_build_user_phone)
                        .setOnNoDoublecClick {
                            // The phone is read from p.buildOrg when tapped, and "" is passed if
                            // it is null.
                            BaseAppUtils.callPhone(baseContext, p.buildOrg?.contactPhone ?: "")
                        }
                }
            }

            // Follows the same name, contact row and call pattern as the build org, using the
            // contracting views.
            p.constractOrg?.let { c ->
                val constractorName = c?.name ?: ""
                requireView().findViewById<TextView>(R.id.project_contracting_name).text =
                    constractorName
                val contactName = c?.contactName

                if (!contactName.isNullOrEmpty()) {
                    requireView().findViewById<LinearLayout>(R.id.project_contracting_user).visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.project_contracting_user_name).text =
                        contactName
                    requireView().findViewById<TextView>(R.id.project_contracting_user_phone)
                        .setOnNoDoublecClick {
                            BaseAppUtils.callPhone(baseContext, p.constractOrg?.contactPhone ?: "")
                        }
                }
            }

            // Uses the same pattern again for subContractOrg, with the fenbao views and phone.
            p.subContractOrg?.let { c ->
                val constractorName = c?.name ?: ""
                requireView().findViewById<TextView>(R.id.project_fenbao_name).text =
                    constractorName
                val contactName = c?.contactName
                if (!contactName.isNullOrEmpty()) {
                    requireView().findViewById<LinearLayout>(R.id.project_fenbao_user).visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.project_fenbao_user_name).text =
                        contactName
                    requireView().findViewById<TextView>(R.id.project_fenbao_user_phone)
                        .setOnNoDoublecClick {
                            BaseAppUtils.callPhone(baseContext, p.subContractOrg?.contactPhone ?: "")
                        }
                }
            }
            // A null address shows an empty string.
            requireView().findViewById<TextView>(R.id.project_place_name).text =
                p?.projectAddr ?: ""

            if (BaseStringUtils.isNotEmpty(p?.contractScope)) {
                val chengbaoString = p?.contractScope
                // For example, "a:1:X;b:2:Y;" splits into "a:1:X", "b:2:Y" and "", which gives two
                // models labelled X and Y and two tags, while the trailing empty entry is skipped
                // below.
                val chengbao = (chengbaoString ?: "").split(";")
                chengbao.let {
                    if (it.isNotEmpty()) {
                        for (item in it) {
                            if (item == "") {
                                continue
                            }
                            //【dict_type】:【dict_value】:【dict_label】
                            val re = item.split(":")
                            var chengbaoModel = SystemDataModel()
                            // Positions 0, 1 and 2 of the colon split map, in order, to type,
                            // value and label.
                            chengbaoModel.dictType = re.get(0)
                            chengbaoModel.dictValue = re.get(1)
                            chengbaoModel.dictLabel = re.get(2)
                            listChengbao.add(chengbaoModel)

                            val textView = TextView(baseContext)
                            // Spaces on both sides pad the label inside its coloured background.
                            textView.text = " ${chengbaoModel.dictLabel} "
                            textView.setTextColor(Color.parseColor("#3C87F6"))
                            textView.setBackgroundColor(Color.parseColor("#203C87F6"))
                            textView.setPadding(5, 5, 5, 5)
                            textView.gravity = Gravity.CENTER

                            // Each tag is appended to the flow layout without clearing it, so a
                            // second initByValue call would add duplicate tags.
                            val lp =
                                ViewGroup.MarginLayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                                )
                            // Plain integers, so these margins and the padding above are raw
                            // pixels, not dp.
                            lp.rightMargin = 10
                            lp.topMargin = 7
                            requireView().findViewById<BaseFlowLayout>(R.id.project_chengbao)
                                .addView(textView, lp)
                        }
                    }
                }
            }
        }
    }
}
