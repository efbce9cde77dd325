/*
 * Shows a refreshable list of payout records in which a null entry at position 0 is a summary
 * header and the other entries are individual records. The adapter treats any null item as the
 * header: it shows item_top with two formatted totals and hides item_body. Non-null items do the
 * reverse and fill in number, time, title, amount and a colored type badge. One month-only
 * TimePickerView belongs to the fragment and is built lazily on the first header bind. Its
 * selection callback writes into timeChooseView, the date label of the header bound most recently.
 */
package com.welvotra.org.work.worker.moneyrecord

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.welvotra.org.R
import com.welvotra.org.base.refresh.BaseRefreshFragment
import com.welvotra.org.base.refresh.util.RefreshViewHelper
import com.welvotra.org.base.util.goBack
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.layoutRoundBackWithBack
import com.welvotra.org.work.worker.model.WorkerMoneyRecordModel
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.xx.base.org.superadapter.BaseSuperAdapter
import com.xx.base.org.superadapter.SuperViewHolder
import com.xx.base.org.util.BaseDateUtils
import java.math.BigDecimal
import java.text.DecimalFormat
import java.util.Date

class WorkerMoneyRecordFragment : BaseRefreshFragment<WorkerMoneyRecordModel>() {
    /**
     * Stays null until the header at position 0 is first bound, so until then a tap on a date
     * label shows nothing.
     */
    var pvTime: TimePickerView? = null
    private var timeChooseView: TextView? = null

    override fun getHelper() = object : RefreshViewHelper<WorkerMoneyRecordModel>(baseContext) {

        override fun getShowTitle() = true

        override fun openTest() = true

        override fun getUrl() = ""

        override fun getParam() = arrayOf<Any>()

        // The leading null becomes the header row, and each int is a record type: in onBind, 0
        // renders as a payout and any other value as a receipt.
        override fun getTestData() = arrayListOf<WorkerMoneyRecordModel?>(
            null,
            WorkerMoneyRecordModel(0),
            WorkerMoneyRecordModel(1),
            WorkerMoneyRecordModel(1),
            WorkerMoneyRecordModel(0),
            WorkerMoneyRecordModel(1),
        )

        override fun getListAdapter() = WorkerMoneyRecordAdapter()

        override fun initOtherView() {
            titleLayout.setDefault("薪资发放记录").view_layout_title_left.setOnNoDoublecClick {
                goBack()
            }
            setListViewStart(OnRefreshListener {
                getData(1, true)
            })
        }
    }

    inner class WorkerMoneyRecordAdapter :
        BaseSuperAdapter<WorkerMoneyRecordModel>(
            baseContext,
            refreshViewHelper.mData, R.layout.work_worker_moneyrecord_item
        ) {
        var colorOut = Color.parseColor("#10BC83")
        var colorIn = Color.parseColor("#3C87F6")
        /**
         * These are the same hues with a 1A alpha prefix, 26/255 or about 10% opacity, used behind
         * the type badge.
         */
        var colorBOut = Color.parseColor("#1A10BC83")
        var colorgBgIn = Color.parseColor("#1A3C87F6")

        override fun onBind(
            helper: SuperViewHolder,
            viewType: Int,
            layoutPosition: Int,
            item: WorkerMoneyRecordModel?
        ) {
            val money_time_choose = helper.findViewById<TextView>(R.id.money_time_choose)
            // A null item is the summary header row
            if (item == null) {
                // Only the header at position 0 replaces timeChooseView, so a null item at any
                // other position shows the header layout but does not receive picker results.
                if (layoutPosition == 0) {
                    initTimePicker(money_time_choose)
                }
                helper.setViewVisible(R.id.item_top, View.VISIBLE)
                helper.setViewVisible(R.id.item_body, View.GONE)
                // The pattern #,###.00 groups thousands and forces two decimals, so 55643600
                // prints as 55,643,600.00 in a locale that uses commas and dots.
                helper.setText(R.id.money_out_count,
                    DecimalFormat("#,###.00").format(55643600L))
                helper.setText(R.id.money_out_in,
                    DecimalFormat("#,###.00").format(964804500L))
            } else {
                // Views are recycled, so both blocks get their visibility on every bind; otherwise
                // a reused header view would keep item_body hidden.
                helper.setViewVisible(R.id.item_top, View.GONE)
                helper.setViewVisible(R.id.item_body, View.VISIBLE)
            }
            money_time_choose.setOnNoDoublecClick {
                pvTime?.show()
            }
            val money = helper.findViewById<TextView>(R.id.money)
            val money_type = helper.findViewById<TextView>(R.id.money_type)
            item?.let {
                helper.setText(R.id.money_no, it.moneyNo)
                helper.setText(R.id.money_time, it.moneyTime)
                helper.setText(R.id.money_title, it.moneyTitle)
                // it.money goes through BigDecimal before formatting, so a value of 1234.5 shows
                // as 1,234.50.
                helper.setText(R.id.money, DecimalFormat("#,###.00").format(BigDecimal(it.money)))
                money.setTextColor(if (it.type == 0) colorOut else colorIn)
                money_type.setTextColor(if (it.type == 0) colorOut else colorIn)
                money_type.text = if (it.type == 0) "打款" else "收款"
                // The badge background gets the translucent color for the record's type, with 8f
                // as the first argument.
                money_type.layoutRoundBackWithBack(8f,
                    if (it.type == 0) colorBOut else colorgBgIn)

            }
        }

        /**
         * The picker is created once and writes to the TextView passed on the latest call, so a
         * rebound header view is updated.
         */
        fun initTimePicker(money_time_choose: TextView) {
            timeChooseView = money_time_choose
            if (pvTime == null) {
                pvTime = TimePickerBuilder(baseContext, object : OnTimeSelectListener {
                    override fun onTimeSelect(date: Date?, v: View?) {
                        // Only year and month are written, which matches setType enabling just the
                        // year and month columns of the picker.
                        timeChooseView?.text = BaseDateUtils.getStringByFormat(date, "yyyy年MM月")
                    }
                }).setType(booleanArrayOf(true, true, false, false, false, false)).build()
            }
        }
    }
}
