/*
 * Builds a procurement-material application from the task passed in the arguments, letting the
 * user pick suppliers for each material and attach images before submitting. Each supplier choice
 * is made on another screen; the material row that was tapped is remembered in currentPosition,
 * and the matching LiveEventBus result later replaces that material's supplier list. Any supplier
 * change or edited quantity recomputes the total and rechecks submittability. Uploaded image URLs
 * are collected alongside the grid, and on submit every material and its suppliers are copied into
 * one ApplyTaskRequestModel.
 */
package com.welvotra.org.approval.apply

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer

import com.welvotra.org.R
import com.welvotra.org.base.api.OtherApi
import com.welvotra.org.base.util.FileUri
import com.welvotra.org.base.util.afterTextChanged
import com.welvotra.org.base.view.GoldImageGirdLayout
import com.welvotra.org.work.businessresource.api.BussinessResourceConfig
import com.welvotra.org.work.businessresource.model.BussinessRecourceModel
import com.welvotra.org.work.procurement.ProcurementActivity
import com.welvotra.org.work.procurement.adapter.TaskApplyAdapter
import com.welvotra.org.work.procurement.api.OpenProcurementApi
import com.welvotra.org.work.procurement.model.InquiryNewestModel
import com.welvotra.org.work.procurement.model.ProcurementTaskDetailModel
import com.welvotra.org.work.procurement.model.Supplier
import com.welvotra.org.work.procurement.model.TaskDetail
import com.welvotra.org.work.procurement.model.request.ApplyTaskRequestModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xx.base.org.util.BaseDateUtils
import com.xx.base.org.util.BaseMoneyUtils
import com.xx.base.project.commom.MyProjectConfig
import com.xx.base.project.page.ProBaseApplicationViewModel
import com.xx.base.project.page.ProBaseNavigationActivity
import com.xx.base.project.view.dialog.ProBaseDialogUtils

import java.math.BigDecimal
import java.text.DecimalFormat

import kotlinx.android.synthetic.main.work_procurement_material_apply_fragment.*

import org.jetbrains.anko.doAsync

import top.zibin.luban.Luban

/**
 * Sends results back through the base class's onSubmit and getCanSubmit hooks, and feeds the
 * rounded total to changeByMoney.
 */
class ApprovalApplyProcurementMaterialFragment : BaseApprovalApplyFragment() {
    private val adapter by lazy { TaskApplyAdapter() }
    /**
     * Index of the last tapped material row; the supplier-result observers write into this row, so
     * it must be set before a chooser screen opens.
     */
    private var currentPosition = 0
    override fun getFragmentViewRes(): Int = R.layout.work_procurement_material_apply_fragment
    private var taskDetailModel: ProcurementTaskDetailModel? = null
    override fun hasBundle(args: Bundle?) {
        args?.let {
            taskDetailModel = it.getParcelable("taskDetailModel")
        }
    }

    override fun initEventCallBack() {
        // Any change to a row's entered values comes back through this key, and the total and
        // submit state are refreshed from the adapter's data.
        LiveEventBus.get("KEY_PROCUREMENT_MATERIAL_EDIT_TEXT_CHANGED", String::class.java).observe(this, Observer {
            calculateMoney()
            checkResult()
        })
        // Result of the multi-select supplier page opened from tvDeleteRecource; the selection
        // replaces the tapped material's whole supplier list.
        LiveEventBus.get(BussinessResourceConfig.LIVEEVENTBUS_KEY_FOR_CHOOSE_MORE, ArrayList::class.java)
            .observe(this, Observer<ArrayList<*>> { list ->
                val currentSelectSuppliers = ArrayList<Supplier>()

                // Guards against a stale index, such as a row removed after the chooser opened; an
                // out-of-range index skips the update but still refreshes the list.
                if (currentPosition in 0 until adapter.data.size) {
                    val taskDetail = adapter.data[currentPosition]
                    // A null result leaves currentSelectSuppliers empty, which clears the
                    // material's suppliers. Each selected resource becomes a new Supplier with
                    // only its id, the material's unit, name and contact fields.
                    list?.forEach {
                        val supplier =
                            taskDetail.tenantInquiryLibraryVOList?.firstOrNull { supplier -> supplier.id == (it as BussinessRecourceModel).id }
                        currentSelectSuppliers.add(
                            Supplier(
                                (it as BussinessRecourceModel).id,
                                materialUnit = taskDetail.materialUnit,
                                supplierName = it.name,
                                contactName = it.contactName,
                                contactPhone = it.contactPhone,

                                )
                        )
                    }
                    taskDetail.tenantInquiryLibraryVOList = currentSelectSuppliers
                }


                adapter.notifyDataSetChanged()
                checkResult()


            })
        // Result of the newest-price inquiry screen. Besides contact data, each supplier also
        // carries its recent quotation.
        LiveEventBus.get("KEY_PROCUREMENT_CHOOSE_FROM_INQUIRY_LIB", List::class.java)
            .observe(this, Observer<List<*>> { list ->
                val currentSelectSuppliers = ArrayList<Supplier>()
                if (currentPosition in 0 until adapter.data.size) {
                    val taskDetail = adapter.data[currentPosition]
                    list.forEach {
                        // keep the quantity already entered for a supplier that stays selected
                        val supplier =
                            taskDetail.tenantInquiryLibraryVOList?.firstOrNull { supplier -> supplier.id == (it as InquiryNewestModel).supplierId }
                        currentSelectSuppliers.add(
                            Supplier(
                                (it as InquiryNewestModel).supplierId,
                                supplierName = it.supplierName,
                                contactName = it.contactName,
                                contactPhone = it.contactPhone,
                                recentQuotation = it.recentQuotation,
                                materialNum = supplier?.materialNum,
                                materialUnit = taskDetail.materialUnit
                            )
                        )
                    }
                    taskDetail.tenantInquiryLibraryVOList = currentSelectSuppliers

                }

                adapter.notifyDataSetChanged()
                checkResult()


            })
    }

    /**
     * Sums every material's getTotalPrice and rounds half-up to two decimals. For example,
     * 1234.505 becomes 1234.51 and shows as "¥1,234.51", while 1234.50 shows as "¥1,234.5",
     * because the pattern drops trailing zeros. The same rounded value is used for the uppercase
     * Chinese amount and for changeByMoney.
     */
    private fun calculateMoney() {
        var totalPrice = BigDecimal(0.0)
        adapter.data.forEach {
            totalPrice = totalPrice.add(it.getTotalPrice())
        }
        val totalStr = totalPrice.setScale(2, BigDecimal.ROUND_HALF_UP)
        tvAllMoney.text ="¥" +DecimalFormat(",##0.##").format(totalStr).toString()
        tvChineseMoney.text = "大写 "  + BaseMoneyUtils.toChinese(totalStr.toString())
        changeByMoney(totalStr.toDouble())

    }

    override fun firstInitViews(view: View) {
        detailRecyclerView.adapter = adapter
        // Only these two child views trigger the listener, and each tap stores its row position
        // first.
        adapter.addChildClickViewIds(R.id.tvDeleteRecource, R.id.tvSelectInquiry)
        adapter.setOnItemChildClickListener { adapter, view, position ->
            currentPosition = position
            val taskDetail = adapter.getItem(position) as TaskDetail
            when (view.id) {
                // Opens the supplier multi-select page, preselecting the material's current
                // suppliers by id only; the choice returns via the
                // LIVEEVENTBUS_KEY_FOR_CHOOSE_MORE observer.
                R.id.tvDeleteRecource -> {
                    val dataResource = ArrayList<BussinessRecourceModel>()
                    taskDetail.tenantInquiryLibraryVOList?.forEach {
                        val bussinessRecourceModel = BussinessRecourceModel()
                        bussinessRecourceModel.id = it.id
                        dataResource.add(bussinessRecourceModel)
                    }
                    BussinessResourceConfig.goChooseMoreFragment(
                        baseContext,
                        BussinessResourceConfig.RESOURCE_SUPPLIER,
                        dataResource
                    )
                }
                // Opens the procurement activity directly on the newest-price page for this
                // material; the choice returns via KEY_PROCUREMENT_CHOOSE_FROM_INQUIRY_LIB.
                R.id.tvSelectInquiry -> {
                    val intent = Intent(context, ProcurementActivity::class.java)
                        .putExtra(
                            ProBaseNavigationActivity.DEFAULT_PAGE,
                            R.id.procurementMaterialNewestPriceFragment
                        )
                        .putExtra("taskDetail", taskDetail)
                    startActivity(intent)
                }
            }

        }

        etMark.afterTextChanged {
            // Counts characters after trimming, so leading and trailing spaces are not counted
            // against the 99 shown.
            tvWordsCount.text = it.trim().length.toString() + "/99"
        }
        // The first callback uploads a picked image. The second receives the index of a removed
        // image and drops the URL at the same index, which relies on URLs being appended in grid
        // order.
        girdLayout.setData(listPicPath, { it -> updateImg(it) }, {
            listPicPathStr.removeAt(it)
            tvImageCount.setCurrNum(listPicPath.size)
        })


        // With no task model, the header stays blank and the list stays empty.
        taskDetailModel?.apply {
            tvProjectName.text = projectName
            expectedDeliveryTime?.let {
                tvExpectDate.text = BaseDateUtils.formatData(BaseDateUtils.dateFormatYMDofChinese, it.toLong())
            }

            // The count falls back to 0 when the plan has no detail list.
            tvMaterialDetail.text = "采购材料详情(共" + (tenantProcurementPlanDetailVOList?.size ?: 0) + "种材料)"
            adapter.setNewInstance(this.tenantProcurementPlanDetailVOList)
            calculateMoney()
            checkResult()

        }

    }


    private var listPicPath = ArrayList<GoldImageGirdLayout.ImageGirdLayoutModel>()
    private var listPicPathStr = ArrayList<String>()
    /**
     * Shows the loading dialog, then compresses the image off the main thread and uploads it on
     * the UI thread. If the background block throws, its error handler dismisses the dialog on the
     * UI thread.
     */
    private fun updateImg(path: String) {
        httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)

        doAsync({ activity?.runOnUiThread { httpDialog?.dismiss() } }) {
            val newPath = FileUri.getPath(path)
            // Luban returns a list of compressed files; only the first, matching the single input
            // path, is uploaded.
            val imgFile = (Luban.with(baseContext).load(newPath).get()[0])
            requireActivity().runOnUiThread {
                OtherApi.uploadImg(httpDialog, imgFile, 6, "", true) {
                    // On success the URL is added to both the grid and listPicPathStr together, so
                    // their indexes stay aligned for deletion.
                    girdLayout.add(it)
                    listPicPathStr.add(it)
                    tvImageCount.setCurrNum(listPicPath.size)
                }
            }
        }
    }

    /**
     * Recomputes the total the same way as calculateMoney, so the submitted amount matches the
     * displayed one.
     */
    private fun applyProcurementMaterial(onGetSuccessListener: ((Any) -> Unit)?) {

        var totalPrice = BigDecimal(0.0)
        adapter.data.forEach {
            totalPrice = totalPrice.add(it.getTotalPrice())
        }
        val totalStr = totalPrice.setScale(2, BigDecimal.ROUND_HALF_UP)
        val materials = ArrayList<ApplyTaskRequestModel.MaterialDto>().apply {
            addAll(adapter.data.map {
                val suppliers = ArrayList<ApplyTaskRequestModel.MaterialDto.SupplierDto>().apply {
                    // A material with a null supplier list is sent with an empty supplier list.
                    // Each supplier sends only quantity, price, id and name.
                    addAll(it.tenantInquiryLibraryVOList?.map {
                        ApplyTaskRequestModel.MaterialDto.SupplierDto(
                            it.materialNum,
                            it.price,
                            it.id,
                            it.supplierName,
                        )
                    } ?: emptyList())
                }
                ApplyTaskRequestModel.MaterialDto(
                    it.materialId,
                    it.materialName,
                    it.materialUnit,
                    it.materialType,
                    it.materialNum,
                    it.materialImg,
                    suppliers
                )

            })
        }
        // The relation id is the org id when the relation type is org, and the project id
        // otherwise. The material count comes from the task model's plan list, not from the
        // adapter.
        val model = ApplyTaskRequestModel(
            MyProjectConfig.getOrgId(),
            if (MyProjectConfig.getRelationType() == ProBaseApplicationViewModel.RELATIONTYPE_ORG) {
                MyProjectConfig.getOrgId()
            } else {
                MyProjectConfig.getProjectId()
            },
            MyProjectConfig.getRelationType(), taskDetailModel?.id, taskDetailModel?.projectName, totalStr, taskDetailModel?.tenantProcurementPlanDetailVOList?.size,listPicPathStr,etMark.text.toString().trim(),
            flowTemplateId, materials
        )
        // Reuses the shared httpDialog, which the API call receives for the request.
        httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
        OpenProcurementApi.applyProcurementTask(
            httpDialog,
            model
        ) {
            // The caller is notified first, then the task-detail screen is told to close through
            // the bus.
            onGetSuccessListener?.invoke(this)
            LiveEventBus.get<Any>("KEY_PROCUREMENT_CLOSE_TASK_DETAIL").post(null)

        }
    }

    override fun onSubmit(onGetSuccessListener: (Any) -> Unit) {
        applyProcurementMaterial(onGetSuccessListener)
    }


    // every material needs at least one supplier, each with a quantity and a price
    override fun getCanSubmit(): Boolean = adapter.data.all {
            // An empty or null supplier list fails the material at once. An empty material list
            // passes, because all returns true for no elements.
            val b = it.tenantInquiryLibraryVOList.isNullOrEmpty()
            if (b) {
                false
            } else {
                it.tenantInquiryLibraryVOList?.all {
                    if (it.materialNum != null && it.price != null) {
                        true
                    } else {
                        false
                    }
                } ?: false
            }


        }

    /**
     * These lifecycle hooks do nothing in this fragment.
     */
    override fun DetoryViewAndThing() {}
    override fun onFirstUserVisible() {
    }

    override fun onUserVisible() {
    }

    override fun onUserInvisible() {
    }


}
