/*
 * Shows an organisation's project list as a pull-to-refresh list with a search box above it, and
 * opens a project's detail screen when a row is tapped. getHelper configures the list: the request
 * URL, the orgId parameter, the title bar and the search field. The inner ProjectAdapter binds
 * each ProjectModel to a row. The adapter reads its rows from refreshViewHelper's mData list, so
 * it depends on that helper already existing. A search stores the trimmed query in keyWords and
 * reloads the first page.
 */
package com.welvotra.org.project.kanban

import android.graphics.Color
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.welvotra.org.R
import com.welvotra.org.base.commom.URLUtils
import com.welvotra.org.base.refresh.BaseRefreshFragment
import com.welvotra.org.base.refresh.util.RefreshViewHelper
import com.welvotra.org.base.util.getParamsBundle
import com.welvotra.org.base.util.goNav
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.layoutRoundBackWithBack
import com.welvotra.org.project.commom.ProjectConfig
import com.welvotra.org.project.model.ProjectModel
import com.xx.base.org.superadapter.BaseSuperAdapter
import com.xx.base.org.superadapter.SuperViewHolder
import com.xx.base.org.util.BaseDateUtils
import com.xx.base.project.commom.MyProjectConfig
import com.xx.base.ui.util.BaseKeyboardUtils
import org.jetbrains.anko.find
import org.jetbrains.anko.singleLine

class ProjectKanbanFragment : BaseRefreshFragment<ProjectModel>() {

    /**
     * Starts empty and is overwritten with the trimmed search text each time the keyboard's search
     * action fires.
     */
    var keyWords = ""

    override fun getHelper(): RefreshViewHelper<ProjectModel> {
        return object : RefreshViewHelper<ProjectModel>(baseContext) {
            override fun getUrl(): String {
                return URLUtils.getBaseUrl() + "/business/project/getList"
            }

            override fun getParam(): Array<Any> {
                return arrayOf("orgId", MyProjectConfig.getOrgId())
            }

            override fun initTop(view: View) {
                super.initTop(view)
                viewStubTop.setLayoutResource(R.layout.default_search)
                // This local view shadows the initTop parameter, so the search field is looked up
                // in the inflated search layout only.
                val view = viewStubTop.inflate()
                val searchText = view.find<EditText>(R.id.default_search)

                searchText.layoutRoundBackWithBack(Color.parseColor("#f8f8f8"))
                searchText.hint = "请输入项目名称/编号搜索"
                searchText.singleLine = true
                searchText.imeOptions = EditorInfo.IME_ACTION_SEARCH
                // The field is single-line with a search IME action, so pressing the keyboard key
                // reaches this listener with IME_ACTION_SEARCH.
                searchText.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->

                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        BaseKeyboardUtils.hideSoftInput(activity)
                        keyWords = searchText.text.toString().trim()
                        // Hides the keyboard first, then reloads from page 1 with the new keyWords
                        // value.
                        getData(1, true)
                    }

                    // Returns false for every action, so the event is never marked as consumed.
                    return@OnEditorActionListener false
                })

            }

            override fun initOtherView() {
                titleLayout.setStatuBarView().setDefault("项目列表")
            }

            override fun getShowTitle(): Boolean {
                return true
            }

            override fun openTest(): Boolean {
                return false
            }

            override fun getTestData(): MutableList<ProjectModel> {
                return arrayListOf(ProjectModel(1), ProjectModel(2), ProjectModel(3), ProjectModel(4), ProjectModel(5))
            }

            override fun isShowTopSpace(): Boolean {
                return true
            }

            override fun getListAdapter(): BaseSuperAdapter<ProjectModel> {
                return ProjectAdapter()
            }

        }
    }

    /**
     * Passes refreshViewHelper?.mData as the data list, which is null if the helper is not created
     * yet.
     */
    inner class ProjectAdapter : BaseSuperAdapter<ProjectModel>(baseContext, refreshViewHelper?.mData, R.layout.project_list_item) {
        override fun onBind(helper: SuperViewHolder, viewType: Int, layoutPosition: Int, item: ProjectModel) {
            val layoutItem: View = helper.findViewById(R.id.project_item_layer_view)
            layoutItem.layoutRoundBackWithBack(Color.WHITE)
            helper.setText(R.id.project_title, item.name ?: "")
            // A missing startTime is formatted as 0L rather than skipped.
            helper.setText(R.id.project_time, BaseDateUtils.getStringByFormat(item.startTime ?: 0L, BaseDateUtils.dateFormatYMDHMofChinese))
            // Uses the fixed fallback name when userInfo or its trueName is null.
            helper.setText(R.id.project_name, item.userInfo?.trueName ?: "星辰新用户")
            helper.setImageResource(R.id.project_img, ProjectConfig.getProjectImg(item.state))
            helper.setRoundImageByUrl(R.id.project_headImage, item.avatar ?: "", R.mipmap.default_no_image)

            // Sends both the project id and the row position to the detail fragment.
            helper.itemView.setOnNoDoublecClick {
                goNav(this@ProjectKanbanFragment, R.id.action_projectKanbanFragment_to_projectKanbanDetailFragment,
                        getParamsBundle("projectId" to item.id, "layoutPosition" to layoutPosition))
            }
        }

    }
}
