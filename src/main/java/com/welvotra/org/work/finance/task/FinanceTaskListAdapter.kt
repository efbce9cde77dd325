/*
 * Binds each finance task model into one list row. The task's type picks the icon, the tag colours
 * and the sign. The status passed in at construction picks which amounts and labels appear.
 * Because that status is one field on the adapter, every row shares one layout mode: status 1
 * headlines the total amount and the completion time, and any other value headlines the paid
 * amount and moves the total into the time line. Missing amounts and times become 0 before they
 * are formatted.
 */
package com.welvotra.org.work.finance.task

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.welvotra.org.R
import com.welvotra.org.base.view.layout2CircleBackWithColor
import com.welvotra.org.base.view.layoutRoundBackWithBack
import com.welvotra.org.work.finance.api.FinanceConfig
import com.welvotra.org.work.finance.model.FinaceTaskModel
import com.xx.base.org.superadapter.BaseSuperAdapter
import com.xx.base.org.superadapter.SuperViewHolder
import com.xx.base.org.util.BaseDateUtils
import com.xx.base.org.util.BaseMoneyUtils
import com.xx.base.org.util.BigDecimalUtils
import org.jetbrains.anko.textColor

/**
 * financeStatus is read on every bind, so changing it only affects rows bound after the change.
 */
class FinanceTaskListAdapter(
    context: Context,
    items: List<FinaceTaskModel>,
    var financeStatus: Int? = 0
) : BaseSuperAdapter<FinaceTaskModel>(context, items, R.layout.work_finance_plan_item) {

    var colorIn = Color.parseColor("#10BC83")
    var colorOut = Color.parseColor("#FFAA02")
    /**
     * These background tints use the same RGB as the text colours above, with a low leading alpha
     * byte in the ARGB string, so each tag gets a faint wash of its own text colour.
     */
    var colorBgIn = Color.parseColor("#1010BC83")
    var colorBgOut = Color.parseColor("#10FFAA02")

    override fun onBind(helper: SuperViewHolder, viewType: Int, layoutPosition: Int, item: FinaceTaskModel) {
        helper.findViewById<View>(R.id.layout_item).layoutRoundBackWithBack(Color.WHITE)

        // Visibility is reset on each bind, so the second type tag is shown whatever state a
        // recycled view was left in.
        helper.setViewVisible(R.id.plan_type, View.GONE)
        helper.setViewVisible(R.id.plan_type2, View.VISIBLE)

        helper.setText(R.id.plan_title, item.name ?: "")
        helper.setText(R.id.plan_source, "来源：" + (item.source ?: ""))

        val typeView = helper.findViewById<TextView>(R.id.plan_type2)

        typeView.setText(FinanceConfig.getTypeName(item.type).toString())
        // Only the in and out types set the icon and the tag colours; any other type leaves them
        // as they already were.
        when (item.type) {
            FinanceConfig.finacePlan_type_in -> {
                helper.setImageResource(R.id.plan_img, R.mipmap.finance_icon_in)

                layout2CircleBackWithColor(typeView, colorBgIn)
                typeView.textColor = colorIn
            }
            FinanceConfig.finacePlan_type_out -> {
                helper.setImageResource(R.id.plan_img, R.mipmap.finance_icon_out)

                layout2CircleBackWithColor(typeView, colorBgOut)
                typeView.textColor = colorOut
            }
        }

        // Only status 1 takes the total-amount layout; 0, null and any other value fall into the
        // paid-amount layout.
        when (financeStatus) {
            1 -> {
                helper.setText(R.id.plan_money_title, FinanceConfig.getTypeName(item.type) + "总金额(元)")
                helper.setText(R.id.plan_money_up, "大写 " + BaseMoneyUtils.toChinese((item.amout ?: 0).toString()))
                helper.setText(R.id.plan_time, "任务完成时间：" + BaseDateUtils.getStringByFormat(item.time ?: 0, BaseDateUtils.dateFormatYMDHMofChinese))
                // The sign is '+' only for the in type and '-' for every other type, null
                // included. Read as DecimalFormat syntax, ',##0.00' turns an amount of 1234.5 into
                // '+¥ 1,234.50'.
                helper.setText(
                    R.id.plan_money,
                    (if (item.type == FinanceConfig.finacePlan_type_in) "+" else "-") + "¥ " + BigDecimalUtils.decimalFormatMoney(
                        (item.amout ?: 0).toString(),
                        ",##0.00"
                    )
                )
            }
            else -> {
                helper.setText(R.id.plan_money_title, "已" + FinanceConfig.getTypeName(item.type) + "金额(元)")
                helper.setText(R.id.plan_money_up, "大写 " + BaseMoneyUtils.toChinese((item.payedAmout ?: 0).toString()))
                // In this layout the time line holds the formatted total amount, while the
                // headline and the uppercase text use payedAmout.
                helper.setText(R.id.plan_time, FinanceConfig.getTypeName(item.type) + "总金额：" + BigDecimalUtils.decimalFormatMoney((item.amout ?: 0).toString(), ",##0.00"))
                helper.setText(
                    R.id.plan_money,
                    (if (item.type == FinanceConfig.finacePlan_type_in) "+" else "-") + "¥ " + BigDecimalUtils.decimalFormatMoney(
                        (item.payedAmout ?: 0).toString(),
                        ",##0.00"
                    )
                )
            }
        }
    }
}
