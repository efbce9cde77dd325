/*
 * Shows one business resource record and lets the user edit it, delete it, open its related list
 * or open its accounts. hasBundle reads the type, the model and the list position from the
 * arguments. onFirstUserVisible then wires the title bar and shows one of two layout groups: the
 * cooperation type uses the "other" group, and every other type uses the main group. An edit event
 * on the bus replaces the model and refills whichever group is showing. A successful delete posts
 * the list position on a remove event and then goes back.
 */
package com.welvotra.org.work.businessresource.base

import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer

import com.welvotra.org.R
import com.welvotra.org.base.util.goBack
import com.welvotra.org.base.util.goNav
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.layoutRoundBackWithBack
import com.welvotra.org.work.account.api.AccountConfig
import com.welvotra.org.work.businessresource.api.BussinessResourceConfig
import com.welvotra.org.work.businessresource.api.OpenBussinessResourceApi
import com.welvotra.org.work.businessresource.model.BussinessRecourceModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xx.base.org.page.BaseFragment
import com.xx.base.org.util.BaseAppUtils
import com.xx.base.project.util.ProBaseToastUtils
import com.xx.base.project.view.dialog.ProBaseDialogUtils
import com.xx.base.project.view.dialog.listener.OnButtonListener
import kotlinx.android.synthetic.main.work_bussinessrecource_detail_fragment.*

/**
 *@Description(业务资源   详情)
 */
class BussinessResourceDetailFragment : BaseFragment() {
    var resourceType: Int = BussinessResourceConfig.RESOURCE_BUILD
    // Set in hasBundle, with an empty model as the fallback when the argument is missing, and
    // replaced later by edit events. The view code reads it, so hasBundle must run before the
    // views are filled.
    lateinit var bussinessRecourceModel: BussinessRecourceModel
    var titleText = ""
    var baseUrl = ""
    var delUrl = ""
    // hasBundle reads this with getInt and no default, so a missing argument gives 0, not -1. The
    // value is posted on the remove event after a successful delete.
    var layoutPosition = -1

    override fun hasBundle(args: Bundle) {
        super.hasBundle(args)
        resourceType = args.getInt("resourceType", 0)
        bussinessRecourceModel = args.getParcelable("bussinessRecourceModel") ?: BussinessRecourceModel()
        layoutPosition = args.getInt("layoutPosition")
        // Removes that substring anywhere in the type name, so the page title and the delete
        // dialog texts use the shortened name.
        titleText = BussinessResourceConfig.getTypeName(resourceType).replace("其他", "")
        // The delete URL depends on the type, so one delete call serves every resource type.
        delUrl = BussinessResourceConfig.getDelUrl(resourceType)
    }

    override fun initEventCallBack() {
        super.initEventCallBack()
        // The observer is bound to this fragment's lifecycle. The payload must be an array whose
        // second element is the model, or the casts throw.
        LiveEventBus.get<Any>("KEY_FOR_BUSINESS_EDIT").observe(this, Observer {
            bussinessRecourceModel = (it as Array<*>)[1] as BussinessRecourceModel
            // Uses the same type test as onFirstUserVisible, so the refill targets the group that
            // is visible.
            if (resourceType == BussinessResourceConfig.RESOURCE_COOPERATION) {
                initByValueOther()
            } else {
                initByValue()
            }
        })
    }

    override fun DetoryViewAndThing() {
    }

    override fun firstInitViews(view: View) {

    }

    override fun getFragmentViewRes(): Int {
        return R.layout.work_bussinessrecource_detail_fragment
    }

    override fun onUserInvisible() {
    }

    override fun onUserVisible() {
    }

    override fun onFirstUserVisible() {
        // The left title button goes back, and the right text, tinted red below, starts the delete
        // flow.
        titleLayout.setDefault(titleText).view_layout_title_left.setOnNoDoublecClick { goBack() }
        titleLayout.setRightText("删除", View.OnClickListener {
            deleteDetail()
        })
        titleLayout.view_layout_right_text.setTextColor(Color.parseColor("#F15542"))
        // Gives both item rows the same rounded background.
        arrayListOf<View>(layout_item, layout_item2).layoutRoundBackWithBack(-1)
        if (resourceType == BussinessResourceConfig.RESOURCE_COOPERATION) {
            layout_group.visibility = View.GONE
            layout_item_other.visibility = View.VISIBLE
            business_relation_other.layoutRoundBackWithBack(Color.parseColor("#F8F8F8"))
            business_phone_other.setOnNoDoublecClick {
                BaseAppUtils.callPhone(baseContext, bussinessRecourceModel.contactPhone ?: "")
            }
            initByValueOther()
        } else {
            business_relation.text = BussinessResourceConfig.getItemRelationName(resourceType)
            layout_group.visibility = View.VISIBLE
            layout_item_other.visibility = View.GONE
            business_phone.setOnNoDoublecClick {
                BaseAppUtils.callPhone(baseContext, bussinessRecourceModel.contactPhone ?: "")
            }
            initByValue()
        }


        // Both edit buttons open the add screen with this fragment's own arguments, so it receives
        // the same model and type.
        arrayListOf<View>(edit, edit_other).setOnNoDoublecClick {
            goNav(R.id.action_bussinessResourceDetailFragment_to_bussinessResourceAddFragment, myBundle)
        }
        layout_item2.setOnNoDoublecClick {
            onGoRelation()
        }
        btn_sure.setOnNoDoublecClick {
            onClickBtn()
        }
    }

    private fun initByValue() {
        business_name.text = bussinessRecourceModel.name ?: ""
        business_username.text = bussinessRecourceModel.contactName ?: ""
        business_phone.text = bussinessRecourceModel.contactPhone ?: ""
        // A null number is shown as "0".
        business_relation_count.text = (bussinessRecourceModel.number ?: "0").toString()
        // With no phone number the phone view is hidden, so its call click cannot be reached. The
        // click handler still passes an empty string when the phone is null.
        business_phone.visibility = if (bussinessRecourceModel.contactPhone.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    private fun initByValueOther() {
        business_name_other.text = bussinessRecourceModel.name ?: ""
        business_username_other.text = bussinessRecourceModel.contactName ?: ""
        business_phone_other.text = bussinessRecourceModel.contactPhone ?: ""
        business_relation_other.text = bussinessRecourceModel.content ?: ""
        business_phone_other.visibility = if (bussinessRecourceModel.contactPhone.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    //跳转页面
    private fun onGoRelation() {
        // Build and contracting both open the project list, and supplier opens the material list.
        // Cooperation and any other type fall to the about page.
        when (resourceType) {
            BussinessResourceConfig.RESOURCE_BUILD -> goNav(R.id.action_bussinessResourceDetailFragment_to_bussinessResourceProjectListFragment, myBundle)
            BussinessResourceConfig.RESOURCE_CONTRACTING -> goNav(R.id.action_bussinessResourceDetailFragment_to_bussinessResourceProjectListFragment, myBundle)
            BussinessResourceConfig.RESOURCE_SUPPLIER -> goNav(R.id.action_bussinessResourceDetailFragment_to_bussinessResourceMaterialListFragment, myBundle)
            else -> goNav(R.id.action_bussinessResourceDetailFragment_to_bussinessResourceAboutFragment, myBundle)
        }
    }

    private fun onClickBtn() {
        // Opens the account list for this record's id with the organisation account type.
        AccountConfig.goAccountList(baseContext, bussinessRecourceModel.id, AccountConfig.Account_COM)
    }

    private fun deleteDetail() {
        // The first listener does nothing. The deletion runs only from the second listener.
        ProBaseDialogUtils.showMyWarnDialog(baseContext,
                "删除${titleText}",
                "确认删除该${titleText}信息？",
                object : OnButtonListener {
                    override fun onClick() {
                    }
                },
                object : OnButtonListener {
                    override fun onClick() {
                        // The loading dialog is stored in httpDialog and handed to the API call
                        // with it.
                        httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
                        OpenBussinessResourceApi.removeBussinessResource(httpDialog, delUrl, bussinessRecourceModel.id) {
                            // A false result means the delete was refused. The user is told the
                            // record is in use by a project, and the page stays open.
                            if (it) {
                                ProBaseToastUtils.toast("删除成功")
                                LiveEventBus.get<Any>("KEY_FOR_BUSINESS_REMOVE").post(layoutPosition)
                                goBack()
                            } else {
                                ProBaseDialogUtils.showMyNormalSingleDialog(baseContext, "信息使用中", "组织中有项目正在使用本${titleText}信息，无法删除")
                            }
                        }
                    }
                })
    }
}
