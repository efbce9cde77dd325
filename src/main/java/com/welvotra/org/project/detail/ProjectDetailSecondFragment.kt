/*
 * Displays one project's contract setup: start and end dates, the total amount, and a payment plan
 * of first, intermediate, warranty and final payments. On first visibility it hides the
 * group_need_hide views and the add button, styles the layouts, and pairs each amount field with a
 * watcher that fills its Chinese-capital counterpart. It then prepares the intermediate-payment
 * list and requests the contract info for projectId. The success callback stores the result in
 * projectBaseInfo, and initByValue pushes it into the views. Type-2 payments are copied into
 * listSubPayList, the same list instance the inner adapter renders.
 */
package com.welvotra.org.project.detail

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.welvotra.org.R
import com.welvotra.org.base.util.afterTextChanged
import com.welvotra.org.base.util.goBack
import com.welvotra.org.base.util.goNav
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.GoldButton
import com.welvotra.org.base.view.GoldTextView
import com.welvotra.org.base.view.GoldTitleLayout
import com.welvotra.org.base.view.layoutRoundBack
import com.welvotra.org.base.view.layoutRoundBackWithBack
import com.welvotra.org.project.api.OpenProjectApi
import com.welvotra.org.project.model.ProjectDTO
import com.welvotra.org.project.model.detail.ContractInfo
import com.xx.base.org.page.BaseFragment
import com.xx.base.org.superadapter.BaseSuperAdapter
import com.xx.base.org.superadapter.SuperViewHolder
import com.xx.base.org.util.BaseDateUtils
import com.xx.base.org.util.BaseMoneyUtils
import com.xx.base.org.util.BaseStringUtils
import com.xx.base.project.view.dialog.ProBaseDialogUtils
import com.xx.base.ui.edittext.FormatTextWatcher
import com.xx.base.ui.switchview.SwitchView

import java.math.BigDecimal
import java.math.RoundingMode

import me.dkzwm.widget.fet.MaskNumberEditText

class ProjectDetailSecondFragment : BaseFragment() {

    /**
     * Read from the "projectId" argument in hasBundle; Bundle.getLong yields 0 when the key is
     * missing, and getProjectDetail sends this value as is.
     */
    var projectId = 0L
    /**
     * Starts with one empty payment, so the list has a single blank row until data arrives. The
     * adapter is built on this exact instance, so clearing or adding here changes what it shows.
     * The placeholder is only removed when the server returns a non-empty payment list.
     */
    var listSubPayList = arrayListOf<ProjectDTO.PaymentListDTO>(ProjectDTO.PaymentListDTO())
    /**
     * Stays null until the contract request succeeds; initByValue checks both this and its
     * contractInfoBase before reading dates and the total.
     */
    var projectBaseInfo: ContractInfo? = null

    override fun hasBundle(args: Bundle) {
        super.hasBundle(args)
        projectId = args.getLong("projectId")
    }

    override fun getFragmentViewRes(): Int {
        return R.layout.project_add_second_fragment
    }

    override fun DetoryViewAndThing() {
    }

    /**
     * Finishes the whole host activity and returns true to mark the back press as handled.
     */
    override fun onBackPress(): Boolean {
        activity?.finish()
        return true
    }

    /**
     * Call order matters here: subAdapter is created before getProjectDetail, because initByValue
     * refreshes the list through subAdapter?.notifyDataSetChanged, which does nothing while the
     * adapter is null.
     */
    override fun onFirstUserVisible() {
        requireView().findViewById<Group>(R.id.group_need_hide).visibility = View.GONE
        requireView().findViewById<GoldTextView>(R.id.pay_layout_sub_add).visibility = View.GONE
        requireView().findViewById<GoldTitleLayout>(R.id.titleLayout).setDefault("项目合同配置")
            .getView_layout_title_left().setOnNoDoublecClick {
                activity?.finish()
            }
        // Rounded background for the amount block; the next two calls give input-like fields a
        // white fill and section containers a light grey #F8F8F8 fill.
        arrayListOf<View>(
            requireView().findViewById<ConstraintLayout>(R.id.project_money_layout)
        ).layoutRoundBack()
        arrayListOf<View>(
                requireView().findViewById<TextView>(R.id.project_starttime),
                requireView().findViewById<TextView>(R.id.project_endtime),
                requireView().findViewById<TextView>(R.id.pay_layout_first_date),
                requireView().findViewById<TextView>(R.id.pay_layout_first_proceeds_ratio),
                requireView().findViewById<ConstraintLayout>(R.id.pay_layout_first_proceeds_layout),

                requireView().findViewById<TextView>(R.id.pay_layout_zhibao_proceeds_ratio),
                requireView().findViewById<ConstraintLayout>(R.id.pay_layout_zhibao_proceeds_layout),

                requireView().findViewById<TextView>(R.id.pay_layout_end_date),
                requireView().findViewById<TextView>(R.id.pay_layout_end_proceeds_ratio),
                requireView().findViewById<ConstraintLayout>(R.id.pay_layout_end_proceeds_layout)
        ).layoutRoundBackWithBack(Color.parseColor("#ffffff"))
        arrayListOf<View>(
                requireView().findViewById<ConstraintLayout>(R.id.date_layout),
                requireView().findViewById<ConstraintLayout>(R.id.pay_layout_first),
                requireView().findViewById<ConstraintLayout>(R.id.pay_layout_sub),
                requireView().findViewById<ConstraintLayout>(R.id.pay_layout_zhibao),
                requireView().findViewById<ConstraintLayout>(R.id.pay_layout_end),
        ).layoutRoundBackWithBack(Color.parseColor("#F8F8F8"))

        // Same two-listener pairing is repeated for the first, warranty and final amounts below: a
        // FormatTextWatcher reformats the input, and an afterTextChanged block mirrors it as
        // Chinese capital text.
        requireView().findViewById<MaskNumberEditText>(R.id.project_money).addTextChangedListener(
            FormatTextWatcher(
                requireView().findViewById<MaskNumberEditText>(R.id.project_money),
                2
            )
        )
        // Grouping commas are stripped before conversion, so formatted text such as "1,234.50"
        // reaches toChinese as "1234.50".
        requireView().findViewById<MaskNumberEditText>(R.id.project_money).afterTextChanged {
            requireView().findViewById<TextView>(R.id.project_money_up).text =
                BaseMoneyUtils.toChinese(it.replace(",", ""))
        }


        requireView().findViewById<MaskNumberEditText>(R.id.pay_layout_first_proceeds)
            .addTextChangedListener(
                FormatTextWatcher(
                    requireView().findViewById<MaskNumberEditText>(R.id.pay_layout_first_proceeds),
                    2
                )
            )
        requireView().findViewById<MaskNumberEditText>(R.id.pay_layout_first_proceeds)
            .afterTextChanged {
                requireView().findViewById<TextView>(R.id.pay_layout_first_proceeds_up).text =
                    BaseMoneyUtils.toChinese(it.replace(",", ""))
            }

        requireView().findViewById<MaskNumberEditText>(R.id.pay_layout_zhibao_proceeds)
            .addTextChangedListener(
                FormatTextWatcher(
                    requireView().findViewById<MaskNumberEditText>(R.id.pay_layout_zhibao_proceeds), 2
                )
            )
        requireView().findViewById<MaskNumberEditText>(R.id.pay_layout_zhibao_proceeds)
            .afterTextChanged {
                requireView().findViewById<TextView>(R.id.pay_layout_zhibao_proceeds_up).text =
                    BaseMoneyUtils.toChinese(it.replace(",", ""))
            }

        requireView().findViewById<MaskNumberEditText>(R.id.pay_layout_end_proceeds)
            .addTextChangedListener(
                FormatTextWatcher(
                    requireView().findViewById<MaskNumberEditText>(R.id.pay_layout_end_proceeds), 2
                )
            )
        requireView().findViewById<MaskNumberEditText>(R.id.pay_layout_end_proceeds)
            .afterTextChanged {
                requireView().findViewById<TextView>(R.id.pay_layout_end_proceeds_up).text =
                    BaseMoneyUtils.toChinese(it.replace(",", ""))
            }

        requireView().findViewById<RecyclerView>(R.id.pay_layout_sub_list).layoutManager =
            LinearLayoutManager(baseContext)
        // The adapter reads listSubPayList directly, so rows added by initByValue appear once it
        // notifies.
        subAdapter = SubPayListAdapter()
        requireView().findViewById<RecyclerView>(R.id.pay_layout_sub_list).adapter = subAdapter

        // Appends a blank payment row through the adapter; the button is hidden just above, so
        // this runs only if the view is shown again.
        requireView().findViewById<GoldTextView>(R.id.pay_layout_sub_add).setOnNoDoublecClick {
            subAdapter?.add(ProjectDTO.PaymentListDTO())
        }

        requireView().findViewById<GoldButton>(R.id.btn_before).text = "查看基本信息"
        requireView().findViewById<GoldButton>(R.id.btn_before).setOnNoDoublecClick {
            goBack()
        }

        requireView().findViewById<GoldButton>(R.id.btn_next).text = "查看项目建筑单位"
        requireView().findViewById<GoldButton>(R.id.btn_next).setOnNoDoublecClick {
            onNext()
        }

        // Loads data last, after every watcher is attached, so the values written by initByValue
        // also fill the capital-text fields.
        getProjectDetail()
    }

    /**
     * Shows or reuses the loading dialog and hands it to the request; on success the result is
     * stored first and only then rendered.
     */
    private fun getProjectDetail() {
        httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
        OpenProjectApi.getProjectContractInfo(
            httpDialog,
            projectId,
            {
                projectBaseInfo = it
                initByValue()
            }
        )
    }


    /**
     * Assigned in onFirstUserVisible; null before that.
     */
    var subAdapter: SubPayListAdapter? = null

    /**
     * Fills the screen from projectBaseInfo. It is safe to call with projectBaseInfo null: the
     * base block is skipped and the payment plan is hidden.
     */
    fun initByValue() {
        if (projectBaseInfo != null && projectBaseInfo!!.contractInfoBase != null) {

            val base = projectBaseInfo!!.contractInfoBase
            // A null or non-positive start time leaves the date view with its layout text instead
            // of formatting time 0; the end date follows the same rule.
            if ((base!!.startTime ?: 0L) > 0) {
                requireView().findViewById<TextView>(R.id.project_starttime).text =
                    BaseDateUtils.getStringByFormat(
                        (base?.startTime ?: 0L), BaseDateUtils.dateFormatYMDofChinese
                    )
            }


            if ((base!!.endTime ?: 0L) > 0) {
                requireView().findViewById<TextView>(R.id.project_endtime).text =
                    BaseDateUtils.getStringByFormat(
                        (base?.endTime ?: 0L), BaseDateUtils.dateFormatYMDofChinese
                    )
            }
            // The total is written as plain text, for example "150000"; the watchers attached
            // earlier then format it and set project_money_up. A null total shows as "0".
            requireView().findViewById<MaskNumberEditText>(R.id.project_money).text =
                SpannableStringBuilder((base?.total ?: 0).toString())

        }

        // The switch is hidden on every call, whatever data arrived.
        requireView().findViewById<SwitchView>(R.id.switch_view).visibility = View.GONE

        // isNullOrEmpty is true when projectBaseInfo is null, when paymentList is null, or when it
        // is empty; in each case the whole payment-plan section is hidden.
        if (projectBaseInfo?.paymentList.isNullOrEmpty()) {
            requireView().findViewById<Group>(R.id.group_money_plan).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.project_money_plan).visibility = View.GONE
        } else {
            requireView().findViewById<Group>(R.id.group_money_plan).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.project_money_plan).visibility = View.VISIBLE

            // Removes the placeholder row and any earlier entries, so repeated calls do not
            // duplicate intermediate payments.
            listSubPayList.clear()
            // type: 1 first payment, 2 intermediate payment, 3 warranty, 4 final payment
            projectBaseInfo?.paymentList?.forEachIndexed { i, it ->
                when (it.type) {
                    // A null amount or ratio shows "0". Unlike the contract dates, a null
                    // paymentTime is not skipped: 0L is passed to the formatter.
                    1 -> {
                        requireView().findViewById<MaskNumberEditText>(R.id.pay_layout_first_proceeds).text =
                            SpannableStringBuilder((it.proceeds ?: 0).toString())
                        requireView().findViewById<TextView>(R.id.pay_layout_first_proceeds_ratio).text =
                            (it.proceedsRatio ?: 0).toString()
                        requireView().findViewById<TextView>(R.id.pay_layout_first_date).text =
                            BaseDateUtils.getStringByFormat(
                                (it.paymentTime ?: 0L),
                                BaseDateUtils.dateFormatYMDofChinese
                            )
                    }
                    // Only time, amount, ratio and type are copied; the row title is assigned
                    // later by the adapter. Rows keep the server's order, so the second type-2
                    // entry becomes row 2.
                    2 -> {
                        val itemSublist = ProjectDTO.PaymentListDTO()
                        itemSublist.paymentTime = it.paymentTime
                        itemSublist.proceeds = it.proceeds ?: BigDecimal(0.00)
                        itemSublist.proceedsRatio = it.proceedsRatio ?: BigDecimal(0.00)
                        itemSublist.type = 2

                        listSubPayList.add(itemSublist)

                    }
                    // The warranty payment has no date field, so paymentTime is ignored here.
                    // Types other than 1 to 4 match no branch and are dropped.
                    3 -> {
                        requireView().findViewById<MaskNumberEditText>(R.id.pay_layout_zhibao_proceeds).text =
                            SpannableStringBuilder((it.proceeds ?: 0).toString())
                        requireView().findViewById<TextView>(R.id.pay_layout_zhibao_proceeds_ratio).text =
                            (it.proceedsRatio ?: 0).toString()

                    }
                    4 -> {
                        requireView().findViewById<MaskNumberEditText>(R.id.pay_layout_end_proceeds).text =
                            SpannableStringBuilder((it.proceeds ?: 0).toString())
                        requireView().findViewById<TextView>(R.id.pay_layout_end_proceeds_ratio).text =
                            (it.proceedsRatio ?: 0).toString()
                        requireView().findViewById<TextView>(R.id.pay_layout_end_date).text =
                            BaseDateUtils.getStringByFormat(
                                (it.paymentTime ?: 0L),
                                BaseDateUtils.dateFormatYMDofChinese
                            )
                    }
                }
            }
            // One refresh after the loop covers every type-2 row added above.
            subAdapter?.notifyDataSetChanged()
        }

    }

    /**
     * Renders each intermediate payment from listSubPayList. Because views are recycled, onBind
     * must reset everything per row, including text watchers and the date text.
     */
    inner class SubPayListAdapter() :
        BaseSuperAdapter<ProjectDTO.PaymentListDTO>(baseContext, listSubPayList, R.layout.project_add_sub_item) {
        override fun onBind(
            helper: SuperViewHolder,
            viewType: Int,
            layoutPosition: Int,
            item: ProjectDTO.PaymentListDTO
        ) {

            helper.findViewById<View>(R.id.pay_layout).layoutRoundBackWithBack(-0x1)
            helper.findViewById<View>(R.id.pay_layout_sub_date).layoutRoundBack()
            helper.findViewById<View>(R.id.pay_layout_sub_proceeds_layout).layoutRoundBack()
            helper.findViewById<View>(R.id.pay_layout_sub_proceeds_ratio).layoutRoundBack()
            // The title comes from the row position, not the data: position 0 gives "第1次中途款". It
            // is also written back into item.name.
            item.name = "第" + (layoutPosition + 1) + "次中途款"
            helper.setText(R.id.pay_layout_sub_title, item.name)

            val editProceeds =
                helper.findViewById<EditText>(R.id.pay_layout_sub_proceeds)
            // drop the watcher left over from a previous binding of this recycled view
            (editProceeds.tag as? FormatTextWatcher)?.let {
                editProceeds.removeTextChangedListener(it)
            }
            // Runs on each text change, recomputing this row's amount and percent and updating the
            // ratio and capital-text views.
            val proceedsWatcher = FormatTextWatcher(
                editProceeds,
                {
                    // The amount is read back from the row's own field, with commas stripped and
                    // "0" passed as the fallback.
                    val currentValue = BaseStringUtils.getDefaultValue(
                        helper.findViewById<TextView>(R.id.pay_layout_sub_proceeds)
                            .text.toString().trim().replace(",", ""), "0"
                    )
                    val currentValueDecimal = BigDecimal(currentValue)

                    // The total is read live from project_money, so the percent always uses the
                    // total currently shown on screen.
                    val totalValue = BaseStringUtils.getDefaultValue(
                        requireView().findViewById<MaskNumberEditText>(R.id.project_money)
                            .text.toString().trim().replace(",", ""), "0"
                    )
                    val totalValueDecimal = BigDecimal(totalValue)

                    // Updates the list item in place, so listSubPayList keeps the amount last
                    // entered in the row.
                    item.proceeds = currentValueDecimal
                    // share of the contract total, in percent
                    item.proceedsRatio = if (totalValueDecimal.toDouble() == 0.0) {
                        BigDecimal(0.00)
                    } else {
                        // The amount is multiplied by 100 before dividing at scale 2, so the
                        // percent keeps two decimals whatever digits were typed after the point:
                        // "300" of "1000.00" gives 30.00.
                        currentValueDecimal.multiply(BigDecimal(100))
                            .divide(totalValueDecimal, 2, RoundingMode.HALF_UP)
                            .setScale(2, RoundingMode.HALF_UP)
                    }

                    helper.setText(
                        R.id.pay_layout_sub_proceeds_ratio, item.proceedsRatio.toString()
                    )
                    // it is the text the watcher passes in, converted to capital text after
                    // trimming and removing commas.
                    helper.setText(
                        R.id.pay_layout_sub_proceeds_up,
                        BaseMoneyUtils.toChinese("${it}".trim().replace(",", ""))
                    )

                }
            )
            // The watcher is stored in the tag so the next binding of this view can remove it.
            // setText comes after it is attached, so the new watcher, not a stale one from another
            // row, receives this item's amount.
            editProceeds.addTextChangedListener(proceedsWatcher)
            editProceeds.tag = proceedsWatcher
            editProceeds.setText((item.proceeds ?: BigDecimal(0.00)).toString())

            // Both null and 0 count as no date. The text is cleared explicitly, because a recycled
            // view would otherwise keep another row's date.
            if (item.paymentTime != null && item.paymentTime != 0L) {
                helper.setText(
                    R.id.pay_layout_sub_date, BaseDateUtils.getStringByFormat(
                        item.paymentTime!!, BaseDateUtils.dateFormatYMDofChinese
                    )
                )
            } else {
                helper.setText(R.id.pay_layout_sub_date, "")
            }

            // The delete control is hidden on every row.
            helper.findViewById<View>(R.id.pay_layout_sub_del).visibility = View.GONE

        }
    }

    /**
     * Moves to the third detail page, passing myBundle as the navigation arguments.
     */
    fun onNext() {
        goNav(R.id.action_projectDetailSecondFragment_to_projectDetailThirdFragment, myBundle)
    }


    override fun firstInitViews(view: View) {
    }

    override fun onUserInvisible() {
    }

    override fun onUserVisible() {
    }
}
