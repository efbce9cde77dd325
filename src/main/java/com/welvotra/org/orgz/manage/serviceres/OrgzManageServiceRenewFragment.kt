/*
 * Lets the user choose a version, a term of one to three years and a project count, and shows the
 * request as a sentence with some values highlighted. Each picker callback writes into the shared
 * serviceResModel and then calls initByModel, which rebuilds the summary text from that model. All
 * setup runs in onFirstUserVisible. The view model comes from the host activity, and each picker
 * is built before its button can show it. The submit button shows a toast, calls addOrder with the
 * view model's currType, and navigates back.
 */
package com.welvotra.org.orgz.manage.serviceres

import android.graphics.Color
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.welvotra.org.R
import com.welvotra.org.base.util.goBack
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.GoldButton
import com.welvotra.org.base.view.GoldTitleLayout
import com.welvotra.org.orgz.model.ServiceResModel
import com.xx.base.org.page.BaseFragment
import com.xx.base.org.util.BaseDateUtils
import com.xx.base.project.util.ProBaseToastUtils
import com.xx.base.ui.viewgroup.BaseNumberPickerView
import java.util.Calendar
import java.util.Date

class OrgzManageServiceRenewFragment : BaseFragment() {
    lateinit var orgzServiceViewModel: OrgzServiceViewModel

    override fun getFragmentViewRes(): Int {
        return R.layout.orgz_manage_serviceres_renew_fragment
    }

    override fun firstInitViews(view: View) {

    }

    var serviceResModel: ServiceResModel = ServiceResModel()
    override fun onFirstUserVisible() {
        // The view model is scoped to the host activity rather than to this fragment, and the !!
        // throws if the fragment has no activity at that moment.
        orgzServiceViewModel = activity?.run { ViewModelProvider(this)[OrgzServiceViewModel::class.java] }!!
        // Sets the default version name before the first initByModel call renders it, matching the
        // first entry of versionList.
        serviceResModel.typeName="正式版"
        requireView().findViewById<GoldTitleLayout>(R.id.titleLayout).view_layout_title_left.setOnNoDoublecClick { goBack() }

        // Each init call has to run before its button can be clicked, because the click listeners
        // read the lateinit picker fields those calls assign.
        initVersionPicker()
        requireView().findViewById<GoldButton>(R.id.choose_version).setOnClickListener {
            versionPicker.show()
        }
        initTimePicker()
        requireView().findViewById<GoldButton>(R.id.choose_time).setOnNoDoublecClick {
            timePicker.show()
        }
        initNumPicker()
        requireView().findViewById<GoldButton>(R.id.btnRenew).setOnNoDoublecClick {
            ProBaseToastUtils.toast("已提交申请，客服将在24小时内和您取得联系并办理相关业务")
            // addOrder receives only the view model's currType, while the version, time and count
            // chosen on this screen feed only the summary text.
            orgzServiceViewModel.addOrder(orgzServiceViewModel.currType)
            goBack()
        }
        initByModel()
    }

    /**
     * versionList and versionCodeList are parallel by index, so picking row 1, "免费版", sets version
     * to 2.
     */
    internal var versionList = arrayListOf("正式版", "免费版", "试用版")
    internal var versionCodeList = arrayListOf(1, 2, 3)
    internal var version = 1
    internal var versionName = "正式版"
    internal lateinit var versionPicker: OptionsPickerView<String>

    fun initVersionPicker() {
        versionPicker = OptionsPickerBuilder(
            baseContext,
            OnOptionsSelectListener { options1, option2, options3, v ->
                this.version = versionCodeList[options1]
                // Maps the picked row to its code through the parallel list, labels the button
                // with the row's text, then rebuilds the summary.
                this.requireView().findViewById<GoldButton>(R.id.choose_version)
                    .setText(versionList[options1])
                serviceResModel.typeName = versionList.get(options1)
                initByModel()
            }).build<String>()
        versionPicker.setPicker(versionList)
    }

    internal var timeList = arrayListOf("一年", "两年", "三年")
    internal var timeCodeList = arrayListOf(1, 2, 3)
    internal var time = 1
    internal lateinit var timePicker: OptionsPickerView<String>

    fun initTimePicker() {
        timePicker = OptionsPickerBuilder(
            baseContext,
            timePicker@{ options1, option2, options3, v ->
                //返回的分别是三个级别的选中位置
                this.time = timeCodeList[options1]
                this.requireView().findViewById<GoldButton>(R.id.choose_time)
                    .setText(timeList[options1])
                // Row index 0 to 2 stands for 1 to 3 years. For example, index 1 gives endDays 730
                // and an endDate two calendar years from today, formatted as year-month-day.
                serviceResModel.endDays = (options1 + 1) * 365
                serviceResModel.endDate = BaseDateUtils.getDateStr(
                    BaseDateUtils.getDateByOffset(Date(), Calendar.YEAR, options1 + 1),
                    BaseDateUtils.dateFormatYMD
                )
                initByModel()
            }).build()
        timePicker.setPicker(timeList)
    }

    private fun initNumPicker() {
        val pickerView = requireView().findViewById<BaseNumberPickerView>(R.id.choose_num)
        // Bounds the count to 1..40 with an initial value of 11. The warning callbacks below only
        // show a toast and change nothing.
        pickerView//设置最大限制数量
            .setMaxValue(40)
            //设置当前剩余库存
            .setCurrentInventory(40)
            //设置最小允许用户输入的数量
            .setMinDefaultNum(1)
            //设置加载的数量
            .setCurrentNum(11)
            .setmOnClickInputListener(object : BaseNumberPickerView.OnClickInputListener {//按钮点击监听
                override fun onWarningForInventory(inventory: Int) {
                    val toast: Toast =
                        Toast.makeText(requireActivity(), "超过最大库存", Toast.LENGTH_SHORT)
                    toast.show()
                }

                override fun onWarningMinInput(minValue: Int) {
                    val toast: Toast =
                        Toast.makeText(requireActivity(), "低于最小设定值", Toast.LENGTH_SHORT)
                    toast.show()
                }

                override fun onWarningMaxInput(maxValue: Int) {
                    val toast: Toast =
                        Toast.makeText(requireActivity(), "超过最大限制量", Toast.LENGTH_SHORT)
                    toast.show()
                }
            })
            .setOnInputNumberListener(object : BaseNumberPickerView.OnInputNumberListener {
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(
                    charSequence: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {

                }

                override fun afterTextChanged(editable: Editable) {
                    // toInt throws NumberFormatException when the text is empty or not numeric,
                    // for example when the field is cleared.
                    serviceResModel.projectNum = editable.toString().toInt()
                    initByModel()
                }
            })//用户输入监听
    }

    /**
     * Called after every picker or count change and once at the end of onFirstUserVisible, so the
     * summary always reflects the current model.
     */
    fun initByModel() {
        requireView().findViewById<TextView>(R.id.org_project_desc)
            .setText(
                getSpannableString(
                    "购买",
                    serviceResModel.typeName,
                    serviceResModel.projectNum.toString(),
                    serviceResModel.endDays.toString(),
                    serviceResModel.endDate
                )
            )
    }

    /**
     * Builds the sentence from its five parts and colours only str3, str4 and str5 (count, days,
     * date) blue. The positions of str1 and str2 are found but no span is set on them.
     */
    fun getSpannableString(
        str1: String,
        str2: String,
        str3: String,
        str4: String,
        str5: String
    ): SpannableString {
        val str =
            "申请" + str1 + "版本为" + str2 + "，购买后可同时管理" + str3 + "个项目，剩余" + str4 + "天，" + str5 + "到期。"


        val start0 = str.indexOf(str1)
        val start1 = str.indexOf(str2, str1.length)
        // Each search starts where the previous value ended, so a value that also appears earlier
        // is not matched there. For example, with projectNum "11" and endDays "1", the search for
        // "1" begins after "11" and finds the day count.
        val start2 = str.indexOf(str3, start1 + str2.length)
        val end2 = start2 + str3.length
        val start3 = str.indexOf(str4, end2)
        val end3 = start3 + str4.length
        val start4 = str.indexOf(str5, end3)
        val end4 = start4 + str5.length
        val sp: SpannableString
        sp = SpannableString(str)

        sp.setSpan(
            ForegroundColorSpan(Color.parseColor("#3C87F6")),
            start2,
            end2,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        sp.setSpan(
            ForegroundColorSpan(Color.parseColor("#3C87F6")),
            start3,
            end3,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        sp.setSpan(
            ForegroundColorSpan(Color.parseColor("#3C87F6")),
            start4,
            end4,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return sp
    }

    /**
     * Later visibility changes do nothing, so the summary keeps whatever the pickers last set.
     */
    override fun onUserVisible() {

    }

    override fun DetoryViewAndThing() {

    }

    override fun onUserInvisible() {

    }
}
