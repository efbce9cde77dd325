/*
 * Displays one enterprise record (image, name, credit code, type, legal person, capital, date) and
 * lets the user edit or delete it. Bundle arguments fill enterpriseModel, layoutPosition and
 * isSelf. On first visibility the fragment binds the activity-scoped OrgzQuasViewModel, wires the
 * title bar and delete button, then renders through initInfoByValue. The model is replaced and
 * re-rendered when the edit event arrives or when isChange emits a non-negative index. Deletion
 * runs a confirm dialog, then a network call, and on success posts layoutPosition on a removal key
 * and navigates back.
 */
package com.welvotra.org.orgz.manage.qualifications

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
import com.xx.base.project.view.dialog.listener.OnButtonListener

class QuasEnterpriseDetailFragment : BaseFragment() {

    /**
     * Must be set by hasBundle before any render; reading it earlier throws because it is
     * lateinit.
     */
    lateinit var enterpriseModel: EnterpriseModel
    lateinit var orgzQuasViewModel: OrgzQuasViewModel
    var isSelf = true
    /**
     * -1 means no position was passed; it is forwarded unchanged to the edit screen and to the
     * removal event.
     */
    var layoutPosition = -1

    override fun initEventCallBack() {
        super.initEventCallBack()
        // Registered with this fragment as the lifecycle owner.
        LiveEventBus.get<Any>("KEY_FOR_ORG_QUAL_ENTER_EDIT").observe(this, object : Observer<Any> {
            override fun onChanged(t: Any?) {
                // The edited model is the second element of the posted list
                val list = t as java.util.ArrayList<*>
                // The payload must be an ArrayList with at least two elements; a shorter list or a
                // different type throws here.
                enterpriseModel = list[1] as EnterpriseModel
                initInfoByValue()
            }
        })
    }
    override fun hasBundle(args: Bundle) {
        super.hasBundle(args)
        // The !! makes a missing "enterpriseModel" argument crash immediately.
        this.enterpriseModel = args.getParcelable<EnterpriseModel>("enterpriseModel")!!
        this.layoutPosition = args.getInt("layoutPosition",-1)
        // Defaults to false when the key is absent, so the field's initial true only survives if
        // hasBundle is never called.
        this.isSelf = args.getBoolean("isSelf")
    }
    override fun getFragmentViewRes(): Int = R.layout.orgz_manage_quas_enterprise_self_detail_fragment
    override fun firstInitViews(view: View) {
    }

    override fun onFirstUserVisible() {
        orgzQuasViewModel =
            ViewModelProvider(activity!!).get(OrgzQuasViewModel::class.java)
        orgzQuasViewModel.isChange.observe(this,object :Observer<Int>{
            override fun onChanged(t: Int?) {
                // Negative values are ignored, and a null emission throws on !!.
                if (t!! > -1){
                    this@QuasEnterpriseDetailFragment.enterpriseModel =
                        orgzQuasViewModel.getCurrEnter(t,true) ?: EnterpriseModel("")
                    initInfoByValue()
                }
            }

        })
        view!!.findViewById<GoldTitleLayout>(R.id.titleLayout).getView_layout_title_left().setOnNoDoublecClick { goBack() }
        view!!.findViewById<GoldTitleLayout>(R.id.titleLayout).setRightText("编辑",object :OnNoDoubleClickListener(){
            override fun onclick(v: View) {
                // Both branches pass the same three arguments and differ only in the navigation
                // action and the isSelf value.
                if (isSelf){
                    goNav(R.id.action_quasEnterpriseDetailSelfFragment_to_orgzManageQuasEditFragment,
                        getParamsBundle(
                            "enterpriseModel" to enterpriseModel,
                            "layoutPosition" to layoutPosition,
                            "isSelf" to true
                        )
                    )
                }else{
                    goNav(R.id.action_quasEnterpriseDetailFragment_to_orgzManageQuasEditFragment,
                        getParamsBundle(
                            "enterpriseModel" to enterpriseModel,
                            "layoutPosition" to layoutPosition,
                            "isSelf" to false
                        )
                    )
                }
            }

        })

        initInfoByValue()
        // Only records that are not the user's own hide the delete button; the click listener
        // below is attached in both cases.
        if (!isSelf)
            view!!.findViewById<GoldButton>(R.id.btnSure).visibility = View.GONE
        view!!.findViewById<GoldButton>(R.id.btnSure).setOnNoDoublecClick { delete() }
    }

    fun initInfoByValue() {
        val model = enterpriseModel
        BaseImageUtils.create()
            .load_http_image(view!!.findViewById<ImageView>(R.id.choose_img_bg), model.url)
        view!!.findViewById<TextView>(R.id.enter_name).setText(model.name)
        view!!.findViewById<TextView>(R.id.enter_xy).setText(model.creditCode)
        view!!.findViewById<TextView>(R.id.enter_type).setText(model.type)
        view!!.findViewById<TextView>(R.id.enter_ceo).setText(model.legalPerson)
        view!!.findViewById<TextView>(R.id.enter_money).setText(model.registeredCapital)
        view!!.findViewById<TextView>(R.id.enter_date).setText(model.recordDate)

        // Tapping the image opens a full-screen viewer when a URL is present
        view!!.findViewById<ImageView>(R.id.choose_img_bg).setOnNoDoublecClick{
            val choose_img_bg = view!!.findViewById<ImageView>(R.id.choose_img_bg)
            model.url.let {
                if (BaseStringUtils.isNotEmpty(it))
                    XPopup.Builder(choose_img_bg.context)
                        .asImageViewer(null, it, ImageLoader()).show()
            }
        }
    }

    fun delete() {
        // The first listener (cancel) does nothing; only the second, confirming listener starts
        // the deletion.
        ProBaseDialogUtils.showMyWarnDialog(
            baseContext,
            "删除该企业",
            "确定删除该企业？",
            object : OnButtonListener {
                override fun onClick() {
                }
            }, object : OnButtonListener {
                override fun onClick() {
                    deleteYes()
                }
            })
    }

    fun deleteYes() {
        httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
        // A null id is sent as 0L.
        OpenQualApi.removeEnter(httpDialog, enterpriseModel.id ?: 0L, {
            // Any reply other than "success" is treated as the message for deleteNo; a null reply
            // throws on !!.
            if (it == "success") {
                ProBaseToastUtils.toast("删除成功")
                // Sends layoutPosition, which is -1 if no position was supplied.
                LiveEventBus.get<Int>("KEY_FOR_ORG_QUAL_ENTER_REMOVE").post(layoutPosition)
                goBack()
            } else {
                deleteNo(it!!)
            }
        })
    }

    /**
     * The default text applies only when called with no argument; deleteYes always passes the
     * server's reply.
     */
    fun deleteNo(msg:String="当前企业正在财务清单上"){
        ProBaseDialogUtils.showMyNormalDialog(baseContext,"无法删除该企业",msg,"确定",object :OnButtonListener{
            override fun onClick() {
            }
        })
    }
    override fun DetoryViewAndThing() {

    }

    override fun onUserVisible() {
    }

    override fun onUserInvisible() {
    }
}
