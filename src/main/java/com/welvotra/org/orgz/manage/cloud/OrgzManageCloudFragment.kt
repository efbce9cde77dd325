/*
 * Shows a fixed two-slice pie chart with a back button in the title bar. All setup waits for the
 * first time the user sees the page: the back button is wired first, then initCloud styles the
 * chart and setCloud gives it data and redraws it. The chart's values and center text are
 * hard-coded, so the page shows the same picture every time.
 */
package com.welvotra.org.orgz.manage.cloud

import android.graphics.Color
import android.view.View
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.welvotra.org.R
import com.welvotra.org.base.util.goBack
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.GoldTitleLayout
import com.xx.base.org.page.BaseFragment

class OrgzManageCloudFragment:BaseFragment() {
    override fun getFragmentViewRes(): Int  =R.layout.orgz_manage_cloud_fragment

    override fun firstInitViews(view: View) {
    }

    override fun onUserInvisible() {
    }

    override fun onUserVisible() {

    }

    override fun DetoryViewAndThing() {
    }
    override fun onFirstUserVisible() {
        requireView().findViewById<GoldTitleLayout>(R.id.titleLayout).view_layout_title_left.setOnNoDoublecClick {
            goBack()
        }
        // Styling runs before setCloud so the chart already has its settings when setData and
        // invalidate draw it.
        initCloud()
        setCloud()
    }
    private fun initCloud(){
        // With touch and tap highlighting off, the chart cannot be rotated or selected and stays a
        // static display.
        requireView().findViewById<PieChart>(R.id.mPieChart).setTouchEnabled(false);
        requireView().findViewById<PieChart>(R.id.mPieChart).setHighlightPerTapEnabled(false);
        requireView().findViewById<PieChart>(R.id.mPieChart).setDrawEntryLabels(false)
        // The center text is fixed and not worked out from the data, but it matches the entries:
        // 66.6 / (66.6 + 200) ≈ 0.2498, about 25%.
        requireView().findViewById<PieChart>(R.id.mPieChart).setCenterText("25%");
        requireView().findViewById<PieChart>(R.id.mPieChart).setCenterTextColor(Color.parseColor("#FFAA02"))
        requireView().findViewById<PieChart>(R.id.mPieChart).setCenterTextRadiusPercent(100f)
        requireView().findViewById<PieChart>(R.id.mPieChart).setTransparentCircleColor(Color.WHITE)
        requireView().findViewById<PieChart>(R.id.mPieChart).setTransparentCircleAlpha(50)
        requireView().findViewById<PieChart>(R.id.mPieChart).setUsePercentValues(false);
        requireView().findViewById<PieChart>(R.id.mPieChart).getDescription().setText("")
        requireView().findViewById<PieChart>(R.id.mPieChart).setMaxAngle(360f);
        requireView().findViewById<PieChart>(R.id.mPieChart).getLegend().setEnabled(false)
    }
    fun setCloud() {
        val values:ArrayList<PieEntry> = ArrayList()
        // Both entries have empty labels, and setDrawEntryLabels(false) in initCloud hides labels
        // anyway.
        values.add(PieEntry(66.6f, ""))
        values.add(PieEntry(200f,""))
        val dataSet = PieDataSet(values, "")
        // Colors go to the slices in entry order, so the first slice uses the same color as the
        // center text.
        dataSet.setColors(*intArrayOf(Color.parseColor("#FFAA02"),Color.parseColor("#3C87F6")))
        dataSet.sliceSpace = 1f
        // Transparent value text hides the numbers on the slices, so usePercentValues has no
        // visible effect.
        dataSet.setValueTextColor(Color.TRANSPARENT)
        val pieData = PieData(dataSet)
        requireView().findViewById<PieChart>(R.id.mPieChart).setData(pieData)
        requireView().findViewById<PieChart>(R.id.mPieChart).invalidate()
    }
}
