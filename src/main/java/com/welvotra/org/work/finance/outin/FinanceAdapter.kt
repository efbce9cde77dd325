/*
 * Binds FinaceModel tasks into work_finance_item rows and appends one extra row that shows a
 * turnover-query button instead of a task. Both kinds of row share one layout: onBind treats a
 * null item as the extra row and toggles the visibility of task_container and btn_water.
 * financeType picks the labels, dot colours and icon for every task row.
 */
package com.welvotra.org.work.finance.outin

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.Button

import com.welvotra.org.R
import com.welvotra.org.base.util.hideView
import com.welvotra.org.base.util.showView
import com.welvotra.org.work.finance.api.FinanceConfig
import com.welvotra.org.work.finance.model.FinaceModel
import com.xx.base.org.superadapter.BaseSuperAdapter
import com.xx.base.org.superadapter.SuperViewHolder
import com.xx.base.org.util.BigDecimalUtils
import com.xx.base.ui.view.BaseDotView

/**
 * financeType 0 is rendered as incoming; any other value gets the outgoing colours and icon in
 * onBind.
 */
class FinanceAdapter(
    context: Context, mData: List<FinaceModel>,
    @FinanceConfig.FinaceType
    var financeType: Int = 0,
) : BaseSuperAdapter<FinaceModel>(
    context, mData,
    R.layout.work_finance_item
) {

    //#3C87F6（未处理收款）， 10BC83（已处理收款）   ， F15542（未处理付款）， FFAA02 （已处理付款）
    var colorUnDealIn = Color.parseColor("#3C87F6")
    var colorDealedIn = Color.parseColor("#10BC83")
    var colorUnDealOut = Color.parseColor("#F15542")
    var colorDealedOut = Color.parseColor("#FFAA02")

    // 额外多出一项（无数据），用于显示流水查询按钮
    override fun getItemCount(): Int {
        // With two models the list shows three rows, and the last one is the button row.
        return super.getItemCount() + 1;
    }

    override fun onBind(helper: SuperViewHolder, viewType: Int, layoutPosition: Int, item: FinaceModel?) {

        val btnWater = helper.findViewById<Button>(R.id.btn_water)
        val taskContainer = helper.findViewById<View>(R.id.task_container)

        // Both branches set the visibility of both views, because a reused row may have shown the
        // other kind before.
        if (item == null) {

            taskContainer.hideView()
            btnWater.showView()

            btnWater.text =
                FinanceConfig.getTypeName(financeType) + "流水查询"
        } else {
            taskContainer.showView()
            btnWater.hideView()

            val dot = helper.findViewById<BaseDotView>(R.id.dot)
            // finaceStatus 0 reads as pending and any other value reads as completed, matching the
            // 0/1 codes of getStatusName.
            helper.setText(R.id.finance_status_name, "${
                if (item.finaceStatus == 0) "待完成" else "已完成"
            }${FinanceConfig.getTypeName(financeType)}任务")
            // A null money is formatted as "0"; the ",##0.00" pattern asks for grouped thousands
            // and two decimals.
            helper.setText(
                R.id.finance_money,
                "${if (item.finaceStatus == 0) "预计" else "实际"}${
                    FinanceConfig.getTypeName(
                        financeType
                    )
                }金额: " +
                        "${
                            BigDecimalUtils.decimalFormatMoney((item.money ?: "0").toString(), ",##0.00")
                        }元"
            )


            // Status 0 picks the undealt colour of each pair, and any other status picks the dealt
            // one.
            if (financeType == FinanceConfig.Finace_type_in) {
                dot.setDotViewColor(if (item.finaceStatus == 0) colorUnDealIn else colorDealedIn)
                helper.setImageResource(R.id.finance_img, R.mipmap.finance_in);
            } else {
                dot.setDotViewColor(if (item.finaceStatus == 0) colorUnDealOut else colorDealedOut)
                helper.setImageResource(R.id.finance_img, R.mipmap.finance_out);
            }
        }

    }
}
