/*
 * Shows one procurement plan's details and, while the plan is still pending, lets the user execute
 * or refuse it. hasBundle reads the status and id from the arguments. firstInitViews sets which
 * sections are visible for that status, wires the buttons, attaches the adapter and calls
 * getPlanDetail. getPlanDetail loads the plan into detailModel and fills the text fields, the
 * image grid and at most five material rows; the show-all link appends the remaining rows from
 * detailModel. disposePlan sends the decision, posts to two event-bus keys, switches to the
 * handled layout and reloads.
 */
package com.welvotra.org.work.procurement.plan

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.welvotra.org.R
import com.welvotra.org.base.util.goBack
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.GoldButton
import com.welvotra.org.base.view.GoldImageGirdLayout
import com.welvotra.org.base.view.GoldTitleLayout
import com.welvotra.org.work.procurement.adapter.ProcurementPlanDetailAdapter
import com.welvotra.org.work.procurement.api.OpenProcurementApi
import com.welvotra.org.work.procurement.model.ProcurementPlanDetailModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xx.base.org.page.BaseFragment
import com.xx.base.org.util.BaseDateUtils
import com.xx.base.project.view.dialog.ProBaseDialogUtils
import com.xx.base.project.view.dialog.listener.OnButtonListener

class ProcurementPlanDetailFragment : BaseFragment() {

    /**
     * Stays pending when no bundle arrives, so the page then opens with the action buttons shown.
     */
    private var status = ProcurementPlanFragment.STATE_FLAG_FOR_HANDLE
    /**
     * Stays null without a bundle and is passed unchanged to both API calls.
     */
    private var id: Long? = null
    /**
     * Null until the first load completes, so the show-all click appends nothing before that.
     */
    private var detailModel: ProcurementPlanDetailModel? = null
    private val adapter by lazy { ProcurementPlanDetailAdapter() }

    override fun hasBundle(bundle: Bundle?) {
        bundle?.let {
            status = bundle.getInt("status", ProcurementPlanFragment.STATE_FLAG_FOR_HANDLE)
            // Bundle.getLong returns 0 when the key is missing, so a bundle without "id" yields 0
            // rather than null.
            id = bundle.getLong("id")
        }
    }

    override fun onFirstUserVisible() {

    }

    override fun onUserVisible() {

    }

    override fun onUserInvisible() {

    }

    override fun firstInitViews(view: View) {
        // A status that matches neither constant leaves every section at its layout default.
        when (status) {
            ProcurementPlanFragment.STATE_FLAG_FOR_HANDLE -> {//待处理
                requireView().findViewById<LinearLayout>(R.id.processDetail).visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.bottomLayout).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.line).visibility = View.VISIBLE
            }
            ProcurementPlanFragment.STATE_FLAG_HAS_HANDLED -> {//已处理
                requireView().findViewById<LinearLayout>(R.id.processDetail).visibility = View.VISIBLE
                requireView().findViewById<ConstraintLayout>(R.id.bottomLayout).visibility = View.GONE
                requireView().findViewById<View>(R.id.line).visibility = View.GONE
            }
        }

        requireView().findViewById<GoldTitleLayout>(R.id.titleLayout).view_layout_title_left.setOnNoDoublecClick {
            goBack()
        }

        requireView().findViewById<GoldButton>(R.id.btnRefuse).setOnNoDoublecClick {
            ProBaseDialogUtils.showMyWarnDialog(
                baseContext,
                "拒绝采购计划", "确认拒绝采购计划，拒绝后将不执行该计划",
                OnButtonListener {
                },
                OnButtonListener {
                    // Only the second listener acts; 2 is the refuse code documented on
                    // disposePlan, while the first listener is empty.
                    disposePlan(2)
                }
            )
        }

        requireView().findViewById<GoldButton>(R.id.btnConfirm).setOnNoDoublecClick {
            ProBaseDialogUtils.showMyNormalDialog(
                baseContext,
                "执行采购计划", "确认执行采购计划，确认后将生成相应采购任务",
                OnButtonListener {

                }, OnButtonListener {
                    // 1 is the execute code; as with refusing, only the second listener sends a
                    // request.
                    disposePlan(1)
                }
            )
        }

        requireView().findViewById<TextView>(R.id.tvShowAll).setOnNoDoublecClick {
            detailModel?.let {
                // Appends entries six onward, matching the take(5) used when loading; for 8
                // materials, 5 rows show first and this adds the other 3. The link is only made
                // visible when the list has more than five entries.
                adapter.addData(it.tenantProcurementPlanDetailVOList!!.drop(5).toList())
            }
            // Hiding the link stops the remaining rows from being appended a second time.
            requireView().findViewById<TextView>(R.id.tvShowAll).visibility = View.GONE
        }

        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        getPlanDetail()
    }

    private fun getPlanDetail() {
        httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
        OpenProcurementApi.getProcurementPlanDetail(httpDialog, id) {
            detailModel = it
            // Pending plans show no processing section, so only handled plans fill the handler,
            // time and result fields.
            if (status == ProcurementPlanFragment.STATE_FLAG_FOR_HANDLE) {
            } else if (status == ProcurementPlanFragment.STATE_FLAG_HAS_HANDLED) {
                it.endTimePlan?.toLong()?.let { format ->
                    requireView().findViewById<TextView>(R.id.tvHandleTime).text =
                        BaseDateUtils.formatData(BaseDateUtils.dateFormatYMDHMofChinese, format)
                }
                requireView().findViewById<TextView>(R.id.tvHandleUser).text =
                    it.disposeBy ?: ""
                // Status 1 reads as executed and every other value as refused, mirroring the 1/2
                // codes sent by disposePlan.
                requireView().findViewById<TextView>(R.id.tvHandleResult).text =
                    when (it.status) {
                        1 -> "已执行"
                        else -> "已拒绝"
                    }
            }

            requireView().findViewById<TextView>(R.id.tvProjectName).text = it.name ?: ""
            requireView().findViewById<TextView>(R.id.tvPlanCode).text = it.planNo ?: ""
            requireView().findViewById<TextView>(R.id.tvPlanUser).text = it.userName ?: ""
            // Fields whose value is null keep whatever text the layout already holds.
            it.startTimePlan?.toLong()?.let { format ->
                requireView().findViewById<TextView>(R.id.tvPlanTime).text =
                    BaseDateUtils.formatData(BaseDateUtils.dateFormatYMDHMofChinese, format)
            }

            // The count uses the full list size even while only five rows are displayed.
            requireView().findViewById<TextView>(R.id.tvMaterialDetail).text =
                "采购材料详情(共 ${it.tenantProcurementPlanDetailVOList?.size ?: 0} 种材料)"


            it.expectedDeliveryTime?.toLong()?.let { reqTime ->
                requireView().findViewById<TextView>(R.id.tvDeliverDate).text =
                    BaseDateUtils.formatData(BaseDateUtils.dateFormatYMDofChinese, reqTime)
            }

            requireView().findViewById<TextView>(R.id.tvMark).text = it.remark ?: ""


            val pics = arrayListOf<GoldImageGirdLayout.ImageGirdLayoutModel>()
            // A null url becomes an empty string, so the entry is still added to the grid.
            it.tenantProcurementPlanAccessoryVOList?.forEach { image ->
                pics.add(GoldImageGirdLayout.ImageGirdLayoutModel(image.url ?: ""))
            }
            requireView().findViewById<GoldImageGirdLayout>(R.id.girdLayout)
                .setType(0).setData(pics)

            // Exactly five materials take the else branch: all five rows are shown and the link
            // stays hidden.
            if ((it.tenantProcurementPlanDetailVOList?.size ?: 0) > 5) {
                requireView().findViewById<TextView>(R.id.tvShowAll).visibility = View.VISIBLE
                adapter.setNewInstance(it.tenantProcurementPlanDetailVOList?.take(5)?.toMutableList())
            } else {
                requireView().findViewById<TextView>(R.id.tvShowAll).visibility = View.GONE
                adapter.setNewInstance(it.tenantProcurementPlanDetailVOList)
            }
        }
    }

    /**
     * @param disposeStatus 1 执行 2 拒绝
     */
    private fun disposePlan(disposeStatus: Int) {
        httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
        // This callback also drives the later steps; they run only after the API calls back, and
        // the layout stays unchanged until then.
        OpenProcurementApi.disposePlan(httpDialog, id, disposeStatus) {
            //更新采购计划列表
            LiveEventBus.get<Any>("KEY_PROCUREMENT_REFRESH_PROCUREMENT_PLAN_LIST").post(null)
            //更新待办列表
            LiveEventBus.get<Any>("KEY_TASK_REFRESH_TASK_FOR_HANDLE").post(null)


            // The status changes before the reload so that getPlanDetail takes the handled branch
            // and fills the processing fields from the fresh data.
            status = ProcurementPlanFragment.STATE_FLAG_HAS_HANDLED
            requireView().findViewById<LinearLayout>(R.id.processDetail).visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.bottomLayout).visibility = View.GONE
            requireView().findViewById<View>(R.id.line).visibility = View.GONE

            // The reload replaces the adapter contents through setNewInstance, so rows added by
            // show-all are dropped and the link is shown again if there are more than five
            // materials.
            getPlanDetail()
        }
    }

    override fun getFragmentViewRes(): Int {
        return R.layout.work_procurement_plan_detail_fragment
    }

    override fun DetoryViewAndThing() {

    }

}
