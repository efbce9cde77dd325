/*
 * Builds and submits a price-inquiry request for one material, using a list of suppliers that the
 * user picks and prices. The material and the starting supplier rows come from the fragment's
 * bundle, and firstInitViews reads what hasBundle stored. The adapter's data is the one shared
 * state. The supplier-chooser event replaces it, delete clicks shrink it, and text edits change
 * prices, and each of these re-runs checkBtnEnabled. On confirm the rows become a single Material
 * entry with one SupplyDto per supplier. When the submit succeeds, two refresh events are posted
 * and the page closes.
 */
package com.welvotra.org.work.procurement.inquiry

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import androidx.lifecycle.Observer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welvotra.org.R
import com.welvotra.org.base.util.goBack
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.GoldTitleLayout
import com.welvotra.org.work.businessresource.api.BussinessResourceConfig
import com.welvotra.org.work.businessresource.model.BussinessRecourceModel
import com.welvotra.org.work.procurement.adapter.TaskMaterialInquiryAdapter
import com.welvotra.org.work.procurement.api.OpenProcurementApi
import com.welvotra.org.work.procurement.model.InquiryModel
import com.welvotra.org.work.procurement.model.Supplier
import com.welvotra.org.work.procurement.model.request.CreateInquiryRequestModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xx.base.org.page.BaseFragment
import com.xx.base.org.util.BaseToastUtils
import com.xx.base.org.util.BaseUtils
import com.xx.base.org.util.image.BaseImageUtils
import com.xx.base.project.commom.MyProjectConfig
import com.xx.base.project.view.dialog.ProBaseDialogUtils
import kotlinx.android.synthetic.main.work_procurement_material_inquiry_add_fragment.*

/**
 * 新增询价单页面
 */
class ProcurementMaterialInquiryAddFragment : BaseFragment() {
    // Starting rows for the list, taken from the bundle. It stays null when the bundle carries no
    // list.
    private var supplierList: ArrayList<Supplier>? = null
    // The material being priced. Its materialUnit is copied onto newly chosen suppliers, and its
    // materialId goes into the request.
    private var inquiryModel: InquiryModel? = null
    private val adapter by lazy { TaskMaterialInquiryAdapter() }

    // With a null bundle both fields stay null, so the header is left blank and no preset
    // suppliers are given to the adapter.
    override fun hasBundle(bundle: Bundle?) {
        bundle?.let {
            inquiryModel = it.getParcelable("inquiryModel")
            supplierList = it.getParcelableArrayList("supplierList")
        }
    }


    override fun initEventCallBack() {
        // Price edits in the rows arrive through this event. The string itself is ignored and only
        // the confirm button state is recomputed.
        LiveEventBus.get("KEY_PROCUREMENT_MATERIAL_EDIT_TEXT_CHANGED", String::class.java)
            .observe(this, object : Observer<String> {
                override fun onChanged(value: String?) {
                    checkBtnEnabled()
                }
            })
        // Result of the supplier chooser: the list is rebuilt from the chosen suppliers.
        LiveEventBus.get(BussinessResourceConfig.LIVEEVENTBUS_KEY_FOR_CHOOSE_MORE, ArrayList::class.java)
            .observe(this, object : Observer<ArrayList<*>> {
                override fun onChanged(value: ArrayList<*>?) {
                    val newList = ArrayList<Supplier>()
                    // The chooser items are read as BussinessRecourceModel. A null result leaves
                    // newList empty, which clears every row.
                    val valueList = value as ArrayList<BussinessRecourceModel>?
                    val oldList = adapter.data
                    valueList?.let { list ->
                        list.forEach { item ->
                            val oldItem = oldList.firstOrNull { it.id == item.id }
                            newList.add(
                                Supplier(
                                    id = item.id,
                                    price = oldItem?.price,
                                    supplierName = item.name,
                                    contactName = item.contactName,
                                    contactPhone = item.contactPhone,
                                    materialUnit = inquiryModel?.materialUnit
                                )
                            )
                        }
                    }
                    // Replaces the whole list, so any supplier missing from the chooser result
                    // disappears.
                    adapter.setNewInstance(newList)
                    checkBtnEnabled()
                }
            })
    }

    override fun firstInitViews(view: View) {
        requireView().findViewById<GoldTitleLayout>(R.id.titleLayout)
            .view_layout_title_left.setOnClickListener {
                goBack()
            }
        tvSelectSupplier.setOnNoDoublecClick {
            // Only the ids of the current rows are sent to the chooser as the preselection.
            val chooseModelList = ArrayList<BussinessRecourceModel>()
            adapter.data.forEach {
                val item = BussinessRecourceModel()
                item.id = it.id
                chooseModelList.add(item)
            }
            BussinessResourceConfig.goChooseMoreFragment(
                baseContext,
                BussinessResourceConfig.RESOURCE_SUPPLIER,
                chooseModelList
            )
        }

        btnCancel.setOnNoDoublecClick {
            goBack()
        }

        btnConfirm.setOnNoDoublecClick {
            createInquiryList(adapter.data)
        }

        // The header is filled only when a material was passed in.
        inquiryModel?.let {
            BaseImageUtils.create().loadRoundImageByDp(
                baseContext,
                requireView().findViewById<ImageView>(R.id.ivImg),
                it.materialImg,
                R.mipmap.icon_no_pic,
                5
            )
            // A missing name or model becomes an empty string, so a material with only a model
            // shows a leading space.
            tvName.text = "${it.materialName ?: ""} ${it.materialModel ?: ""}"
            tvType.text = it.materialType ?: ""
            tvSpec.text = it.materialModel ?: ""
        }
        recyclerView.adapter = adapter
        // The delete icon must be registered here for onItemChildClick to fire on it.
        adapter.addChildClickViewIds(R.id.ivDelete)
        adapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                val item = baseQuickAdapter.getItem(i) as Supplier
                when (view.id) {
                    R.id.ivDelete -> {
                        // The row is removed before the recheck. Deleting the only unpriced row
                        // can enable confirm, and deleting the last row disables it.
                        baseQuickAdapter.removeAt(i)
                        checkBtnEnabled()
                    }
                }
            }

        })
        adapter.setOnEditTextChangeListener(object : TaskMaterialInquiryAdapter.OnEditTextChangeListener {
            // Shows the keyboard for the focused field, then scrolls to its row after a 250 ms
            // delay.
            override fun onFocus(position: Int, editText: View) {
                showSoftInput(baseContext, editText)
                BaseUtils.mHandler.postDelayed(Runnable {
                    recyclerView.scrollToPosition(position)
                }, 250)
            }

        })
        // Confirm starts disabled and is recomputed once the initial rows are set.
        btnConfirm.isEnabled = false
        adapter.setNewInstance(supplierList)
        checkBtnEnabled()
    }

    // An empty list gives false. Otherwise confirm is enabled only if every row's price is
    // non-null, so three rows with one null price keep it disabled. The price value itself is not
    // checked.
    private fun checkBtnEnabled() {
        val checkPass = if (adapter.data.isNullOrEmpty()) {
            false
        } else {
            adapter.data.all {
                it.price != null
            }
        }
        btnConfirm.isEnabled = checkPass
    }

    /**
     * 生成询价单
     */
    private fun createInquiryList(supplierList: List<Supplier>?) {
        // Guards a direct call with no rows: it shows a toast and sends no request.
        if (supplierList.isNullOrEmpty()) {
            BaseToastUtils.toast("供应商列表为空")
            return
        }
        val requestMaterialList = ArrayList<CreateInquiryRequestModel.Material>()
        // This is null when no material was passed in.
        val materialId = inquiryModel?.materialId
        val tenantId = MyProjectConfig.getOrgId()
        // One SupplyDto per row, in list order, carrying the row's quantity, price and supplier
        // id.
        val supplyDtoList = supplierList.map {
            CreateInquiryRequestModel.Material.SupplyDto(
                procurementNumber = it.materialNum,
                recentQuotation = it.price,
                supplierId = it.id
            )
        }
        requestMaterialList.add(
            CreateInquiryRequestModel.Material(
                materialId = materialId,
                orgId = tenantId,
                quotationInformationDtoList = supplyDtoList
            )
        )
        // orgId is set both on the material entry and on the request, from the same source.
        val requestModel = CreateInquiryRequestModel(
            materialDtoList = requestMaterialList,
            orgId = MyProjectConfig.getOrgId()
        )
        // The loading dialog is reused if it already exists and is handed to the API call.
        httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
        OpenProcurementApi.createInquiryList(
            httpDialog,
            requestModel
        ) {
            // These events tell other pages to reload their inquiry lists before this page closes.
            LiveEventBus.get<Any>("KEY_PROCUREMENT_REFRESH_INQUIRY_LIB").post(null)
            LiveEventBus.get<Any>("KEY_PROCUREMENT_REFRESH_MATERIAL_INQUIRY_DETAIL").post(null)
            BaseToastUtils.toast("提交成功")
            goBack()
        }
    }

    // No cleanup is done here; the LiveEventBus observers were registered with this fragment as
    // their lifecycle owner.
    override fun DetoryViewAndThing() {
    }

    override fun getFragmentViewRes(): Int = R.layout.work_procurement_material_inquiry_add_fragment

    override fun onFirstUserVisible() {
    }

    override fun onUserInvisible() {
    }

    override fun onUserVisible() {
    }

    // Requests the soft keyboard for the given view; it is called from the row focus callback.
    fun showSoftInput(context: Context, view: View) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED) //强制显示键盘
    }
}
