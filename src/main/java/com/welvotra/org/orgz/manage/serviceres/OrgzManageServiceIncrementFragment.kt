/*
 * Shows a screen for buying more concurrently managed projects: a quantity picker drives a
 * coloured sentence showing the project count, remaining days and expiry date. On first display it
 * sets up the picker and the submit button, then renders the sentence once from serviceResModel.
 * Each picker edit stores the number as projectNum and re-renders through initByModel. Submitting
 * places an increment-type order on the activity-scoped view model and navigates back.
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

import com.welvotra.org.R
import com.welvotra.org.base.util.goBack
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.GoldButton
import com.welvotra.org.base.view.GoldTitleLayout
import com.welvotra.org.orgz.model.ServiceResModel
import com.xx.base.org.page.BaseFragment
import com.xx.base.project.util.ProBaseToastUtils
import com.xx.base.ui.viewgroup.BaseNumberPickerView

class OrgzManageServiceIncrementFragment : BaseFragment() {

    lateinit var orgzServiceViewModel: OrgzServiceViewModel

    /**
     * Only projectNum is updated on this screen; endDays and endDate are shown as the model holds
     * them.
     */
    var serviceResModel = ServiceResModel()

    override fun getFragmentViewRes(): Int {
        return R.layout.orgz_manage_serviceres_increment_fragment
    }

    override fun firstInitViews(view: View) {
    }

    override fun onFirstUserVisible() {
        // The activity-scoped provider gives the same view model instance to sibling fragments;
        // the !! throws if the fragment is detached.
        orgzServiceViewModel = activity?.let { ViewModelProvider(it).get(OrgzServiceViewModel::class.java) }!!
        requireView().findViewById<GoldTitleLayout>(R.id.titleLayout).view_layout_title_left.setOnNoDoublecClick { goBack() }
        serviceResModel.typeName = "免费版"
        initNumPicker()
        requireView().findViewById<GoldButton>(R.id.btnRenew).setOnNoDoublecClick {
            ProBaseToastUtils.toast("已提交申请，客服将在24小时内和您取得联系并办理相关业务")
            // Same toast, order and back sequence as the cloud screen, but with the increment
            // order type.
            orgzServiceViewModel.addOrder("SERVICE_ORDER_TYPE_INCREMENT")
            goBack()
        }
        // The first render uses the model's values as they stand before any picker edit.
        initByModel()
    }

    override fun onUserInvisible() {
    }

    override fun onUserVisible() {

    }

    override fun DetoryViewAndThing() {
    }

    private fun initNumPicker() {
        // The picker allows 1 to 40, starting at 11.
        requireView().findViewById<BaseNumberPickerView>(R.id.choose_num)
                //最大值
                .setMaxValue(40)
                //当前库存
                .setCurrentInventory(40)
                //最低限制购买数量
                .setMinDefaultNum(1)
                //当前数量
                .setCurrentNum(11)
                //设置按钮点击监听
                .setmOnClickInputListener(object :
                    BaseNumberPickerView.OnClickInputListener {
                    override fun onWarningForInventory(currentInventory: Int) {
                        Toast.makeText(requireActivity(), "超过最大库存", Toast.LENGTH_SHORT).show()
                    }

                    override fun onWarningMinInput(minNum: Int) {
                        Toast.makeText(requireActivity(), "低于最小设定值", Toast.LENGTH_SHORT).show()
                    }

                    override fun onWarningMaxInput(currentInventory: Int) {
                        Toast.makeText(requireActivity(), "超过最大限制量", Toast.LENGTH_SHORT).show()
                    }
                })
                //输入监听
                .setOnInputNumberListener(object :
                    BaseNumberPickerView.OnInputNumberListener {
                    override fun afterTextChanged(editable: Editable) {
                        // Only projectNum changes here, so the days and date parts of the sentence
                        // stay as they are.
                        serviceResModel.projectNum = editable.toString().toInt()
                        initByModel()
                    }
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    }
                })

    }
    fun initByModel() {
        val model = serviceResModel
        requireView().findViewById<TextView>(R.id.org_project_desc).text =
            getSpannableString(model.projectNum.toString(), model.endDays.toString(), model.endDate)
    }

    /**
     * 带颜色的文体
     */
    fun getSpannableString(str3: String, str4: String, str5: String): SpannableString? {
        // Example: the project count "11" with an 8-character prefix spans indices 8 to 10.
        var str2 =
            "购买后可同时管理"+str3+"个项目，剩余"+str4+"天，" + str5 + "到期。"

        //这里要注意 ForegroundColorSpan 里面是颜色。
        var startIndexForStr3 = str2.indexOf(str3)
        var stopIndexForStr3 = startIndexForStr3 + str3.length

        // Each search starts where the previous value ended, so repeated values colour successive
        // places instead of the first match.
        var startIndexForStr4 = str2.indexOf(str4, stopIndexForStr3)
        var stopIndexForStr4 = startIndexForStr4 + str4.length

        // The date is searched only after the days value, so digits inside it cannot be confused
        // with the earlier numbers.
        var startIndexForStr5 = str2.indexOf(str5, stopIndexForStr4)
        var stopIndexForStr5 = startIndexForStr5 + str5.length

        val sp = SpannableString(str2)
        sp.setSpan(
            ForegroundColorSpan(Color.parseColor("#3C87F6")), startIndexForStr3, stopIndexForStr3,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        sp.setSpan(
            ForegroundColorSpan(Color.parseColor("#3C87F6")), startIndexForStr4, stopIndexForStr4,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        sp.setSpan(
            ForegroundColorSpan(Color.parseColor("#3C87F6")), startIndexForStr5, stopIndexForStr5,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return sp
    }
}
