/*
 * Shows one procurement task, loaded by the id from the arguments, and lets the user pick
 * suppliers for each material row before sending the task to material-procurement approval.
 * hasBundle sets pageType and id; firstInitViews wires the views and calls getTaskDetail, whose
 * response fills the header and decides which adapter the list uses. Supplier picking runs through
 * LiveEventBus: a row's Inquiry button opens a multi-choice page, getSupplierData turns its result
 * into tempSupplierList, and onStart then opens the inquiry page for the row at clickPosition. The
 * next button files the rows' suppliers with createInquiryList and then opens the approval form.
 */
package com.welvotra.org.work.procurement.task

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.welvotra.org.R
import com.welvotra.org.approval.api.ApprovalConfig
import com.welvotra.org.approval.api.ApprovalSceneConfig
import com.welvotra.org.base.util.goBack
import com.welvotra.org.base.util.goNav
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.GoldButton
import com.welvotra.org.base.view.GoldTitleLayout
import com.welvotra.org.base.view.layoutRoundBackWithBack
import com.welvotra.org.task.api.TaskConfig
import com.welvotra.org.work.businessresource.api.BussinessResourceConfig
import com.welvotra.org.work.businessresource.model.BussinessRecourceModel
import com.welvotra.org.work.procurement.adapter.TaskMaterialAdapter
import com.welvotra.org.work.procurement.adapter.TaskMaterialAdapter2
import com.welvotra.org.work.procurement.api.OpenProcurementApi
import com.welvotra.org.work.procurement.model.ProcurementTaskDetailModel
import com.welvotra.org.work.procurement.model.Supplier
import com.welvotra.org.work.procurement.model.TaskDetail
import com.welvotra.org.work.procurement.model.request.CreateInquiryRequestModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xx.base.org.page.BaseFragment
import com.xx.base.org.util.BaseDateUtils
import com.xx.base.org.util.BaseMoneyUtils
import com.xx.base.project.commom.MyProjectConfig
import com.xx.base.project.view.dialog.ProBaseDialogUtils
import java.math.BigDecimal
import java.text.DecimalFormat

class ProcurementTaskDetailFragment : BaseFragment() {

    /**
     * setupPage compares this with STATE_FLAG_IN_HANDLE and getTaskDetail with
     * STATE_FLAG_HAS_HANDLED; it stays in-handle when no argument is given.
     */
    private var pageType = ProcurementTaskFragment.STATE_FLAG_IN_HANDLE
    private var id: Long? = null
    private var taskDetailModel: ProcurementTaskDetailModel? = null
    /**
     * Holds the plan rows as TaskDetail; every supplier step and createInquiryList read this
     * adapter, while listAdapter is attached only for handled tasks that are not orders.
     */
    private val adapter by lazy { TaskMaterialAdapter() }
    private val listAdapter by lazy { TaskMaterialAdapter2() }
    /**
     * Built by getSupplierData for the row at clickPosition and handed to the inquiry page in
     * onStart.
     */
    private var tempSupplierList: ArrayList<Supplier> = arrayListOf()
    /**
     * Row whose Inquiry button was tapped last; getSupplierData and onStart both read it.
     */
    private var clickPosition = 0
    override fun hasBundle(args: Bundle?) {
        args?.let {
            pageType = it.getInt("pageType", ProcurementTaskFragment.STATE_FLAG_IN_HANDLE)
            // getLong gives 0 when the key is missing, so id stays null only when no bundle
            // arrives.
            id = it.getLong("id")
        }
    }

    override fun getFragmentViewRes(): Int {
        return R.layout.work_procurement_task_detail_fragment
    }

    override fun onFirstUserVisible() {

    }

    override fun onUserVisible() {
    }

    override fun onUserInvisible() {
    }

    override fun firstInitViews(view: View) {
        setupPage()
        requireView().findViewById<GoldTitleLayout>(R.id.titleLayout).setOnNoDoublecClick {
            goBack()
        }
        requireView().findViewById<LinearLayout>(R.id.relevanceLayout).setOnNoDoublecClick {
            // A missing notice makes the scene code, flow id and notice id all fall back to 0.
            val type = taskDetailModel?.noticeResp?.typeCode ?: 0
            val scene = ApprovalSceneConfig.getByCode(type)
            ApprovalConfig.goApprovalDetail(
                baseContext,
                scene,
                taskDetailModel?.noticeResp?.flowId ?: 0,
                taskDetailModel?.noticeResp?.id ?: 0,
                true
            )
        }
        requireView().findViewById<GoldButton>(R.id.btnNext).setOnNoDoublecClick {
            createInquiryList()
        }
        requireView().findViewById<RecyclerView>(R.id.detailRecyclerView).adapter = adapter
        adapter.setPageType(pageType)
        // Only btnInquiry is registered as a child click, so the when below has a single branch.
        adapter.addChildClickViewIds(R.id.btnInquiry)
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val data = adapter.getItem(position) as TaskDetail
            when(view.id) {
                R.id.btnInquiry -> {
                    clickPosition = position
                    // Only the id of each supplier already on the row is copied into the
                    // preselection list.
                    val tempList = arrayListOf<BussinessRecourceModel>()
                    data.tenantInquiryLibraryVOList?.forEach {
                        val model = BussinessRecourceModel()
                        model.id = it.id
                        tempList.add(model)
                    }
                    // initEventCallBack observes the same prefixed key and routes the result to
                    // getSupplierData.
                    BussinessResourceConfig.goChooseMoreFragment(
                        baseContext,
                        BussinessResourceConfig.RESOURCE_SUPPLIER,
                        tempList,
                        "taskDetail_"+BussinessResourceConfig.LIVEEVENTBUS_KEY_FOR_CHOOSE_MORE
                    )
                }
            }
        }
        getTaskDetail()
    }

    override fun initEventCallBack() {
        // Replaces the supplier list on every row with the same materialId and copies the row's
        // unit onto each supplier. The rows are walked in a copy, because setList refills the
        // adapter's own list.
        LiveEventBus.get("KEY_PROCUREMENT_MATERIAL_INQUIRY", TaskDetail::class.java).observe(this) { data: TaskDetail? ->
            data?.let { newData ->
                adapter.data.toList().forEach { item ->
                    if (item.materialId == newData.materialId) {
                        item.tenantInquiryLibraryVOList = newData.tenantInquiryLibraryVOList
                        item.tenantInquiryLibraryVOList?.forEach {
                            it.materialUnit = item.materialUnit
                        }
                        adapter.setList(adapter.data)
                    }
                }
            }
        }
        // Result of the choose-more page opened from a row's Inquiry button; the list is cast
        // unchecked to BussinessRecourceModel.
        LiveEventBus.get("taskDetail_"+BussinessResourceConfig.LIVEEVENTBUS_KEY_FOR_CHOOSE_MORE, ArrayList::class.java).observe(this) { list: ArrayList<*>? ->
            @Suppress("UNCHECKED_CAST")
            getSupplierData(list as ArrayList<BussinessRecourceModel>?)
        }
        // Asks the task list to refresh, but only marks this page for closing; the back press
        // itself happens in onStart.
        LiveEventBus.get("KEY_PROCUREMENT_CLOSE_TASK_DETAIL", String::class.java).observe(this) {
            LiveEventBus.get<Any>("KEY_PROCUREMENT_REFRESH_PROCUREMENT_TASK_LIST").post(null)
            canFinishSelf = true
        }
    }
    /**
     * Set by the close event and consumed once in onStart.
     */
    private var canFinishSelf = false
    override fun onStart() {
        super.onStart()
        // Each flag is cleared before acting, so one event causes one jump or one close.
        if (canJumpInquiry) {
            canJumpInquiry = false
            // The jump is skipped when clickPosition no longer points to a row of adapter.
            if (clickPosition >= 0 && clickPosition < adapter.data.size) {
                val data = adapter.getItem(clickPosition)
                val bundle = Bundle()
                bundle.putParcelable("taskDetail", data)
                bundle.putParcelableArrayList("supplierList", tempSupplierList)
                goNav(R.id.action_procurementTaskDetailFragment_to_procurementMaterialInquiryFragment, bundle)
            }
        }
        if (canFinishSelf) {
            canFinishSelf = false
            activity?.onBackPressed()
        }
    }

    /**
     * Set by getSupplierData; because onStart reads it, the inquiry page opens when this fragment
     * starts again after the choose page.
     */
    private var canJumpInquiry = false

    /**
     * Builds one Supplier per chosen resource, in the chosen order, each with the row's unit. A
     * supplier already on the row keeps its earlier price; a new one gets a null price. Example:
     * row has supplier 7 priced 12 and 9 priced 5; choosing 9 and 11 gives 9 at 5 and 11 at null,
     * and 7 is dropped. A null list gives an empty one but still sets canJumpInquiry.
     */
    private fun getSupplierData(newList: ArrayList<BussinessRecourceModel>?) {
        val data = adapter.getItem(clickPosition)
        val list = arrayListOf<Supplier>()
        newList?.forEach { newData ->
            val supplier = data.tenantInquiryLibraryVOList?.find {
                it.id == newData.id
            }
            list.add(
                Supplier(
                    newData.id, price = supplier?.price,
                    materialUnit = data.materialUnit,
                    supplierName = newData.name,
                    contactName = newData.contactName,
                    contactPhone = newData.contactPhone
                )
            )
        }
        canJumpInquiry = true
        tempSupplierList = list
    }

    private fun setupPage() {
        // In-handle shows the bottom button and expected date and hides the total; any other
        // pageType does the opposite. relevanceLayout is hidden in both, and getTaskDetail may
        // show it again.
        if (pageType == ProcurementTaskFragment.STATE_FLAG_IN_HANDLE) {
            requireView().findViewById<LinearLayout>(R.id.relevanceLayout).visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.bottomLayout).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.expectDateLayout).visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.allMoneyLayout).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.relevanceLayout).visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.bottomLayout).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.expectDateLayout).visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.allMoneyLayout).visibility = View.VISIBLE
        }
    }

    override fun DetoryViewAndThing() { }

    /**
     * 获取任务详情
     */
    private fun getTaskDetail() {
        // The same httpDialog field is reused by createInquiryList.
        httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
        OpenProcurementApi.getProcurementTaskDetail(httpDialog, id) {
            taskDetailModel = it
            // createInquiryList later reads MyProjectConfig.getOrgId() for the request and for
            // each material, so it sees the org set here.
            MyProjectConfig.changeOrgId(taskDetailModel!!.orgId)
            if (pageType == ProcurementTaskFragment.STATE_FLAG_HAS_HANDLED) {
                val view = requireView().findViewById<LinearLayout>(R.id.relevanceLayout)
                // Shown only when flowId is above 0; a missing notice or flowId counts as 0 and
                // hides it.
                if ((it.noticeResp?.flowId ?: 0) > 0) {
                    view.visibility = View.VISIBLE
                } else {
                    view.visibility = View.GONE
                }
            }
            requireView().findViewById<TextView>(R.id.tvTaskCode).text = it.taskNo ?: ""
            requireView().findViewById<TextView>(R.id.tvTaskName).text = it.taskName ?: ""
            // A missing level falls back to 2 for background, text and text colour alike.
            requireView().findViewById<TextView>(R.id.tvImportance).layoutRoundBackWithBack(
                5f,
                TaskConfig.getTaskPriorityBgColor(it.level ?: 2)
            )
            requireView().findViewById<TextView>(R.id.tvImportance).text = TaskConfig.getTaskPriorityStr(it.level ?: 2)
            requireView().findViewById<TextView>(R.id.tvImportance).setTextColor(TaskConfig.getTaskPriorityColor(it.level ?: 2))
            requireView().findViewById<TextView>(R.id.tvSourceCompany).text = it.source ?: ""
            // A null time leaves that text view with whatever text the layout gave it.
            it.startTime?.let {
                requireView().findViewById<TextView>(R.id.tvTaskStartTime).text =
                    BaseDateUtils.formatData(BaseDateUtils.dateFormatYMDHMofChinese, it)
            }
            it.endTimePlan?.let {
                requireView().findViewById<TextView>(R.id.tvTaskEndTime).text =
                    BaseDateUtils.formatData(BaseDateUtils.dateFormatYMDHMofChinese, it)
            }
            it.expectedDeliveryTime?.let {
                requireView().findViewById<TextView>(R.id.tvExpectDate).text =
                    BaseDateUtils.formatData(BaseDateUtils.dateFormatYMDofChinese, it)
            }
            // Gives every supplier its row's unit, as the inquiry event and getSupplierData also
            // do for later changes.
            it.tenantProcurementPlanDetailVOList?.forEach { detail ->
                detail.tenantInquiryLibraryVOList?.forEach {
                    it.materialUnit = detail.materialUnit
                }
            }
            // Handled tasks show plan rows in adapter when isOrder is true and quotation rows in
            // listAdapter otherwise; the in-handle branch uses adapter.
            if (pageType == ProcurementTaskFragment.STATE_FLAG_HAS_HANDLED) {
                if (it.isOrder == true) {
                    requireView().findViewById<RecyclerView>(R.id.detailRecyclerView).adapter =
                        adapter
                    adapter.setNewInstance(it.tenantProcurementPlanDetailVOList)
                } else {
                    // Quotation entries get their material's unit the same way plan suppliers did
                    // above.
                    it.procurementMaterialDtoList?.forEach { detail ->
                        detail.quotationInformationDtoList?.forEach {
                            it.materialUnit = detail.materialUnit
                        }
                    }
                    requireView().findViewById<RecyclerView>(R.id.detailRecyclerView).adapter =
                        listAdapter
                    listAdapter.setNewInstance(it.procurementMaterialDtoList)
                }
            } else  {
                requireView().findViewById<RecyclerView>(R.id.detailRecyclerView).adapter =
                    adapter
                adapter.setNewInstance(it.tenantProcurementPlanDetailVOList)
            }
            // A null amount shows as ¥0; 12345.678 shows as ¥12,345.68, with at most two decimals
            // and grouping by thousands.
            requireView().findViewById<TextView>(R.id.tvAllMoney).text = "¥"+DecimalFormat(",##0.##").format(it.amount ?: BigDecimal("0"))
            // The same amount, turned to a string, goes to BaseMoneyUtils.toChinese behind the 大写
            // prefix.
            requireView().findViewById<TextView>(R.id.tvChineseMoney).text = "大写 "+BaseMoneyUtils.toChinese((it.amount ?: BigDecimal("0")).toString())
        }
    }

    /**
     * 添加物料信息至询价库
     */
    private fun createInquiryList() {
        // Rows without suppliers are skipped. Each other row becomes one Material holding its
        // materialId, the current org id and one SupplyDto per supplier with materialNum, price
        // and id. Example: three rows where only the second has two suppliers give one Material
        // with two SupplyDto.
        val tempList = arrayListOf<CreateInquiryRequestModel.Material>()
        adapter.data.forEach { taskDetail ->
            if (!taskDetail.tenantInquiryLibraryVOList.isNullOrEmpty()) {
                val model = CreateInquiryRequestModel.Material(
                    taskDetail.materialId,
                    MyProjectConfig.getOrgId(),
                    taskDetail.tenantInquiryLibraryVOList?.map {
                        CreateInquiryRequestModel.Material.SupplyDto(
                            it.materialNum,
                            it.price,
                            it.id
                        )
                    }
                )
                tempList.add(model)
            }
        }
        // With nothing to file, no request is sent and approval opens at once; otherwise approval
        // opens from the createInquiryList callback.
        if (tempList.isEmpty()) {
            goApplyMaterialProcurement()
        } else {
            val request = CreateInquiryRequestModel(tempList, MyProjectConfig.getOrgId())
            httpDialog =
                ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
            OpenProcurementApi.createInquiryList(httpDialog, request) {
                goApplyMaterialProcurement()
            }
        }
    }

    /**
     * Passes the whole taskDetailModel to the approval form, then empties every row's suppliers
     * and refreshes the list, so tapping next again files no rows until suppliers are picked anew.
     */
    private fun goApplyMaterialProcurement() {
        val bunde = Bundle()
        bunde.putParcelable("taskDetailModel", taskDetailModel)
        ApprovalConfig.goApplyApproval(baseContext, ApprovalSceneConfig.MATERIAL_PROCUREMENT, bunde)
        adapter.data.forEach {
            it.tenantInquiryLibraryVOList = null
        }
        adapter.setList(adapter.data)
    }

}
