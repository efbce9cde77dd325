/*
 * Edits the approval flow for one approval scene, in one of two modes: simple, with one chain of
 * approver levels plus copy recipients, or condition, with two chains split by an amount threshold
 * (below it, and at or above it). On first show the fragment wires the mode tabs and the amount
 * field, builds the three approver lists with their adapters, then asks the server for the current
 * settings; the reply arrives on the "getApprivalSettingModel" event and fills the lists. Tapping
 * a level or a copy-recipient row opens ApprovalSettingDetailFragment, whose results come back
 * over LiveEventBus keys and are routed by changeValue and conditionType. The sure button builds
 * approvalSettingRequest for the active mode and posts it; the result event toasts and leaves the
 * page.
 */
package com.welvotra.org.approval.setting

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welvotra.org.R
import com.welvotra.org.approval.api.ApprovalConfig
import com.welvotra.org.approval.api.OpenApprovalApi
import com.welvotra.org.approval.model.ApprivalPeopleModel
import com.welvotra.org.approval.model.ApprivalSettingModel
import com.welvotra.org.approval.model.ApprovalSceneModel
import com.welvotra.org.approval.model.ApprovalSettingRequest
import com.welvotra.org.base.util.afterTextChanged
import com.welvotra.org.base.util.getParamsBundle
import com.welvotra.org.base.util.goBack
import com.welvotra.org.base.util.goNav
import com.welvotra.org.base.util.hideView
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.util.showView
import com.welvotra.org.base.view.GoldButton
import com.welvotra.org.base.view.GoldTitleLayout
import com.welvotra.org.base.view.GoldUserHeadViews
import com.welvotra.org.base.view.layout2CircleBackWithColor
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xx.base.org.page.BaseFragment
import com.xx.base.org.superadapter.BaseSuperAdapter
import com.xx.base.org.superadapter.SuperViewHolder
import com.xx.base.org.util.BaseStringUtils
import com.xx.base.project.commom.MyProjectConfig
import com.xx.base.project.util.ProBaseToastUtils
import com.xx.base.project.view.dialog.ProBaseDialogUtils
import com.xx.base.project.view.dialog.listener.OnButtonListener
import com.xx.base.ui.edittext.FormatTextWatcher
import com.xx.base.org.util.BaseViewUtils
import org.jetbrains.anko.textColor

class ApprovalSettingMoneyFragment : BaseFragment() {
    /**
     * Read from the bundle in hasBundle; supplies the title, the typeCode and relationId for the
     * detail query, and the template ids and payFlag copied into the request.
     */
    var approvalSceneModel: ApprovalSceneModel? = null

    // 改动前数据
    lateinit var approvalSettingModel:ApprivalSettingModel

    //  请求参数
    lateinit var approvalSettingRequest: ApprovalSettingRequest

    // 抄送人数据模型
    var apprivalCSPeopleModel: ApprivalPeopleModel? = null

    /**
     * Copy-recipient holder for the first condition list, the range below the amount; it is
     * created in initCondition1 and replaced whole when a recipient result arrives while
     * conditionType is 1.
     */
    var apprivalCSPeopleModel1: ApprivalPeopleModel? = null

    /**
     * Copy-recipient holder for the second condition list, the range at or above the amount; it is
     * handled like apprivalCSPeopleModel1, but for conditionType 2.
     */
    var apprivalCSPeopleModel2: ApprivalPeopleModel? = null

    // 审批设置的类型 1 简单设置  2 条件设置
    var changeValue = -1

    // 条件设置中当前操作的条件列表 1 或 2
    var conditionType = 1

    /**
     * Kept as a field so the afterTextChanged callback can read its content when it labels both
     * amount ranges.
     */
    var textWatcher: FormatTextWatcher? = null

    /**
     * The mode tabs. Index i pairs with changeLayoutViews[i] and stands for mode i + 1 in
     * changeView.
     */
    var changeViews: Array<TextView> = arrayOf()

    var changeLayoutViews: Array<View> = arrayOf()

    /**
     * Backs the simple-mode adapter, which holds this same list object, so the code changes it in
     * place (add, clear, fill) and then notifies the adapter; assigning a new list here would
     * leave the adapter showing the old one.
     */
    var listCpPeople: ArrayList<ApprivalPeopleModel> = arrayListOf()
    /**
     * Approver levels for condition list 1 (below the amount); condition adapter 1 shares this
     * same list object.
     */
    var listCpPeople1: ArrayList<ApprivalPeopleModel> = arrayListOf()
    /**
     * Approver levels for condition list 2 (at or above the amount); condition adapter 2 shares
     * this same list object.
     */
    var listCpPeople2: ArrayList<ApprivalPeopleModel> = arrayListOf()
    override fun getFragmentViewRes(): Int {
        return R.layout.approval_setting_money_fragment
    }

    /**
     * Creates the request object once; the same object is reused for every submit, so the builders
     * clear its lists before they refill them.
     */
    override fun hasBundle(bundle: Bundle?) {
        super.hasBundle(bundle)
        //审批类型
        approvalSceneModel = bundle?.getParcelable("approvalSceneModel")
        approvalSettingRequest= ApprovalSettingRequest()
    }

    override fun DetoryViewAndThing() {

    }

    override fun firstInitViews(view: View) {

    }

    /**
     * Order matters here: initEasy, initCondition1 and initCondition2 must run before
     * getApprovalSetting. The reply handler casts the RecyclerView adapters and writes into the
     * copy-recipient models, and those are set up only by the init methods. The title's back arrow
     * goes through onBackPress, so it shows the same confirm dialog.
     */
    override fun onFirstUserVisible() {
        requireView().findViewById<GoldTitleLayout>(R.id.titleLayout).setDefault(approvalSceneModel?.formName
                ?: "").view_layout_title_left.setOnNoDoublecClick {
            onBackPress()
        }

        val changeLayout = requireView().findViewById<FrameLayout>(R.id.layout_change)
        changeLayout.layout2CircleBackWithColor(Color.WHITE)
        val easy =  requireView().findViewById<TextView>(R.id.setting_easy)
        val condition = requireView().findViewById<TextView>(R.id.setting_condition)
        // Both arrays list the simple entry first, then the condition entry, to match the 1-based
        // mode values that changeView compares against index + 1.
        changeViews = arrayOf(easy,condition)
        val layoutEasy = requireView().findViewById<NestedScrollView>(R.id.layout_easy)
        val layoutCondition = requireView().findViewById<NestedScrollView>(R.id.layout_condition)
        changeLayoutViews = arrayOf<View>(layoutEasy,layoutCondition)
        requireView().findViewById<TextView>(R.id.setting_easy).setOnNoDoublecClick {
            changeView(ApprovalConfig.approval_conditions_easy)
        }
        requireView().findViewById<TextView>(R.id.setting_condition).setOnNoDoublecClick {
            changeView(ApprovalConfig.approval_conditions_condition)
        }
        val approvalMoney = requireView().findViewById<EditText>(R.id.approval_money)
        textWatcher = FormatTextWatcher(
            approvalMoney,
            2)
        // Each edit updates the two range labels with the same threshold, so the range below the
        // amount and the range at or above it always show one value.
        approvalMoney.addTextChangedListener(textWatcher)
        approvalMoney.afterTextChanged {
            requireView().findViewById<TextView>(R.id.money_show).text = "<"+ textWatcher?.content +"元"
            requireView().findViewById<TextView>(R.id.money_show2).text = "≥"+ textWatcher?.content +"元"
        }


        requireView().findViewById<GoldButton>(R.id.btn_sure).setOnNoDoublecClick {
           // Any changeValue other than the simple mode goes to the condition submit; this
           // includes -1, the value before any tab has been chosen.
           if (changeValue == ApprovalConfig.approval_conditions_easy) checkSend() else checkSendCondition()
        }
        initEasy()
        initCondition1()
        initCondition2()
        getApprovalSetting()
    }

    /**
     * Shows only the page at index mode - 1, paints its tab blue with white text, and greys out
     * the other tab. For example, mode 2 shows layout_condition and hides layout_easy. A mode
     * outside 1..2 matches no index, so both pages are hidden. changeValue is stored first because
     * the event routing and the submit both read it.
     */
    fun changeView(mode: Int) {
        changeValue = mode
        changeViews.forEachIndexed { index, tab ->
            val layout = changeLayoutViews[index]
           if (index == mode-1){
               layout.visibility = View.VISIBLE
               tab.layout2CircleBackWithColor(Color.parseColor("#3C87F6"))
               tab.textColor = Color.WHITE
           }else{
               layout.visibility = View.GONE
               tab.background = null
               tab.textColor = Color.parseColor("#909399")
           }

        }
    }


    // 得到回选的数据
    fun getApprovalSetting(){
        // The detail reply is posted to the "getApprivalSettingModel" bus channel that
        // initEventCallBack observes. A missing scene sends 0 for both the typeCode and the
        // relationId.
        httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
        OpenApprovalApi.getApprovalSettingDetail(httpDialog,approvalSceneModel?.typeCode ?: 0,approvalSceneModel?.relationId ?: 0,1,LiveEventBus.get("getApprivalSettingModel"))
    }

    /**
     * Every observer below is bound to this fragment's lifecycle. Each picks its target list with
     * changeValue first, then conditionType.
     */
    override fun initEventCallBack() {
        super.initEventCallBack()
        // 接收审批事件，修改对应的
        LiveEventBus.get<Any>("KEY_FOR_APPROVAL_SP_USER_ADD").observe(this, Observer {

            // The add payload is an array of [position, model]; set replaces the row at that
            // position in the list the user last touched.
            val callBackList = it as Array<*>
           if (changeValue == ApprovalConfig.approval_conditions_easy){
               val position = callBackList[0] as Int
               val model = callBackList[1] as ApprivalPeopleModel
                   (requireView().findViewById<RecyclerView>(R.id.list_sp_easy).adapter as BaseSuperAdapter<ApprivalPeopleModel>).set(position, model)
           }else{
               val position = callBackList[0] as Int
               val model = callBackList[1] as ApprivalPeopleModel
               // conditionType was set by the add button, the copy-recipient row or the item click
               // that opened the detail page, so the result returns to that list. Any other value
               // is ignored.
               when (conditionType) {
                   1 -> {
                       (requireView().findViewById<RecyclerView>(R.id.list_sp_condition).adapter as BaseSuperAdapter<ApprivalPeopleModel>).set(position, model)
                   }
                   2 -> {
                       (requireView().findViewById<RecyclerView>(R.id.list_sp_condition2).adapter as BaseSuperAdapter<ApprivalPeopleModel>).set(position, model)
                   }
               }
           }

        })

        // 删除
        LiveEventBus.get<Any>("KEY_FOR_APPROVAL_SP_USER_DELETE").observe(this, Observer {

            // The delete payload is only the row position, which is removed from the adapter that
            // the same routing picks.
            val position = it as Int

            if (changeValue == ApprovalConfig.approval_conditions_easy){
                (requireView().findViewById<RecyclerView>(R.id.list_sp_easy).adapter as BaseSuperAdapter<ApprivalPeopleModel>).remove(position)
            }else{
                when (conditionType) {
                    1 -> {
                        (requireView().findViewById<RecyclerView>(R.id.list_sp_condition).adapter as BaseSuperAdapter<ApprivalPeopleModel>).remove(position)
                    }
                    2 -> {
                        (requireView().findViewById<RecyclerView>(R.id.list_sp_condition2).adapter as BaseSuperAdapter<ApprivalPeopleModel>).remove(position)
                    }
                }
            }

        }
        )


        // 抄送
        LiveEventBus.get<Any>("KEY_FOR_APPROVAL_CS_USER_ADD").observe(this, Observer {
            // A copy-recipient result replaces the whole model for the target list; the matching
            // checkCsList method then redraws its summary row.
            if (changeValue == ApprovalConfig.approval_conditions_easy){
                apprivalCSPeopleModel = it as ApprivalPeopleModel
                checkCsList()
            }else{
                when (conditionType) {
                    1 -> {
                        apprivalCSPeopleModel1 = it as ApprivalPeopleModel
                        checkCsList1()
                    }
                    2 -> {
                        apprivalCSPeopleModel2 = it as ApprivalPeopleModel
                        checkCsList2()
                    }
                }
            }


        })

        // 改动前得信息
        LiveEventBus.get<Any>("getApprivalSettingModel").observe(this, Observer {
            // Switches to the mode saved on the server, then refills the lists. In condition mode
            // the saved amount (0 when null) goes into the money field, which also refreshes both
            // range labels through the text watcher.
            approvalSettingModel = it as ApprivalSettingModel
            changeView(approvalSettingModel.conditions)
            if (approvalSettingModel.conditions==ApprovalConfig.approval_conditions_easy){
                getApprovalPeople()
            }else{
                requireView().findViewById<EditText>(R.id.approval_money).setText((approvalSettingModel.amount?:0).toString())
                getApprovalPeople1()
                getApprovalPeople2()

            }


        })

        // 添加修改值得结果
        LiveEventBus.get<Any>("KEY_FOR_APPROVAL_SETTING_RESULT").observe(this, Observer {
            // Runs after either submit path, because both post to this channel.
            ProBaseToastUtils.toast("设置成功")
            goBack()
        })

    }

    /**
     * Sets up the simple-mode list, with an adapter whose conditionTypes is 0, plus the add-level
     * button and the copy-recipient row.
     */
    private fun initEasy() {

        val mRecyclerView = requireView().findViewById<RecyclerView>(R.id.list_sp_easy)
        mRecyclerView.layoutManager =
                LinearLayoutManager(baseContext)
        mRecyclerView.adapter = ApprovalSceneAdater(listCpPeople)

        requireView().findViewById<TextView>(R.id.add_sp_easy).setOnNoDoublecClick {
            // Allows at most nine levels: when the list already holds 9, the button only shows a
            // toast.
            if (listCpPeople.size == 9){
                ProBaseToastUtils.toast("最多只能添加九级审批人")
                return@setOnNoDoublecClick
            }
            // A new level starts with an empty group name and no users; onBind then names it from
            // its position, so the fourth row becomes the 4th-level approver.
            listCpPeople.add(ApprivalPeopleModel(0, "", arrayListOf()))
            (requireView().findViewById<RecyclerView>(R.id.list_sp_easy).adapter as ApprovalSceneAdater).notifyItemInserted(listCpPeople.size-1)


        }

        // Position -1 opens the detail page for copy recipients rather than for one approver
        // level, and passes the current holder as the model.
        requireView().findViewById<ConstraintLayout>(R.id.layout_cs_easy).setOnNoDoublecClick {
            goNav(
                    R.id.action_approvalSettingMoneyFragment_to_approvalSettingDetailFragment,
                    getParamsBundle(
                            "BUNDLE_TITLE" to "设置抄送人",
                            "BUNDLE_TITLE2" to "抄送人",
                            "BUNDLE_POSITION" to -1,
                            "BUNDLE_MODE" to ApprovalSettingDetailFragment.type_cs,
                            "BUNDLE_MODEL" to apprivalCSPeopleModel
                    )
            )
        }
        // A default holder exists before the server reply arrives, so getApprovalPeople can write
        // its sendList into it.
        apprivalCSPeopleModel = ApprivalPeopleModel(0, "抄送人", arrayListOf())

    }

    // 审批流程 审批人得展示
    fun getApprovalPeople(){
        // Rebuilds the simple list from the nodes of the first flow: one row per node, holding the
        // node name and its audit users (an empty list when null). The copy recipients come from
        // the same flow's sendList. checkCsList runs even when there are no flows, so the empty
        // state is drawn.
        listCpPeople.clear()
        if (approvalSettingModel.flowList?.isNotEmpty() == true){
            approvalSettingModel.flowList[0].nodeList.forEach {
                val model = ApprivalPeopleModel(0, it.name,it.auditList ?: arrayListOf())
                listCpPeople.add(model)
            }
            (requireView().findViewById<RecyclerView>(R.id.list_sp_easy).adapter as ApprovalSceneAdater).notifyDataSetChanged()
            apprivalCSPeopleModel?.let {
                it.list = approvalSettingModel.flowList[0].sendList ?: arrayListOf()
            }
        }

        checkCsList()

    }


    /**
     * Draws the simple-mode copy-recipient row. With no recipients it shows only the placeholder
     * text. Otherwise it shows the head images and, past two people, a "+N" badge; for example, 5
     * recipients gives 5 - 2 = 3, shown as "+3". The head view is measured before setData is
     * called.
     */
    private fun checkCsList() {
        //抄送人
        requireView().findViewById<TextView>(R.id.text_cs_easy).text =
                apprivalCSPeopleModel?.groupName ?: "抄送人"

        if (apprivalCSPeopleModel?.list.isNullOrEmpty()) {
            requireView().findViewById<Group>(R.id.group_other_easy).hideView()
            requireView().findViewById<TextView>(R.id.right_cs_text_easy).showView()
            requireView().findViewById<GoldUserHeadViews>(R.id.cs_user_heads_easy).hideView()
        } else {
            // 展示添加人
            requireView().findViewById<TextView>(R.id.right_cs_text_easy).hideView()
            requireView().findViewById<GoldUserHeadViews>(R.id.cs_user_heads_easy).showView()
            val overNum = (apprivalCSPeopleModel?.list?.size ?: 0) - 2
            if (overNum > 0) {
                // 超过两个，显示多出的人数
                requireView().findViewById<Group>(R.id.group_other_easy).showView()
                requireView().findViewById<TextView>(R.id.other_nums_easy).text = "+$overNum"

            } else {
                requireView().findViewById<Group>(R.id.group_other_easy).hideView()
            }
            BaseViewUtils.measureView(requireView().findViewById<GoldUserHeadViews>(R.id.cs_user_heads_easy))

            requireView().findViewById<GoldUserHeadViews>(R.id.cs_user_heads_easy).setData(apprivalCSPeopleModel?.list ?: arrayListOf())

        }

    }

    // 确定提交数据
    fun checkSend() {

        // The loading dialog is passed to the API call; the success result comes back on
        // "KEY_FOR_APPROVAL_SETTING_RESULT".
        httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
        initPostParamgs()
        OpenApprovalApi.addApprovalSetting(
                httpDialog,
                approvalSettingRequest,
                LiveEventBus.get("KEY_FOR_APPROVAL_SETTING_RESULT")
        )


    }

    // 封装请求参数
    private fun initPostParamgs() {

        // Builds a simple-mode request: amount 0.0, conditions 1, and the org id used as both
        // orgId and relationId. The node list is rebuilt with one entry per level, in list order,
        // with user ids as strings; a null userId becomes "0". The sendUser list comes from the
        // simple copy-recipient holder, or is empty.
        approvalSettingRequest.formTemplateId = approvalSceneModel?.id // 审批模板id

        approvalSettingRequest.flowTemplateId = approvalSceneModel?.flowTemplateId // 审批流程模板id

        approvalSettingRequest.payFlag = approvalSceneModel?.payFlag
            approvalSettingRequest.amount = 0.0 // 审批金额

            approvalSettingRequest.conditions = 1 // 审批条件 1 简易，2 条件
            approvalSettingRequest.orgId = MyProjectConfig.getOrgId()//  机构

            // 审批关系id
            approvalSettingRequest.relationId = MyProjectConfig.getOrgId()

            approvalSettingRequest.relationType = 1//  审批关系类型
            approvalSettingRequest.nodeTempLateList.clear()
            listCpPeople.forEach {
                val model = ApprovalSettingRequest.NodeTempLateListDTO()
                model.name = it.groupName // 审批流程组名
                model.remark = ""// 审批流程组备注
                model.auditUser = it.list.map { user ->
                    (user.userId ?: 0L).toString()
                } // 审批人
                approvalSettingRequest.nodeTempLateList.add(model)

            }
            approvalSettingRequest.sendUser =
                    apprivalCSPeopleModel?.list?.map { (it.userId ?: 0L).toString() }
                            ?: arrayListOf()


    }

    /**
     * Same set-up as initEasy, but for condition list 1. The adapter is tagged 1, and both the add
     * button and the copy-recipient row set conditionType to 1 before the user leaves for the
     * detail page.
     */
    private fun initCondition1() {
        var mRecyclerView = requireView().findViewById<RecyclerView>(R.id.list_sp_condition)
        mRecyclerView.layoutManager =
                LinearLayoutManager(baseContext)
        mRecyclerView.adapter = ApprovalSceneAdater(listCpPeople1,1)

        requireView().findViewById<TextView>(R.id.add_sp_condition).setOnNoDoublecClick {
            if (listCpPeople1.size == 9){
                ProBaseToastUtils.toast("最多只能添加九级审批人")
                return@setOnNoDoublecClick
            }
            conditionType = 1
            listCpPeople1.add(ApprivalPeopleModel(0, "", arrayListOf()))
            (requireView().findViewById<RecyclerView>(R.id.list_sp_condition).adapter as ApprovalSceneAdater).notifyItemInserted(listCpPeople1.size-1)

        }
        // Condition list 1 gets a default holder and is drawn right away, so its row shows the
        // empty state before any data arrives.
        apprivalCSPeopleModel1 = ApprivalPeopleModel(0, "抄送人", arrayListOf())

        checkCsList1()
        requireView().findViewById<ConstraintLayout>(R.id.layout_cs_condition).setOnNoDoublecClick {
            conditionType = 1

            goNav(
                    R.id.action_approvalSettingMoneyFragment_to_approvalSettingDetailFragment,
                    getParamsBundle(
                            "BUNDLE_TITLE" to "设置抄送人",
                            "BUNDLE_TITLE2" to "抄送人",
                            "BUNDLE_POSITION" to -1,
                            "BUNDLE_MODE" to ApprovalSettingDetailFragment.type_cs,
                            "BUNDLE_MODEL" to apprivalCSPeopleModel1
                    )
            )
        }

    }


    // 审批流程 审批人得展示
    fun getApprovalPeople1(){
        // Condition list 1 (below the amount) is filled from the first flow, index 0, in the same
        // way as getApprovalPeople.
        listCpPeople1.clear()
        if (approvalSettingModel.flowList?.isNotEmpty() == true){
            approvalSettingModel.flowList[0].nodeList.forEach {
                val model = ApprivalPeopleModel(0, it.name,it.auditList ?: arrayListOf())
                listCpPeople1.add(model)
            }
            (requireView().findViewById<RecyclerView>(R.id.list_sp_condition).adapter as ApprovalSceneAdater).notifyDataSetChanged()

            apprivalCSPeopleModel1?.let {
                it.list = approvalSettingModel.flowList[0].sendList ?: arrayListOf()
            }
        }
        checkCsList1()
    }


    /**
     * Same drawing rules as checkCsList, using the views of condition list 1 and
     * apprivalCSPeopleModel1.
     */
    private fun checkCsList1() {
        //抄送人
        requireView().findViewById<TextView>(R.id.text_cs_condition).text =
                apprivalCSPeopleModel1?.groupName ?: "抄送人"

        if (apprivalCSPeopleModel1?.list.isNullOrEmpty()) {
            requireView().findViewById<Group>(R.id.group_other_condition).hideView()
            requireView().findViewById<TextView>(R.id.right_cs_text_condition).showView()
            requireView().findViewById<GoldUserHeadViews>(R.id.cs_user_heads_condition).hideView()
        } else {
            // 展示添加人
            requireView().findViewById<TextView>(R.id.right_cs_text_condition).hideView()
            requireView().findViewById<GoldUserHeadViews>(R.id.cs_user_heads_condition).showView()
            val overNum = (apprivalCSPeopleModel1?.list?.size ?: 0) - 2
            if (overNum > 0) {
                // 超过两个，显示多出的人数
                requireView().findViewById<Group>(R.id.group_other_condition).showView()
                requireView().findViewById<TextView>(R.id.other_nums_condition).text = "+$overNum"

            } else {
                requireView().findViewById<Group>(R.id.group_other_condition).hideView()
            }
            BaseViewUtils.measureView(requireView().findViewById<GoldUserHeadViews>(R.id.cs_user_heads_condition))

            requireView().findViewById<GoldUserHeadViews>(R.id.cs_user_heads_condition).setData(apprivalCSPeopleModel1?.list ?: arrayListOf())






        }

    }

    /**
     * Mirrors initCondition1 for list 2: the adapter is tagged 2, and its buttons set
     * conditionType to 2.
     */
    private fun initCondition2() {
        var mRecyclerView = requireView().findViewById<RecyclerView>(R.id.list_sp_condition2)
        mRecyclerView.layoutManager =
                LinearLayoutManager(baseContext)
        mRecyclerView.adapter = ApprovalSceneAdater(listCpPeople2,2)

        requireView().findViewById<TextView>(R.id.add_sp_condition2).setOnNoDoublecClick {
            if (listCpPeople2.size == 9){
                ProBaseToastUtils.toast("最多只能添加九级审批人")
                return@setOnNoDoublecClick
            }
            conditionType = 2
            listCpPeople2.add(ApprivalPeopleModel(0, "", arrayListOf()))
            (requireView().findViewById<RecyclerView>(R.id.list_sp_condition2).adapter as ApprovalSceneAdater).notifyItemInserted(listCpPeople2.size-1)

        }
        apprivalCSPeopleModel2= ApprivalPeopleModel(0, "抄送人", arrayListOf())

        checkCsList2()
        requireView().findViewById<ConstraintLayout>(R.id.layout_cs_condition2).setOnNoDoublecClick {
            conditionType = 2

            goNav(
                    R.id.action_approvalSettingMoneyFragment_to_approvalSettingDetailFragment,
                    getParamsBundle(
                            "BUNDLE_TITLE" to "设置抄送人",
                            "BUNDLE_TITLE2" to "抄送人",
                            "BUNDLE_POSITION" to -1,
                            "BUNDLE_MODE" to ApprovalSettingDetailFragment.type_cs,
                            "BUNDLE_MODEL" to apprivalCSPeopleModel2
                    )
            )
        }

    }

    // 审批流程 审批人得展示
    fun getApprovalPeople2(){
        // List 2 is filled only when at least two flows exist, and it uses flowList[1]. With a
        // single flow the list stays empty and the holder keeps its earlier recipients.
        listCpPeople2.clear()
        if (approvalSettingModel.flowList?.isNotEmpty() == true && approvalSettingModel.flowList.size > 1){
            approvalSettingModel.flowList[1].nodeList.forEach {
                val model = ApprivalPeopleModel(0, it.name,it.auditList ?: arrayListOf())
                listCpPeople2.add(model)
            }
            (requireView().findViewById<RecyclerView>(R.id.list_sp_condition2).adapter as ApprovalSceneAdater).notifyDataSetChanged()

            apprivalCSPeopleModel2?.let {
                it.list = approvalSettingModel.flowList[1].sendList ?: arrayListOf()
            }
        }
        checkCsList2()
    }


    /**
     * Same drawing rules as checkCsList, using the views of condition list 2 and
     * apprivalCSPeopleModel2.
     */
    private fun checkCsList2() {
        //抄送人
        requireView().findViewById<TextView>(R.id.text_cs_condition2).text =
                apprivalCSPeopleModel2?.groupName ?: "抄送人"

        if (apprivalCSPeopleModel2?.list.isNullOrEmpty()) {
            requireView().findViewById<Group>(R.id.group_other_condition2).hideView()
            requireView().findViewById<TextView>(R.id.right_cs_text_condition2).showView()
            requireView().findViewById<GoldUserHeadViews>(R.id.cs_user_heads_condition2).hideView()
        } else {
            // 展示添加人
            requireView().findViewById<TextView>(R.id.right_cs_text_condition2).hideView()
            requireView().findViewById<GoldUserHeadViews>(R.id.cs_user_heads_condition2).showView()
            val overNum = (apprivalCSPeopleModel2?.list?.size ?: 0) - 2
            if (overNum > 0) {
                // 超过两个，显示多出的人数
                requireView().findViewById<Group>(R.id.group_other_condition2).showView()

                requireView().findViewById<TextView>(R.id.other_nums_condition2).text = "+$overNum"

            } else {
                requireView().findViewById<Group>(R.id.group_other_condition2).hideView()
            }
            BaseViewUtils.measureView(requireView().findViewById<GoldUserHeadViews>(R.id.cs_user_heads_condition2))

            requireView().findViewById<GoldUserHeadViews>(R.id.cs_user_heads_condition2).setData(apprivalCSPeopleModel2?.list ?: arrayListOf())


        }

    }

    // 确定提交数据
    fun checkSendCondition() {

        // The same submit path as checkSend, but the request is built by initPostParamgsCondition.
        httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
        initPostParamgsCondition()
        OpenApprovalApi.addApprovalSetting(
                httpDialog,
                approvalSettingRequest,
                LiveEventBus.get("KEY_FOR_APPROVAL_SETTING_RESULT")
        )


    }

    // 封装请求参数
    private fun initPostParamgsCondition() {

        approvalSettingRequest.formTemplateId = approvalSceneModel?.id // 审批模板id

        approvalSettingRequest.flowTemplateId = approvalSceneModel?.flowTemplateId // 审批流程模板id

        approvalSettingRequest.payFlag = approvalSceneModel?.payFlag

        val  str = requireView().findViewById<EditText>(R.id.approval_money).text.toString().trim().replace(",","")

        approvalSettingRequest.amount = if (str.isEmpty()) 0.0 else str.toDouble() // 审批金额

        approvalSettingRequest.orgId = MyProjectConfig.getOrgId()//  机构

        // 审批关系id
        approvalSettingRequest.relationId = MyProjectConfig.getOrgId()

        approvalSettingRequest.relationType = 1//  审批关系类型

        // Both lists are cleared so that a second submit on the same request object doesn't append
        // to the first one.
        approvalSettingRequest.conditionsList.clear()

        approvalSettingRequest.nodeTempLateList.clear()
        
        // 设置 条件
        if (changeValue == ApprovalConfig.approval_conditions_easy){
            // 简单设置
            approvalSettingRequest.conditions = 1 // 审批条件 1 简易，2 条件

            // Simple branch: one node per level from listCpPeople. This branch fills no sendUser.
            listCpPeople.forEach {
                val model = ApprovalSettingRequest.NodeTempLateListDTO()
                model.name = it.groupName // 审批流程组名
                model.remark = ""// 审批流程组备注
                model.auditUser = it.list.map { user ->
                    (user.userId ?: 0L).toString()
                } // 审批人

                approvalSettingRequest.nodeTempLateList.add(model)

            }
        }else {

            // Condition branch: conditionsList gets exactly two entries, in this order. The first
            // has conditions 0 and holds list 1 with its copy recipients; the second has
            // conditions 1 and holds list 2 with its own.
            approvalSettingRequest.conditions = 2 // 审批条件 1 简易，2 条件


            val conditionsListDTO = ApprovalSettingRequest.ConditionsListDTO()
            conditionsListDTO.conditions = 0  // 小于
            conditionsListDTO.nodeTempLateList.clear()

            conditionsListDTO.nodeTempLateList.clear()
            listCpPeople1.forEach {
                val model = ApprovalSettingRequest.NodeTempLateListDTO()
                model.name = it.groupName // 审批流程组名
                model.remark = ""// 审批流程组备注
                model.auditUser = it.list.map { user ->
                    (user.userId ?: 0L).toString()
                } // 审批人

                conditionsListDTO.nodeTempLateList.add(model)

            }

            conditionsListDTO.sendUser.clear()
            // The copy-recipient ids replace the list entirely; a null userId is sent as "0".
            conditionsListDTO.sendUser =
                    apprivalCSPeopleModel1?.list?.map { (it.userId ?: 0L).toString() }
                            ?: arrayListOf()
            approvalSettingRequest.conditionsList.add(conditionsListDTO)

            val conditionsListDTO2 = ApprovalSettingRequest.ConditionsListDTO()
            conditionsListDTO2.conditions = 1  // 大于等于
            conditionsListDTO2.nodeTempLateList.clear()

            conditionsListDTO2.nodeTempLateList.clear()
            listCpPeople2.forEach {
                val model = ApprovalSettingRequest.NodeTempLateListDTO()
                model.name = it.groupName // 审批流程组名
                model.remark = ""// 审批流程组备注
                model.auditUser = it.list.map { user ->
                    (user.userId ?: 0L).toString()
                } // 审批人

                conditionsListDTO2.nodeTempLateList.add(model)

            }

            conditionsListDTO2.sendUser.clear()
            conditionsListDTO2.sendUser =
                    apprivalCSPeopleModel2?.list?.map { (it.userId ?: 0L).toString() }
                            ?: arrayListOf()
            approvalSettingRequest.conditionsList.add(conditionsListDTO2)

        }


    }



    // 监听返回页面按钮
    override fun onBackPress(): Boolean {

        // Shows the discard dialog on every back press, whether or not anything was edited. The
        // first listener does nothing, so the user stays on the page; the second leaves the page.
        // Returning true marks the back press as handled here.
        ProBaseDialogUtils.showMyWarnDialog(
            baseContext,"审批流程已修改",
            "该审批流程已修改，确认放弃修改并返回审批流程管理？",object :OnButtonListener{
                override fun onClick() {
                }
            },object :OnButtonListener{
                override fun onClick() {
                    goBack()
                }
            })


        return true
    }

    /**
     * 审批流程 适配器
     */
    inner class ApprovalSceneAdater(list: List<ApprivalPeopleModel>,conditionTypes:Int=0) :
            BaseSuperAdapter<ApprivalPeopleModel>(
                    baseContext,
                    list,
                    R.layout.approval_setting_item
            ) {

        /**
         * 0 marks the simple list, and 1 or 2 marks a condition list. A click copies it into the
         * fragment's conditionType, so the detail result goes back to this list.
         */
        var conditionTypes = conditionTypes

        /**
         * An empty group name is replaced with the 1-based position number plus "级审批人". It is
         * written back into the item, so the same name is shown later and sent in the request. All
         * three optional views are hidden first, because holders are reused, and then shown again
         * as needed. A positive otherPeople count shows "+N", and the head images are filled in a
         * post call on the head view.
         */
        override fun onBind(holder: SuperViewHolder, viewType: Int, layoutPosition: Int, item: ApprivalPeopleModel) {
            if (BaseStringUtils.isEmpty(item.groupName)) {
                item.groupName = BaseStringUtils.converNumberToString(layoutPosition + 1) + "级审批人"
            }
            holder.setText(R.id.text_cs_group, item.groupName)
            holder.setVisibility(View.GONE, R.id.group_other, R.id.user_heads, R.id.add_people)
            if (item.list.isEmpty()) {
                holder.setVisibility(R.id.add_people, View.VISIBLE)
            } else {

                holder.setVisibility(R.id.user_heads, View.VISIBLE)
                if (item.otherPeople > 0) {
                    holder.setVisibility(R.id.group_other, View.VISIBLE)
                    holder.setText(R.id.other_nums, "+" + item.otherPeople.toString())
                }
                val mUserHeads = holder.findViewById<GoldUserHeadViews>(R.id.user_heads)
                mUserHeads.post(Runnable {
                    mUserHeads.setData(item.list)
                })

            }
            // Passes this row's position, so the add result's set call replaces this exact slot.
            holder.itemView.setOnNoDoublecClick {
                conditionType = conditionTypes
                goNav(
                        R.id.action_approvalSettingMoneyFragment_to_approvalSettingDetailFragment,
                        getParamsBundle(
                                "BUNDLE_TITLE" to "设置审批人",
                                "BUNDLE_TITLE2" to item.groupName,
                                "BUNDLE_POSITION" to layoutPosition,
                                "BUNDLE_MODE" to ApprovalSettingDetailFragment.type_sp,
                                "BUNDLE_MODEL" to item
                        )
                )
            }
        }
    }

}
