/*
 * Shows one worker's salary standards in a single list: the current standard, then planned
 * changes, then past standards. The worker comes in through the bundle. Every load goes through
 * getData to getListSalaryByWorkerId, which fetches all three groups and merges them into typed
 * rows. It then replaces the helper's list. The inner adapter lays out each row by its type and
 * lets plan rows be deleted through a confirm dialog and a delete call. A LiveEventBus event
 * triggers the same full reload.
 */
package com.welvotra.org.work.worker.moneyrule

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import com.welvotra.org.R
import com.welvotra.org.approval.api.ApprovalConfig
import com.welvotra.org.approval.api.ApprovalSceneConfig
import com.welvotra.org.base.api.OpenWorkerApi
import com.welvotra.org.base.refresh.BaseRefreshFragment
import com.welvotra.org.base.refresh.util.RefreshViewHelper
import com.welvotra.org.base.util.goBack
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.work.worker.model.WorkerItemModel
import com.welvotra.org.work.worker.model.WorkerMoneyRuleConvertModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xx.base.org.superadapter.BaseSuperAdapter
import com.xx.base.org.superadapter.SuperViewHolder
import com.xx.base.org.util.BaseDateUtils
import com.xx.base.org.util.BaseDensityUtils
import com.xx.base.project.util.ProBaseToastUtils
import com.xx.base.project.view.dialog.ProBaseDialogUtils
import com.xx.base.project.view.dialog.listener.OnButtonListener
import java.math.BigDecimal

class WorkerMoneyRuleFragment : BaseRefreshFragment<WorkerMoneyRuleConvertModel>() {

    /**
     * Filled only from the bundle in hasBundle; its id is the key for both the fetch and the
     * apply-plan bundle.
     */
    var workerItemModel: WorkerItemModel? = null

    override fun hasBundle(bundle: Bundle?) {
        bundle?.let {
            // The "workerItemModel" key must match the key used by whoever builds the bundle; the
            // apply-plan click packs it under the same key.
            workerItemModel = it.getParcelable("workerItemModel")
        }
    }

    override fun initEventCallBack() {
        //工资标准
        LiveEventBus
            .get("KEY_REFRESH_WORKER_SALARY_STANDARD", String::class.java)
            .observe(this, Observer {
                // The String payload is ignored; any post on this key reloads everything, and the
                // page number has no effect because getData discards it.
                refreshViewHelper?.getData(1, false)
            })
    }

    override fun getHelper(): RefreshViewHelper<WorkerMoneyRuleConvertModel> {
        return object : RefreshViewHelper<WorkerMoneyRuleConvertModel>(baseContext) {
            override fun initOtherView() {
                // Sets the title and makes the left title button pop this fragment.
                titleLayout.setDefault("薪资标准").view_layout_title_left.setOnNoDoublecClick {
                    goBack(this@WorkerMoneyRuleFragment)
                }
            }

            override fun getListAdapter(): BaseSuperAdapter<WorkerMoneyRuleConvertModel> {
                return WorkerMoneyRecordAdapter()
            }

            /**
             * Empty, like getUrl below; the request is built in getListSalaryByWorkerId instead.
             */
            override fun getParam(): Array<Any> {
                return arrayOf()
            }

            /**
             * Both arguments are ignored: every refresh refetches the whole salary set with no
             * paging.
             */
            override fun getData(pageIndex: Int, needLoading: Boolean) {
                getListSalaryByWorkerId()
            }

            override fun getShowTitle(): Boolean {
                return true
            }

            override fun getUrl(): String {
                return ""
            }
        }
    }

    /**
     * 获取工资标准及日志
     */
    private fun getListSalaryByWorkerId() {
        // showLoadDialog receives the existing httpDialog and returns one, which is then handed to
        // the API call.
        httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
        OpenWorkerApi.getSalaryStandardList(httpDialog, workerItemModel?.id.toString()) {
            // Rows are built in a fixed order: current, plans, history. For example, with 2 plans
            // and 3 history entries, the current row is at position 0, the plans at 1–2 and the
            // history rows at 3–5.
            var list = mutableListOf<WorkerMoneyRuleConvertModel>()
            //当前工资标准
            var current = WorkerMoneyRuleConvertModel(
                type = 0,
                id = it.id,
                standardSalary = it.standardSalary,
                overtimeSalary = it.overtimeSalary,
                effectiveTime = it.effectiveTime,
                failureTime = it.failureTime
            )
            // The current row is always added, so the list is never empty when last() is read
            // below.
            list.add(current)
            //计划明细
            var planList = it.tenantWorkerSalaryPlanVoList?.map {
                WorkerMoneyRuleConvertModel(
                    type = 1,
                    id = it.id,
                    standardSalary = it.standardSalary,
                    overtimeSalary = it.overtimeSalary,
                    effectiveTime = it.effectiveTime,
                    failureTime = it.failureTime
                )
            } ?: emptyList()
            list.addAll(planList)
            //最后一条是计划时标记为底部
            if (list.last().type == 1) {
                list.last().isBottom = true
            }
            //历史记录
            var historyList = it.tenantWorkerSalaryHistoryVoList?.map {
                WorkerMoneyRuleConvertModel(
                    type = 2,
                    id = it.id,
                    standardSalary = it.standardSalary,
                    overtimeSalary = it.overtimeSalary,
                    effectiveTime = it.effectiveTime,
                    failureTime = it.failureTime
                )
            } ?: emptyList()
            list.addAll(historyList)

            // The list is cleared and refilled instead of appended to, so repeated reloads never
            // duplicate rows.
            refreshViewHelper.list.clear()
            refreshViewHelper.list.addAll(list)
            refreshViewHelper.updateList(0)
        }
    }

    /**
     * An inner class so the bind code can reach refreshViewHelper, workerItemModel and httpDialog
     * of the fragment.
     */
    inner class WorkerMoneyRecordAdapter :
        BaseSuperAdapter<WorkerMoneyRuleConvertModel>(
            baseContext,
            refreshViewHelper.mData,
            R.layout.work_worker_moneyrule_item
        ) {

        override fun onBind(
            holder: SuperViewHolder,
            viewType: Int,
            layoutPosition: Int,
            item: WorkerMoneyRuleConvertModel?
        ) {
            // A missing amount prints as BigDecimal(0.0), which shows as "0 元/日".
            holder.setText(
                R.id.tvMoney,
                "${item?.standardSalary ?: BigDecimal(0.0)} 元/日"
            )
                .setText(
                    R.id.tvTimeMoney,
                    "${item?.overtimeSalary ?: BigDecimal(0.0)} 元/时"
                )
            // The else branch writes an empty string, so a recycled view never keeps an older
            // row's date.
            item?.effectiveTime?.let {
                holder.setText(
                    R.id.tvPlanEffectTime,
                    BaseDateUtils.formatData(BaseDateUtils.dateFormatYMDofChinese, it)
                )
            } ?: holder.setText(R.id.tvPlanEffectTime, "")
            //0当前 1 计划 2 历史
            when (item?.type) {
                // Current and history headers are 48dp tall and plan headers 35dp; the height is
                // reset on every bind because views are recycled.
                0 -> {
                    var topLayout = holder.findViewById<LinearLayout>(R.id.topLayout)
                    topLayout.layoutParams.height = BaseDensityUtils.dip2px(48f)
                    holder.setText(R.id.tvTop, "当前薪资标准")
                        .setText(R.id.tvPlanEffectTimeLabel, "薪资标准生效日期")
                        .setViewVisible(R.id.ivPlanDelete, View.GONE)
                        .setViewVisible(R.id.hideLoseEffectGroup, View.GONE)
                    holder.setViewVisible(R.id.tvApplyPlan, View.GONE)

                }
                1 -> {
                    var topLayout = holder.findViewById<LinearLayout>(R.id.topLayout)
                    topLayout.layoutParams.height = BaseDensityUtils.dip2px(35f)
                    // layoutPosition doubles as the plan number: the current row sits at 0, so the
                    // first plan reads "薪资计划明细1" and the second "薪资计划明细2".
                    holder.setText(R.id.tvTop, "薪资计划明细${layoutPosition}")
                        .setText(R.id.tvPlanEffectTimeLabel, "计划生效日期")
                        .setViewVisible(R.id.ivPlanDelete, View.VISIBLE)
                        .setViewVisible(R.id.hideLoseEffectGroup, View.GONE)
                    holder.setViewVisible(R.id.tvApplyPlan, View.GONE)
                }
                2 -> {
                    var topLayout = holder.findViewById<LinearLayout>(R.id.topLayout)
                    topLayout.layoutParams.height = BaseDensityUtils.dip2px(48f)
                    holder.setText(R.id.tvTop, "历史薪资标准")
                        .setText(R.id.tvPlanEffectTimeLabel, "计划生效日期")
                        .setViewVisible(R.id.ivPlanDelete, View.GONE)
                        .setViewVisible(R.id.hideLoseEffectGroup, View.VISIBLE)
                        .setViewVisible(R.id.tvApplyPlan, View.GONE)
                    // Only history rows show the end date; other types hide that group instead.
                    item.failureTime?.let {
                        holder.setText(
                            R.id.tvPlanLoseEffectTime,
                            BaseDateUtils.formatData(BaseDateUtils.dateFormatYMDofChinese, it)
                        )
                    } ?: holder.setText(R.id.tvPlanLoseEffectTime, "")
                    // The bottom view shows only on the adapter's last row, which is the last
                    // history row when history exists. With no history, no history row reaches
                    // this branch, so none shows it.
                    if (layoutPosition == itemCount - 1) {
                        holder.setViewVisible(R.id.viewWorkTimeMoneyRecord, View.VISIBLE)
                    } else {
                        holder.setViewVisible(R.id.viewWorkTimeMoneyRecord, View.INVISIBLE)
                    }
                }
            }

            //申请计划
            holder.setOnClickListener(R.id.tvApplyPlan, View.OnClickListener {
                // list[0] is always the current-standard row because of the build order above.
                var bundle = Bundle().apply {
                    putParcelable("workerItemModel", workerItemModel)
                    putParcelable(
                        "salary",
                        refreshViewHelper.list[0]
                    )
                }
                ApprovalConfig.goApplyApproval(
                    context,
                    ApprovalSceneConfig.SALARY_PLAN,
                    bundle
                )
            })

            //删除计划
            holder.setOnClickListener(R.id.ivPlanDelete, View.OnClickListener {
                // The left button does nothing beyond closing the dialog; only the right button
                // sends the delete request.
                ProBaseDialogUtils.showMyWarnDialog(baseContext,
                    title = "删除薪资计划",
                    msg = "确认删除该薪资计划，删除后该工人在达到该时间点后将不会进行薪资变动，点击确定后删除",
                    onClickListenerLeft = OnButtonListener {},
                    onClickListenerRight = OnButtonListener {
                        httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
                        // The id goes out as text; a null item id becomes the string "null".
                        OpenWorkerApi.deleteSalaryPlan(httpDialog, item?.id.toString()) {
                            ProBaseToastUtils.toast("删除成功")
                            // On success the row is removed from the adapter by its bound position
                            // without refetching the list.
                            this@WorkerMoneyRecordAdapter.remove(layoutPosition)
                        }
                    }
                )
            })

        }
    }
}
