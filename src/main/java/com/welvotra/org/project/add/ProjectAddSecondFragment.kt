/*
 * Drives the second step of creating a project: contract start and end dates, the total amount,
 * and an optional payment plan. The plan has a first payment, any number of sub payments in a
 * list, a zhibao payment and an end payment. onFirstUserVisible loads the locally stored draft
 * through ProjectConfig, styles the views, wires the date pickers and money watchers, and restores
 * values with initByValue. Each money edit goes through MyMoneyTextWatcher, which calls
 * checkMoneyForAll or checkMoneyForEnd so the end payment stays the remainder of the total,
 * floored at zero. saveByValue writes the screen back into the stored draft before going back,
 * before onNext validates and moves to the third step, and when the leave dialog's save option is
 * chosen.
 */
package com.welvotra.org.project.add

import android.app.DatePickerDialog
import android.graphics.Color
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.view.OptionsPickerView
import com.welvotra.org.R
import com.welvotra.org.base.util.afterTextChangeds
import com.welvotra.org.base.util.goBack
import com.welvotra.org.base.util.goNav
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.GoldButton
import com.welvotra.org.base.view.GoldTextView
import com.welvotra.org.base.view.GoldTitleLayout
import com.welvotra.org.base.view.layoutRoundBack
import com.welvotra.org.base.view.layoutRoundBackWithBack
import com.welvotra.org.project.commom.ProjectConfig
import com.welvotra.org.project.model.ProjectDTO
import com.xx.base.org.page.BaseFragment
import com.xx.base.org.superadapter.BaseSuperAdapter
import com.xx.base.org.superadapter.SuperViewHolder
import com.xx.base.org.util.BaseDateUtils
import com.xx.base.org.util.BaseMoneyUtils
import com.xx.base.org.util.BaseStringUtils
import com.xx.base.org.util.BaseUtils
import com.xx.base.org.util.BigDecimalUtils
import com.xx.base.project.commom.MyProjectConfig
import com.xx.base.project.util.ProBaseToastUtils
import com.xx.base.project.view.dialog.ProBaseDialogUtils
import com.xx.base.project.view.dialog.listener.OnButtonListener
import com.xx.base.ui.edittext.FormatTextWatcher
import com.xx.base.ui.switchview.SwitchView
import java.math.BigDecimal
import java.util.Calendar
import me.dkzwm.widget.fet.MaskNumberEditText

class ProjectAddSecondFragment : BaseFragment() {
    /**
     * Built once by initTimePicker and, on Android N and later, reused for every date field with
     * its listener swapped; it must exist before any showDatePicker call.
     */
    lateinit var datePickerDialog: DatePickerDialog

    /**
     * Working copy of the draft; onFirstUserVisible loads it for initByValue, and saveByValue
     * reloads it from ProjectConfig before writing, so in-memory changes to this object are
     * replaced on save.
     */
    var projectDTO: ProjectDTO? = null
    /**
     * These four calendars stay null until their date is picked or restored by initByValue; onNext
     * treats null as a missing date.
     */
    var calendarStart: Calendar? = null
    var calendarEnd: Calendar? = null
    var calendarBalance: Calendar? = null
    var calendarFirst: Calendar? = null
    var userId: Long = 0
    var userName = ""
    var state: Int = 0
    var stateStr = ""
    /**
     * Null until onFirstUserVisible builds it, hence the ?. calls in checkMoneyForAll and
     * initByValue.
     */
    var subAdapter: SubPayListAdapter? = null
    internal lateinit var statePicker: OptionsPickerView<String>
    override fun getFragmentViewRes(): Int {
        return R.layout.project_add_second_fragment
    }

    /**
     * Backs the sub payment rows. It starts with one blank PaymentListDTO so one empty row shows,
     * and initByValue adds a blank one back when a restored plan has no type 2 entries.
     * checkMoneyForEnd and checkMoneyForAll write each entry's proceedsRatio, and saveByValue
     * copies the entries out as type 2 payments.
     */
    var listSubPayList = arrayListOf(ProjectDTO.PaymentListDTO())

    override fun onUserVisible() {

    }

    override fun onUserInvisible() {
    }

    override fun firstInitViews(view: View) {
    }

    override fun DetoryViewAndThing() {
    }

    /**
     * Runs the whole setup once, when the page first becomes visible. The order matters: the date
     * dialog exists before its listeners can fire, the adapter exists before initByValue notifies
     * it, and initByValue runs before the money watchers are attached.
     */
    override fun onFirstUserVisible() {
        val projectTemp = ProjectConfig.getLocalProject()
        // A missing draft starts from an empty ProjectDTO, so projectDTO is non-null from here on.
        projectDTO = if (projectTemp != null) projectTemp else ProjectDTO()
        // The title's left button goes through the save-or-discard dialog rather than leaving
        // directly.
        view!!.findViewById<GoldTitleLayout>(R.id.titleLayout).setDefault("新建项目").view_layout_title_left.setOnNoDoublecClick {
            backAddProject()
        }

        arrayListOf<View>(view!!.findViewById(R.id.project_money_layout)).layoutRoundBack()
        // Input fields get a white rounded background, and the sections that hold them get a grey
        // one.
        arrayListOf<View>(view!!.findViewById(R.id.project_starttime),
                view!!.findViewById(R.id.project_endtime),
                view!!.findViewById(R.id.pay_layout_first_date),
                view!!.findViewById(R.id.pay_layout_end_date),
                view!!.findViewById(R.id.pay_layout_first_proceeds_ratio),
                view!!.findViewById(R.id.pay_layout_first_proceeds_layout),

                view!!.findViewById(R.id.pay_layout_zhibao_proceeds_ratio),
                view!!.findViewById(R.id.pay_layout_zhibao_proceeds_layout),

                view!!.findViewById(R.id.pay_layout_end_proceeds_ratio),
                view!!.findViewById(R.id.pay_layout_end_proceeds_layout),

                ).layoutRoundBackWithBack(Color.parseColor("#ffffff"))
        arrayListOf<View>(
                view!!.findViewById(R.id.date_layout),
                view!!.findViewById(R.id.pay_layout_first),
                view!!.findViewById(R.id.pay_layout_sub),
                view!!.findViewById(R.id.pay_layout_zhibao),
                view!!.findViewById(R.id.pay_layout_end),
        ).layoutRoundBackWithBack(Color.parseColor("#F8F8F8"))
        // Must run before any date field can be tapped, since showDatePicker uses the lateinit
        // dialog.
        initTimePicker()
        view!!.findViewById<TextView>(R.id.project_starttime).setOnNoDoublecClick {
            // DatePicker months are zero-based, as Calendar.set expects. getInstance keeps the
            // current time of day, so the stored millis carry that time, not midnight.
            showDatePicker(DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                val calendar = Calendar.getInstance()
                calendar.set(year, month, dayOfMonth)
                calendarStart = calendar
                view!!.findViewById<TextView>(R.id.project_starttime).text = BaseDateUtils.getStringByFormat(calendar.timeInMillis, BaseDateUtils.dateFormatYMDofChinese)
            })
        }
        view!!.findViewById<TextView>(R.id.project_endtime).setOnNoDoublecClick {
            showDatePicker(DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                val calendar = Calendar.getInstance()
                calendar.set(year, month, dayOfMonth)
                calendarEnd = calendar
                view!!.findViewById<TextView>(R.id.project_endtime).text = BaseDateUtils.getStringByFormat(calendar.timeInMillis, BaseDateUtils.dateFormatYMDofChinese)
            })
        }
        // calendarFirst supplies the first payment time and, in saveByValue, the zhibao payment
        // time as well.
        view!!.findViewById<TextView>(R.id.pay_layout_first_date).setOnNoDoublecClick {
            showDatePicker(DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                val calendar = Calendar.getInstance()
                calendar.set(year, month, dayOfMonth)
                calendarFirst = calendar
                view!!.findViewById<TextView>(R.id.pay_layout_first_date).text = BaseDateUtils.getStringByFormat(calendar.timeInMillis, BaseDateUtils.dateFormatYMDofChinese)
            })
        }
        // The end date fills calendarBalance, which saveByValue uses for the type 4 payment time
        // and onNext requires whenever a plan was saved.
        view!!.findViewById<TextView>(R.id.pay_layout_end_date).setOnNoDoublecClick {
            showDatePicker(DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                val calendar = Calendar.getInstance()
                calendar.set(year, month, dayOfMonth)
                calendarBalance = calendar
                view!!.findViewById<TextView>(R.id.pay_layout_end_date).text = BaseDateUtils.getStringByFormat(calendar.timeInMillis, BaseDateUtils.dateFormatYMDofChinese)
            })
        }

        view!!.findViewById<RecyclerView>(R.id.pay_layout_sub_list).layoutManager = LinearLayoutManager(baseContext)
        subAdapter = SubPayListAdapter()
        view!!.findViewById<RecyclerView>(R.id.pay_layout_sub_list).adapter = subAdapter
        // Appends a blank sub payment; its title and name are assigned from its position when the
        // row is bound.
        view!!.findViewById<GoldTextView>(R.id.pay_layout_sub_add).setOnNoDoublecClick {
            subAdapter?.add(ProjectDTO.PaymentListDTO())
        }
        // Shows or hides the plan group. The switch's isOpened state later decides whether
        // saveByValue writes any payments at all and which branch checkResult takes.
        view!!.findViewById<SwitchView>(R.id.switch_view).setOnStateChangedListener(object : SwitchView.OnStateChangedListener {
            override fun toggleToOn(view: SwitchView?) {
                view?.toggleSwitch(true)
                this@ProjectAddSecondFragment.view!!.findViewById<Group>(R.id.group_money_plan).visibility = View.VISIBLE
                //支付计划

            }

            override fun toggleToOff(view: SwitchView?) {
                view?.toggleSwitch(false)
                //移除支付计划
                this@ProjectAddSecondFragment.view!!.findViewById<Group>(R.id.group_money_plan).visibility = View.GONE

            }
        })

        // Re-evaluates the next button whenever either date or the total changes.
        arrayListOf<View>(
                view!!.findViewById<TextView>(R.id.project_starttime),
                view!!.findViewById<TextView>(R.id.project_endtime),
                view!!.findViewById<TextView>(R.id.project_money),
        ).afterTextChangeds {
            checkResult()
        }

        // Going back one step still saves the current screen into the draft first.
        view!!.findViewById<GoldButton>(R.id.btn_before).setOnNoDoublecClick {
            saveByValue()
            goBack()
        }
        view!!.findViewById<GoldButton>(R.id.btn_next).setOnNoDoublecClick {
            onNext()
        }
        // initByValue runs before the money watchers are attached, so the amounts and ratios it
        // restores are shown as stored instead of being recomputed by checkMoneyForAll or
        // checkMoneyForEnd.
        initByValue()
        // The total field gets no ratio view and takes the checkMoneyForAll path; the first and
        // zhibao fields pass their ratio views. The end amount has no watcher because
        // checkMoneyForEnd computes it.
        view!!.findViewById<MaskNumberEditText>(R.id.project_money).addTextChangedListener(MyMoneyTextWatcher(view!!.findViewById<MaskNumberEditText>(R.id.project_money),
                view!!.findViewById<TextView>(R.id.project_money_up)))
        view!!.findViewById<MaskNumberEditText>(R.id.pay_layout_first_proceeds).addTextChangedListener(MyMoneyTextWatcher(view!!.findViewById<MaskNumberEditText>(R.id.pay_layout_first_proceeds),
                view!!.findViewById<TextView>(R.id.pay_layout_first_proceeds_up),

                view!!.findViewById<TextView>(R.id.pay_layout_first_proceeds_ratio)
        ))

        view!!.findViewById<MaskNumberEditText>(R.id.pay_layout_zhibao_proceeds).addTextChangedListener(MyMoneyTextWatcher(view!!.findViewById<MaskNumberEditText>(R.id.pay_layout_zhibao_proceeds),
                view!!.findViewById<TextView>(R.id.pay_layout_zhibao_proceeds_up),
                view!!.findViewById<TextView>(R.id.pay_layout_zhibao_proceeds_ratio)
        ))
    }

    /**
     * Seeds the reusable dialog with today's date and no listener; showDatePicker attaches the
     * listener for the field being edited.
     */
    private fun initTimePicker() {
        val calendar = Calendar.getInstance()
        val year = calendar[Calendar.YEAR]
        val monthOfYear = calendar[Calendar.MONTH]
        val dayOfMonth = calendar[Calendar.DAY_OF_MONTH]
        datePickerDialog = DatePickerDialog(baseContext, null, year, monthOfYear, dayOfMonth)
    }

    /**
     * DatePickerDialog.setOnDateSetListener exists only from API 24 (N). On older devices a new
     * dialog is built with the listener at today's date, replacing the stored one.
     */
    internal fun showDatePicker(listener: DatePickerDialog.OnDateSetListener?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            datePickerDialog.setOnDateSetListener(listener)
            datePickerDialog.show()
        } else {
            val calendar = Calendar.getInstance()
            val nYear = calendar[Calendar.YEAR]
            val nMonth = calendar[Calendar.MONTH]
            val nDay = calendar[Calendar.DAY_OF_MONTH]
            datePickerDialog = DatePickerDialog(baseContext, listener, nYear, nMonth, nDay)
        }

        datePickerDialog.show()
    }

    /**
     * Recomputes the end payment as total minus first minus all sub payments minus zhibao, floored
     * at zero. It writes the amount, its toChinese text and its ratio, and rewrites every sub
     * entry's proceedsRatio. Blank fields count as 0.00 and commas are stripped first. Example:
     * total 100000, first 30000, subs 20000 and 10000, and zhibao 5000 give an end of 35000 and a
     * ratio of 35. It returns the total string so a caller can compute its own field's ratio.
     */
    internal fun checkMoneyForEnd(): String {
        val bigAll = BaseStringUtils.getDefaultValue(view!!.findViewById<MaskNumberEditText>(R.id.project_money).text.toString().trim().replace(",", ""), "0.00")
        val bigFirst = BaseStringUtils.getDefaultValue(view!!.findViewById<MaskNumberEditText>(R.id.pay_layout_first_proceeds).text.toString().trim().replace(",", ""), "0.00")
        val bigZhibao = BaseStringUtils.getDefaultValue(view!!.findViewById<MaskNumberEditText>(R.id.pay_layout_zhibao_proceeds).text.toString().trim().replace(",", ""), "0.00")
        var bigSub = "0.00"
        // Sub amounts come from the list entries, not the row views; MyMoneyTextWatcher keeps each
        // entry's proceeds current as the user types.
        listSubPayList.forEach { it ->
            //子订单
            bigSub = BigDecimalUtils.moneyAdd((it.proceeds ?: "0.00").toString(), bigSub)

            it.proceedsRatio = BigDecimal(BigDecimalUtils.moneyMul(BigDecimalUtils.moneyDiv((it.proceeds ?: "0.00").toString(), bigAll), "100"))
        }
        var bigEnd = BigDecimalUtils.moneySub(BigDecimalUtils.moneySub(BigDecimalUtils.moneySub(bigAll, bigFirst), bigSub), bigZhibao)
        // A negative remainder means the other parts exceed the total. The end is then shown as
        // zero, and onNext's sum check reports the overrun.
        if (bigEnd.toDouble() < 0) {
            bigEnd = "0.00"
        }
        var bigFitting = bigEnd
        view!!.findViewById<MaskNumberEditText>(R.id.pay_layout_end_proceeds).setText(bigFitting)
        view!!.findViewById<TextView>(R.id.pay_layout_end_proceeds_up).text = BaseMoneyUtils.toChinese(bigFitting)
        var fittingRadio = BigDecimalUtils.moneyDiv(bigFitting, bigAll)
        view!!.findViewById<TextView>(R.id.pay_layout_end_proceeds_ratio).text = BigDecimalUtils.moneyMul(fittingRadio, "100")
        return bigAll
    }

    /**
     * Used when the total changes. It does everything checkMoneyForEnd does, recomputes the first
     * and zhibao ratios against the new total, and posts a rebind of the sub rows 300 ms later so
     * their displayed ratios show the updated proceedsRatio values.
     */
    private fun checkMoneyForAll(): String {
        val bigAll = BaseStringUtils.getDefaultValue(view!!.findViewById<MaskNumberEditText>(R.id.project_money).text.toString().trim().replace(",", ""), "0.00")
        val bigFirst = BaseStringUtils.getDefaultValue(view!!.findViewById<MaskNumberEditText>(R.id.pay_layout_first_proceeds).text.toString().trim().replace(",", ""), "0.00")
        val bigZhibao = BaseStringUtils.getDefaultValue(view!!.findViewById<MaskNumberEditText>(R.id.pay_layout_zhibao_proceeds).text.toString().trim().replace(",", ""), "0.00")
        var bigSub = "0.00"
        listSubPayList.forEach {
            //子订单
            bigSub = BigDecimalUtils.moneyAdd((it.proceeds ?: "0.00").toString(), bigSub)
            it.proceedsRatio = BigDecimal(BigDecimalUtils.moneyMul(BigDecimalUtils.moneyDiv((it.proceeds ?: "0.00").toString(), bigAll), "100"))
        }
        var bigEnd = BigDecimalUtils.moneySub(BigDecimalUtils.moneySub(BigDecimalUtils.moneySub(bigAll, bigFirst), bigSub), bigZhibao)
        if (bigEnd.toDouble() < 0) {
            bigEnd = "0.00"
        }

        view!!.findViewById<TextView>(R.id.pay_layout_first_proceeds_ratio).text = BigDecimalUtils.moneyMul(BigDecimalUtils.moneyDiv(bigFirst, bigAll), "100")
        view!!.findViewById<TextView>(R.id.pay_layout_zhibao_proceeds_ratio).text = BigDecimalUtils.moneyMul(BigDecimalUtils.moneyDiv(bigZhibao, bigAll), "100")
        BaseUtils.mHandler.postDelayed({
            subAdapter?.notifyDataSetChanged()
        }, 300)
        view!!.findViewById<MaskNumberEditText>(R.id.pay_layout_end_proceeds).setText(bigEnd)
        view!!.findViewById<TextView>(R.id.pay_layout_end_proceeds_up).text = BaseMoneyUtils.toChinese(bigEnd)
        view!!.findViewById<TextView>(R.id.pay_layout_end_proceeds_ratio).text = BigDecimalUtils.moneyMul(BigDecimalUtils.moneyDiv(bigEnd, bigAll), "100")
        return bigAll
    }

    /**
     * Watches one amount field: subItem is set only for sub rows, and radioText is null only for
     * the total. A change updates the paired upText and copies the amount into subItem. It then
     * recomputes either all ratios (total field) or the end payment plus this field's own ratio.
     */
    inner class MyMoneyTextWatcher(var editText: EditText, var upText: TextView, var radioText: TextView? = null, var subItem: ProjectDTO.PaymentListDTO? = null) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // The value is read back from editText rather than s, with commas removed and blank
            // text treated as 0.00.
            val bigText = BaseStringUtils.getDefaultValue(editText.text.toString().trim().replace(",", ""), "0.00")
            upText.text = BaseMoneyUtils.toChinese(bigText)
            subItem?.proceeds = BigDecimal(BaseStringUtils.getDefaultValue(editText.text.toString().trim().replace(",", ""), "0.00"))
            // Identity with the total field picks the branch; every other field, sub rows
            // included, takes the end-payment path.
            if (editText == view!!.findViewById<MaskNumberEditText>(R.id.project_money)) {
                //总金额
                checkMoneyForAll()
            } else {
                //尾款
                val bigAll = checkMoneyForEnd()
                // For example, 25000 on a total of 100000 gives a ratio of 25.
                val ratio = BigDecimalUtils.moneyMul(BigDecimalUtils.moneyDiv(bigText, bigAll), "100")
                radioText?.text = ratio
            }
        }

        override fun afterTextChanged(s: Editable?) {

        }

    }

    /**
     * Restores the draft into the views. An empty or missing payment list turns the switch off and
     * presets first and zhibao to zero, with the end payment equal to the whole total at 100.
     * Otherwise each payment fills its section by type, and sub payments are rebuilt into
     * listSubPayList. It ends with checkResult so the next button matches the restored values.
     */
    fun initByValue() {
        if (projectDTO != null) {
            if (projectDTO!!.projectContractConfigDto != null) {
                //基本信息部分
                if ((projectDTO!!.projectContractConfigDto?.contractBaseConfigDto?.startTime ?: 0 > 0)) {
                    calendarStart = Calendar.getInstance()
                    calendarStart?.timeInMillis = projectDTO!!.projectContractConfigDto?.contractBaseConfigDto?.startTime ?: 0
                    view!!.findViewById<TextView>(R.id.project_starttime).text = BaseDateUtils.getStringByFormat(projectDTO!!.projectContractConfigDto?.contractBaseConfigDto?.startTime
                            ?: 0, BaseDateUtils.dateFormatYMDofChinese)

                }

                if ((projectDTO!!.projectContractConfigDto?.contractBaseConfigDto?.endTime ?: 0 > 0)) {
                    calendarEnd = Calendar.getInstance()
                    calendarEnd?.timeInMillis = projectDTO!!.projectContractConfigDto?.contractBaseConfigDto?.endTime ?: 0
                    view!!.findViewById<TextView>(R.id.project_endtime).text = BaseDateUtils.getStringByFormat(projectDTO!!.projectContractConfigDto?.contractBaseConfigDto?.endTime
                            ?: 0, BaseDateUtils.dateFormatYMDofChinese)

                }

                view!!.findViewById<MaskNumberEditText>(R.id.project_money).setText((projectDTO!!.projectContractConfigDto?.contractBaseConfigDto?.total
                        ?: 0.0).toString())
                view!!.findViewById<TextView>(R.id.project_money_up).text = BaseMoneyUtils.toChinese((projectDTO!!.projectContractConfigDto?.contractBaseConfigDto?.total
                        ?: 0.0).toString())

                // saveByValue writes an empty list when the switch is off, so an empty list here
                // restores that off state.
                if (projectDTO!!.projectContractConfigDto!!.paymentList.isNullOrEmpty()) {
                    view!!.findViewById<SwitchView>(R.id.switch_view).toggleSwitch(false)
                    //移除支付计划
                    view!!.findViewById<Group>(R.id.group_money_plan).visibility = View.GONE
                    view!!.findViewById<MaskNumberEditText>(R.id.pay_layout_first_proceeds).setText("0.00")
                    view!!.findViewById<TextView>(R.id.pay_layout_first_proceeds_ratio).text = "0.00"
                    view!!.findViewById<TextView>(R.id.pay_layout_first_proceeds_up).text = BaseMoneyUtils.toChinese("0")
                    view!!.findViewById<MaskNumberEditText>(R.id.pay_layout_zhibao_proceeds).setText("0.00")
                    view!!.findViewById<TextView>(R.id.pay_layout_zhibao_proceeds_ratio).text = "0.00"
                    view!!.findViewById<TextView>(R.id.pay_layout_zhibao_proceeds_up).text = BaseMoneyUtils.toChinese("0")

                    view!!.findViewById<MaskNumberEditText>(R.id.pay_layout_end_proceeds).setText((projectDTO!!.projectContractConfigDto?.contractBaseConfigDto?.total
                            ?: 0.0).toString())
                    view!!.findViewById<TextView>(R.id.pay_layout_end_proceeds_ratio).text = "100.00"
                    view!!.findViewById<TextView>(R.id.pay_layout_end_proceeds_up).text = BaseMoneyUtils.toChinese((projectDTO!!.projectContractConfigDto?.contractBaseConfigDto?.total
                            ?: 0.0).toString())
                } else {
                    view!!.findViewById<SwitchView>(R.id.switch_view).toggleSwitch(true)

                    view!!.findViewById<Group>(R.id.group_money_plan).visibility = View.VISIBLE
                    // Cleared before the loop so repeated restores don't duplicate rows.
                    listSubPayList.clear()
                    projectDTO!!.projectContractConfigDto!!.paymentList.forEach {
                        //回显
                        when (it.type) {
                            1 -> {
                                //首付款
                                view!!.findViewById<MaskNumberEditText>(R.id.pay_layout_first_proceeds).setText((it.proceeds
                                        ?: 0).toString())
                                view!!.findViewById<TextView>(R.id.pay_layout_first_proceeds_ratio).text = (it.proceedsRatio
                                        ?: 0).toString()
                                view!!.findViewById<TextView>(R.id.pay_layout_first_proceeds_up).text = BaseMoneyUtils.toChinese((it.proceeds
                                        ?: 0).toString())
                                // A zero first-payment time leaves calendarFirst null, so onNext
                                // still asks for that date.
                                if ((it.paymentTime ?: 0) != 0L) {
                                    calendarFirst = Calendar.getInstance()
                                    calendarFirst?.timeInMillis = it.paymentTime ?: 0
                                }
                                view!!.findViewById<TextView>(R.id.pay_layout_first_date).text = BaseDateUtils.getStringByFormat(it.paymentTime
                                        ?: 0, BaseDateUtils.dateFormatYMDofChinese)
                                view!!.findViewById<MaskNumberEditText>(R.id.pay_layout_first_proceeds).tag = it.state ?: 0
                                // State 1 locks the first payment's amount and date and hides the
                                // switch, so the plan cannot be turned off.
                                if (it.state == 1) {
                                    view!!.findViewById<MaskNumberEditText>(R.id.pay_layout_first_proceeds).isEnabled = false
                                    view!!.findViewById<TextView>(R.id.pay_layout_first_date).isEnabled = false
                                    view!!.findViewById<SwitchView>(R.id.switch_view).visibility = View.GONE

                                } else {
                                    view!!.findViewById<SwitchView>(R.id.switch_view).visibility = View.VISIBLE
                                    view!!.findViewById<MaskNumberEditText>(R.id.pay_layout_first_proceeds).isEnabled = true
                                    view!!.findViewById<TextView>(R.id.pay_layout_first_date).isEnabled = true
                                }

                            }
                            2 -> {
                                //子支付
                                val bean = ProjectDTO.PaymentListDTO()
                                bean.paymentTime = it.paymentTime ?: 0
                                bean.proceeds = it.proceeds ?: BigDecimal(0.00)
                                bean.proceedsRatio = it.proceedsRatio ?: BigDecimal(0.00)
                                bean.type = 2
                                bean.state = it.state ?: 0
                                listSubPayList.add(bean)


                            }
                            3 -> {
                                //质保金
                                view!!.findViewById<MaskNumberEditText>(R.id.pay_layout_zhibao_proceeds).setText((it.proceeds
                                        ?: 0).toString())
                                view!!.findViewById<TextView>(R.id.pay_layout_zhibao_proceeds_ratio).text = (it.proceedsRatio
                                        ?: 0).toString()
                                view!!.findViewById<TextView>(R.id.pay_layout_zhibao_proceeds_up).text = BaseMoneyUtils.toChinese((it.proceeds
                                        ?: 0).toString())
                                view!!.findViewById<MaskNumberEditText>(R.id.pay_layout_zhibao_proceeds).tag = it.state ?: 0
                                // State 1 on the zhibao payment locks its amount, the end date and
                                // the total, and hides the add-row button.
                                if (it.state == 1) {
                                    view!!.findViewById<MaskNumberEditText>(R.id.pay_layout_zhibao_proceeds).isEnabled = false
                                    view!!.findViewById<TextView>(R.id.pay_layout_end_date).isEnabled = false
                                    view!!.findViewById<MaskNumberEditText>(R.id.project_money).isEnabled = false
                                    view!!.findViewById<GoldTextView>(R.id.pay_layout_sub_add).visibility = View.GONE
                                } else {
                                    view!!.findViewById<MaskNumberEditText>(R.id.pay_layout_zhibao_proceeds).isEnabled = true
                                    view!!.findViewById<TextView>(R.id.pay_layout_end_date).isEnabled = true
                                    view!!.findViewById<MaskNumberEditText>(R.id.project_money).isEnabled = true
                                    view!!.findViewById<GoldTextView>(R.id.pay_layout_sub_add).visibility = View.VISIBLE
                                }

                            }
                            4 -> {
                                //尾款
                                view!!.findViewById<MaskNumberEditText>(R.id.pay_layout_end_proceeds).setText((it.proceeds
                                        ?: 0).toString())
                                view!!.findViewById<TextView>(R.id.pay_layout_end_proceeds_ratio).text = (it.proceedsRatio
                                        ?: 0).toString()
                                view!!.findViewById<TextView>(R.id.pay_layout_end_proceeds_up).text = BaseMoneyUtils.toChinese((it.proceeds
                                        ?: 0).toString())
                                // calendarBalance is set whenever a type 4 entry exists, whatever
                                // its paymentTime.
                                calendarBalance = Calendar.getInstance()
                                calendarBalance?.timeInMillis = it.paymentTime ?: 0
                                view!!.findViewById<TextView>(R.id.pay_layout_end_date).text = BaseDateUtils.getStringByFormat(it.paymentTime
                                        ?: 0, BaseDateUtils.dateFormatYMDofChinese)
                                view!!.findViewById<MaskNumberEditText>(R.id.pay_layout_end_proceeds).tag = it.state ?: 0
                            }

                        }
                    }
                    // Keeps at least one row, so the sub list never shows empty while the plan is
                    // on.
                    if (listSubPayList.isEmpty()) {
                        listSubPayList.add(ProjectDTO.PaymentListDTO())
                    }
                    subAdapter?.notifyDataSetChanged()
                }
            }
        }

        checkResult()

    }

    /**
     * Rebuilds the contract part of the stored draft from the screen and saves it through
     * ProjectConfig. Base info is always written. The payment list is cleared and, only with the
     * switch on, refilled in order: type 1, each sub entry as type 2, type 3, then type 4. Every
     * written payment gets state 0 and the current org id. Amounts and ratios are parsed from the
     * field texts with commas stripped and blank text treated as 0.
     */
    fun saveByValue() {
        projectDTO = ProjectConfig.getLocalProject() ?: ProjectDTO()
        val contractTemp = if (projectDTO?.projectContractConfigDto == null) ProjectDTO.ProjectContractConfigDtoDTO() else projectDTO?.projectContractConfigDto
        // The !! uses assume that the config, whether loaded or newly built, already carries a
        // contractBaseConfigDto.
        contractTemp!!.contractBaseConfigDto?.orgId = MyProjectConfig.getOrgId()
        contractTemp!!.contractBaseConfigDto!!.startTime = calendarStart?.timeInMillis ?: 0
        contractTemp!!.contractBaseConfigDto!!.endTime = calendarEnd?.timeInMillis ?: 0
        contractTemp!!.contractBaseConfigDto!!.total = BigDecimal(BaseStringUtils.getDefaultValue(view!!.findViewById<MaskNumberEditText>(R.id.project_money).text.toString().trim().replace(",", ""), "0"))

        contractTemp.paymentList.clear()

        if (view!!.findViewById<SwitchView>(R.id.switch_view).isOpened) {
            //首付款
            val bean = ProjectDTO.PaymentListDTO()
            bean.orgId = MyProjectConfig.getOrgId()
            bean.type = 1
            bean.proceeds = BigDecimal(BaseStringUtils.getDefaultValue(view!!.findViewById<MaskNumberEditText>(R.id.pay_layout_first_proceeds).text.toString().trim().replace(",", ""), "0"))
            bean.state = 0

            // The ratio is taken from the displayed text, which the watchers and the checkMoneyFor
            // methods keep in step with the amounts.
            bean.proceedsRatio = BigDecimal(BaseStringUtils.getDefaultValue(view!!.findViewById<TextView>(R.id.pay_layout_first_proceeds_ratio).text.toString().trim().replace(",", ""), "0"))
            bean.name = "首付款"
            bean.paymentTime = calendarFirst?.timeInMillis ?: 0

            contractTemp.paymentList.add(bean)


            //子支付
            if (listSubPayList.isNotEmpty()) {
                // Sub entries are copied into new beans, each keeping the name onBind assigned
                // from its row position.
                listSubPayList.forEach {
                    val bean = ProjectDTO.PaymentListDTO()
                    bean.orgId = MyProjectConfig.getOrgId()
                    bean.type = 2
                    bean.proceeds = it.proceeds ?: BigDecimal(0.00)
                    bean.state = 0
                    bean.proceedsRatio = it.proceedsRatio ?: BigDecimal(0.00)
                    bean.name = it.name
                    bean.paymentTime = it.paymentTime ?: 0
                    contractTemp.paymentList.add(bean)
                }

            }
            //质保金
            val bean01 = ProjectDTO.PaymentListDTO()
            bean01.orgId = MyProjectConfig.getOrgId()
            bean01.type = 3
            bean01.proceeds = BigDecimal(BaseStringUtils.getDefaultValue(view!!.findViewById<MaskNumberEditText>(R.id.pay_layout_zhibao_proceeds).text.toString().trim().replace(",", ""), "0"))
            bean01.state = 0

            bean01.proceedsRatio = BigDecimal(BaseStringUtils.getDefaultValue(view!!.findViewById<TextView>(R.id.pay_layout_zhibao_proceeds_ratio).text.toString().trim().replace(",", ""), "0"))
            bean01.name = "质保金"
            bean01.paymentTime = calendarFirst?.timeInMillis//质保金默认同首付款时间

            contractTemp.paymentList.add(bean01)

            //尾款
            val bean1 = ProjectDTO.PaymentListDTO()
            bean1.orgId = MyProjectConfig.getOrgId()
            bean1.type = 4
            bean1.proceeds = BigDecimal(BaseStringUtils.getDefaultValue(view!!.findViewById<MaskNumberEditText>(R.id.pay_layout_end_proceeds).text.toString().trim().replace(",", ""), "0"))
            bean1.state = 0
            bean1.proceedsRatio = BigDecimal(BaseStringUtils.getDefaultValue(view!!.findViewById<TextView>(R.id.pay_layout_end_proceeds_ratio).text.toString().trim().replace(",", ""), "0"))

            bean1.name = "尾款"
            // Null when no end date was picked; onNext rejects that case whenever a plan was
            // saved.
            bean1.paymentTime = calendarBalance?.timeInMillis
            contractTemp.paymentList.add(bean1)

        }
        projectDTO?.projectContractConfigDto = contractTemp
        ProjectConfig.saveLocalProject(projectDTO)
    }

    /**
     * Drops the whole stored draft, not only this step's part.
     */
    fun clearByValue() {
        ProjectConfig.removeLocalProject()
    }

    /**
     * In either switch state, the next button is enabled exactly when the total field has
     * non-blank text.
     */
    fun checkResult() {
        if (!view!!.findViewById<SwitchView>(R.id.switch_view).isOpened) {
            // 启用下一步
            view!!.findViewById<GoldButton>(R.id.btn_next).isEnabled = BaseStringUtils.isNotEmpty(view!!.findViewById<MaskNumberEditText>(R.id.project_money).text.toString().trim())
            if (BaseStringUtils.isNotEmpty(view!!.findViewById<TextView>(R.id.project_starttime).text.toString().trim())
                    && BaseStringUtils.isNotEmpty(view!!.findViewById<TextView>(R.id.project_endtime).text.toString().trim())) {
            }
        } else {
            //启用款项设置
            view!!.findViewById<GoldButton>(R.id.btn_next).isEnabled = BaseStringUtils.isNotEmpty(view!!.findViewById<MaskNumberEditText>(R.id.project_money).text.toString().trim())
            if (BaseStringUtils.isNotEmpty(view!!.findViewById<TextView>(R.id.project_starttime).text.toString().trim())
                    && BaseStringUtils.isNotEmpty(view!!.findViewById<TextView>(R.id.project_endtime).text.toString().trim())) {



            }
        }
    }

    /**
     * Saves first, then validates the saved draft in this order: the sum of all payments against
     * the total, both project dates, and, only when a plan was saved, the first and end dates and
     * every sub payment date. The first failure shows a toast and stops. Example: total 100, first
     * 80 and zhibao 30 leave the end at 0, so the sum is 110 and the amount toast appears.
     */
    fun onNext() {
        saveByValue()
        val total = projectDTO?.projectContractConfigDto?.contractBaseConfigDto?.total ?: BigDecimal(0.00)
        val plans = projectDTO?.projectContractConfigDto?.paymentList ?: arrayListOf<ProjectDTO.PaymentListDTO>()
        var tempNum = BigDecimal.ZERO
        plans.forEach { tempNum = tempNum.add(it.proceeds ?: BigDecimal.ZERO) }
        // The end payment is the remainder, so the sum can exceed the total only when that
        // remainder was floored at zero.
        if (tempNum > total) {
            ProBaseToastUtils.toast("输入金额不能大于合同工程造价")
            return
        }
        if (calendarStart == null || calendarEnd == null) {
            ProBaseToastUtils.toast("请选择计划开工日期和计划竣工日期")
            return
        }
        val plans1 = projectDTO?.projectContractConfigDto?.paymentList

        // A non-empty list means the switch was on when saveByValue ran.
        if (!plans1.isNullOrEmpty()) {
            //启用款项设置
            if (calendarFirst == null) {
                ProBaseToastUtils.toast("请选择首付款日期")
                return
            }
            if (calendarBalance == null) {
                ProBaseToastUtils.toast("请选择尾款收款日期")
                return
            }
            var hasError = false
            plans1.forEach {
                if (it.type == 2) {
                    if ((it.paymentTime ?: 0) == 0L) {
                        hasError = true
                        // return@forEach only skips to the next entry; hasError stays true once
                        // set.
                        return@forEach
                    }
                }
            }
            if (hasError) {
                ProBaseToastUtils.toast("请选择中途款收款日期")
                return
            }
        }

        goNav(R.id.action_projectAddSecondFragment_to_projectAddThirdFragment)

    }


    /**
     * Binds each sub payment row. Rows are added and removed through this adapter, and each row
     * edits its own PaymentListDTO directly through the watcher and the date picker.
     */
    inner class SubPayListAdapter() : BaseSuperAdapter<ProjectDTO.PaymentListDTO>(baseContext, listSubPayList, R.layout.project_add_sub_item) {
        val fragment = this@ProjectAddSecondFragment

        override fun onBind(helper: SuperViewHolder, viewType: Int, layoutPosition: Int, item: ProjectDTO.PaymentListDTO) {
            helper.findViewById<View>(R.id.pay_layout).layoutRoundBackWithBack(Color.WHITE)
            helper.findViewById<View>(R.id.pay_layout_sub_date).layoutRoundBack()
            helper.findViewById<View>(R.id.pay_layout_sub_proceeds_layout).layoutRoundBack()
            val ratioText = helper.findViewById<TextView>(R.id.pay_layout_sub_proceeds_ratio)
            ratioText.layoutRoundBack()
            val upText = helper.findViewById<TextView>(R.id.pay_layout_sub_proceeds_up)

            // The name comes from the row position on each bind, so removing a row renumbers the
            // rest when they are rebound; saveByValue saves this name.
            item.name = "第" + (layoutPosition + 1) + "次中途款"
            helper.setText(R.id.pay_layout_sub_title, item.name)
            val moneyEdit = helper.findViewById<EditText>(R.id.pay_layout_sub_proceeds)
            // A recycled row's EditText still holds the watcher of the item it showed before. The
            // tag lets that watcher be removed, so setText below doesn't write into the old item.
            if (moneyEdit.getTag() != null) {
                if (moneyEdit.getTag() is MyMoneyTextWatcher) {
                    moneyEdit.removeTextChangedListener(moneyEdit.getTag() as MyMoneyTextWatcher)
                }
            }

            val watcher = MyMoneyTextWatcher(moneyEdit, upText, ratioText, item)
            // The text is set before the new watcher is attached, so binding alone doesn't trigger
            // a recompute.
            moneyEdit.setText((item.proceeds ?: BigDecimal(0.00)).toString())

            helper.setText(R.id.pay_layout_sub_proceeds_ratio, (item.proceedsRatio ?: "0.00").toString())
            helper.setText(R.id.pay_layout_sub_proceeds_up, BaseMoneyUtils.toChinese((item.proceeds ?: BigDecimal(0.00)).toString()))
            helper.findViewById<View>(R.id.pay_layout_sub_proceeds_edit_layout).setOnClickListener {
                // focus the amount input of this row
                moneyEdit.requestFocus()
                moneyEdit.setSelection(moneyEdit.text.length)
            }
            moneyEdit.addTextChangedListener(watcher)
            // Kept on the view so the next bind of this view can remove it.
            moneyEdit.setTag(watcher)

            // Both 0 and null mean no date was chosen, shown as blank; onNext flags such rows.
            if (item.paymentTime == null || item.paymentTime == 0L) {
                helper.setText(R.id.pay_layout_sub_date, "")
            } else {
                helper.setText(R.id.pay_layout_sub_date, BaseDateUtils.getStringByFormat(item.paymentTime
                        ?: 0, BaseDateUtils.dateFormatYMDofChinese))
            }
            helper.findViewById<View>(R.id.pay_layout_sub_date).setOnNoDoublecClick {
                showDatePicker(DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                    val calendar = Calendar.getInstance()
                    calendar.set(year, month, dayOfMonth)
                    // Written straight into the list entry, where saveByValue later reads it.
                    item.paymentTime = calendar.timeInMillis
                    helper.setText(R.id.pay_layout_sub_date, BaseDateUtils.getStringByFormat(calendar.timeInMillis, BaseDateUtils.dateFormatYMDofChinese))
                })
            }
            helper.findViewById<View>(R.id.pay_layout_sub_del).setOnNoDoublecClick {
                // The end payment is recomputed so the removed row's amount goes back into it.
                remove(item)
                checkMoneyForEnd()
            }
        }
    }


    /**
     * Back shows the same dialog as the title's back button; the page is left only from the
     * dialog's buttons.
     */
    override fun onBackPress(): Boolean {
        backAddProject()
        return true
    }

    /**
     * Asks whether to keep the unsubmitted draft. The first listener discards it with clearByValue
     * and the second saves it with saveByValue; both return to the project list.
     */
    fun backAddProject() {
        ProBaseDialogUtils.showMyWarnDialog(baseContext,
                "保留未提交信息",
                "是否保存未提交的新建项目信息，保存后下次进入时可以继续填写",
                "不保存",
                "保存",
                object : OnButtonListener {
                    override fun onClick() {
                        clearByValue()
                        goBack(R.id.projectListFragment)
                    }
                },
                object : OnButtonListener {
                    override fun onClick() {
                        saveByValue()
                        goBack(R.id.projectListFragment)
                    }

                }
        )
    }
}
