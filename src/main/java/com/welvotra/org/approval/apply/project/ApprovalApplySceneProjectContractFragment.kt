/*
 * Edits a project's contract for an approval request: the planned start and end dates, the
 * contract total, and an optional collection plan. The plan has a first payment, any number of
 * mid-term payments, a retention amount and a balance that is computed rather than typed. After
 * hasBundle reads the project, firstInitViews styles and wires the form, then getProjectDetail
 * loads the stored contract. initByValue fills the form, and only after that are the money
 * watchers attached, so the prefill does not count as an edit. Each money edit passes through
 * MyMoneyTextWatcher, which updates the uppercase amount, recalculates the balance and ratios, and
 * clears one of the change flags that getCanSubmit reads. onSubmit builds the request with
 * getSubParams, validates it with checkResult and sends it through OpenApprovalApi.
 */
package com.welvotra.org.approval.apply.project

import android.app.DatePickerDialog
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import com.welvotra.org.R
import com.welvotra.org.approval.api.OpenApprovalApi
import com.welvotra.org.approval.apply.BaseApprovalApplyFragment
import com.welvotra.org.base.util.afterTextChanged
import com.welvotra.org.base.util.afterTextChangeds
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.layout2CircleBackWithColor
import com.welvotra.org.base.view.layoutRoundBack
import com.welvotra.org.base.view.layoutRoundBackWithBack
import com.welvotra.org.project.api.OpenProjectApi
import com.welvotra.org.project.commom.ProjectConfig
import com.welvotra.org.project.model.ProjectDTO.PaymentListDTO
import com.welvotra.org.project.model.ProjectDTO.ProjectContractConfigDtoDTO
import com.welvotra.org.project.model.detail.ContractInfo
import com.welvotra.org.project.model.detail.ProjectDetailModel
import com.xx.base.org.superadapter.BaseSuperAdapter
import com.xx.base.org.superadapter.SuperViewHolder
import com.xx.base.org.util.BaseDateUtils
import com.xx.base.org.util.BaseMoneyUtils
import com.xx.base.org.util.BaseStringUtils
import com.xx.base.org.util.BaseUtils
import com.xx.base.org.util.BigDecimalUtils
import com.xx.base.project.util.ProBaseToastUtils
import com.xx.base.project.view.dialog.ProBaseDialogUtils
import com.xx.base.ui.edittext.FormatTextWatcher
import com.xx.base.ui.switchview.SwitchView

import java.math.BigDecimal
import java.util.Calendar
import java.util.Date

import kotlinx.android.synthetic.main.approval_apply_scene_project_contract_fragment.*

//审批场景
class ApprovalApplySceneProjectContractFragment : BaseApprovalApplyFragment() {

   // Supplies the project id, org id and header fields. The editable contract values come from
   // oldValue instead.
   lateinit var projectDetailModel: ProjectDetailModel//项目原始数据
   override fun getFragmentViewRes(): Int = R.layout.approval_apply_scene_project_contract_fragment

   // Created once in initTimePicker; showDatePicker either reuses it or replaces it, depending on
   // the API level.
   lateinit var datePickerDialog: DatePickerDialog
   var subAdapter: SubPayListAdapter? = null


   override fun hasBundle(args: Bundle) {
      super.hasBundle(args)
      // A missing "projectDetail" argument yields an empty model, so the contract request in
      // getProjectDetail falls back to project id 0.
      projectDetailModel =
         (args.getParcelable<ProjectDetailModel>("projectDetail") ?: ProjectDetailModel())
   }

   override fun firstInitViews(view: View) {

      arrayListOf<View>(project_money_layout).layoutRoundBack()
      // Input fields get a white rounded background, while the section containers in the next call
      // get a light grey one.
      arrayListOf<View>(
         project_starttime,
         project_endtime,
         pay_layout_first_date,
         pay_layout_first_proceeds_ratio,
         pay_layout_first_proceeds_layout,
         pay_layout_zhibao_proceeds_ratio,
         pay_layout_zhibao_proceeds_layout,
         pay_layout_end_date,
         pay_layout_end_proceeds_ratio,
         pay_layout_end_proceeds_layout,
      ).layoutRoundBackWithBack(Color.parseColor("#ffffff"))
      arrayListOf<View>(
         date_layout,pay_layout_first, pay_layout_sub, pay_layout_zhibao, pay_layout_end
      ).layoutRoundBackWithBack(Color.parseColor("#F8F8F8"))

      //初始化日期控件
      initTimePicker()
      //合同计划开工日期
      project_starttime.setOnNoDoublecClick {
         // DatePickerDialog reports a zero-based month, which Calendar.set takes as is. Only year,
         // month and day are set, so the stored time keeps the current time of day.
         showDatePicker(DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
            val calendar = Calendar.getInstance()
            calendar.set(year, month, dayOfMonth)
            calendarStart = calendar
            // Marks the start date as edited, which is enough for getCanSubmit to return true.
            flagForStartTime = false
            project_starttime.text = BaseDateUtils.getStringByFormat(
               calendar.timeInMillis, BaseDateUtils.dateFormatYMDofChinese
            )
         })
      }
      //计划竣工日期
      project_endtime.setOnNoDoublecClick {
         showDatePicker(DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
            val calendar = Calendar.getInstance()
            calendar.set(year, month, dayOfMonth)
            calendarEnd = calendar
            flagForEndTime = false
            project_endtime.text = BaseDateUtils.getStringByFormat(
               calendar.timeInMillis, BaseDateUtils.dateFormatYMDofChinese
            )
         })
      }
      //点击首付款日期
      pay_layout_first_date.setOnNoDoublecClick {
         showDatePicker(DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
            val calendar = Calendar.getInstance()
            calendar.set(year, month, dayOfMonth)
            calendarFirst = calendar
            pay_layout_first_date.text = BaseDateUtils.getStringByFormat(
               calendar.timeInMillis, BaseDateUtils.dateFormatYMDofChinese
            )
            // Any edit to the plan clears flagForPay, then the no-argument checkResult is called.
            flagForPay = false
            checkResult()
         })
      }
      //尾款收款日期
      pay_layout_end_date.setOnNoDoublecClick {
         showDatePicker(DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
            val calendar = Calendar.getInstance()
            calendar.set(year, month, dayOfMonth)
            calendarBalance = calendar
            pay_layout_end_date.text = BaseDateUtils.getStringByFormat(
               calendar.timeInMillis, BaseDateUtils.dateFormatYMDofChinese
            )
            flagForPay = false
            checkResult()
         })
      }
      //尾款金额设置只读
      pay_layout_end_proceeds.isEnabled = false
      //新增中途款
      pay_layout_sub_add.setOnNoDoublecClick {
         // Appends an empty mid-term payment and builds its row.
         addNew()
      }
      //监听开始和结束时间的变化
      arrayListOf<View>(project_starttime, project_endtime).afterTextChangeds {
         // Fires whenever either date text changes, including the text written by initByValue.
         checkResult()
      }

      apply_input_content2.afterTextChanged {
         // Counts the trimmed length, so leading and trailing spaces are not counted.
         input_count2.setCurrNum(it.trim().length)
      }
      girdLayout.setDataWithUpload(baseContext, true, 5, arrayListOf()) {
         // The count passed back by the image grid's callback is shown in input_count3.
         input_count3.setCurrNum(it)
      }
      //获取项目详情
      getProjectDetail()
   }

   var oldValue: ContractInfo? = null //原始数据
   private fun getProjectDetail() {
      httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
      OpenProjectApi.getProjectContractInfo(
         httpDialog, projectDetailModel.contractInfo?.contractInfoBase?.projectId ?: 0
      ) {
         // Kept as the baseline that flagTotal and the switch listener compare against.
         oldValue = it
         //根据原始数据填充值
         initByValue()
         //设置输入监听
         project_money.addTextChangedListener(
            MyMoneyTextWatcher(
               project_money, project_money_up
            )
         )
         //设置输入监听
         pay_layout_first_proceeds.addTextChangedListener(
            MyMoneyTextWatcher(
               pay_layout_first_proceeds,
               pay_layout_first_proceeds_up,
               pay_layout_first_proceeds_ratio
            )
         )
         //设置输入监听
         pay_layout_zhibao_proceeds.addTextChangedListener(
            MyMoneyTextWatcher(
               pay_layout_zhibao_proceeds,
               pay_layout_zhibao_proceeds_up,
               pay_layout_zhibao_proceeds_ratio
            )
         )

      }
   }


   // Builds a dialog preset to today with no listener. On API 24 and later, showDatePicker
   // attaches the real listener on each click.
   private fun initTimePicker() {
      val calendarFirstStart: Calendar = Calendar.getInstance()
      val year = calendarFirstStart.get(Calendar.YEAR)
      val month = calendarFirstStart.get(Calendar.MONTH)
      val day = calendarFirstStart.get(Calendar.DATE)


      datePickerDialog = DatePickerDialog(baseContext, null, year, month, day)

   }

   // Chosen dates; null means none has been picked. Null start or end makes checkResult(params)
   // reject, while null first or balance dates reject only when the plan is open.
   var calendarStart: Calendar? = null
   var calendarEnd: Calendar? = null
   var calendarFirst: Calendar? = null
   var calendarBalance: Calendar? = null

   internal fun showDatePicker(onDateSetListener: DatePickerDialog.OnDateSetListener) {
      //首先尝试使用第一次初始化好的datePickerDialog
      //在小于24版本上 DatePickerDialog不能调用setOnDateSetListener
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
         // setOnDateSetListener exists only from API 24, so older devices get a new dialog with
         // the listener passed through the constructor.
         datePickerDialog.setOnDateSetListener(onDateSetListener)
         datePickerDialog.show()
      } else {
         //初始化新的datePickerDialog
         val calendarFirstStart: Calendar = Calendar.getInstance()
         val year = calendarFirstStart.get(Calendar.YEAR)
         val month = calendarFirstStart.get(Calendar.MONTH)
         val day = calendarFirstStart.get(Calendar.DATE)
         datePickerDialog = DatePickerDialog(baseContext, onDateSetListener, year, month, day)
      }
      datePickerDialog.show()
   }

   // Recomputes the balance from the form fields and the mid-term models, and returns the total
   // string for the caller's own ratio. Example: total 100000, first 30000, mid-terms 20000,
   // retention 5000 gives balance 45000 and a ratio of 45.
   internal fun checkMoneyForEnd(): String {

      //获取项目金额
      val totalMoney = BaseStringUtils.getDefaultValue(
         project_money.text.toString().trim().replace(",", ""), "0.00"
      )
      //获取首付款金额
      val firstMoney = BaseStringUtils.getDefaultValue(
         pay_layout_first_proceeds.text.toString().trim().replace(",", ""), "0.00"
      )

      //获取质保金金额
      val zhibaoMoney = BaseStringUtils.getDefaultValue(
         pay_layout_zhibao_proceeds.text.toString().trim().replace(",", ""), "0.00"
      )

      //计算中途款总额
      var subMoneyAll = "0.00"
      // Each mid-term model's proceedsRatio is rewritten as proceeds ÷ total × 100, and
      // getSubParams later sends that value. Row labels are not updated here.
      listSubPayList.forEach {

         // A mid-term payment with no amount counts as zero.
         var subMoney = it.proceeds ?: "0.00"

         subMoneyAll = BigDecimalUtils.moneyAdd(subMoney.toString(), subMoneyAll)
         it.proceedsRatio = BigDecimalUtils.moneyMul(
            BigDecimalUtils.moneyDiv(subMoney.toString(), totalMoney), "100"
         ).toBigDecimal()

      }
      //计算尾款
      var balanceMoney = BigDecimalUtils.moneySub(totalMoney, firstMoney)
      balanceMoney = BigDecimalUtils.moneySub(balanceMoney, subMoneyAll)

      //减去质保金
      balanceMoney = BigDecimalUtils.moneySub(balanceMoney, zhibaoMoney)


      //如果小于0 就置0
      if (balanceMoney.toDouble() < 0) {
         balanceMoney = "0.00"
      }

      // No watcher is attached to this field, so writing the balance here starts no further
      // recalculation.
      pay_layout_end_proceeds.setText(balanceMoney)
      pay_layout_end_proceeds_up.text = BaseMoneyUtils.toChinese(balanceMoney)

      pay_layout_end_proceeds_ratio.text = BigDecimalUtils.moneyMul(
         BigDecimalUtils.moneyDiv(balanceMoney, totalMoney), "100"
      )

      return totalMoney
   }

   // Performs the same balance calculation as checkMoneyForEnd. It also refreshes the first and
   // retention ratios and every mid-term row's ratio label, because a new total changes all of
   // them.
   private fun checkMoneyForAll(): String {

      //获取项目金额
      val totalMoney = BaseStringUtils.getDefaultValue(
         project_money.text.toString().trim().replace(",", ""), "0.00"
      )
      //获取首付款金额
      val firstMoney = BaseStringUtils.getDefaultValue(
         pay_layout_first_proceeds.text.toString().trim().replace(",", ""), "0.00"
      )

      //获取质保金金额
      val zhibaoMoney = BaseStringUtils.getDefaultValue(
         pay_layout_zhibao_proceeds.text.toString().trim().replace(",", ""), "0.00"
      )

      //计算中途款总额
      var subMoneyAll = "0.00"
      listSubPayList.forEach {

         var subMoney = it.proceeds ?: "0.00"

         subMoneyAll = BigDecimalUtils.moneyAdd(subMoney.toString(), subMoneyAll)
         it.proceedsRatio = BigDecimalUtils.moneyMul(
            BigDecimalUtils.moneyDiv(subMoney.toString(), totalMoney), "100"
         ).toBigDecimal()

      }
      //计算尾款
      var balanceMoney = BigDecimalUtils.moneySub(totalMoney, firstMoney)
      balanceMoney = BigDecimalUtils.moneySub(balanceMoney, subMoneyAll)

      //减去质保金
      balanceMoney = BigDecimalUtils.moneySub(balanceMoney, zhibaoMoney)


      //如果小于0 就置0
      if (balanceMoney.toDouble() < 0) {
         balanceMoney = "0.00"
      }

      //占比
      pay_layout_first_proceeds_ratio.text = BigDecimalUtils.moneyMul(
         BigDecimalUtils.moneyDiv(firstMoney, totalMoney), "100"
      )

      pay_layout_zhibao_proceeds_ratio.text = BigDecimalUtils.moneyMul(
         BigDecimalUtils.moneyDiv(zhibaoMoney, totalMoney), "100"
      )

      //延迟刷新中途款列表
      BaseUtils.mHandler.postDelayed({ subAdapter?.notifyDataSetChanged() }, 300)
      for (i in 0 until pay_layout_sub_list_layout.childCount) {
         val row = pay_layout_sub_list_layout.getChildAt(i)
         // Each row carries its PaymentListDTO in its tag, set in addSubView. Children without
         // that tag are skipped.
         val rowItem = row.tag as? PaymentListDTO ?: continue
         row.findViewById<TextView>(R.id.pay_layout_sub_proceeds_ratio).text =
            (rowItem.proceedsRatio ?: "0.00").toString()
      }

      pay_layout_end_proceeds.setText(balanceMoney)
      pay_layout_end_proceeds_up.text = BaseMoneyUtils.toChinese(balanceMoney)

      pay_layout_end_proceeds_ratio.text = BigDecimalUtils.moneyMul(
         BigDecimalUtils.moneyDiv(balanceMoney, totalMoney), "100"
      )

      return totalMoney
   }

   // One watcher type serves the total, the first payment, the retention amount and each mid-term
   // row. radioText receives this field's percentage, and subItem, when present, receives the
   // parsed amount.
   inner class MyMoneyTextWatcher(
      //监听的Text View
      var editText: EditText,

      //大写显示区域
      var upText: TextView,

      //占比显示区域
      var radioText: TextView? = null,

      //中途款布局的监听需要list中item的值
      var subItem: PaymentListDTO? = null,

      ) : TextWatcher {
      override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
      }

      /**
       * Reads the EditText itself rather than the callback arguments. Commas are stripped so a
       * grouped amount parses, and "0.00" is the fallback value.
       */
      override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

         //获取当前输入金额
         val value = BaseStringUtils.getDefaultValue(
            editText.text.toString().trim().replace(",", ""), "0.00"
         )
         //大写转换
         upText.text = BaseMoneyUtils.toChinese(value)


         //子项列表数据的变更
         subItem?.let {
            // Keeps the row's model in step with the typed amount, so checkMoneyForEnd and
            // getSubParams use it.
            it.proceeds = BaseStringUtils.getDefaultValue(
               editText.text.toString().trim().replace(",", ""), "0.00"
            ).toBigDecimal()
         }

         //根据当前结果进行判断
         if (editText == project_money) {

            //判断是否未变更
            flagTotal = oldValue?.contractInfoBase?.total?.let {
               // compareTo ignores scale, so typing "100" against a stored 100.00 still counts as
               // unchanged and keeps flagTotal true. With no stored total, flagTotal becomes
               // false.
               value.toBigDecimal().compareTo(it) == 0
            } ?: false

            //总金额的监听
            checkResult()

            //重新计算尾款金额
            checkMoneyForAll()
         } else {

            // Any amount other than the total counts as a plan edit.
            flagForPay = false

            //其他项的变动
            checkResult()

            //重新计算尾款金额
            val totalMoney = checkMoneyForEnd()

            //计算当前项占比
            val ratio = BigDecimalUtils.moneyMul(
               BigDecimalUtils.moneyDiv(
                  value, totalMoney
               ), "100"
            )
            // Example: entering 30000 against a total of 100000 shows 30, in the scale returned by
            // BigDecimalUtils.
            radioText?.text = ratio
         }
      }

      override fun afterTextChanged(p0: Editable?) {
      }
   }

   // Each flag starts true, meaning unchanged. getCanSubmit allows submitting as soon as any one
   // of them is false.
   var flagTotal = true //是否改变了项目的金额，用来判定是否可以提交
   var flagForStartTime = true //是否改变了项目的时间，用来判定是否可以提交
   var flagForEndTime = true //是否改变了项目的时间，用来判定是否可以提交
   var flagForPay = true //打款计划是否是刚开启的，刚开启时不允许没有任何的改变就允许提交

   override fun onFirstUserVisible() {
      // The switch shows or hides the plan section and sets flagForPay by comparing against
      // whether a plan was stored.
      switch_view.setOnStateChangedListener(object : SwitchView.OnStateChangedListener {
         override fun toggleToOn(view: SwitchView?) {
            view?.toggleSwitch(true)
            group_money_plan.visibility = View.VISIBLE

            //检查原始数据是否有收款计划
            if (oldValue?.paymentList.isNullOrEmpty()) {
               flagForPay = false
               checkResult()
            } else {
               checkPaymenList()
            }

         }

         override fun toggleToOff(view: SwitchView?) {
            view?.toggleSwitch(false)
            group_money_plan.visibility = View.GONE

            //检查原始数据是否有收款计划
            flagForPay = oldValue?.paymentList.isNullOrEmpty()
            checkResult()
         }

      })
   }

   // Fills the header from projectDetailModel and the form from oldValue. A stored plan is spread
   // into the fixed fields by type, and mid-term entries are copied into listSubPayList and built
   // as rows by subLayout.
   fun initByValue() {
      //项目状态圆点
      dot_view.setDotViewColor(ProjectConfig.getProjectColor(projectDetailModel.baseInfo?.state ?: 0))

      //项目名称
      project_name.text = projectDetailModel.baseInfo?.name ?: ""
      //项目负责人名称
      project_manager_userHead.setName(
         projectDetailModel.baseInfo?.userInfo?.avatar ?: "",
         projectDetailModel.baseInfo?.userInfo?.trueName ?: ""
      )

      project_manager_userName.text =
         "${projectDetailModel.baseInfo?.userInfo?.trueName ?: ""}-项目经理"

      //项目状态
      project_status.text =
         ProjectConfig.getProjectStatus(projectDetailModel.baseInfo?.state ?: 0)
      //项目状态颜色
      project_status.setTextColor(ProjectConfig.getProjectColor(projectDetailModel.baseInfo?.state ?: 0))
      //项目状态背景颜色
      project_status.layout2CircleBackWithColor(
         ProjectConfig.getProjectBgColor(
            projectDetailModel.baseInfo?.state ?: 0
         )
      )

      oldValue?.let {

         // A time of 0 or less leaves calendarStart null and the text unset, so the user must pick
         // a date before checkResult(params) passes.
         if ((it.contractInfoBase?.startTime ?: 0) > 0) {
            calendarStart = Calendar.getInstance()
            calendarStart?.time = Date(it.contractInfoBase?.startTime ?: 0)
            project_starttime.text = BaseDateUtils.getStringByFormat(
               (it.contractInfoBase?.startTime ?: 0), BaseDateUtils.dateFormatYMDofChinese
            )
         }


         if ((it.contractInfoBase?.endTime ?: 0) > 0) {
            calendarEnd = Calendar.getInstance()
            calendarEnd?.time = Date(it.contractInfoBase?.endTime ?: 0)
            project_endtime.text = BaseDateUtils.getStringByFormat(
               (it.contractInfoBase?.endTime ?: 0), BaseDateUtils.dateFormatYMDofChinese
            )
         }

         //合同总额
         project_money.setText((it.contractInfoBase?.total ?: 0.0).toString())
         // The stored total, or 0.0 when absent, also seeds the uppercase label.
         project_money_up.setText(BaseMoneyUtils.toChinese((it.contractInfoBase?.total ?: 0.0).toString()))

         //收款计划
         if (it.paymentList.isNullOrEmpty()) {

            // With no stored plan, the first and retention amounts are zero and the balance equals
            // the whole total at 100.00 percent.
            switch_view.toggleSwitch(false)

            //无数据隐藏
            group_money_plan.visibility = View.GONE

            //首付款
            pay_layout_first_proceeds.tag = 0//保存当前数据的状态
            pay_layout_zhibao_proceeds.tag = 0//保存当前数据的状态
            pay_layout_end_proceeds.tag = 0//保存当前数据的状态

            pay_layout_first_proceeds.setText("0.00")
            pay_layout_first_proceeds_ratio.text = "0.00"
            pay_layout_first_proceeds_up.text = BaseMoneyUtils.toChinese("0")
            //质保金
            pay_layout_zhibao_proceeds.setText("0.00")
            pay_layout_zhibao_proceeds_ratio.text = "0.00"
            pay_layout_zhibao_proceeds_up.text = BaseMoneyUtils.toChinese("0")
            //尾款
            pay_layout_end_proceeds.setText("${it.contractInfoBase?.total ?: 0.0}")
            pay_layout_end_proceeds_ratio.text = "100.00"
            pay_layout_end_proceeds_up.text = BaseMoneyUtils.toChinese("${it.contractInfoBase?.total ?: 0.0}")

         } else {

            switch_view.toggleSwitch(true)
            //有数据显示
            group_money_plan.visibility = View.VISIBLE

            // Type 1 is the first payment, 2 a mid-term payment, 3 retention and 4 the balance,
            // matching what getSubParams writes. Other types are ignored.
            it.paymentList.forEachIndexed { index, item ->
               when (item.type) {
                   1 -> {
                      pay_layout_first_proceeds.setText((item.proceeds ?: 0).toString())
                      pay_layout_first_proceeds_ratio.text = (item.proceedsRatio ?: 0).toString()
                      pay_layout_first_proceeds_up.text = BaseMoneyUtils.toChinese((item.proceeds ?: 0).toString())
                      // The date text is written even when paymentTime is 0, but calendarFirst
                      // then stays null, so validation still asks for the date.
                      if ((item.paymentTime ?: 0L) != 0L) {
                         calendarFirst = Calendar.getInstance()
                         calendarFirst?.time = Date(item.paymentTime ?: 0)
                      }
                      pay_layout_first_date.text = BaseDateUtils.getStringByFormat(
                         item.paymentTime ?: 0,
                         BaseDateUtils.dateFormatYMDofChinese
                      )


                      //保存当前数据的状态
                      pay_layout_first_proceeds.tag = item.state ?: 0

                      //已完成的打款不支持再修改
                      if (item.state == 1) {
                         // A first payment with state 1 locks its amount and date and hides the
                         // switch, so the plan cannot be closed.
                         pay_layout_first_proceeds.isEnabled = false
                         pay_layout_first_date.isEnabled = false
                         switch_view.visibility = View.GONE
                      } else {
                         //開關得重新啓用
                         switch_view.visibility = View.VISIBLE
                         pay_layout_first_proceeds.isEnabled = true
                         pay_layout_first_date.isEnabled = true
                      }
                   }
                   2 -> {
                      // Copied into a fresh PaymentListDTO with missing amounts and ratios set to
                      // zero. The name is not copied, so getSubParams names the entry by its
                      // position.
                      val subitem = PaymentListDTO()
                      subitem.paymentTime = item.paymentTime ?: 0
                      subitem.proceeds = item.proceeds ?: BigDecimal(0.0)
                      subitem.proceedsRatio = item.proceedsRatio ?: BigDecimal(0.0)
                      subitem.type = 2
                      subitem.state = item.state ?: 0
                      listSubPayList.add(subitem)
                   }
                   3 -> {
                      pay_layout_zhibao_proceeds.setText((item.proceeds ?: 0).toString())
                      pay_layout_zhibao_proceeds_ratio.text = (item.proceedsRatio ?: 0).toString()
                      pay_layout_zhibao_proceeds_up.text = BaseMoneyUtils.toChinese((item.proceeds ?: 0).toString())

                      //保存当前数据的状态
                      pay_layout_zhibao_proceeds.tag = item.state ?: 0

                      //已完成的打款不支持再修改
                      if (item.state == 1) {
                         // Retention with state 1 locks the contract total, the retention amount
                         // and the balance date, and hides the add button for mid-term payments.
                         pay_layout_zhibao_proceeds.isEnabled = false
                         pay_layout_end_date.isEnabled = false
                         project_money.isEnabled = false
                         pay_layout_sub_add.visibility = View.GONE
                      } else {
                         project_money.isEnabled = true
                         pay_layout_zhibao_proceeds.isEnabled = true
                         pay_layout_end_date.isEnabled = true
                         pay_layout_sub_add.visibility = View.VISIBLE
                      }
                   }
                   4 -> {
                      pay_layout_end_proceeds.setText((item.proceeds ?: 0).toString())
                      pay_layout_end_proceeds_ratio.text = (item.proceedsRatio ?: 0).toString()
                      pay_layout_end_proceeds_up.text = BaseMoneyUtils.toChinese((item.proceeds ?: 0).toString())
                      // The balance date is shown and stored only when it is non-zero.
                      if ((item.paymentTime ?: 0L) != 0L) {
                         calendarBalance = Calendar.getInstance()
                         calendarBalance?.time = Date(item.paymentTime ?: 0)
                         pay_layout_end_date.text = BaseDateUtils.getStringByFormat(
                            item.paymentTime ?: 0,
                            BaseDateUtils.dateFormatYMDofChinese
                         )
                      }

                      //保存当前数据的状态
                      pay_layout_end_proceeds.tag = item.state ?: 0
                   }
               }
            }

            //中途款列表
            subLayout()

         }

      }

   }

   //接口参数
   fun getSubParams(): ProjectContractConfigDtoDTO {
      // Builds the request from the current form and models, not from oldValue.
      val param = ProjectContractConfigDtoDTO()
      param.contractBaseConfigDto?.orgId = projectDetailModel.baseInfo?.orgId ?: 0
      param.contractBaseConfigDto?.projectId = projectDetailModel.contractInfo?.contractInfoBase?.projectId ?: 0
      // Unpicked dates are sent as 0.
      param.contractBaseConfigDto.startTime = calendarStart?.timeInMillis ?: 0
      param.contractBaseConfigDto.endTime = calendarEnd?.timeInMillis ?: 0
      // Commas are stripped and an empty field becomes 0.
      param.contractBaseConfigDto.total = BaseStringUtils.getDefaultValue(
         project_money.text.toString().trim().replace(",", ""),
         "0"
      ).toBigDecimal()

      //清楚数据，进行重新添加
      param.paymentList.clear()

      //添加fiexdList 1首款 3质保金 4 尾款
      if (switch_view.isOpened) {
         // This branch runs only while the switch is open; otherwise paymentList stays empty and
         // only the contract base is sent. Entries are appended in a fixed order: first payment,
         // mid-term payments in list order, retention, then balance.
         val paymentFirst = PaymentListDTO()
         paymentFirst.orgId = projectDetailModel.baseInfo?.orgId ?: 0
         paymentFirst.projectId =
            projectDetailModel.contractInfo?.contractInfoBase?.projectId ?: 0

         //首付款
         paymentFirst.type = 1
         paymentFirst.proceeds = BaseStringUtils.getDefaultValue(
            pay_layout_first_proceeds.text.toString().trim().replace(",", ""), "0"
         ).toBigDecimal()
         //保存当前数据的状态
         paymentFirst.state = pay_layout_first_proceeds.tag as? Int ?: 0
         paymentFirst.proceedsRatio =
            BaseStringUtils.getDefaultValue(
               pay_layout_first_proceeds_ratio.text.toString().trim().replace(",", ""), "0"
            ).toBigDecimal()


         paymentFirst.name = "首付款"
         paymentFirst.paymentTime = calendarFirst?.timeInMillis ?: 0
         param.paymentList.add(paymentFirst)

         //中途付款
         if (listSubPayList.isNotEmpty()) {
            listSubPayList.forEachIndexed { index, sub ->
               val subData = PaymentListDTO()
               subData.orgId = projectDetailModel.baseInfo?.orgId ?: 0
               subData.projectId = projectDetailModel.contractInfo?.contractInfoBase?.projectId ?: 0
               subData.type = 2
               subData.proceeds = sub.proceeds ?: BigDecimal(0.0)
               subData.proceedsRatio = sub.proceedsRatio ?: BigDecimal(0.0)
               // An unnamed mid-term payment is named by its index; for example, the third in the
               // list becomes 第3次中途款.
               subData.name = sub.name ?: "第${(index + 1)}次中途款"
               subData.paymentTime = sub.paymentTime ?: 0
               subData.state = sub.state ?: 0
               param.paymentList.add(subData)
            }
         }

         //质保金
         val paymentZhibao = PaymentListDTO()
         paymentZhibao.orgId = projectDetailModel.baseInfo?.orgId ?: 0
         paymentZhibao.projectId =
            projectDetailModel.contractInfo?.contractInfoBase?.projectId ?: 0
         paymentZhibao.type = 3
         paymentZhibao.proceeds = BaseStringUtils.getDefaultValue(
            pay_layout_zhibao_proceeds.text.toString().trim().replace(",", ""), "0"
         ).toBigDecimal()
         //保存当前数据的状态
         paymentZhibao.state = pay_layout_zhibao_proceeds.tag as? Int ?: 0
         paymentZhibao.proceedsRatio =
            BaseStringUtils.getDefaultValue(
               pay_layout_zhibao_proceeds_ratio.text.toString().trim().replace(",", ""), "0"
            ).toBigDecimal()


         paymentZhibao.name = "质保金"
         paymentZhibao.paymentTime = calendarFirst?.timeInMillis
         param.paymentList.add(paymentZhibao)

         //尾款
         val paymentEnd = PaymentListDTO()
         paymentEnd.orgId = projectDetailModel.baseInfo?.orgId ?: 0
         paymentEnd.projectId =
            projectDetailModel.contractInfo?.contractInfoBase?.projectId ?: 0
         paymentEnd.type = 4
         paymentEnd.proceeds = BaseStringUtils.getDefaultValue(
            pay_layout_end_proceeds.text.toString().trim().replace(",", ""), "0"
         ).toBigDecimal()
         paymentEnd.state = 0


         //保存当前数据的状态
         paymentEnd.state = pay_layout_end_proceeds.tag as? Int ?: 0
         paymentEnd.proceedsRatio =
            BaseStringUtils.getDefaultValue(
               pay_layout_end_proceeds_ratio.text.toString().trim().replace(",", ""), "0"
            ).toBigDecimal()


         paymentEnd.name = "尾款"
         paymentEnd.paymentTime = calendarBalance?.timeInMillis
         param.paymentList.add(paymentEnd)

      }

      // The remark and image paths are attached whether or not the plan is open.
      param.remark = apply_input_content2.text.toString().trim()
      param.pics = girdLayout.getImagePathList()
      return param
   }


   // If validation fails, checkResult shows a toast and nothing is sent. onGetSuccessListener is
   // then never called.
   override fun onSubmit(onGetSuccessListener: (Any) -> Unit) {
      val params = getSubParams()
      if (checkResult(params)) {
         httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
         OpenApprovalApi.applyApprovalForPojectContractInfo(httpDialog, params, onGetSuccessListener)
      }
   }

   fun checkResult(projectDTO: ProjectContractConfigDtoDTO): Boolean {

      //首先判定，不允许超过总额
      val total = projectDTO.contractBaseConfigDto?.total ?: BigDecimal.ZERO
      // The sum is taken in BigDecimal, so cent-level comparisons are exact.
      var count = BigDecimal.ZERO
      (projectDTO.paymentList ?: arrayListOf()).forEach {
         // Example: proceeds of 30000, 20000, 5000 and 45000 against a total of 100000 sum to
         // exactly 100000, so the check passes.
         count = count.add(it.proceeds ?: BigDecimal.ZERO)
      }

      // Only a strictly greater sum is rejected, so a plan that equals the total passes.
      if (count > total) {
         ProBaseToastUtils.toast("输入总金额不能大于合同工程造价")
         return false
      }
      // Start and end dates are required whether or not the plan is open.
      if (calendarStart != null && calendarEnd != null) {
         //做相应判定，例如往打开的付款计划中如果没有输入最基本的几个内容是不允许提交的。例如首付款时间，尾款时间等
         if (!projectDTO.paymentList.isNullOrEmpty()) {
            if (calendarFirst == null) {
               ProBaseToastUtils.toast("请选择首付款日期")
               return false
            }
            if (calendarBalance==null) {
               ProBaseToastUtils.toast("请选择尾款收款日期")
               return false
            }
            // Any mid-term entry whose paymentTime is null or 0 blocks submission.
            if (projectDTO.paymentList!!.any { it.type == 2 && (it.paymentTime ?: 0) == 0L }) {
               ProBaseToastUtils.toast("请选择中途款收款日期")
               return false
            }

         }
      } else {

         ProBaseToastUtils.toast("请选择计划开工日期和计划竣工日期")
         return false
      }

      return true
   }

   fun checkPaymenList() {

   }

   override fun getCanSubmit(): Boolean {
      // Example: with all four flags still true this returns false, and picking a new start date
      // makes it true.
      return !(flagTotal && flagForStartTime && flagForEndTime && flagForPay)
   }

   override fun onUserVisible() {

   }

   override fun onUserInvisible() {
   }

   override fun DetoryViewAndThing() {

   }


   // Mid-term models in display order. This list is shared by addSubView, checkMoneyForEnd,
   // getSubParams and SubPayListAdapter.
   var listSubPayList: ArrayList<PaymentListDTO> = arrayListOf()
   // Title views of the rows in the order they were added. removeSub renumbers them in this order.
   var listSubPayListView: ArrayList<View> = arrayListOf()

   fun subLayout() {

      // Clears every row before rebuilding one per item in listSubPayList.
      pay_layout_sub_list_layout.removeAllViews()

      if (listSubPayList.isNotEmpty()) {

         listSubPayList.forEachIndexed { index, item ->
            addSubView(index, item)
         }

      }

   }

   fun addNew() {
      // A new item has no amount or date, so its row shows 0.0 and a blank date until edited.
      val item = PaymentListDTO()
      listSubPayList.add(item)
      addSubView(listSubPayList.size - 1, item)
   }

   // Removes the item from the models, the titles and the layout. For example, deleting the second
   // of three rows relabels the former third row as 第2次中途款.
   fun removeSub(item: PaymentListDTO, viewTitle: View, view: View) {
      listSubPayListView.remove(viewTitle)
      listSubPayList.remove(item)
      pay_layout_sub_list_layout.removeView(view)

      //重新编号中途款标题
      listSubPayListView.forEachIndexed { index, view ->
         (view as TextView).text = "第${(index + 1)}次中途款"
      }
   }

   fun addSubView(layoutPosition: Int, item: PaymentListDTO) {

      val view: View =
         LayoutInflater.from(baseContext).inflate(R.layout.project_add_sub_item, null, true)
      // The tag lets checkMoneyForAll find this row's ratio label from the item.
      view.tag = item

      val layout = view.findViewById<View>(R.id.pay_layout)
      val date = view.findViewById<TextView>(R.id.pay_layout_sub_date)
      val moneyLayout = view.findViewById<View>(R.id.pay_layout_sub_proceeds_layout)
      val ratio = view.findViewById<TextView>(R.id.pay_layout_sub_proceeds_ratio)
      val titleUp = view.findViewById<TextView>(R.id.pay_layout_sub_proceeds_up)

      layout.layoutRoundBackWithBack(Color.WHITE)
      date.layoutRoundBack()
      moneyLayout.layoutRoundBack()
      ratio.layoutRoundBack()

      val title = view.findViewById<TextView>(R.id.pay_layout_sub_title)

      title.text = "第${(layoutPosition + 1)}次中途款"
      listSubPayListView.add(title)

      val delItem = view.findViewById<View>(R.id.pay_layout_sub_del)
      delItem.setOnNoDoublecClick {
         // After deletion the balance is recomputed without this item, and the plan counts as
         // changed.
         removeSub(item, title, view)

         //获取尾款金额
         checkMoneyForEnd()
         flagForPay = false
         checkResult()
      }

      val money = view.findViewById<EditText>(R.id.pay_layout_sub_proceeds)
      // The watcher writes typed amounts into the item and this row's ratio label.
      val textWatcher = MyMoneyTextWatcher(
         money, titleUp, ratio, item
      )


      //编辑中途款金额
      val proceedsText = (item.proceeds ?: 0.0).toString()
      // A missing amount shows as 0.0.
      money.setText((item.proceeds ?: 0.0).toString())
      ratio.text = (item.proceedsRatio ?: "0.00").toString()
      titleUp.text = BaseMoneyUtils.toChinese(proceedsText)
      // Attached after the prefill, so setting the initial amount does not trigger recalculation.
      money.addTextChangedListener(textWatcher)

      //日期选择
      date.text = BaseDateUtils.getStringByFormat(
         item.paymentTime ?: 0,
         BaseDateUtils.dateFormatYMDofChinese
      )
      date.setOnNoDoublecClick {
         showDatePicker(DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
            val calendar = Calendar.getInstance()
            calendar.set(year, month, dayOfMonth)
            // The picked date goes straight into the model; checkResult(params) rejects the
            // submission while it is still 0.
            item.paymentTime = calendar.timeInMillis
            date.text = BaseDateUtils.getStringByFormat(
               calendar.timeInMillis, BaseDateUtils.dateFormatYMDofChinese
            )
            flagForPay = false
            checkResult()
         })
      }

      //构造state和UI
      if (item.state == 1) {
         delItem.visibility = View.GONE
         money.isEnabled = false
         date.isEnabled = false
      } else {
         delItem.visibility = View.VISIBLE
         money.isEnabled = true
         date.isEnabled = true
      }
      pay_layout_sub_list_layout.addView(view)
   }

   fun showSoftInput(context: Context, view: View) {
      val inputManager: InputMethodManager =
         context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
      // SHOW_FORCED keeps the keyboard up until it is explicitly hidden.
      inputManager.showSoftInput(view, InputMethodManager.SHOW_FORCED)
   }

   fun hideSoftInput(context: Context, view: View) {
      val inputManager: InputMethodManager =
         context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
      // Hides the keyboard for whichever window holds the given view.
      inputManager.hideSoftInputFromWindow(view.windowToken, 0)
   }

   // An adapter over the same listSubPayList. It binds rows with the same watcher, date and lock
   // rules as addSubView.
   inner class SubPayListAdapter : BaseSuperAdapter<PaymentListDTO>(
      baseContext, listSubPayList, R.layout.project_add_sub_item
   ) {
      val fragment = this@ApprovalApplySceneProjectContractFragment
      override fun onBind(
         helper: SuperViewHolder, viewType: Int, layoutPosition: Int, item: PaymentListDTO
      ) {
         val layout = helper.findViewById<View>(R.id.pay_layout)
         val date = helper.findViewById<View>(R.id.pay_layout_sub_date)
         val moneyLayout =
            helper.findViewById<View>(R.id.pay_layout_sub_proceeds_layout)
         val ratio = helper.findViewById<TextView>(R.id.pay_layout_sub_proceeds_ratio)
         val titleUp = helper.findViewById<TextView>(R.id.pay_layout_sub_proceeds_up)

         layout.layoutRoundBackWithBack(Color.WHITE)
         date.layoutRoundBack()
         moneyLayout.layoutRoundBack()
         ratio.layoutRoundBack()

         // The item is renamed by its position on every bind, so names follow the current order.
         item.name = "第${(layoutPosition + 1)}次中途款"
         helper.setText(
            R.id.pay_layout_sub_title, item.name
         )

         val money = helper.findViewById<EditText>(R.id.pay_layout_sub_proceeds)
         //释放监听
         if (money.tag != null) {
            // Detaches a FormatTextWatcher kept in the tag before the new watcher is attached.
            if (money.tag is FormatTextWatcher) {
               money.removeTextChangedListener(money.tag as FormatTextWatcher)
            }
         }
         val textWatcher = MyMoneyTextWatcher(
            money, titleUp, ratio, item
         )

         val moneyLayoutClick =
            helper.findViewById<View>(R.id.pay_layout_sub_proceeds_edit_layout)
         moneyLayoutClick.setOnClickListener {
            money.requestFocus()
            showSoftInput(baseContext,money)
         }


         //编辑中途款金额
         val proceedsText = (item.proceeds ?: 0.0).toString()
         money.setText((item.proceeds ?: 0.0).toString())
         helper.setText(R.id.pay_layout_sub_proceeds_ratio, (item.proceedsRatio ?: "0.00").toString())
         helper.setText(R.id.pay_layout_sub_proceeds_up, BaseMoneyUtils.toChinese(proceedsText))
         money.addTextChangedListener(textWatcher)

         money.tag = money

         //日期选择
         if (item.paymentTime != null && item.paymentTime != 0L) {
            helper.setText(
               R.id.pay_layout_sub_date, BaseDateUtils.getStringByFormat(
                  item.paymentTime!!,
                  BaseDateUtils.dateFormatYMDofChinese
               )
            )
         } else {
            helper.setText(
               R.id.pay_layout_sub_date, ""
            )
         }

         //点击选择日期
         helper.findViewById<View>(R.id.pay_layout_sub_date)
            .setOnNoDoublecClick {
               showDatePicker(DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                  val calendar = Calendar.getInstance()
                  calendar.set(year, month, dayOfMonth)
                  item.paymentTime = calendar.timeInMillis
                  helper.setText(
                     R.id.pay_layout_sub_date, BaseDateUtils.getStringByFormat(
                        calendar.timeInMillis,
                        BaseDateUtils.dateFormatYMDofChinese
                     )
                  )
                  flagForPay = false
                  checkResult()
               })
            }


         //删除
         helper.findViewById<View>(R.id.pay_layout_sub_del)
            .setOnNoDoublecClick {
               // Removes the item from the shared list, rebinds the rows and recomputes the
               // balance.
               listSubPayList.remove(item)
               notifyDataSetChanged()
               checkMoneyForEnd()
            }


         //构造state和UI
         if (item.state == 1) {
            // A row with state 1 cannot be deleted or edited.
            helper.findViewById<View>(R.id.pay_layout_sub_del).visibility = View.GONE
            money.isEnabled = false
            date.isEnabled = false
         } else {
            helper.findViewById<View>(R.id.pay_layout_sub_del).visibility = View.VISIBLE
            money.isEnabled = true
            date.isEnabled = true
         }
      }

   }

}
