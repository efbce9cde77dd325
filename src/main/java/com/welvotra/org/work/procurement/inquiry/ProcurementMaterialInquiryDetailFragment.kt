/*
 * Shows one material inquiry: a header with image, name, type and latest price, plus a paged list
 * of its inquiry detail records from OpenProcurementApi, with pull-to-refresh and load-more. The
 * "新增询价" title action opens a multi-select supplier picker. Its result comes back over
 * LiveEventBus, is turned into Supplier entries, and on the next onStart the fragment navigates to
 * the add-inquiry screen with them. A second bus event resets to page 1 and reloads. Every load
 * reads and adjusts the shared pageNum, so the refresh callbacks, the reload event and the
 * response handlers all depend on its current value.
 */
package com.welvotra.org.work.procurement.inquiry

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.classic.common.MultipleStatusView
import com.welvotra.org.R
import com.welvotra.org.base.util.goBack
import com.welvotra.org.base.util.goNav
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.GoldTitleLayout
import com.welvotra.org.work.businessresource.api.BussinessResourceConfig
import com.welvotra.org.work.businessresource.model.BussinessRecourceModel
import com.welvotra.org.work.material.api.MaterialConfig
import com.welvotra.org.work.procurement.adapter.TaskMaterialInquiryDetailAdapter
import com.welvotra.org.work.procurement.api.OpenProcurementApi
import com.welvotra.org.work.procurement.model.InquiryModel
import com.welvotra.org.work.procurement.model.Supplier
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.xx.base.org.page.BaseFragment
import com.xx.base.org.util.image.BaseImageUtils
import com.xx.base.project.ext.format
import com.xx.base.project.ext.oneProtect
import com.xx.base.project.util.RefreshUtils
import com.xx.base.project.view.dialog.ProBaseDialogUtils

class ProcurementMaterialInquiryDetailFragment : BaseFragment() {
    /**
     * Set by the supplier-picker event and read once in onStart, so navigation to the add screen
     * waits until this fragment is started again after the picker closes.
     */
    private var canGoAddInquiry = false
    /**
     * Bundle.getLong returns 0 for a missing key, so this is null only when no bundle arrived.
     */
    private var inquiryId: Long? = null
    private var inquiryModel: InquiryModel? = null
    /**
     * Filled from the latest picker result and handed to the add screen as a parcelable list.
     */
    private var tempSupplierList: ArrayList<Supplier> = ArrayList()

    override fun getFragmentViewRes(): Int {
        return R.layout.work_procurement_material_inquiry_detail_fragment
    }

    /**
     * One-based page index: refresh and the reload event set it to 1, load-more increments it
     * before the request, and the response handlers pass it through oneProtect afterwards.
     */
    private var pageNum = 1
    private val pageSize = 10
    private val adapter: TaskMaterialInquiryDetailAdapter by lazy {
        TaskMaterialInquiryDetailAdapter()
    }

    override fun onUserInvisible() {}
    override fun DetoryViewAndThing() {}
    override fun onFirstUserVisible() {}
    override fun onUserVisible() {}

    // 初始化数据
    override fun hasBundle(bundle: Bundle?) {
        if (null != bundle) {
            inquiryId = bundle.getLong("id")
            inquiryModel = bundle.getParcelable<InquiryModel>("inquiryModel")
        }
    }

    override fun onStart() {
        super.onStart()
        // Clearing the flag before navigating keeps a later return to this screen from opening the
        // add screen again.
        if (canGoAddInquiry) {
            canGoAddInquiry = false
            val bundle = Bundle()
            bundle.putParcelable("inquiryModel", inquiryModel)
            bundle.putParcelableArrayList("supplierList", tempSupplierList)
            goNav(
                R.id.action_procurementMaterialInquiryDetailFragment_to_procurementMaterialInquiryAddFragment,
                bundle
            )
        }
    }

    override fun initEventCallBack() {
        // This key must match the one given to goChooseMoreFragment in the title action, or the
        // picker's result never reaches this observer.
        LiveEventBus.get(
            "inquiryModel_" + BussinessResourceConfig.LIVEEVENTBUS_KEY_FOR_CHOOSE_MORE,
            ArrayList::class.java
        ).observe(this, Observer<ArrayList<*>> { modelList ->
            tempSupplierList.clear()
            // A null result still falls through to set the flag, so the add screen then opens with
            // an empty supplier list.
            if (modelList != null) {
                // Every element is assumed to be a BussinessRecourceModel. The unit comes from the
                // header model because the picker's entries carry none.
                @Suppress("UNCHECKED_CAST")
                for (model in modelList as ArrayList<BussinessRecourceModel>) {
                    tempSupplierList.add(
                        Supplier(
                            id = model.id,
                            materialUnit = inquiryModel?.materialUnit,
                            supplierName = model.name,
                            contactName = model.contactName,
                            contactPhone = model.contactPhone
                        )
                    )
                }
            }
            canGoAddInquiry = true
        })

        //刷新列表
        LiveEventBus.get<Any>(
            "KEY_PROCUREMENT_REFRESH_MATERIAL_INQUIRY_DETAIL"
        ).observe(this) {
            // Starting from page 1 makes the response handler replace the adapter contents rather
            // than append.
            pageNum = 1
            getMaterialInquiryDetail()
        }
    }

    override fun firstInitViews(view: View?) {
        // The non-null assertion relies on this running while the view exists.
        getView()!!.let { rootView ->
            rootView.findViewById<GoldTitleLayout>(R.id.titleLayout).view_layout_title_left.setOnClickListener {
                goBack()
            }
            rootView.findViewById<GoldTitleLayout>(R.id.titleLayout).view_layout_right_text.visibility = View.VISIBLE
            rootView.findViewById<GoldTitleLayout>(R.id.titleLayout).view_layout_right_text.text = "新增询价"
            rootView.findViewById<GoldTitleLayout>(R.id.titleLayout).view_layout_right_text.setTextColor(Color.parseColor("#3C87F6"))
            rootView.findViewById<GoldTitleLayout>(R.id.titleLayout).view_layout_right_text.setOnNoDoublecClick {
                // Passes an empty list as the starting selection, so each visit to the picker
                // begins with nothing chosen.
                BussinessResourceConfig.goChooseMoreFragment(
                    baseContext,
                    BussinessResourceConfig.RESOURCE_SUPPLIER,
                    ArrayList(),
                    "inquiryModel_" + BussinessResourceConfig.LIVEEVENTBUS_KEY_FOR_CHOOSE_MORE
                )
            }

            rootView.findViewById<ConstraintLayout>(R.id.materialLayout).setOnNoDoublecClick {
                // Falls back to 0 when no inquiry id was given.
                MaterialConfig.goFragment(baseContext, MaterialConfig.PAGE_TYPE_DETAIL,inquiryId?:0)
            }

            val recyclerView: RecyclerView = rootView.findViewById(R.id.recyclerView)
            recyclerView.adapter = adapter
            //刷新Layout
            rootView.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object :
                OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // Increment first so the request fetches the next page. For example, after
                    // page 2 has loaded, load-more requests page 3.
                    pageNum++
                    getMaterialInquiryDetail()
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    pageNum = 1
                    getMaterialInquiryDetail()
                }
            })

            // The header is filled only when a model was passed in the bundle.
            inquiryModel?.let {
                BaseImageUtils.create().loadRoundImageByDp(
                    baseContext,
                    rootView.findViewById<ImageView>(R.id.ivImg),
                    it.materialImg,
                    R.mipmap.icon_no_pic,
                    5
                )
                rootView.findViewById<TextView>(R.id.tvName).text =
                    "${it.materialName ?: ""} ${it?.materialModel ?: ""}"
                rootView.findViewById<TextView>(R.id.tvType).text = "${it.materialType ?: ""}"
                rootView.findViewById<TextView>(R.id.tvPrice).text =
                    "${(it.recentQuotation).format()}元/${it?.materialUnit}"
            }

            getMaterialInquiryDetail()
        }
    }

    /**
     * 询价明细列表
     * */
    private fun getMaterialInquiryDetail() {
        // The dialog is stored back into httpDialog and handed to the request.
        httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
        OpenProcurementApi.getMaterialInquiryDetail(
            httpDialog,
            inquiryId,
            pageNum,
            pageSize,
            { list ->
                if (pageNum == 1) {
                    // Page 1 replaces the list, and any later page is appended, so the adapter
                    // holds every page loaded since the last reset.
                    adapter?.setNewInstance(list)
                } else {
                    list?.let {
                        adapter?.addData(it)
                    }
                }
                // Each returned record gets the header's unit, since the price text below reads
                // the unit from the header model.
                list?.forEach {
                    it.materialUnit = inquiryModel?.materialUnit
                }

                // Receives the whole adapter list, not just this page, along with the refresh and
                // status views.
                RefreshUtils.processDataWithRefresh(
                    pageNum,
                    adapter.data,
                    view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout),
                    view!!.findViewById<MultipleStatusView>(R.id.statusView)
                )
                // The arguments are the page number, whether it is the first page, false for
                // success, and whether this page came back empty.
                pageNum = oneProtect(pageNum, pageNum == 1, false, list?.size == 0)
                // The price shows the first record's recentQuotation when any rows are loaded, and
                // the header model's value when the list is empty.
                if (!adapter.data.isNullOrEmpty()) {
                    view!!.findViewById<TextView>(R.id.tvPrice).text =
                        "${(adapter.data[0].recentQuotation).format()}元/${inquiryModel?.materialUnit}"
                } else {
                    view!!.findViewById<TextView>(R.id.tvPrice).text =
                        "${(inquiryModel?.recentQuotation).format()}元/${inquiryModel?.materialUnit}"
                }
            },
            {
                // Failure path: the refresh and status views are updated for the page that failed.
                RefreshUtils.processFailDataWithRefresh(
                    pageNum,
                    view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout),
                    view!!.findViewById<MultipleStatusView>(R.id.statusView)
                )
                // Same call as the success path but with true as the failure flag and no
                // empty-page argument.
                pageNum =
                    oneProtect(pageNum, pageNum == 1, true)
            }
        )
    }
}
