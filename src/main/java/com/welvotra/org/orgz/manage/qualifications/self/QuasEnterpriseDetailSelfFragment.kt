/*
 * Shows one enterprise record, lets the user open its image full screen, go to the edit screen, or
 * delete it after a confirmation dialog. The record and its list position come in through the
 * arguments bundle. initInfoByValue copies the record's fields into the layout, and it runs again
 * whenever a new record arrives from the activity-scoped OrgzQuasViewModel or from the edit event
 * on LiveEventBus. Deleting goes from the warning dialog to deleteYes, which calls the remove API;
 * on success it posts the stored position on the remove event and leaves, and any other reply is
 * shown by deleteNo.
 */
package com.welvotra.org.orgz.manage.qualifications.self

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.welvotra.org.R
import com.welvotra.org.base.api.OpenQualApi
import com.welvotra.org.base.util.getParamsBundle
import com.welvotra.org.base.util.goBack
import com.welvotra.org.base.util.goNav
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.GoldButton
import com.welvotra.org.base.view.GoldTitleLayout
import com.welvotra.org.orgz.manage.qualifications.OrgzQuasViewModel
import com.welvotra.org.orgz.model.EnterpriseModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.XPopup
import com.xx.base.org.listener.OnNoDoubleClickListener
import com.xx.base.org.page.BaseFragment
import com.xx.base.org.util.BaseStringUtils
import com.xx.base.org.util.image.BaseImageUtils
import com.xx.base.project.util.ProBaseToastUtils
import com.xx.base.project.util.image.ImageLoader
import com.xx.base.project.view.dialog.ProBaseDialogUtils

class QuasEnterpriseDetailSelfFragment : BaseFragment() {

    override fun getFragmentViewRes() = R.layout.orgz_manage_quas_enterprise_self_detail_fragment

    /**
     * Set from the arguments in hasBundle and replaced on each accepted isChange value or edit
     * event; rendering, edit navigation and deletion all read the current value.
     */
    lateinit var enterpriseModel: EnterpriseModel

    /**
     * Position of this record in the calling list, -1 when the bundle has none; sent to the edit
     * screen and posted on removal.
     */
    var layoutPosition: Int = -1
    /**
     * Taken from the host activity, so it is shared with the other screens of that activity.
     */
    lateinit var orgzQuasViewModel: OrgzQuasViewModel

    override fun firstInitViews(view: View) {
    }

    override fun DetoryViewAndThing() {
    }

    override fun onUserInvisible() {
    }

    override fun onUserVisible() {
    }

    override fun hasBundle(args: Bundle) {
        super.hasBundle(args)
        // The double bang throws if the bundle has no parcelable under this key, so callers must
        // always pass one.
        enterpriseModel = args.getParcelable("enterpriseModel")!!
        layoutPosition = args.getInt("layoutPosition", -1)
    }


    override fun onFirstUserVisible() {
        // Throws if the fragment is not attached to an activity at this point.
        orgzQuasViewModel =
            activity?.let { ViewModelProvider(it).get(OrgzQuasViewModel::class.java) }!!

        orgzQuasViewModel.isChange.observe(this, Observer {
            // Values of -1 or less are ignored. Any other value goes to getCurrEnter, and if that
            // returns null, an EnterpriseModel built from an empty string is shown instead.
            if (it > -1) {
                enterpriseModel =
                    orgzQuasViewModel.getCurrEnter(it, true) ?: EnterpriseModel("")

                initInfoByValue()
            }
        })

        requireView().findViewById<GoldTitleLayout>(R.id.titleLayout)
            .view_layout_title_left
            .setOnNoDoublecClick {
                goBack()
            }

        requireView().findViewById<GoldTitleLayout>(R.id.titleLayout)
            .setRightText("编辑", object : OnNoDoubleClickListener() {
                override fun onclick(v: View) {
                    // Passes the current record, its position and isSelf true, so the edit screen
                    // gets whatever was last rendered here.
                    goNav(
                        R.id.action_quasEnterpriseDetailSelfFragment_to_orgzManageQuasEditFragment,
                        getParamsBundle(
                            "enterpriseModel" to enterpriseModel,
                            "layoutPosition" to layoutPosition,
                            "isSelf" to true
                        )
                    )
                }
            }
            )

        // Renders the record from the bundle, after the observer is registered.
        initInfoByValue()

        requireView().findViewById<GoldButton>(R.id.btnSure)
            .setOnNoDoublecClick {
                delete()
            }



    }

    override fun initEventCallBack() {
        super.initEventCallBack()
        // The posted list must hold the updated EnterpriseModel at index 1, or the cast throws;
        // element 0 is not read here.
        LiveEventBus.get<ArrayList<Any>>("KEY_FOR_ORG_QUAL_ENTER_EDIT")
            .observe(this, Observer { params ->
                enterpriseModel = params[1] as EnterpriseModel
                initInfoByValue()
            })
    }

    /**
     * Needs the fragment's view, because requireView throws without it.
     */
    fun initInfoByValue() {
        (enterpriseModel).run {
            BaseImageUtils.create()
                .load_http_image(
                    requireView().findViewById(R.id.choose_img_bg),
                    url
                )
            requireView().findViewById<TextView>(R.id.enter_name).setText(name)
            requireView().findViewById<TextView>(R.id.enter_xy).setText(creditCode)
            requireView().findViewById<TextView>(R.id.enter_type).setText(type)
            requireView().findViewById<TextView>(R.id.enter_ceo).setText(legalPerson)
            requireView().findViewById<TextView>(R.id.enter_money).setText(registeredCapital)
            requireView().findViewById<TextView>(R.id.enter_date).setText(recordDate)

            // Set again on every render, replacing the previous listener, so the viewer always
            // uses the url of the record rendered last.
            requireView().findViewById<ImageView>(R.id.choose_img_bg)
                .setOnNoDoublecClick {
                    when (val view = requireView().findViewById<ImageView>(R.id.choose_img_bg)) {
                        view -> {
                            val url = this.url
                            // An empty or missing url opens nothing.
                            if (BaseStringUtils.isNotEmpty(url)) {

                                XPopup.Builder(view.context).asImageViewer(
                                    null,
                                    url,
                                    ImageLoader()
                                )
                                    .show()
                            }
                        }
                    }
                }
        }
    }

    /**
     * The first callback does nothing on cancel; only the confirm callback goes on to deleteYes.
     */
    fun delete() {
        ProBaseDialogUtils.showMyWarnDialog(
            baseContext,
            "删除该企业",
            "确定删除该企业？",
            { }, { deleteYes() })
    }

    fun deleteYes() {
        // Shows the loading dialog and keeps it in httpDialog, which is handed to the API call.
        httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
        // 调接口
        OpenQualApi.removeEnter(httpDialog, enterpriseModel.id ?: 0L) {
            // Only the exact reply "success" counts as deleted; any other string is passed to
            // deleteNo as the dialog text.
            if (it == "success") {
                ProBaseToastUtils.toast("删除成功")
                // Posts the stored position, -1 if none was given, on the remove event before this
                // screen closes.
                LiveEventBus.get<Int>("KEY_FOR_ORG_QUAL_ENTER_REMOVE")
                    .post(layoutPosition)
                goBack()
            } else {
                // Throws if the reply is null.
                deleteNo(it!!)
            }
        }
    }

    /**
     * The default message is used only when deleteNo is called with no argument; deleteYes always
     * passes the reply.
     */
    fun deleteNo(msg: String = "当前企业正在财务清单上") {
        ProBaseDialogUtils.showMyNormalDialog(
            baseContext,
            "无法删除该企业",
            msg,
            "确定"
        ) { }
    }

}
