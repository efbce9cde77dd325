/*
 * Binds each FinacePlanModel to a plan row in three steps. Title, source, money heading, Chinese
 * uppercase amount and a status-titled time line are set for every row. The type then picks the
 * icon, signed yen amount and tag label and colors. The status picks the status text and color.
 * FinanceConfig supplies the type names, status names, status colors and time titles, so the
 * adapter only maps model fields to views.
 */
package com.welvotra.org.work.finance.plan

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView

import com.welvotra.org.R
import com.welvotra.org.base.view.layout2CircleBackWithColor
import com.welvotra.org.base.view.layoutRoundBackWithBack
import com.welvotra.org.work.finance.api.FinanceConfig
import com.welvotra.org.work.finance.model.FinacePlanModel
import com.xx.base.org.superadapter.BaseSuperAdapter
import com.xx.base.org.superadapter.SuperViewHolder
import com.xx.base.org.util.BaseDateUtils
import com.xx.base.org.util.BaseMoneyUtils
import com.xx.base.org.util.BigDecimalUtils

import org.jetbrains.anko.textColor

class FinancePlanListAdapter(context: Context, items: List<FinacePlanModel>) :
    BaseSuperAdapter<FinacePlanModel>(context, items, R.layout.work_finance_plan_item) {

    /**
     * These four colors are public vars, so a caller can change them and rows bound afterwards use
     * the new values.
     */
    var colorIn = Color.parseColor("#10BC83")
    var colorOut = Color.parseColor("#FFAA02")
    /**
     * Background colors use #AARRGGBB with alpha 0x10 in front of the same RGB as the text colors,
     * giving a faint tint of the same hue.
     */
    var colorBgIn = Color.parseColor("#1010BC83")
    var colorBgOut = Color.parseColor("#10FFAA02")
    override fun onBind(
        helper: SuperViewHolder,
        viewType: Int,
        layoutPosition: Int,
        item: FinacePlanModel
    ) {
        helper.findViewById<View>(R.id.layout_item).layoutRoundBackWithBack(Color.WHITE)

        // A null name or source becomes empty text, and a null time becomes 0 before it is
        // formatted.
        helper
            .setText(R.id.plan_title, item.name ?: "")
            .setText(R.id.plan_source, "来源：${item.source ?: ""}")
            .setText(R.id.plan_money_title, "${FinanceConfig.getTypeName(item.type)}金额(元)")
            .setText(R.id.plan_money_up, "大写 ${BaseMoneyUtils.toChinese(item.amout.toString())}")
            .setText(
                R.id.plan_time,
                "${FinanceConfig.getPlanStatusTimeTitle(item.status)}时间：${
                BaseDateUtils.getStringByFormat(
                    item.time ?: 0, BaseDateUtils.dateFormatYMDHMofChinese
                )
                }"
            )
        var view = helper.findViewById<TextView>(R.id.plan_type)
        // Only the in and out constants are handled; any other type sets no icon, amount or tag
        // text or color in this call.
        when (item.type) {
            FinanceConfig.finacePlan_type_in -> {

                helper.setImageResource(R.id.plan_img, R.mipmap.finance_icon_in)
                helper.setText(
                    R.id.plan_money,
                    "+\u00A5 ${BigDecimalUtils.decimalFormatMoney(item.amout.toString(), ",##0.00")}"
                )
                view.setText("收款计划")
                view.layout2CircleBackWithColor(colorBgIn)
                view.textColor = colorIn
            }
            FinanceConfig.finacePlan_type_out -> {
                helper.setText(
                    R.id.plan_money,
                    "-\u00A5 ${BigDecimalUtils.decimalFormatMoney(item.amout.toString(), ",##0.00")}"
                )
                helper.setImageResource(R.id.plan_img, R.mipmap.finance_icon_out)
                view.setText("付款计划")
                view.layout2CircleBackWithColor(colorBgOut)
                view.textColor = colorOut
            }
        }

        // The same variable is reused for the status label, whose color and text depend on the
        // status alone.
        view = helper.findViewById<TextView>(R.id.plan_status)
        view.textColor = FinanceConfig.getPlanStatusColor(item.status)
        view.setText(FinanceConfig.getPlanStatusName(item.status))
    }
}
