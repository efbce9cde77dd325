/*
 * Shows a project kanban as a refreshable list of typed cards. The fragment reads projectId from
 * its arguments, and on first visibility loads the project detail behind a loading dialog, stores
 * it in projectDetailModel and asks the adapter to rebind the first row. The adapter maps each
 * ProjectKanbanModel's type to a layout, then on bind fills the base card from projectDetailModel
 * or draws the output-value card as a line chart through setData. The base card stays blank until
 * the load has finished, because its text is only set when the model is present.
 */
package com.welvotra.org.project.kanban.detail

import android.content.Context
import android.graphics.Color
import android.graphics.DashPathEffect
import android.view.View
import android.os.Bundle
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.welvotra.org.R
import com.welvotra.org.base.refresh.BaseRefreshFragment
import com.welvotra.org.base.refresh.util.RefreshViewHelper
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.layoutRoundBackWithBack
import com.welvotra.org.project.api.OpenProjectApi
import com.welvotra.org.project.commom.ProjectConfig
import com.welvotra.org.project.commom.ProjectKanbanConfig
import com.welvotra.org.project.model.detail.ContractInfo
import com.welvotra.org.project.model.detail.ProjectBaseInfo
import com.welvotra.org.project.model.detail.ProjectDetailModel
import com.welvotra.org.project.model.kanban.ProjectKanbanModel
import com.xx.base.org.superadapter.BaseSuperAdapter
import com.xx.base.org.superadapter.IMulItemViewType
import com.xx.base.org.superadapter.SimpleMulItemViewType
import com.xx.base.org.superadapter.SuperViewHolder
import com.xx.base.org.util.BaseDateUtils
import com.xx.base.project.view.dialog.ProBaseDialogUtils

class ProjectKanbanDetailFragment : BaseRefreshFragment<ProjectKanbanModel>() {
    /**
     * Used both to load the project detail and as the target of the bottom-area navigation;
     * Bundle.getLong leaves it at 0 when the key is absent.
     */
    var projectId: Long = 0
    /**
     * Null until the getProjectInfo callback runs, and while it is null initProjectDetail sets no
     * text.
     */
    var projectDetailModel: ProjectDetailModel? = null

    override fun hasBundle(args: Bundle) {
        super.hasBundle(args)
        projectId = args.getLong("projectId")
    }

    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        // The detail is requested once, on first visibility, rather than when the fragment is
        // created.
        getProjectDetail()
    }

    private fun getProjectDetail() {
        // The dialog returned here is also handed to getProjectInfo with the request.
        httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
        OpenProjectApi.getProjectInfo(httpDialog, projectId) {
            projectDetailModel = it
            // Position 0 holds the TYPE_BASE item from getTestData, so this rebinds that card and
            // reruns initProjectDetail with the loaded model.
            refreshViewHelper?.adapter?.notifyItemChanged(0)
        }
    }

    override fun getHelper(): RefreshViewHelper<ProjectKanbanModel> {
        return object : RefreshViewHelper<ProjectKanbanModel>(baseContext) {
            override fun getListAdapter(): BaseSuperAdapter<ProjectKanbanModel> {
                // The adapter gets the helper's mData list, so both read the same items.
                return ProjectKanbanDetailAdapter(this@ProjectKanbanDetailFragment.baseContext, mData)
            }

            override fun getShowTitle(): Boolean {
                return true
            }

            override fun initOtherView() {
                titleLayout.setDefault("项目看板").view_layout_title_left.setOnNoDoublecClick {
                    activity?.onBackPressed()
                }
            }

            override fun getUrl(): String {
                return ""
            }

            override fun getParam(): Array<Any> {
                return arrayOf()
            }

            override fun getTestData(): MutableList<ProjectKanbanModel>? {
                // Supplies a base card followed by an output-value card, and each item's type
                // picks its layout in the adapter.
                return arrayListOf(ProjectKanbanModel(ProjectKanbanConfig.TYPE_BASE), ProjectKanbanModel(ProjectKanbanConfig.TYPE_OUTOUT_VALUE))
            }

            override fun openTest(): Boolean {
                return true
            }

        }
    }

    /**
     * Declared inner so that onBind can call the fragment's initProjectDetail and initOutoutValue
     * and reach projectId and projectDetailModel.
     */
    inner class ProjectKanbanDetailAdapter(context: Context, items: List<ProjectKanbanModel>) : BaseSuperAdapter<ProjectKanbanModel>(context, items, null) {
        override fun offerMultiItemViewType(): IMulItemViewType<ProjectKanbanModel> {
            return object : SimpleMulItemViewType<ProjectKanbanModel>() {
                override fun getItemViewType(position: Int, projectKanbanModel: ProjectKanbanModel): Int {
                    // The view type is the model's type field as it stands, which getLayoutId and
                    // onBind then compare against the ProjectKanbanConfig constants.
                    return projectKanbanModel.type
                }

                override fun getLayoutId(viewType: Int): Int {
                    if (viewType == ProjectKanbanConfig.TYPE_BASE) {
                        return R.layout.project_kanban_kanban_base_item
                    } else if (viewType == ProjectKanbanConfig.TYPE_OUTOUT_VALUE) {
                        return R.layout.project_kanban_kanban_outvalue_item
                    } else if (viewType == ProjectKanbanConfig.TYPE_COST) {
                        return R.layout.project_kanban_kanban_cost_item
                    } else {
                        // Any type not matched above gets layout id 0.
                        return 0
                    }
                }
            }
        }

        override fun onBind(helper: SuperViewHolder, viewType: Int, layoutPosition: Int, item: ProjectKanbanModel) {

            // The output-value, cost and money cards get a white rounded background on
            // layout_item, while the base card does not.
            if (viewType == ProjectKanbanConfig.TYPE_BASE) {
                //base
                initProjectDetail(helper, layoutPosition, item)
            } else if (viewType == ProjectKanbanConfig.TYPE_OUTOUT_VALUE) {
                layoutRoundBackWithBack(helper.findViewById<View>(R.id.layout_item), Color.WHITE)
                initOutoutValue(helper, layoutPosition, item)
            } else if (viewType == ProjectKanbanConfig.TYPE_COST) {
                layoutRoundBackWithBack(helper.findViewById<View>(R.id.layout_item), Color.WHITE)
            } else if (viewType == ProjectKanbanConfig.TYPE_MONEY) {
                layoutRoundBackWithBack(helper.findViewById<View>(R.id.layout_item), Color.WHITE)
            }
        }


    }

    fun initProjectDetail(helper: SuperViewHolder, layoutPosition: Int, item: ProjectKanbanModel) {
        projectDetailModel?.let {
            var contractInfo: ContractInfo? = it.contractInfo
            val projectBaseInfo: ProjectBaseInfo? = it.baseInfo

            var productSource = projectBaseInfo?.name ?: ""
            // Missing parts of the model become empty text, and missing contract dates fall back
            // to 0 before being formatted as yyyy.MM.dd.
            helper.setText(R.id.project_name, productSource)
                    .setText(R.id.project_manager, "项目负责人：${projectBaseInfo?.userInfo?.trueName ?: ""}")
                    .setText(R.id.contract_start_time, BaseDateUtils.getStringByFormat(contractInfo?.contractInfoBase?.startTime
                            ?: 0, "yyyy.MM.dd"))
                    .setText(R.id.contract_end_time, BaseDateUtils.getStringByFormat(it.contractInfo?.contractInfoBase?.endTime
                            ?: 0, "yyyy.MM.dd"))
                    .setText(R.id.project_progress, "70%")
                    .setText(R.id.project_member, "52")
                    .setText(R.id.project_labour, "72")
        }
        // Set outside the let, so the bottom area opens the detail-info page for projectId even
        // before the detail has loaded.
        helper.setOnClickListener(R.id.layout_bottom) {
            ProjectConfig.goProject(baseContext, ProjectConfig.PROJECT_PAGE_TYPE_DETAIL_INFO, projectId, "")
        }
    }

    fun initOutoutValue(helper: SuperViewHolder, layoutPosition: Int, item: ProjectKanbanModel) {
        // The chart view is looked up anew on every bind, so a recycled holder brings along the
        // chart data it already had.
        val lineChar = helper.findViewById<LineChart>(R.id.mLineChar)

        // Nine points with x running from 5 to 100 at uneven steps; for example, the entry (50,
        // 160) is the highest y value.
        val processInfos = ArrayList<Entry>()
        processInfos.add(Entry(5f, 50f))
        processInfos.add(Entry(10f, 66f))
        processInfos.add(Entry(15f, 120f))
        processInfos.add(Entry(20f, 30f))
        processInfos.add(Entry(35f, 10f))
        processInfos.add(Entry(40f, 110f))
        processInfos.add(Entry(45f, 30f))
        processInfos.add(Entry(50f, 160f))
        processInfos.add(Entry(100f, 30f))

        // Data is set first so the 2500 ms horizontal animation has points to reveal.
        setData(lineChar, processInfos)
        lineChar.animateX(2500)
        //凡是调用invalidate()方法的控件，一定会重新调用onDraw方法
        lineChar.invalidate()
        // The legend entry for the dataset is drawn as a short line, not a box.
        lineChar.legend
                .form = Legend.LegendForm.LINE

     
    }

    /**
     * When the chart already holds a dataset, as on a rebound recycled view, its first set's
     * values are swapped and both the data and the chart are notified so the axes are
     * recalculated; otherwise a new styled LineDataSet is built and set.
     */
    fun setData(mLineChar: LineChart, values: ArrayList<Entry>) {
        if (mLineChar.data != null &&
                (mLineChar.data as LineData).dataSetCount > 0) {
            (mLineChar.data as LineData).getDataSetByIndex(0).let {
                (it as LineDataSet).values = values
                (mLineChar.data as LineData).notifyDataChanged()
                mLineChar.notifyDataSetChanged()
            }


        } else {
            // create a dataset and give it a type
            val set = LineDataSet(values, "年度总结报告")
            set.enableDashedLine(10f, 0f, 0f)
            // The highlight line is dashed, 10 units drawn then 5 units skipped.
            set.enableDashedHighlightLine(10f, 5f, 0f)

            //定义颜色
            set.color = Color.parseColor("#10BC83")
            //定义小圆点颜色
            set.setCircleColor(Color.parseColor("#10BC83"))
            //设置线的宽度
            set.lineWidth = 1f
            //设置小圆点大小
            set.circleRadius = 3f
            // false,使圆点为实心的
            set.setDrawCircleHole(false)
            //设置折线的y值字体大小
            set.valueTextSize = 9f
            //是否填充颜色
            set.setDrawFilled(true)
            // These three style the legend form: a 1-wide line, dashed 10 on and 5 off, at size
            // 15.
            set.formLineWidth = 1f
            set.formLineDashEffect = DashPathEffect(floatArrayOf(10f, 5f), 0f)
            set.formSize = 15f
            // This later call overrides the earlier setDrawFilled(true), so the area under the
            // line is not filled.
            set.setDrawFilled(false)

            // LineData takes a list of sets, so the single set is wrapped in one.
            val dataSets = ArrayList<ILineDataSet>()
            dataSets.add(set) // add the datasets

            // create a data object with the datasets
            val data = LineData(dataSets)

            // set data
            mLineChar.setData(data)
        }
    }

}
