/*
 * Edits an existing organization's name, head count and area, then submits the change. When first
 * shown it fills the form from the activity-scoped manage view model's current organization. Every
 * edit of the three fields goes to the create view model, whose state turns the confirm button on
 * or off. The head-count and area choosers return through LiveEventBus and the shared
 * AreaChooseViewModel, and each result updates the visible field and the kept codes. Confirm sends
 * those kept values to editOrgz, and a later KEY_FOR_ORG_EDIT event passes the edited model on and
 * goes back.
 */
package com.welvotra.org.orgz.create

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.welvotra.org.R
import com.welvotra.org.base.api.OpenOrgzApi
import com.welvotra.org.base.fragment.AreaChooseViewModel
import com.welvotra.org.base.fragment.ChooseResult
import com.welvotra.org.base.model.SystemDataModel
import com.welvotra.org.base.util.afterTextChanged
import com.welvotra.org.base.util.getParamsBundle
import com.welvotra.org.base.util.goBack
import com.welvotra.org.base.util.goNav
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.GoldButton
import com.welvotra.org.base.view.GoldTitleLayout
import com.welvotra.org.base.view.layoutRoundBack
import com.welvotra.org.orgz.manage.OrgzManageViewModel
import com.welvotra.org.orgz.model.OrgzModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xx.base.org.page.BaseFragment
import com.xx.base.project.view.dialog.ProBaseDialogUtils
import com.xx.base.ui.edittext.SuperEditText

/**
 * 组织信息编辑
 */
class OrgzCreateEditFragment : BaseFragment() {
    /**
     * Created only in onFirstUserVisible, so checkFormState and create must not run before that.
     */
    lateinit var orgzCreateViewModel: OrgzCreateViewModel //创建组织信息
    /**
     * Scoped to the activity, so the area chooser fragment posts to the same chooseAreaResult
     * observed here.
     */
    lateinit var areaChooseViewModel: AreaChooseViewModel //区域选择
    /**
     * The codes stay 0 when a level is absent, either from the current model or from a
     * ChooseResult without that level.
     */
    var provinceCode: Int = 0
    var cityCode: Int = 0
    var countyCode: Int = 0
    var sizeDict: Int = 0
    var sizeDictLabel: String = ""
    var region: String = ""
    var name: String = ""
    /**
     * Scoped to the activity; it supplies the organization being edited and its row position.
     */
    var orgzManageViewModel: OrgzManageViewModel? = null //组织管理
    /**
     * Stays -1 until initViewModel copies the manage view model's layoutPosition. It is later
     * paired with the edited model for the list.
     */
    var layoutPostion: Int = -1

    override fun getFragmentViewRes(): Int {
        return R.layout.orgz_create_main_fragment
    }

    override fun initViewModel() {
        super.initViewModel()
        orgzManageViewModel = ViewModelProvider(activity!!).get(OrgzManageViewModel::class.java)
        // Throws if the manage view model holds no layoutPosition.
        layoutPostion=orgzManageViewModel?.layoutPosition!!
    }

    override fun initEventCallBack() {
        super.initEventCallBack()
        //选择组织人数后的结果
        LiveEventBus.get(OrgCreatePersonNumChooseFragment.RESULT_KEY, SystemDataModel::class.java)
            .observe(this, object : Observer<SystemDataModel> {
                override fun onChanged(t: SystemDataModel) {
                    // dictValue must be non-null numeric text, or the !! or toInt throws. Setting
                    // the field text also triggers checkFormState through the text watcher.
                    sizeDict = t.dictValue!!.toInt()
                    sizeDictLabel = t.dictLabel ?: ""
                    requireView().findViewById<EditText>(R.id.org_personnum).setText(t.dictLabel ?: "")
                }
            })

        //监听组织重新编辑完成
        LiveEventBus.get("KEY_FOR_ORG_EDIT", OrgzModel::class.java)
            .observe(this, object : Observer<OrgzModel?> {
                // A null event is ignored, and the fragment stays open.
                override fun onChanged(model: OrgzModel?) {
                    if (model != null) {
                        //通知刷新后返回
                        if(orgzManageViewModel?.currOrgzModel!!.isDefault){
                            LiveEventBus.get<Any>("KEY_FOR_ORG_MINE").post(model)
                        }else {
                            LiveEventBus.get<Any>("KEY_FOR_ORG_EDIT_LIST").post(Pair(layoutPostion,model))
                        }
                        goBack(this@OrgzCreateEditFragment)
                    }
                }
            })

    }

    override fun firstInitViews(view: View) {

    }

    override fun onFirstUserVisible() {
        // Scoped to this fragment, so the form state does not outlive the page.
        orgzCreateViewModel = ViewModelProvider(this).get(OrgzCreateViewModel::class.java)
        areaChooseViewModel = ViewModelProvider(activity!!).get(AreaChooseViewModel::class.java)
        //隐藏顶部区域
        requireView().findViewById<Group>(R.id.group_top).setVisibility(View.GONE)
        //输入框样式
        requireView().findViewById<SuperEditText>(R.id.org_name).layoutRoundBack()
        requireView().findViewById<EditText>(R.id.org_personnum).layoutRoundBack()
        requireView().findViewById<TextView>(R.id.org_area).layoutRoundBack()



        //返回
        requireView().findViewById<GoldTitleLayout>(R.id.titleLayout).setDefault("组织基本信息维护")
            .getView_layout_title_left().setOnNoDoublecClick {
                goBack(this)
            }

        //完善资料
        //1.监听组织全称输入,组织人数，组织地址
        arrayListOf<EditText>(
            requireView().findViewById(R.id.org_name),
            requireView().findViewById(R.id.org_personnum)
        ).afterTextChanged {
            // A change in either field sends all three current texts for validation, not only the
            // changed one.
            checkFormState()
        }
        requireView().findViewById<TextView>(R.id.org_area).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            // The area field is a TextView, so it needs its own watcher to take part in the same
            // check.
            override fun afterTextChanged(p0: Editable?) {
                checkFormState()
            }

        })


        //2.选择组织人数
        requireView().findViewById<EditText>(R.id.org_personnum).setOnNoDoublecClick {
            this@OrgzCreateEditFragment.goNav(R.id.action_orgzCreateEditFragment_to_orgCreatePersonNumChooseFragment2)
        }

        //3.选择组织所在地
        requireView().findViewById<TextView>(R.id.org_area).setOnNoDoublecClick {
            this.goNav(
                R.id.action_orgzCreateEditFragment_to_areaChooseFragment2,
                getParamsBundle(
                    "isShowTitle" to true,
                    "showTitleStr" to "选择您组织的管理部门所在地区,示例平台将对您所在组织提供精准与优质渠道服务"
                )
            )
        }

        //4.选择所在地区结果回调
        areaChooseViewModel.chooseAreaResult.observe(this, object : Observer<ChooseResult> {
            override fun onChanged(t: ChooseResult) {
                // Missing levels fall back to 0. For example, a result with only province and city
                // leaves countyCode at 0.
                provinceCode = t.areaModelPro?.code ?: 0
                cityCode = t.areaModelCity?.code ?: 0
                countyCode = t.areaModelCountry?.code ?: 0
                region = t.result
                //赋值
                requireView().findViewById<TextView>(R.id.org_area).setText(t.result)
            }
        })

        //状态监听
        orgzCreateViewModel.orgzCreateModel.observe(this, object : Observer<OrgzCreateModel> {
            // The confirm button follows the isDataSure1 flag that the view model derives from the
            // three texts.
            override fun onChanged(t: OrgzCreateModel) {
                requireView().findViewById<GoldButton>(R.id.btn_next)
                    .isEnabled = t.isDataSure1
            }
        })

        //回填当前组织信息
        initByValue()

        //确认按钮
        requireView().findViewById<GoldButton>(R.id.btn_next).setText("确认修改")
        requireView().findViewById<GoldButton>(R.id.btn_next).setOnNoDoublecClick {
            create()
        }
    }


    override fun DetoryViewAndThing() {

    }

    override fun onUserInvisible() {

    }

    override fun onUserVisible() {
    }

    fun checkFormState() {
        // Feeds the raw field texts to loadDataChange1. Its output reaches the button through the
        // orgzCreateModel observer.
        orgzCreateViewModel.loadDataChange1(
            requireView().findViewById<SuperEditText>(R.id.org_name).text.toString(),
            requireView().findViewById<EditText>(R.id.org_personnum).text.toString(),
            requireView().findViewById<TextView>(R.id.org_area).text.toString()
        )
    }

    /**
     * Runs after the watchers are attached, so the prefilled texts trigger checkFormState and set
     * the button's initial state. It does nothing if there is no current organization.
     */
    fun initByValue() {
        orgzManageViewModel?.let {
            it.currOrgzModel?.let { orgzModel ->
                //用当前组织信息回填输入框和字段
                requireView().findViewById<SuperEditText>(R.id.org_name).setText(orgzModel.orgName)
                requireView().findViewById<EditText>(R.id.org_personnum)
                    .setText(orgzModel.sizeDictLabel)
                requireView().findViewById<TextView>(R.id.org_area).setText(orgzModel.address)

                // The codes are copied as well as the texts, so create still sends the stored area
                // and size when the user changes neither.
                region = orgzModel.address
                provinceCode = orgzModel.province
                cityCode = orgzModel.city
                countyCode = orgzModel.county
                sizeDict = orgzModel.sizeDict
                sizeDictLabel = orgzModel.sizeDictLabel
            }
        }
    }


    fun create() {
        // The name is read from the field at submit time, while the area and size come from the
        // kept fields.
        name = requireView().findViewById<SuperEditText>(R.id.org_name).text.toString()
        // The loading dialog is passed into editOrgz together with the request values.
        httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
        // Nothing here handles the response. The fragment leaves only when a KEY_FOR_ORG_EDIT
        // event arrives.
        OpenOrgzApi.editOrgz(
            httpDialog,
            orgzManageViewModel?.currOrgzModel!!.orgId,
            provinceCode,
            cityCode,
            countyCode,
            region,
            name,
            sizeDict,
            sizeDictLabel,
            orgzManageViewModel?.currOrgzModel!!
        )
    }
}
