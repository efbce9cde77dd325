/*
 * Shows a screen for requesting more organization cloud storage: a fixed two-slice pie chart, a
 * quantity picker and a coloured summary sentence. When the fragment is first shown,
 * onFirstUserVisible configures the chart, fills it with data, sets up the picker and the submit
 * button, then renders the sentence once. Each picker edit writes the chosen amount into
 * serviceResModel, recomputes the total and re-renders the sentence through initByModel.
 * Submitting places a cloud-type order on the activity-scoped view model and leaves the screen.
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

import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.welvotra.org.R
import com.welvotra.org.base.util.goBack
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.GoldButton
import com.welvotra.org.base.view.GoldTitleLayout
import com.welvotra.org.orgz.model.ServiceResModel
import com.xx.base.org.page.BaseFragment
import com.xx.base.project.util.ProBaseToastUtils
import com.xx.base.ui.viewgroup.BaseNumberPickerView

import java.util.ArrayList

class OrgzManageServiceCloudFragment : BaseFragment() {

    /**
     * Assigned only in onFirstUserVisible; reading it earlier throws because it is lateinit.
     */
    lateinit var orgzServiceViewModel: OrgzServiceViewModel

    /**
     * Holds the storage figures: storageAdd comes from the picker, and storageSum is kept equal to
     * storageAdd plus storageCurr.
     */
    var serviceResModel = ServiceResModel()

    override fun getFragmentViewRes(): Int {
        return R.layout.orgz_manage_serviceres_cloud_fragment
    }

    override fun firstInitViews(view: View) {
    }

    /**
     * initCloud must run before setCloud so the styling is in place before data is attached and
     * redrawn, and initByModel runs last so the sentence reflects the model's starting values.
     */
    override fun onFirstUserVisible() {
        // Scoping the provider to the activity returns the same view model instance that other
        // fragments of that activity get; the !! throws if the fragment has no activity.
        orgzServiceViewModel = activity?.let { ViewModelProvider(it).get(OrgzServiceViewModel::class.java) }!!
        requireView().findViewById<GoldTitleLayout>(R.id.titleLayout).view_layout_title_left.setOnNoDoublecClick { goBack() }
        initCloud()
        setCloud()
        initNumPicker()
        // Order of effects on click: toast, order submission, then navigating back.
        requireView().findViewById<GoldButton>(R.id.btnRenew).setOnNoDoublecClick {
            ProBaseToastUtils.toast("已提交申请，客服将在24小时内和您取得联系并办理相关业务")
            orgzServiceViewModel.addOrder("SERVICE_ORDER_TYPE_CLOUD")
            goBack()
        }
        initByModel()
    }

    override fun onUserInvisible() {
    }

    override fun onUserVisible() {

    }

    override fun DetoryViewAndThing() {
    }

    private fun initCloud() {
        // Touch and tap highlighting are turned off so the chart is display-only.
        requireView().findViewById<PieChart>(R.id.mPieChart).setTouchEnabled(false)
        //设置是否可以通过点击高亮显示
        requireView().findViewById<PieChart>(R.id.mPieChart).isHighlightPerTapEnabled = false
        //不显示饼图标识
        requireView().findViewById<PieChart>(R.id.mPieChart).setDrawEntryLabels(false)
        //中间显示文字
        requireView().findViewById<PieChart>(R.id.mPieChart).centerText = "35%"
        // The centre text uses the same colour as the first pie slice in setCloud.
        requireView().findViewById<PieChart>(R.id.mPieChart).setCenterTextColor(Color.parseColor("#FFAA02"))
        requireView().findViewById<PieChart>(R.id.mPieChart).setCenterTextRadiusPercent(100f)
        requireView().findViewById<PieChart>(R.id.mPieChart).setTransparentCircleColor(Color.WHITE)
        requireView().findViewById<PieChart>(R.id.mPieChart).setTransparentCircleAlpha(50)
        //设置是否显示比例
        requireView().findViewById<PieChart>(R.id.mPieChart).setUsePercentValues(false)
        //不显示Description
        requireView().findViewById<PieChart>(R.id.mPieChart).description.text = ""
        // A 360 degree max angle draws a full circle rather than a partial arc.
        requireView().findViewById<PieChart>(R.id.mPieChart).maxAngle = 360f
        requireView().findViewById<PieChart>(R.id.mPieChart).legend.isEnabled = false
    }

    /**
     * Slice values are constants and are not read from serviceResModel.
     */
    fun setCloud() {
        val entries = ArrayList<PieEntry>()
        entries.add(PieEntry(66.6f, ""))
        entries.add(PieEntry(200f, ""))
        val pieDataSet = PieDataSet(entries, "")
        // Colours are applied in entry order, so the first colour fills the 66.6 slice and the
        // second fills the 200 slice.
        pieDataSet.setColors(*intArrayOf(Color.parseColor("#FFAA02"), Color.parseColor("#3C87F6")))
        pieDataSet.sliceSpace = 1f
        // Transparent value text hides the numbers on the slices.
        pieDataSet.valueTextColor = Color.TRANSPARENT
        val pieData = PieData(pieDataSet)
        requireView().findViewById<PieChart>(R.id.mPieChart).data = pieData
        // Forces a redraw so the newly assigned data appears.
        requireView().findViewById<PieChart>(R.id.mPieChart).invalidate()
    }

    /**
     * The picker allows 1 to 500, starting at 0.
     */
    private fun initNumPicker() {
        requireView().findViewById<BaseNumberPickerView>(R.id.choose_num)
                //最大值
                .setMaxValue(500)
                //当前库存
                .setCurrentInventory(500)
                //最低限制购买数量
                .setMinDefaultNum(1)
                //当前数量
                .setCurrentNum(0)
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
                        // The total is recomputed on every edit, so the sentence always shows
                        // added plus current storage.
                        serviceResModel.storageAdd = editable.toString().toInt()
                        serviceResModel.storageSum = serviceResModel.storageAdd + serviceResModel.storageCurr
                        initByModel()
                    }
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    }
                })

    }

    /**
     * Called once on first display and again after every picker edit.
     */
    fun initByModel() {
        val model = serviceResModel
        requireView().findViewById<TextView>(R.id.org_project_desc).text =
            getSpannableString(model.storageAdd.toString(), model.storageSum.toString())
    }

    /**
     * 带颜色的文体
     */
    fun getSpannableString(str3: String, str4: String): SpannableString? {
        // Example: add "10" and sum "10" give a prefix of 9 characters, so str3 spans indices 9 to
        // 11.
        var str2 = "扩容组织云存储空间$str3" + "GB，扩容后作云存储总空间大小为${str4}GB。"

        //这里要注意 ForegroundColorSpan 里面是颜色。
        var startIndexForStr3 = str2.indexOf(str3)
        var stopIndexForStr3 = startIndexForStr3 + str3.length

        // Searching from the end of str3 makes equal values colour the second occurrence. With
        // both values "10", str4 is found after the "GB" text rather than at index 9.
        var startIndexForStr4 = str2.indexOf(str4, stopIndexForStr3)
        var stopIndexForStr4 = startIndexForStr4 + str4.length

        val sp = SpannableString(str2)
        sp.setSpan(
            ForegroundColorSpan(Color.parseColor("#3C87F6")), startIndexForStr3, stopIndexForStr3,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        sp.setSpan(
            ForegroundColorSpan(Color.parseColor("#3C87F6")), startIndexForStr4, stopIndexForStr4,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return sp
    }

}
