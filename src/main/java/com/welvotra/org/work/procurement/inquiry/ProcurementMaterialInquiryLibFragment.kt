/*
 * Shows a paged, searchable list of material inquiries loaded through OpenProcurementApi, and
 * opens a detail screen when an item is tapped. Search, pull-to-refresh, load-more and an
 * event-bus refresh each set the shared pageNum and then call getMaterialInquiryList, which
 * records the keywords it was given so load-more keeps the same search. A response either fills or
 * extends the adapter and updates the total count, then RefreshUtils sets the refresh and status
 * views. pageNum is then replaced by what oneProtect returns.
 */
package com.welvotra.org.work.procurement.inquiry

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.classic.common.MultipleStatusView
import com.welvotra.org.R
import com.welvotra.org.base.util.goBack
import com.welvotra.org.base.util.goNav
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.GoldTitleLayout
import com.welvotra.org.work.procurement.adapter.TaskMaterialInquiryLibAdapter
import com.welvotra.org.work.procurement.api.OpenProcurementApi
import com.welvotra.org.work.procurement.model.InquiryModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.xx.base.org.page.BaseFragment
import com.xx.base.org.util.BaseAppUtils
import com.xx.base.project.ext.oneProtect
import com.xx.base.project.http.BaseResponse
import com.xx.base.project.util.RefreshUtils
import com.xx.base.project.view.dialog.ProBaseDialogUtils
import com.xx.base.ui.edittext.SuperEditText

/**
 * 物料列表
 */
class ProcurementMaterialInquiryLibFragment : BaseFragment() {

    /**
     * Page number for the next request, starting at 1. It is reset to 1 before every fresh load
     * and increased before every load-more.
     */
    private var pageNum = 1
    private val pageSize = 10
    /**
     * Holds the keywords of the latest request, or null if it had none. Only load-more reads it,
     * so that following pages keep the same filter.
     */
    private var lastSearchKeywords: String? = null

    private val adapter by lazy { TaskMaterialInquiryLibAdapter() }

    override fun getFragmentViewRes(): Int = R.layout.work_procurement_material_inquiry_lib_fragment

    override fun firstInitViews(view: View) {
        requireView().findViewById<GoldTitleLayout>(R.id.titleLayout).view_layout_title_left.apply {
            setOnClickListener {
                // When goBack() returns false, the host activity is closed so the back arrow still
                // leaves the screen.
                if (!this@ProcurementMaterialInquiryLibFragment.goBack()) {
                    activity?.finish()
                }
            }
        }

        //筛选
        requireView().findViewById<LinearLayout>(R.id.filterLayout).setOnNoDoublecClick {

        }

        //搜索
        requireView().findViewById<SuperEditText>(R.id.etSearch).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                requireView().findViewById<SuperEditText>(R.id.etSearch).apply {
                    val searchKey = text.toString().trim()
                    // A new search always starts from the first page, so the response replaces the
                    // list instead of adding to it.
                    pageNum = 1
                    // Blank or whitespace-only input is sent as no keyword, which also clears
                    // lastSearchKeywords and lists everything.
                    if (searchKey.isNotBlank()) {
                        getMaterialInquiryList(searchKeywords = searchKey)
                    } else {
                        getMaterialInquiryList()
                    }
                    BaseAppUtils.hideSoftKeyboard(this)
                }
                return@setOnEditorActionListener true
            }
            false
        }

        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            adapter = this@ProcurementMaterialInquiryLibFragment.adapter
        }.let { recyclerView ->
            adapter.setOnItemClickListener { quickAdapter, itemView, position ->
                val item = (quickAdapter.getItem(position) as InquiryModel)

                val bundle = Bundle()
                // A null materialId is passed as 0L. The whole model also goes in the bundle under
                // "inquiryModel".
                bundle.putLong("id", item.materialId ?: 0L)
                bundle.putParcelable("inquiryModel", item)
                goNav(R.id.action_procurementMaterialInquiryLibFragment_to_procurementMaterialInquiryDetailFragment, bundle)
            }
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).apply {
            setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // Pull-to-refresh passes no keywords, so it drops any active search. For
                    // example, after searching "steel" a refresh lists all materials again.
                    pageNum = 1
                    getMaterialInquiryList()
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // The page is increased before the request. For example, page 1 becomes 2, and
                    // the same keywords are sent again.
                    pageNum += 1
                    getMaterialInquiryList(lastSearchKeywords)
                }
            })
        }
        getMaterialInquiryList()
    }

    override fun initEventCallBack() {
        //刷新物料信息
        LiveEventBus.get<Any>("KEY_PROCUREMENT_REFRESH_INQUIRY_LIB").observe(this) { _ ->
            pageNum = 1
            // behind another page the list has no view: it reloads when it shows again (onUserVisible)
            if (view != null) getMaterialInquiryList() else reloadOnReturn = true
        }
    }

    private fun getMaterialInquiryList(searchKeywords: String? = null) {
        // This is stored before the request is sent, so a load-more during a slow reply already
        // uses the new keywords.
        lastSearchKeywords = searchKeywords
        // The loading dialog is kept in httpDialog and passed to the API call as its dialog.
        httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
        OpenProcurementApi.getMaterialInquiryList(
            dialog = httpDialog,
            pageNum = pageNum,
            pageSize = pageSize,
            search = searchKeywords,
            onRequestedSuccess = { baseResPonse: BaseResponse<InquiryModel> ->

                requireView().findViewById<TextView>(R.id.tvTotalMaterialNum).apply {
                    // A null total is shown as 0.
                    text = "共 ${baseResPonse.total ?: 0} 种材料"
                }
                if (pageNum == 1) {
                    // The first page replaces the adapter data, including when the list is null.
                    adapter.setNewInstance(baseResPonse.list)
                } else {
                    // Later pages are appended. A null list on a later page adds nothing.
                    baseResPonse.list?.let { adapter.addData(it) }
                }

                val refreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                val statusView = requireView().findViewById<MultipleStatusView>(R.id.statusView)
                RefreshUtils.processDataWithRefresh(
                    pageNum,
                    adapter.data,
                    refreshLayout,
                    statusView
                )

                pageNum = oneProtect(
                    pageNum,
                    isFirstPage = pageNum == 1,
                    isbIsErro = false,
                    isEmpty = baseResPonse.list?.isEmpty() == true
                )
            },
            onRequestedFail = {
                val refreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                val statusView = requireView().findViewById<MultipleStatusView>(R.id.statusView)
                RefreshUtils.processFailDataWithRefresh(
                    pageNum,
                    refreshLayout,
                    statusView
                )

                pageNum = oneProtect(
                    pageNum,
                    isFirstPage = pageNum == 1,
                    isbIsErro = true
                )

            })
    }

    /**
     * Left empty. There is nothing here to release when the view is destroyed.
     */
    override fun DetoryViewAndThing() {

    }

    override fun onFirstUserVisible() {
    }

    /**
     * Set only by the refresh event when the fragment has no view, and checked in onUserVisible.
     */
    private var reloadOnReturn = false

    override fun onUserVisible() {
        if (reloadOnReturn) {
            // The flag is cleared before reloading, so a later visible callback does not request
            // again unless another event arrives.
            reloadOnReturn = false
            // The deferred reload sends no keywords, so it also clears any earlier search. pageNum
            // was already set to 1 by the event.
            getMaterialInquiryList()
        }
    }

    override fun onUserInvisible() {
    }

}
