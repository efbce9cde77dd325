/*
 * Shows one procurement task's materials. The task id comes in through the bundle, view setup
 * attaches a list and requests the task detail, and the reply fills the header, picks one of two
 * adapters and shows the total amount. Whether the task is an order decides which nested list is
 * shown and which adapter renders it. Before either list is handed over, each quote row gets its
 * parent material's unit copied in. The fetch runs once, from view setup.
 */
package com.welvotra.org.work.procurement.task

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welvotra.org.R
import com.welvotra.org.base.util.goBack
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.GoldTitleLayout
import com.welvotra.org.work.procurement.adapter.TaskMaterialAdapter
import com.welvotra.org.work.procurement.adapter.TaskMaterialAdapter2
import com.welvotra.org.work.procurement.api.OpenProcurementApi
import com.xx.base.org.page.BaseFragment
import com.xx.base.org.util.BaseDateUtils
import com.xx.base.org.util.BaseMoneyUtils
import com.xx.base.project.view.dialog.ProBaseDialogUtils
import java.math.BigDecimal
import java.text.DecimalFormat

class ProcurementMaterialListFragment : BaseFragment() {

    /**
     * Stays null when no bundle arrives, and is then passed to the detail request as null.
     */
    private var taskId: Long? = null
    private val adapter by lazy { TaskMaterialAdapter() }
    private val listAdapter by lazy { TaskMaterialAdapter2() }

    override fun hasBundle(bundle: Bundle?) {
        if (bundle != null) {
            // Bundle.getLong returns 0 when the key is absent, so a bundle without "id" gives 0
            // rather than null.
            taskId = bundle.getLong("id")
        }
    }

    override fun firstInitViews(view: View) {
        requireView().findViewById<GoldTitleLayout>(R.id.titleLayout).setOnNoDoublecClick { goBack() }
        // The order adapter is attached up front with page type 2, and the reply may swap it for
        // the second adapter.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter.setPageType(2)
        getTaskDetail()
    }

    private fun getTaskDetail() {
        // The loading dialog is kept in httpDialog and handed to the request together with the
        // task id.
        httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
        OpenProcurementApi.getProcurementTaskDetail(httpDialog, taskId) {
            requireView().findViewById<TextView>(R.id.tvSourceCompany).text = it.source ?: ""
            if (it.expectedDeliveryTime != null) {
                requireView().findViewById<TextView>(R.id.tvExpectDate).text = BaseDateUtils.formatData(BaseDateUtils.dateFormatYMDofChinese, it.expectedDeliveryTime!!)
            }
            // Each supplier shows the unit of the material it quotes for
            if (it.tenantProcurementPlanDetailVOList != null) {
                for (item in it.tenantProcurementPlanDetailVOList!!) {
                    if (item.tenantInquiryLibraryVOList != null) {
                        for (m in item.tenantInquiryLibraryVOList!!) {
                            m.materialUnit = item.materialUnit
                        }
                    }
                }
            }
            requireView().findViewById<TextView>(R.id.tvMaterialKind).text = "${it.materialKindNum ?: 0}种"
            // Only an explicit true selects the order layout; false or null falls through to the
            // material list.
            if (it.isOrder == true) {
                requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
                adapter.setNewInstance(it.tenantProcurementPlanDetailVOList)
            } else {
                // Same unit copy as above, here from each material to its quotation rows.
                if (it.procurementMaterialDtoList != null) {
                    for (item in it.procurementMaterialDtoList!!) {
                        if (item.quotationInformationDtoList != null) {
                            for (m in item.quotationInformationDtoList!!) {
                                m.materialUnit = item.materialUnit
                            }
                        }
                    }
                }
                requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = listAdapter
                listAdapter.setNewInstance(it.procurementMaterialDtoList)
            }
            // A null amount shows as zero. The pattern groups thousands and keeps at most two
            // decimals, e.g. 12345.678 becomes "¥12,345.68" and 1000 becomes "¥1,000".
            requireView().findViewById<TextView>(R.id.tvAllMoney).text = "¥${DecimalFormat(",##0.##").format(it.amount ?: BigDecimal(0))}"
            // Uses the same zero fallback as the figure above, so the numeric and uppercase
            // amounts agree.
            requireView().findViewById<TextView>(R.id.tvChineseMoney).text = "大写 ${BaseMoneyUtils.toChinese((it.amount ?: BigDecimal(0)).toString())}"
        }
    }

    override fun getFragmentViewRes(): Int = R.layout.work_procurement_material_list_fragment
    override fun onFirstUserVisible() {}
    override fun onUserVisible() {}
    override fun onUserInvisible() {}
    override fun DetoryViewAndThing() {}
}
