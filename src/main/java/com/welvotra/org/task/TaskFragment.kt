/*
 * Shows the list of tasks waiting to be handled: it asks OpenTaskApi for them using the current
 * sort and filter choices, then shows them through TaskAdapter inside a pull-to-refresh layout and
 * a status view. Filter state is held twice. The option lists passed to TaskFilterDialog carry
 * isSelected flags, and the selected lists feed every request; the flags are kept in step with the
 * selected lists. Status and priority options are built locally, while scene and source options
 * are taken from the first successful response only. Each time the page becomes visible again, or
 * a refresh event arrives on the bus, sort and filters are reset before the list is requested
 * again.
 */
package com.welvotra.org.task

import android.content.Intent
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.classic.common.MultipleStatusView
import com.welvotra.org.R
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.task.adapter.TaskAdapter
import com.welvotra.org.task.api.OpenTaskApi
import com.welvotra.org.task.api.TaskConfig
import com.welvotra.org.task.model.RequestTaskModel
import com.welvotra.org.task.model.TaskItem
import com.welvotra.org.task.model.TaskModel
import com.welvotra.org.task.model.TaskPriority
import com.welvotra.org.task.model.TaskScene
import com.welvotra.org.task.model.TaskSource
import com.welvotra.org.task.model.TaskStatus
import com.welvotra.org.task.view.TaskFilterDialog
import com.welvotra.org.task.view.TaskSortDialog
import com.welvotra.org.work.procurement.ProcurementActivity
import com.welvotra.org.work.procurement.task.ProcurementTaskFragment
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupPosition
import com.lxj.xpopup.interfaces.SimpleCallback
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.xx.base.org.page.BaseFragment
import com.xx.base.project.page.ProBaseNavigationActivity
import com.xx.base.project.view.dialog.ProBaseDialogUtils
import com.xx.base.ui.badgeview.BaseBadgeView

class TaskFragment : BaseFragment() {
    private val adapter by lazy { TaskAdapter() }
    private var taskModel: TaskModel? = null
    /**
     * Stays true until the first successful response, which then fills sceneList and sourceList;
     * firstInitViews sets it back to true.
     */
    private var isFirstRequest = true

    /** 排序按优先级 **/
    private var sortByPriority = false

    /** 默认时间排序 **/
    private var sortPosition = 1

    /** 选中的筛选条件 **/
    private val selectedSourceList = mutableListOf<TaskSource>()
    /**
     * Selections that are sent with each request. selectedStatusList is never sent empty:
     * resetting or clearing the filter refills it with the whole statusList.
     */
    private val selectedPriorityList = mutableListOf<TaskPriority>()
    private val selectedStatusList = mutableListOf<TaskStatus>()
    private val selectedSceneList = mutableListOf<TaskScene>()

    /**
     * Options shown by the filter dialog. Their isSelected flags are recomputed from the selected
     * lists after filtering and after each response.
     */
    private var sourceList = arrayListOf<TaskSource>()
    private var priorityList = arrayListOf<TaskPriority>()
    private val statusList = arrayListOf<TaskStatus>()
    private var sceneList = arrayListOf<TaskScene>()

    override fun getFragmentViewRes(): Int {
        return R.layout.task_main_fragment
    }

    override fun onFirstUserVisible() {
    }

    /**
     * Any sort or filter the user chose is dropped whenever the page becomes visible again.
     */
    override fun onUserVisible() {
        resetUI()
        getTaskList()
    }

    override fun onUserInvisible() {
    }

    override fun firstInitViews(view: View?) {
        requireView().apply {
            listOf(
                findViewById<TextView>(R.id.tvKanBan),
                findViewById<LinearLayout>(R.id.sortLayout),
                findViewById<TextView>(R.id.tvPriority),
                findViewById<LinearLayout>(R.id.filterLayout)
            ).setOnNoDoublecClick {
                onClick(
                    it
                )
            }
            val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
            recyclerView.adapter = adapter
            // Only items whose permissionCode is "org:purchase:task" open the procurement task
            // detail, passing the item id and the in-handle page type; a click on any other item
            // does nothing.
            adapter.setOnItemClickListener { adapter, view, position ->
                val item: TaskItem = adapter.getItem(position) as TaskItem
                if (item.permissionCode == "org:purchase:task") {
                    startActivity(
                        Intent(
                            context,
                            ProcurementActivity::class.java
                        ).putExtra(
                            ProBaseNavigationActivity.DEFAULT_PAGE,
                            R.id.procurementTaskDetailFragment
                        ).putExtra(
                            "id", item.id
                        ).putExtra(
                            "pageType", ProcurementTaskFragment.STATE_FLAG_IN_HANDLE
                        )
                    )
                }
            }
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
                getTaskList()
            }
        }
        // statusList has to be built before it is copied, so the first request asks for both
        // statuses, 1 and 4.
        getStatusList()
        selectedStatusList.clear()
        selectedStatusList.addAll(statusList)
        isFirstRequest = true
        getPriorityList()
        getTaskList()
    }

    override fun initEventCallBack() {
        // The String payload is ignored; any post on this key resets the sort and filters and
        // reloads the list.
        LiveEventBus.get("KEY_TASK_REFRESH_TASK_FOR_HANDLE", String::class.java)
            .observe(this) {
                resetUI()
                getTaskList()
            }
    }

    /**
     * 重置顶部按钮
     */
    private fun resetUI() {
        // Position 1 goes with the label "最新任务开始日期", the same pair that choosing priority sort
        // restores.
        sortPosition = 1
        requireView().findViewById<TextView>(R.id.tvSort).text = "最新任务开始日期"
        sortByPriority = false
        requireView().findViewById<TextView>(R.id.tvPriority).setTextColor(Color.parseColor("#909399"))
        selectedPriorityList.clear()
        selectedSourceList.clear()
        // An empty status filter is not used; "no choice" is sent as every status in statusList.
        selectedStatusList.clear()
        selectedStatusList.addAll(statusList)
        selectedSceneList.clear()
        // Only priority and status flags are cleared here; scene and source flags are recomputed
        // from the now empty selected lists when the next response arrives.
        priorityList.forEach {
            it.isSelected = false
        }
        statusList.forEach {
            it.isSelected = false
        }
    }

    private fun getStatusList() {
        statusList.clear()
        // Only statuses 1 and 4 can be filtered on; their labels come from TaskConfig.
        statusList.add(TaskStatus(1, TaskConfig.getTaskStatusStr(1)))
        statusList.add(TaskStatus(4, TaskConfig.getTaskStatusStr(4)))
    }

    private fun getPriorityList() {
        priorityList.clear()
        priorityList.add(TaskPriority(1, TaskConfig.getTaskPriorityStr(1)))
        priorityList.add(TaskPriority(2, TaskConfig.getTaskPriorityStr(2)))
        priorityList.add(TaskPriority(3, TaskConfig.getTaskPriorityStr(3)))
        priorityList.add(TaskPriority(4, TaskConfig.getTaskPriorityStr(4)))
    }

    /**
     * Arguments are positional and must match the RequestTaskModel constructor order; null ids or
     * values are sent as 0.
     */
    private fun getTaskList() {
        val requestModel = RequestTaskModel(
            selectedPriorityList.map { it.status ?: 0 }.toMutableList(),
            selectedSourceList.map { it.id ?: 0L }.toMutableList(),
            sortByPriority,
            sortPosition,
            selectedStatusList.map { it.id ?: 0 }.toMutableList(),
            selectedSceneList.map { it.value ?: 0 }.toMutableList()
        )
        // The loading dialog is kept in httpDialog and handed to the API call, so the call can
        // manage the same dialog.
        httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
        OpenTaskApi.getTaskListForHandle(httpDialog, requestModel, {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            // A null response stops here after the refresh spinner ends, leaving the previous
            // list, status view and badge as they were.
            it ?: return@getTaskListForHandle
            taskModel = it
            if (isFirstRequest) {
                isFirstRequest = false
                sceneList.clear()
                sceneList.addAll(
                    it.scenario?.map { item ->
                        TaskScene(item.value, item.name)
                    } ?: emptyList()
                )
                sourceList.clear()
                sourceList.addAll(it.sourceList?.map { item ->
                    TaskSource(item.id, item.name)
                } ?: emptyList())
            }
            //初始化数据处理
            sceneList.forEach { item ->
                item.isSelected =
                    selectedSceneList.firstOrNull { it.value == item.value } != null
            }
            sourceList.forEach { item ->
                item.isSelected =
                    selectedSourceList.firstOrNull { it.id == item.id } != null
            }
            when {
                // A null or empty list shows the empty view, but the adapter is still given that
                // list and the badge is still set.
                it.list.isNullOrEmpty() -> {
                    requireView().findViewById<MultipleStatusView>(R.id.statusView).showEmpty()
                }
                else -> {
                    requireView().findViewById<MultipleStatusView>(R.id.statusView).showContent()
                }
            }
            adapter.setNewInstance(it.list)
            setBadge()
        }, {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            requireView().findViewById<MultipleStatusView>(R.id.statusView).showEmpty()
            setBadge()
        })
    }

    private fun onClick(v: View?) {
        when (v?.id) {
            R.id.sortLayout -> {
                // The sort arrow is turned 180 degrees while the popup is open; the dismiss
                // callback turns it back.
                setSortUI(true)
                XPopup.Builder(context).atView(v).popupPosition(PopupPosition.Bottom)
                    .setPopupCallback(object : SimpleCallback() {
                        override fun onDismiss(popupView: BasePopupView) {
                            setSortUI((false))
                        }
                    }).asCustom(TaskSortDialog(baseContext, sortPosition) { position, sortBean ->
                        sortPosition = position
                        this.requireView().findViewById<TextView>(R.id.tvSort).text =
                            sortBean.name
                        // Picking a time sort turns priority sort off, so at most one of the two
                        // sort modes is active.
                        sortByPriority = false
                        requireView().findViewById<TextView>(R.id.tvPriority)
                            .setTextColor(Color.parseColor("#909399"))
                        getTaskList()
                    }).show()
            }
            R.id.tvPriority -> {
                // Turning priority sort on puts the time sort back to position 1 and its default
                // label; turning it off only greys the button. Both paths reload.
                sortByPriority = !sortByPriority
                if (sortByPriority) {
                    requireView().findViewById<TextView>(R.id.tvPriority)
                        .setTextColor(Color.parseColor("#3C87F6"))
                    setSortUI(false)
                    sortPosition = 1
                    requireView().findViewById<TextView>(R.id.tvSort).text =
                        "最新任务开始日期"
                } else {
                    requireView().findViewById<TextView>(R.id.tvPriority)
                        .setTextColor(Color.parseColor("#909399"))
                }
                getTaskList()
            }
            R.id.filterLayout -> {
                showFilterDialog()
            }
        }
    }

    private fun showFilterDialog() {
        XPopup.Builder(context).popupPosition(PopupPosition.Right).asCustom(
            TaskFilterDialog(
                baseContext,
                sourceList,
                priorityList,
                statusList,
                sceneList,
                { source, priority, taskStatus, taskScene ->
                    selectedSourceList.clear()
                    selectedSourceList.addAll(source)
                    selectedPriorityList.clear()
                    selectedPriorityList.addAll(priority)
                    selectedStatusList.clear()
                    // Choosing none or all of the statuses sends every status. With the two
                    // statuses 1 and 4, choosing only 4 sends [4], while choosing both or neither
                    // sends [1, 4].
                    if (taskStatus.isNotEmpty() && taskStatus.size != statusList.size) {
                        selectedStatusList.addAll(taskStatus)
                    } else {
                        selectedStatusList.addAll(statusList)
                    }
                    selectedSceneList.clear()
                    selectedSceneList.addAll(taskScene)

                    // The flags are updated so the dialog shows the current choices the next time
                    // it opens.
                    sourceList.forEach { item ->
                        item.isSelected =
                            selectedSourceList.firstOrNull { it.id == item.id } != null
                    }
                    priorityList.forEach { item ->
                        item.isSelected =
                            selectedPriorityList.firstOrNull { it.status == item.status } != null
                    }
                    statusList.forEach { item ->
                        item.isSelected =
                            selectedStatusList.firstOrNull { it.id == item.id } != null
                    }
                    sceneList.forEach { item ->
                        item.isSelected =
                            selectedSceneList.firstOrNull { it.value == item.value } != null
                    }
                    // The list is reloaded at once with the new filters; the sort mode is left as
                    // it is.
                    getTaskList()
                }
            )
        ).show()
    }

    private fun setSortUI(isDialogShow: Boolean) {
        if (isDialogShow) {
            // 180 degrees means the popup is open and 0 means it is closed; the priority button
            // also sets 0.
            requireView().findViewById<ImageView>(R.id.ivSort).rotation = 180f
        } else {
            requireView().findViewById<ImageView>(R.id.ivSort).rotation = 0f
        }
    }

    override fun DetoryViewAndThing() {

    }

    private fun setBadge() {
        // A new BaseBadgeView is bound to tvDot on each call. The number shown is the count of
        // items now in the adapter, placed at the top start corner.
        BaseBadgeView(context)
            .bindTarget(requireView().findViewById<TextView>(R.id.tvDot))
            .setBadgeNumber(adapter.data.size)
            .setBadgeGravity(Gravity.START or Gravity.TOP)
            .setGravityOffset(0f, -12f, true)
    }
}
