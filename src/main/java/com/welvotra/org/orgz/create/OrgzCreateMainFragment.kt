/*
 * Collects a new organization's name, person-count range and area, then submits them. The area
 * codes and the size value arrive from other screens, through the area view model and an event bus
 * callback, and are kept in fields until the submit button sends them with the typed name. Each
 * text change in the three inputs passes the current texts to the create view model, and the model
 * it emits turns the next button on or off. A positive id received on the create key makes that
 * organization the current one and moves to the next step. Observers are registered in
 * initEventCallBack, which reads orgzManageViewModel, so the view models from onFirstUserVisible
 * must already be assigned.
 */
package com.welvotra.org.orgz.create

import android.app.Dialog
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.welvotra.org.R
import com.welvotra.org.base.api.OpenOrgzApi
import com.welvotra.org.base.fragment.AreaChooseViewModel
import com.welvotra.org.base.model.SystemDataModel
import com.welvotra.org.base.util.afterTextChanged
import com.welvotra.org.base.util.getParamsBundle
import com.welvotra.org.base.util.goNav
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.layoutRoundBack
import com.welvotra.org.orgz.manage.OrgzManageViewModel
import com.welvotra.org.orgz.model.OrgzModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xx.base.org.page.BaseFragment
import com.xx.base.project.commom.MyProjectConfig
import com.xx.base.project.view.dialog.ProBaseDialogUtils
import kotlinx.android.synthetic.main.orgz_create_main_fragment.view.*

class OrgzCreateMainFragment : BaseFragment() {

    override fun getFragmentViewRes(): Int {
        return R.layout.orgz_create_main_fragment
    }

    lateinit var orgzCreateViewModel: OrgzCreateViewModel
    lateinit var areaChooseViewModel: AreaChooseViewModel
    lateinit var orgzManageViewModel: OrgzManageViewModel

    // Stays 0 until a person-count choice arrives, and is sent to createOrgz as it is.
    var sizeDict = 0
    // The three area codes start as "0" and are sent in that form if no area result has come in.
    var provinceCode = "0"
    var cityCode = "0"
    var countyCode = "0"
    var name = ""
    // The same dialog instance is handed back to showLoadDialog on each submit and then passed to
    // createOrgz.
    var dialog: Dialog? = null

    override fun initEventCallBack() {
        super.initEventCallBack()

        //回调获取人数组织的范围字典ID
        LiveEventBus.get(
            OrgCreatePersonNumChooseFragment.RESULT_KEY,
            SystemDataModel::class.java
        ).observe(
            this,
            Observer {
                sizeDict = it.dictValue.toInt()
                // Setting this text fires the text-change listener, so checkFormState runs again
                // with the new label.
                requireView().org_personnum.setText(it.dictLabel ?: "")
            }
        )

        LiveEventBus
            .get("KEY_FOR_ORG_CREATE", Long::class.javaPrimitiveType!!)
            .observe(
                this,
                {
                    // A null id counts as 0, so only ids above zero switch the organization and
                    // navigate.
                    if ((it ?: 0L) > 0L) {
                        MyProjectConfig.changeOrgId(it)
                        // The manage view model is activity-scoped, so the next fragment reads
                        // this new current organization.
                        orgzManageViewModel.currOrgzModel = OrgzModel(it)
                        goNav(this, R.id.action_orgCreateMainFragment_to_orgCreateTwoFragment)
                    }
                }
            )
    }

    override fun onFirstUserVisible() {
        // All three view models are scoped to the activity, so results posted by the area and
        // count fragments reach this one. The call with activity!! throws if the fragment is
        // detached.
        orgzCreateViewModel = ViewModelProvider(activity!!).get(OrgzCreateViewModel::class.java)
        areaChooseViewModel = ViewModelProvider(activity!!).get(AreaChooseViewModel::class.java)
        orgzManageViewModel = ViewModelProvider(activity!!).get(OrgzManageViewModel::class.java)

        requireView().org_name.layoutRoundBack()
        requireView().org_personnum.layoutRoundBack()
        requireView().org_area.layoutRoundBack()

        //一些输入框的字符变化监听
        arrayListOf(
            requireView().org_name,
            requireView().org_personnum
        ).afterTextChanged {
            checkFormState()
        }

        // This listener has the same effect as the one above; only afterTextChanged does work.
        requireView().org_area.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                checkFormState()
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        //点击选择组织人数
        requireView().org_personnum.setOnNoDoublecClick {
            goNav(
                this,
                R.id.action_orgCreateMainFragment_to_orgCreatePersonNumChooseFragment
            )
        }

        //选择地区页面
        requireView().org_area.setOnNoDoublecClick {
            goNav(
                this,
                R.id.action_orgCreateMainFragment_to_areaChooseFragment,
                getParamsBundle(
                    "isShowTitle" to true,
                    "showTitleStr" to "选择您组织的管理部门所在地区,蓝鲸工程将对您所在组织提供精准与优质渠道服务",
                )
            )
        }

        //选择地区结果
        areaChooseViewModel.chooseAreaResult.observe(
            this,
            { it ->
                provinceCode = it.areaModelPro?.code?.toString() ?: "0"
                // A missing level is kept as "0".
                cityCode = it.areaModelCity?.code?.toString() ?: "0"
                countyCode = it.areaModelCountry?.code?.toString() ?: "0"
                // Writing the result text fires the listener above, which refreshes the button
                // state.
                requireView().org_area.text = it.result
            }
        )

        orgzCreateViewModel.orgzCreateModel.observe(
            this,
            {
                requireView().btn_next.isEnabled = it.isDataSure1
            }
        )

        // The button stays off until the create model first emits.
        requireView().btn_next.isEnabled = false

        //提交
        requireView().btn_next.setOnNoDoublecClick {
            //点击了，先调出加载窗
            dialog = ProBaseDialogUtils.showLoadDialog(baseContext, dialog)
            // The name is read from the field when the button is clicked, not taken from the view
            // model.
            name = requireView().org_name.text.toString()
            OpenOrgzApi.createOrgz(
                dialog,
                provinceCode,
                cityCode,
                countyCode,
                name,
                sizeDict
            )
        }
    }

    // Passes only the three display texts; the button state follows from the model that the view
    // model emits.
    fun checkFormState() {
        orgzCreateViewModel.loadDataChange1(
            requireView().org_name.text.toString(),
            requireView().org_personnum.text.toString(),
            requireView().org_area.text.toString()
        )
    }


    override fun firstInitViews(view: View) {

    }

    override fun onUserVisible() {
    }

    override fun onUserInvisible() {
    }

    override fun DetoryViewAndThing() {
    }
}
