/*
 * Shows a form for creating or editing one business resource record and sends it to the server.
 * hasBundle reads the resource type and an optional model from the arguments. A model with a
 * missing or zero id means create mode, and any other id means edit mode, which also picks the add
 * or edit URL. onFirstUserVisible labels and wires the views, checkResult updates the submit
 * button on each text change, and submit copies the trimmed fields into the model and calls the
 * matching API. On success it posts an event bus message, shows a toast and leaves the page.
 */
package com.welvotra.org.work.businessresource.base

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.welvotra.org.R
import com.welvotra.org.base.util.addInputFilter
import com.welvotra.org.base.util.afterTextChangeds
import com.welvotra.org.base.util.goBack
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.GoldButton
import com.welvotra.org.base.view.GoldTitleLayout
import com.welvotra.org.base.view.layoutRoundBack
import com.welvotra.org.work.account.api.AccountConfig
import com.welvotra.org.work.businessresource.api.BussinessResourceConfig
import com.welvotra.org.work.businessresource.api.OpenBussinessResourceApi
import com.welvotra.org.work.businessresource.model.BussinessRecourceModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xx.base.org.page.BaseFragment
import com.xx.base.org.util.BaseStringUtils
import com.xx.base.project.commom.MyProjectConfig
import com.xx.base.project.util.ProBaseToastUtils
import com.xx.base.ui.edittext.SuperEditText
import com.xx.base.ui.edittext.inputfilter.NoTurnInputFilter

class BussinessResourceAddFragment : BaseFragment() {

    /**
     * hasBundle overwrites this value, and a missing key gives 0 rather than this default.
     */
    var resourceType = BussinessResourceConfig.RESOURCE_BUILD
    /**
     * The type name with the 其他 substring removed, used as a prefix in the title, labels and
     * hints.
     */
    var titleText = ""
    var baseUrl = ""
    /**
     * Assigned in hasBundle, either from the arguments or as a new empty model; submit changes
     * this same instance and sends it.
     */
    lateinit var bussinessRecourceModel: BussinessRecourceModel
    /**
     * Row position of the edited item, sent back in the edit event. hasBundle replaces -1 with 0
     * when the key is absent, because getInt without a default returns 0.
     */
    var layoutPosition = -1
    var isAdd = true

    override fun hasBundle(bundle: Bundle) {
        super.hasBundle(bundle)
        resourceType = bundle.getInt("resourceType", 0)
        bussinessRecourceModel = bundle.getParcelable("bussinessRecourceModel")
                ?: BussinessRecourceModel()
        // Example: an id of null or 0 gives create mode, and an id of 42 gives edit mode.
        isAdd = (bussinessRecourceModel.id ?: 0L) == 0L
        layoutPosition = bundle.getInt("layoutPosition")
        titleText = BussinessResourceConfig.getTypeName(resourceType).replace("其他", "")
        // The URL is fixed here, so later changes to the mode or type do not affect which endpoint
        // submit calls.
        baseUrl = if (isAdd) BussinessResourceConfig.getAddUrl(resourceType)
        else BussinessResourceConfig.getEditUrl(resourceType)
    }

    override fun getFragmentViewRes() = R.layout.work_bussinessrecource_add_fragment

    /**
     * No cleanup is done here.
     */
    override fun DetoryViewAndThing() {

    }

    override fun firstInitViews(view: View) {

    }

    override fun onFirstUserVisible() {
        // The title becomes 新建 or 编辑 followed by titleText, and the left title view closes the
        // page.
        requireView().findViewById<GoldTitleLayout>(R.id.titleLayout)
                .setDefault("${if (isAdd) "新建" else "编辑"}$titleText")
                .view_layout_title_left.setOnNoDoublecClick {
                    goBack()
                }
        arrayListOf<View>(
                requireView().findViewById(R.id.add_name),
                requireView().findViewById(R.id.add_contact_name),
                requireView().findViewById(R.id.add_contact_phone),
                requireView().findViewById(R.id.add_content)
            ).layoutRoundBack()
        // Every edit in any of the four fields runs checkResult again to update the submit button.
        arrayListOf<View>(
                requireView().findViewById(R.id.add_name),
                requireView().findViewById(R.id.add_contact_name),
                requireView().findViewById(R.id.add_contact_phone),
                requireView().findViewById(R.id.add_content)
            ).afterTextChangeds {
            checkResult()
        }
        arrayListOf<EditText>(

                requireView().findViewById(R.id.add_name),
                requireView().findViewById(R.id.add_contact_name),
                requireView().findViewById(R.id.add_contact_phone),
                requireView().findViewById(R.id.add_content)
            ).addInputFilter(NoTurnInputFilter())
        // The content field is shown only for cooperation resources, the same condition under
        // which checkResult requires it.
        requireView().findViewById<Group>(R.id.group_content).visibility =
                if (resourceType == BussinessResourceConfig.RESOURCE_COOPERATION) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(R.id.add_name_title).text = "${titleText}名称"
        requireView().findViewById<TextView>(R.id.add_contact_title).text = "${titleText}联系人"
        requireView().findViewById<SuperEditText>(R.id.add_name).hint = "请输入${titleText}名称"
        requireView().findViewById<EditText>(R.id.add_contact_name).hint = "请输入${titleText}联系人名称"
        requireView().findViewById<EditText>(R.id.add_contact_phone).hint = "请输入${titleText}联系人电话"
        // The button stays disabled until checkResult passes, so an empty create form cannot be
        // submitted.
        requireView().findViewById<GoldButton>(R.id.btn_next).isEnabled = false
        requireView().findViewById<GoldButton>(R.id.btn_next).setOnNoDoublecClick {
            submit()
        }
        // Prefill runs after the change listeners are attached, and only edit mode relabels the
        // button to 提交.
        if (!isAdd) {
            with(bussinessRecourceModel) {
                requireView().findViewById<SuperEditText>(R.id.add_name).setText(name)
                requireView().findViewById<EditText>(R.id.add_contact_name).setText(contactName)
                requireView().findViewById<EditText>(R.id.add_contact_phone).setText(contactPhone)
                requireView().findViewById<SuperEditText>(R.id.add_content).setText(content)
                requireView().findViewById<GoldButton>(R.id.btn_next).text = "提交"

            }
        }

    }

    // Submit is enabled only when the required fields are filled and the phone has 11 characters
    fun checkResult() {
        val button = requireView().findViewById<GoldButton>(R.id.btn_next)
        // Example: name A, contact B and phone " 13800000000 " trims to 11 characters, which
        // enables the button for a non-cooperation type. A 10-digit phone or a blank name disables
        // it. The trailing if expression is the last && operand, so content is checked only for
        // cooperation.
        button.isEnabled =
                with(requireView().findViewById<SuperEditText>(R.id.add_name).text.toString()) {
                    BaseStringUtils.isNotEmpty(trim())
                }
                        && with(requireView().findViewById<EditText>(R.id.add_contact_name).text.toString()) {
                    BaseStringUtils.isNotEmpty(trim())
                }
                        && with(requireView().findViewById<EditText>(R.id.add_contact_phone).text.toString()) {
                    BaseStringUtils.isNotEmpty(trim())
                }
                        && requireView().findViewById<EditText>(R.id.add_contact_phone).text.toString()
                    .trim().length == 11
                        && if (resourceType == BussinessResourceConfig.RESOURCE_COOPERATION)
                    with(requireView().findViewById<SuperEditText>(R.id.add_content).text.toString()) {
                        BaseStringUtils.isNotEmpty(trim())
                    } else true

    }

    fun submit() {
        // Values are trimmed before they are written into the model, so leading or trailing spaces
        // never reach the request. Content is copied even when its field is hidden.
        bussinessRecourceModel.also {
            it.name = requireView().findViewById<SuperEditText>(R.id.add_name).text.toString().trim()
            it.contactName =
                    requireView().findViewById<EditText>(R.id.add_contact_name).text.toString()
                        .trim()
            it.contactPhone =
                    requireView().findViewById<EditText>(R.id.add_contact_phone).text.toString()
                        .trim()
            it.content = requireView().findViewById<SuperEditText>(R.id.add_content).text.toString()
                .trim()
        }
        if (isAdd)
            // The success value is converted with toLong and passed as the account id to the
            // account list screen, which opens after this page closes.
            OpenBussinessResourceApi.addBussinessResource(
                httpDialog,
                baseUrl,
                bussinessRecourceModel,
                MyProjectConfig.getOrgId()
            ) {
                // Listeners get only true, not the new record, so they must reload to show it.
                LiveEventBus.get<Any>("KEY_FOR_BUSINESS_ADD")
                    .post(true)
                ProBaseToastUtils.toast("新建成功")
                goBack()
                AccountConfig.goAccountList(baseContext, it.toLong(), AccountConfig.Account_COM)
            }
        else
            OpenBussinessResourceApi.editBussinessResource(
                httpDialog,
                baseUrl,
                bussinessRecourceModel,
                MyProjectConfig.getOrgId()
            ) {
                // Listeners get the row position and the updated model together in one array, so a
                // list can replace that row.
                LiveEventBus.get<Any>("KEY_FOR_BUSINESS_EDIT")
                    .post(arrayOf(layoutPosition, bussinessRecourceModel))
                ProBaseToastUtils.toast("编辑成功")
                goBack()
            }
    }

    /**
     * Visibility changes do nothing; the form is set up once in onFirstUserVisible.
     */
    override fun onUserInvisible() {

    }

    override fun onUserVisible() {

    }

}
