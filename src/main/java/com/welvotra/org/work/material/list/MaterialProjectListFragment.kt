/*
 * Shows a paged, refreshable list of project material records for the current organization and
 * keeps rows up to date after a record is edited elsewhere. getHelper supplies the list
 * configuration: the request address and parameters, the title bar and the pull-to-refresh and
 * load-more callbacks. ListAdater draws each row from the helper's shared data list and opens the
 * detail page on tap. When the detail page reports an edit through the event bus,
 * initEventCallBack fetches that one record again and replaces only its row.
 */
package com.welvotra.org.work.material.list

import android.view.View
import android.graphics.Color
import android.widget.TextView
import androidx.lifecycle.Observer
import com.welvotra.org.R
import com.welvotra.org.base.refresh.BaseRefreshFragment
import com.welvotra.org.base.refresh.util.RefreshViewHelper
import com.welvotra.org.base.util.getParamsBundle
import com.welvotra.org.base.util.goNav
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.layout2CircleBackWithColor
import com.welvotra.org.base.view.layoutRoundBackWithBack
import com.welvotra.org.base.commom.URLUtils
import com.welvotra.org.project.commom.ProjectConfig
import com.welvotra.org.work.material.api.MaterialConfig
import com.welvotra.org.work.material.api.OpenMaterialApi
import com.welvotra.org.work.material.model.MaterialProjectModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.xx.base.org.superadapter.BaseSuperAdapter
import com.xx.base.org.superadapter.SuperViewHolder
import com.xx.base.project.commom.MyProjectConfig
import com.xx.base.ui.view.BaseDotView

/**
 * 项目材料清单列表
 */
class MaterialProjectListFragment : BaseRefreshFragment<MaterialProjectModel>() {

    override fun initEventCallBack() {//项目材料清单详情编辑后刷新前面列表
        super.initEventCallBack()
        // Only Int values of 0 or more are handled, and any other event payload is ignored. The
        // value is used as a position in the loaded data, the same kind of value a row tap passes
        // on as layoutPosition.
        LiveEventBus.get<Any>(MaterialConfig.LIVEEVENTBUS_KEY_FOR_EDIT_LIST).observe(this, Observer { index ->
            if (index is Int && index > -1) {
                val model = refreshViewHelper?.mData?.get(index)
                // The record is looked up by its materialDetailedId, and the fresh copy then
                // replaces the row at the same index, so the rest of the list and the paging state
                // stay as they are.
                OpenMaterialApi.getMaterialListDetailForList(null, model?.materialDetailedId, MyProjectConfig.getOrgId()) {
                    refreshViewHelper.adapter.set(index, it)
                }
            }
        })
    }

    /**
     * The helper object carries all list behaviour. Each override answers one question the base
     * refresh helper asks while it builds the page and loads data.
     */
    override fun getHelper(): RefreshViewHelper<MaterialProjectModel> {
        return object : RefreshViewHelper<MaterialProjectModel>(baseContext) {

            override fun getUrl(): String {
                return URLUtils.getBaseUrl() + "/business/material/detailed/page"
            }

            override fun getParam(): Array<Any?> {
                // Parameters are a flat array of alternating names and values. page and pageSize
                // are read from the helper on each call, so every request reflects the current
                // paging state, while projectId is always sent as 0L.
                return arrayOf("orgId", MyProjectConfig.getOrgId(), "pageNum", page, "pageSize", pageSize, "projectId", 0L)
            }

            override fun getResultCode(): Array<String> {
                return arrayOf("list")
            }

            override fun getShowTitle(): Boolean {
                return true
            }

            override fun isShowTopSpace(): Boolean {
                return true
            }

            override fun initOtherView() {
                titleLayout.setStatuBarView().setDefault("项目材料清单")
                // Both gestures are enabled. Load-more calls getData with 2 and refresh calls it
                // with 1, each with true as the second argument.
                setListViewBoth(object : OnRefreshLoadMoreListener {
                    override fun onLoadMore(refreshLayout: RefreshLayout) {
                        getData(2, true)
                    }

                    override fun onRefresh(refreshLayout: RefreshLayout) {
                        getData(1, true)
                    }
                })
            }

            override fun getListAdapter(): BaseSuperAdapter<MaterialProjectModel> {
                return ListAdater()
            }
        }
    }

    /**
     * The adapter is built on refreshViewHelper.mData itself, so whatever the helper puts into
     * that list is what the rows show.
     */
    inner class ListAdater : BaseSuperAdapter<MaterialProjectModel>(baseContext, refreshViewHelper.mData, R.layout.material_project_list_item) {

        override fun onBind(helper: SuperViewHolder, viewType: Int, layoutPosition: Int, item: MaterialProjectModel) {
            helper.findViewById<View>(R.id.container).layoutRoundBackWithBack(Color.WHITE)
            helper.setText(R.id.project_name, item.projectName ?: "")
            helper.setText(R.id.project_status, ProjectConfig.getProjectStatus(item.state))
            // Null counts are shown as "0", not left blank.
            helper.setText(R.id.project_program_count, (item.subProjectNum ?: 0).toString())
            helper.setText(R.id.project_materialtype_count, (item.materialKindNum ?: 0).toString())

            // The item's state sets the status text, the dot colour, the status text colour and
            // the rounded status background, so all four stay consistent.
            val color = ProjectConfig.getProjectColor(item.state)
            val bgColor = ProjectConfig.getProjectBgColor(item.state)
            helper.findViewById<BaseDotView>(R.id.dot_view).setDotViewColor(color)
            val status = helper.findViewById<TextView>(R.id.project_status)
            status.setTextColor(color)
            layout2CircleBackWithColor(status, bgColor)

            // The tap passes the whole item and its layoutPosition to the detail page, and that
            // position can come back through the edit event to refresh this row.
            setOnNoDoublecClick(helper.itemView) {
                goNav(this@MaterialProjectListFragment, R.id.action_materialProjectListFragment_to_materialProjectDetailFragment,
                    getParamsBundle("materialProjectModel" to item, "layoutPosition" to layoutPosition))
            }
        }
    }
}
