/*
 * Collects the build details of a new project into a shared ProjectDTO: building organisation,
 * contracting and subcontracting units, a map address, qualification entries, a remark and images.
 * Choices made on other screens come back through LiveEventBus observers registered in
 * initEventCallBack, which write into projectDTO and update the matching TextView.
 * onFirstUserVisible loads the draft from ProjectConfig, wires the views, restores them with
 * initByValue and embeds an approval-settings child fragment. The draft is written back by
 * saveByValue when leaving, or sent with onSubmit, which clears the local draft once the add call
 * succeeds.
 */
package com.welvotra.org.project.add

import android.Manifest
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.amap.api.services.core.LatLonPoint
import com.bigkoo.pickerview.view.OptionsPickerView
import com.welvotra.org.R
import com.welvotra.org.approval.api.ApprovalSceneConfig
import com.welvotra.org.approval.api.OpenApprovalApi
import com.welvotra.org.approval.apply.ApprovalApplyDefaultFragment
import com.welvotra.org.approval.model.ApprivalSettingModel
import com.welvotra.org.base.activity.MapActivity
import com.welvotra.org.base.model.SystemDataModel
import com.welvotra.org.base.util.afterTextChanged
import com.welvotra.org.base.util.afterTextChangeds
import com.welvotra.org.base.util.getPickerView
import com.welvotra.org.base.util.goBack
import com.welvotra.org.base.util.goNav
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.GoldButton
import com.welvotra.org.base.view.GoldImageGirdLayout
import com.welvotra.org.base.view.GoldTitleLayout
import com.welvotra.org.base.view.layoutRoundBack
import com.welvotra.org.orgz.model.EnterpriseModel
import com.welvotra.org.project.api.OpenProjectApi
import com.welvotra.org.project.commom.ProjectConfig
import com.welvotra.org.project.model.ProjectDTO
import com.welvotra.org.work.businessresource.api.BussinessResourceConfig
import com.welvotra.org.work.businessresource.model.BussinessRecourceModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.permissionx.guolindev.PermissionX
import com.xx.base.org.page.BaseFragment
import com.xx.base.org.util.BaseAppUtils
import com.xx.base.org.util.BaseStringUtils
import com.xx.base.project.commom.MyProjectConfig
import com.xx.base.project.util.ProBaseToastUtils
import com.xx.base.project.view.dialog.ProBaseDialogUtils
import com.xx.base.ui.textview.InputNumTextView
import com.xx.base.ui.viewgroup.BaseFlowLayout
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.textColor

//添加项目表单第三页
class ProjectAddThirdFragment : BaseFragment() {
    /**
     * Draft being edited, set in onFirstUserVisible; observers and helpers use safe calls, so they
     * do nothing to it while it is null.
     */
    var projectDTO: ProjectDTO? = null
    internal lateinit var pickerView: OptionsPickerView<Any>
    /**
     * Routes the next enterprise from the enterprise chooser: true puts it in the contracting slot
     * with contractOrgType 2, false in the subcontract slot. The subcontract row sets it to false
     * and the picker's second option sets it to true, each just before navigating.
     */
    var isContract: Boolean = true
    /**
     * Qualification entries chosen for the contract scope, in display order; each has one chip in
     * project_chengbao and is serialised as type:value:label; by saveByValue and onSubmit.
     */
    var listChengbao: ArrayList<SystemDataModel> = ArrayList()

    override fun initEventCallBack() {
        super.initEventCallBack()
        // Result from the business-resource chooser: an array whose first item is the resource
        // type and second the chosen model. Only the build and contracting types are handled; any
        // other type is ignored.
        LiveEventBus.get<Any>(BussinessResourceConfig.LIVEEVENTBUS_KEY_FOR_CHOOSE)
            .observe(this, Observer {
                it as Array<Any>
                val type: Int = it[0] as Int
                val model: BussinessRecourceModel = it[1] as BussinessRecourceModel
                if (type == BussinessResourceConfig.RESOURCE_BUILD) {
                    projectDTO?.projectBuildInfoDto?.buildOrgId = model.id
                    projectDTO?.projectBuildInfoDto?.buildOrgName = model.name
                    requireView().findViewById<TextView>(R.id.project_build_name).text =
                        model.name
                } else if (type == BussinessResourceConfig.RESOURCE_CONTRACTING) {
                    // Type 1 marks a contracting unit taken from business resources, as opposed to
                    // type 2 set when it comes from the enterprise chooser below.
                    projectDTO?.projectBuildInfoDto?.contractOrgType = 1
                    projectDTO?.projectBuildInfoDto?.contractOrgId = model.id
                    projectDTO?.projectBuildInfoDto?.contractOrgName = model.name
                    requireView().findViewById<TextView>(R.id.project_contracting_name).text =
                        model.name
                }
            })
        LiveEventBus.get<Any>(ProjectConfig.LIVEEVENTBUS_KEY_FOR_QUEA_ENTER_CHOOSE)
            .observe(this, Observer {
                val model = it as EnterpriseModel
                // The same enterprise result serves two rows, so isContract decides which fields
                // and which TextView receive it.
                if (isContract) {
                    projectDTO?.projectBuildInfoDto?.contractOrgType = 2
                    projectDTO?.projectBuildInfoDto?.contractOrgId = model.id
                    projectDTO?.projectBuildInfoDto?.contractOrgName = model.name
                    requireView().findViewById<TextView>(R.id.project_contracting_name).text =
                        model.name
                } else {
                    projectDTO?.projectBuildInfoDto?.subContractId = model.id
                    projectDTO?.projectBuildInfoDto?.subContractName = model.name
                    requireView().findViewById<TextView>(R.id.project_fenbao_name).text =
                        model.name
                }
            })
        // Map result: an array of the picked point and its address text. The coordinates go
        // straight into the DTO, not into this fragment's latitude and longitude fields.
        LiveEventBus.get<Any>("choose_map_address").observe(this, Observer {
            it as Array<Any>
            var p: LatLonPoint = it[0] as LatLonPoint
            var address = it[1] as String
            projectDTO?.projectBuildInfoDto?.latitude = p.latitude
            projectDTO?.projectBuildInfoDto?.longitude = p.longitude
            projectDTO?.projectBuildInfoDto?.projectAddr = address
            requireView().findViewById<TextView>(R.id.project_place_name).text = address
        })
        // Qualification pick as an array of type, value and label, each turned to text with
        // toString. A pick with the same type and value as an existing entry is refused with a
        // toast whatever its label, so picking (A,1) twice keeps one chip.
        LiveEventBus.get<Any>("LIVEVENT_KEY_FOR_QUALIFICATION").observe(this, Observer {
            val array = it as? Array<Any?>
            if (array == null) return@Observer
            var dictdata = SystemDataModel()

            dictdata.dictType = array[0].toString()
            dictdata.dictValue = array[1].toString()
            dictdata.dictLabel = array[2].toString()
            var oldmodel = listChengbao.find { it.dictType == dictdata.dictType && it.dictValue == dictdata.dictValue }
            if (oldmodel != null) {
                ProBaseToastUtils.toast("不可重复选择")
                return@Observer
            }
            listChengbao.add(dictdata)

            // Builds a removable chip; tapping it drops the entry from listChengbao and removes
            // the chip, keeping the list and the layout in step.
            val textView = TextView(baseContext)
            textView.text = " ${dictdata.dictLabel}  × "
            textView.textColor = Color.parseColor("#3C87F6")
            textView.backgroundColor = Color.parseColor("#203C87F6")
            textView.setPadding(5, 5, 5, 5)
            textView.gravity = Gravity.CENTER
            val params = ViewGroup.MarginLayoutParams(
                ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams
                    .WRAP_CONTENT
            )
            params.rightMargin = 10
            params.topMargin = 7
            textView.setOnNoDoublecClick {
                listChengbao.remove(dictdata)
                requireView().findViewById<BaseFlowLayout>(R.id.project_chengbao).removeView(textView)
            }
            requireView().findViewById<BaseFlowLayout>(R.id.project_chengbao).addView(textView, params)
        })
        // Receives the approval settings requested by getSettingDetail, which hands this same
        // channel to the API, and forwards them to the embedded approval fragment; nothing happens
        // while that fragment is null.
        LiveEventBus.get<Any>("ApprovalApplyDefaultSettingLocal")
            .observe(this, Observer {
                val model = it as ApprivalSettingModel
                fragment?.getApprovalSettingDetail(model)

            })
    }

    /**
     * Filled from the restored draft in initByValue; saving and submitting read the coordinates
     * from the DTO instead.
     */
    var latitude: Double = 0.0
    var longitude: Double = 0.0


    override fun onFirstUserVisible() {
        // Reuses a saved local draft if there is one, else starts an empty project.
        projectDTO = ProjectConfig.getLocalProject() ?: ProjectDTO()
        // Guarantees the build-info object exists; without it every
        // projectDTO?.projectBuildInfoDto?. write in the observers would be skipped silently.
        projectDTO?.projectBuildInfoDto = projectDTO?.projectBuildInfoDto ?: ProjectDTO.ProjectBuildInfoDtoDTO()

        // The title's left button leads to the same save-or-discard dialog as the back press.
        requireView().findViewById<GoldTitleLayout>(R.id.titleLayout)
            .setDefault("新建项目").view_layout_title_left.setOnNoDoublecClick {
                backAddProject()
            }
        arrayListOf(
            requireView().findViewById<TextView>(R.id.project_build_name),
            requireView().findViewById<TextView>(R.id.project_contracting_name),
            requireView().findViewById<TextView>(R.id.project_fenbao_name),
            requireView().findViewById<TextView>(R.id.project_place_name),
            requireView().findViewById<FrameLayout>(R.id.project_chengbao_name)
        ).layoutRoundBack()
        // Any text change in these rows re-runs checkResult so the next button follows the
        // required fields.
        arrayListOf(
            requireView().findViewById<TextView>(R.id.project_build_name),
            requireView().findViewById<TextView>(R.id.project_contracting_name),
            requireView().findViewById<TextView>(R.id.project_fenbao_name),
            requireView().findViewById<TextView>(R.id.project_place_name),
            requireView().findViewById<FrameLayout>(R.id.project_chengbao_name)
        ).afterTextChangeds {
            checkResult()
        }

        requireView().findViewById<TextView>(R.id.project_build_name).setOnNoDoublecClick {
            BussinessResourceConfig.goChooseFragment(baseContext, BussinessResourceConfig.RESOURCE_BUILD)
        }
        // Built here, before the contracting row's click handler can run, because pickerView is
        // lateinit.
        initPickerForContract()
        requireView().findViewById<TextView>(R.id.project_contracting_name).setOnNoDoublecClick {
            pickerView.show()
        }
        // Subcontracting always uses the enterprise chooser, so isContract is cleared before
        // navigating.
        requireView().findViewById<TextView>(R.id.project_fenbao_name).setOnNoDoublecClick {
            isContract = false
            goNav(R.id.action_projectAddThirdFragment_to_orgzManageQuasFragment2)
        }
        requireView().findViewById<TextView>(R.id.project_place_name).setOnNoDoublecClick {
            startMap()
        }
        requireView().findViewById<TextView>(R.id.project_chengbao_add).setOnNoDoublecClick {
            goNav(R.id.action_projectAddThirdFragment_to_qualificationsChooseFragment2)
        }


        // The counter shows the trimmed length of the remark, so "  ab " counts 2.
        requireView().findViewById<EditText>(R.id.apply_input_content2)
            .afterTextChanged {
                requireView().findViewById<InputNumTextView>(R.id.input_count2)
                    .setCurrNum(it.trim().length)
            }
        // The upload grid reports its image count through the callback, which is shown in
        // input_count3.
        requireView().findViewById<GoldImageGirdLayout>(R.id.girdLayout).setDataWithUpload(
            baseContext,
            true, 5, arrayListOf()
        ) { num ->
            requireView().findViewById<InputNumTextView>(R.id.input_count3).setCurrNum(num)

        }
        // Saves the draft so this page's edits are kept when going back.
        requireView().findViewById<GoldButton>(R.id.btn_before).setOnNoDoublecClick {
            saveByValue()
            goBack()
        }
        requireView().findViewById<GoldButton>(R.id.btn_next).setOnNoDoublecClick {
            onSubmit()
        }
        // Starts disabled; initByValue then calls checkResult, which enables it if a restored
        // draft already has the required fields.
        requireView().findViewById<GoldButton>(R.id.btn_next).isEnabled = false
        initByValue()
        // Embeds the approval-settings fragment into approval_fragment2 and keeps a reference so
        // the settings observer can reach it.
        var trans = childFragmentManager.beginTransaction()
        fragment = ApprovalApplyDefaultFragment(ApprovalSceneConfig.ADD_PROJECT)
        trans.add(R.id.approval_fragment2, fragment as Fragment)
        trans.commit()

        // Posted so the reset to the top runs after the work queued above rather than before it.
        requireView().findViewById<NestedScrollView>(R.id.scrollView).post(Runnable {
            requireView().findViewById<NestedScrollView>(R.id.scrollView)
                .scrollTo(0, 0)
        })

        // Requested after fragment is assigned, so the reply has a target.
        getSettingDetail()
    }

    var fragment: ApprovalApplyDefaultFragment? = null

    /**
     * Shows the loading dialog and asks for the approval settings of the ADD_PROJECT scene for the
     * current organisation; the reply is posted on the ApprovalApplyDefaultSettingLocal channel
     * observed in initEventCallBack.
     */
    fun getSettingDetail() {
        httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
        OpenApprovalApi.getApprovalSettingDetail(
            httpDialog, ApprovalSceneConfig.ADD_PROJECT.code, MyProjectConfig.getOrgId(), 1,
            LiveEventBus.get("ApprovalApplyDefaultSettingLocal")

        )
    }

    private fun initPickerForContract() {
        // Two options with codes 1 and 2: code 1 opens the business-resource chooser for
        // contracting units, whose result arrives through the first observer; any other code sets
        // isContract and opens the enterprise chooser.
        pickerView = baseContext.getPickerView(arrayListOf("工程承包单位", "组织内资质"), arrayListOf(1, 2)) { _, code, _ ->
            if (code == 1) {
                BussinessResourceConfig.goChooseFragment(baseContext, BussinessResourceConfig.RESOURCE_CONTRACTING)
            } else {
                isContract = true
                goNav(R.id.action_projectAddThirdFragment_to_orgzManageQuasFragment2)
            }
        }
    }

    private fun startMap() {

        // Asks for fine location; when a rationale is needed PermissionX shows the explanation
        // dialog. The location check below runs only when every requested permission is granted.
        PermissionX.init(baseContext as FragmentActivity).permissions(Manifest.permission.ACCESS_FINE_LOCATION)
            .onExplainRequestReason { scope, deniedList ->
                scope.showRequestReasonDialog(deniedList, "请允许程序获取您的位置权限,否则无法使用该功能", "我已明白", "取消")
            }.request { allGranted, _, deniedList ->
                if (allGranted) {
                    // If BaseAppUtils.isOPen returns false, a dialog is shown instead of the map,
                    // and its second callback opens the location settings.
                    if (BaseAppUtils.isOPen(baseContext)) {
                        // MapActivity starts with no extras; its pick comes back on the
                        // choose_map_address channel.
                        AnkoInternals.internalStartActivity(requireActivity(), MapActivity::class.java, arrayOf())
                    } else {
                        ProBaseDialogUtils.showMyNormalDialog(baseContext, "提示", "选择项目工程地点需要获取您的位置信息，请在设置中打开GPS开关",
                            {}, {
                                BaseAppUtils.openLocationSetting(baseContext as FragmentActivity)
                            }
                        )
                    }
                } else {
                    // Lists the denied permissions in a short toast; no map is opened.
                    Toast.makeText(this@ProjectAddThirdFragment.context, "您拒绝了如下权限：$deniedList", Toast.LENGTH_SHORT).show()
                }
            }
    }

    override fun getFragmentViewRes(): Int {
        return R.layout.project_add_third_fragment
    }

    override fun firstInitViews(view: View) {

    }

    override fun DetoryViewAndThing() {
    }

    override fun onUserVisible() {
    }

    override fun onUserInvisible() {
    }

    /**
     * Copies the draft's build info into the views; null names become empty strings, which
     * checkResult at the end treats as missing.
     */
    fun initByValue() {
        projectDTO?.projectBuildInfoDto?.let { dto ->
            requireView().findViewById<TextView>(R.id.project_build_name).text = dto.buildOrgName ?: ""
            requireView().findViewById<TextView>(R.id.project_fenbao_name).text = dto.subContractName ?: ""
            requireView().findViewById<TextView>(R.id.project_contracting_name).text = dto.contractOrgName ?: ""
            requireView().findViewById<TextView>(R.id.project_place_name).text = dto.projectAddr ?: ""
            latitude = dto.latitude ?: 0.0
            longitude = dto.longitude ?: 0.0

            // contractScope holds type:value:label entries, each followed by ';'. For example
            // "A:1:X;B:2:Y;" splits into "A:1:X", "B:2:Y" and "", and the empty last piece is
            // skipped.
            if (BaseStringUtils.isNotEmpty(dto.contractScope)) {
                val sps = (dto.contractScope ?: "").split(";")
                if (sps.isNotEmpty()) {
                    sps.forEach {
                        if (it == "") return@forEach
                        var sp = it.split(":")
                        var dictdata = SystemDataModel()

                        dictdata.dictType = sp[0]
                        dictdata.dictValue = sp[1]
                        dictdata.dictLabel = sp[2]

                        // Each restored entry gets the same removable chip as a freshly picked
                        // one.
                        listChengbao.add(dictdata)
                        val textView = TextView(baseContext)
                        textView.text = " ${dictdata.dictLabel}  × "
                        textView.textColor = Color.parseColor("#3C87F6")
                        textView.backgroundColor = Color.parseColor("#203C87F6")
                        textView.setPadding(5, 5, 5, 5)
                        textView.gravity = Gravity.CENTER
                        val params = ViewGroup.MarginLayoutParams(
                            ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams
                                .WRAP_CONTENT
                        )
                        params.rightMargin = 10
                        params.topMargin = 7
                        textView.setOnNoDoublecClick {
                            listChengbao.remove(dictdata)
                            requireView().findViewById<BaseFlowLayout>(R.id.project_chengbao).removeView(textView)
                        }
                        requireView().findViewById<BaseFlowLayout>(R.id.project_chengbao).addView(textView, params)


                    }
                }
            }

            requireView().findViewById<EditText>(R.id.apply_input_content2).setText(dto.remark ?: "")

            // Stored image paths are wrapped into grid models; a null list gives an empty grid.
            var piclist = dto.pics ?: arrayListOf()
            var alist = ArrayList(piclist.map {
                GoldImageGirdLayout.ImageGirdLayoutModel(it)
            })
            requireView().findViewById<GoldImageGirdLayout>(R.id.girdLayout).setImageList(alist)
        }
        checkResult()
    }

    /**
     * Writes the page's state into the draft and persists the whole projectDTO through
     * ProjectConfig. The organisations and address are already in the DTO from the observers; this
     * adds orgId, the serialised contract scope, the trimmed remark and the grid's image paths.
     */
    fun saveByValue() {
        var saveDTO = projectDTO?.projectBuildInfoDto ?: ProjectDTO.ProjectBuildInfoDtoDTO()
        saveDTO.orgId = MyProjectConfig.getOrgId()

        // Serialises listChengbao; entries (A,1,X) and (B,2,Y) give "A:1:X;B:2:Y;", the form
        // initByValue parses back. An empty list gives an empty string.
        val sb = StringBuilder()
        listChengbao.forEach {
            sb.append(it.dictType + ":" + it.dictValue + ":" + it.dictLabel + ";")
        }
        saveDTO.contractScope = sb.toString()

        saveDTO?.remark = requireView().findViewById<EditText>(R.id.apply_input_content2).text.toString()
            .trim()

        var alist = ArrayList<String>()
        this.requireView().findViewById<GoldImageGirdLayout>(R.id.girdLayout)
            .getImageList().forEach { alist.add(it.imagePath) }
        saveDTO?.pics = alist


        // Needed when the draft had no build info, since saveDTO is then a new object.
        projectDTO?.projectBuildInfoDto = saveDTO

        ProjectConfig.saveLocalProject(projectDTO)
    }

    /**
     * Removes the persisted draft only; the in-memory projectDTO is left as it is.
     */
    fun clearByValue() {
        ProjectConfig.removeLocalProject()
    }

    /**
     * The next button is enabled only when the build organisation, contracting unit and address
     * rows all have non-blank text; subcontracting, qualifications, remark and images are
     * optional.
     */
    fun checkResult() {
        requireView().findViewById<GoldButton>(R.id.btn_next).isEnabled = (
            BaseStringUtils.isNotEmpty(requireView().findViewById<TextView>(R.id.project_build_name).text.toString().trim())
                && BaseStringUtils.isNotEmpty(requireView().findViewById<TextView>(R.id.project_contracting_name).text.toString().trim())
                && BaseStringUtils.isNotEmpty(requireView().findViewById<TextView>(R.id.project_place_name).text.toString().trim())
            )
    }

    /**
     * Fills the same fields as saveByValue, but directly in the existing build info and without
     * saving locally, then sends the whole projectDTO to OpenProjectApi.add.
     */
    fun onSubmit() {
        projectDTO?.projectBuildInfoDto?.let {
            it.orgId = MyProjectConfig.getOrgId()
        }
        projectDTO?.projectBuildInfoDto?.let {
            it.remark = requireView().findViewById<EditText>(R.id.apply_input_content2).text.toString()
                .trim()
        }
        projectDTO?.projectBuildInfoDto?.let { dto ->
            var alist = ArrayList<String>()
            this.requireView().findViewById<GoldImageGirdLayout>(R.id.girdLayout)
                .getImageList().forEach { alist.add(it.imagePath) }
            dto.pics = alist
        }
        val sb = StringBuilder()
        listChengbao.forEach {
            sb.append(it.dictType + ":" + it.dictValue + ":" + it.dictLabel + ";")
        }
        projectDTO?.projectBuildInfoDto?.let {
            it.contractScope = sb.toString()
        }

        httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
        // On success the local draft is cleared, so the form starts empty next time, and
        // navigation returns to the project list.
        OpenProjectApi.add(httpDialog, projectDTO!!) {
            ProBaseToastUtils.toast("项目新建成功")
            clearByValue()
            goBack(R.id.projectListFragment)
        }

    }

    /**
     * The system back press opens the same save-or-discard dialog as the title button and reports
     * true.
     */
    override fun onBackPress(): Boolean {
        backAddProject()
        return true
    }

    /**
     * Asks whether to keep the unsubmitted draft: the first action clears the stored draft, the
     * second saves the current page, and both then return to the project list.
     */
    fun backAddProject() {
        ProBaseDialogUtils.showMyWarnDialog(
            baseContext, "保留未提交信息", "是否保存未提交的新建项目信息，保存后下次进入时可以继续填写",
            "不保存", "保存", {
                clearByValue()
                goBack(R.id.projectListFragment)
            },
            {
                saveByValue()
                goBack(R.id.projectListFragment)
            })
    }


}
