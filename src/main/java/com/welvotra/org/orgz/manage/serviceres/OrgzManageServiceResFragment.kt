/*
 * Shows an organization's service-resource screen with a fixed two-slice pie chart and buttons
 * that lead to renewal, project-increment or cloud purchase flows. On first visibility it takes
 * the activity-scoped OrgzServiceViewModel, styles and fills the chart, then wires the click
 * handlers. Each purchase handler stores its order type in the shared currType before calling
 * checkOrder. A true result leads to the order-state screen, and a false one leads to that type's
 * purchase screen.
 */
package com.welvotra.org.orgz.manage.serviceres

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.welvotra.org.R
import com.welvotra.org.base.util.goNav
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.GoldButton
import com.welvotra.org.base.view.GoldTitleLayout
import com.xx.base.org.page.BaseFragment
import com.xx.base.project.view.dialog.ProBaseDialogUtils
import java.util.ArrayList

class OrgzManageServiceResFragment : BaseFragment() {
    /**
     * Scoped to the host activity, so sibling fragments share the same instance and its currType.
     * It is assigned only in onFirstUserVisible, and reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var orgzServiceViewModel: OrgzServiceViewModel

    override fun getFragmentViewRes(): Int {
        return R.layout.orgz_manage_serviceres_fragment
    }

    override fun firstInitViews(view: View) {}

    override fun onUserVisible() {}

    override fun onUserInvisible() {}

    override fun onFirstUserVisible() {

        // The !! throws a NullPointerException if the fragment is not attached to an activity at
        // this point.
        orgzServiceViewModel = activity?.run {
            ViewModelProvider(this).get(OrgzServiceViewModel::class.java)
        }!!

        requireView().findViewById<GoldTitleLayout>(R.id.titleLayout).let { title ->
            title.view_layout_title_left.setImageResource(R.mipmap.default_back_white)
        }

        // init cloud
        initCloud()
        // Styling runs before the data is loaded, and setCloud ends with invalidate() so the chart
        // redraws with both applied.
        setCloud()

        requireView().findViewById<GoldButton>(R.id.btnBuy).let {
            it.text = "购买"
        }

        setOnNoDoublecClick(requireView().findViewById<GoldButton>(R.id.btnBuy)) {
            // currType is written before navigation so that the order-state screen, which reads
            // the same ViewModel, knows which type to remove when it is torn down.
            orgzServiceViewModel.currType = "SERVICE_ORDER_TYPE_RENEW"
            if(orgzServiceViewModel.checkOrder("SERVICE_ORDER_TYPE_RENEW")) {
                goNav(R.id.action_orgzManageServiceResFragment_to_orgzManageServiceStateFragment)
            } else {
                goNav(R.id.action_orgzManageServiceResFragment_to_orgzManageServiceRenewFragment)
            }
        }
        setOnNoDoublecClick(requireView().findViewById<TextView>(R.id.service_project_toBuy)) {
            // Same pattern as the renew button, but with the increment type and the increment
            // purchase screen as the fallback.
            orgzServiceViewModel.currType = "SERVICE_ORDER_TYPE_INCREMENT"
            if(orgzServiceViewModel.checkOrder("SERVICE_ORDER_TYPE_INCREMENT")) {
                goNav(R.id.action_orgzManageServiceResFragment_to_orgzManageServiceStateFragment)
            } else {
                goNav(R.id.action_orgzManageServiceResFragment_to_orgzManageServiceIncrementFragment)
            }
        }
        setOnNoDoublecClick(requireView().findViewById<TextView>(R.id.service_clound_toBuy)) {
            // Same pattern again, for the cloud type and the cloud purchase screen.
            orgzServiceViewModel.currType = "SERVICE_ORDER_TYPE_CLOUD"
            if(orgzServiceViewModel.checkOrder("SERVICE_ORDER_TYPE_CLOUD")) {
                goNav(R.id.action_orgzManageServiceResFragment_to_orgzManageServiceStateFragment)
            } else {
                goNav(R.id.action_orgzManageServiceResFragment_to_orgzManageServiceCloudFragment)
            }
        }
        setOnNoDoublecClick(requireView().findViewById<TextView>(R.id.service_project_title)) {
            // Tapping the project title opens an explanatory dialog whose body is passed as an
            // HTML string with inline colour spans.
            ProBaseDialogUtils.showQuestDialog(baseContext, "项目容量", "<p>  <span style=\"color: #3C87F6;\">· 项目容量</span></p><br/><p>  <span style=\"color: #606266;\">您的组织所购买或试用时所申请的项目总容量，项目总量即代表您的组织可以同时开工启用并执行线上管理的项目数量。</span></p><br/><p>  <span style=\"color: #3C87F6;\">· 活跃项目</span></p><br/><p>  <span style=\"color: #606266;\">当前正在活跃中在建并执行线上管理的项目数量。</span></p><br/><p>  <span style=\"color: #909399;\">注：当活跃项目=项目总容量时您将无法在您的组织内建立新的项目，请预留空间或增加项目总量</span></p><br/>")
        }

    }

    override fun DetoryViewAndThing() {

    }

    private fun initCloud() {
        // Makes the chart display-only by turning off touch and tap highlighting and hiding entry
        // labels, the legend and the description. The centre text is a fixed string and is not
        // computed from the entries.
        requireView().findViewById<PieChart>(R.id.mPieChart).setTouchEnabled(false)
        requireView().findViewById<PieChart>(R.id.mPieChart).isHighlightPerTapEnabled = false
        requireView().findViewById<PieChart>(R.id.mPieChart).setDrawEntryLabels(false)
        requireView().findViewById<PieChart>(R.id.mPieChart).centerText  = "35%"
        requireView().findViewById<PieChart>(R.id.mPieChart).setCenterTextColor(Color.parseColor("#FFAA02"))
        requireView().findViewById<PieChart>(R.id.mPieChart).setCenterTextRadiusPercent(100f)
        requireView().findViewById<PieChart>(R.id.mPieChart).setTransparentCircleColor(Color.WHITE)// 半透明圆环的颜色
        requireView().findViewById<PieChart>(R.id.mPieChart).setTransparentCircleAlpha(50)// 透明度
        requireView().findViewById<PieChart>(R.id.mPieChart).setUsePercentValues(false)
        requireView().findViewById<PieChart>(R.id.mPieChart).getDescription().setText("")
        requireView().findViewById<PieChart>(R.id.mPieChart).setMaxAngle(360f)
        requireView().findViewById<PieChart>(R.id.mPieChart).getLegend().setEnabled(false)

    }

    /**
     * Loads two hard-coded entries, and the chart sizes each slice by its share of the total.
     * Worked example: 66.6 / (66.6 + 200) ≈ 0.25, so the first slice spans about 90° of the 360°
     * set by setMaxAngle.
     */
    fun setCloud(){
        val list : MutableList<PieEntry> = ArrayList()
        list.add(PieEntry(66.6f,""))
        list.add(PieEntry(200f,""))
        val pieDataSet = PieDataSet(list, "")

        // Colours are applied in entry order, so the first slice gets the same colour as the
        // centre text.
        pieDataSet.setColors(*intArrayOf(Color.parseColor("#FFAA02"),Color.parseColor("#3C87F6")))
        //  设置个饼状图之间的距离
        pieDataSet.setSliceSpace(1f)

        // A transparent value colour keeps the slice numbers from being visible even though they
        // are still drawn.
        pieDataSet.setValueTextColor(Color.TRANSPARENT)
        //完成配置数据源
        val data = PieData(pieDataSet)
        //对 pieChart 装载数据
        requireView().findViewById<PieChart>(R.id.mPieChart).setData(data)
        //  刷新
        requireView().findViewById<PieChart>(R.id.mPieChart).invalidate()
    }
}
