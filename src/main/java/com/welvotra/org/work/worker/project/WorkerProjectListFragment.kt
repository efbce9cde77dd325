/*
 * Shows a paged, pull-to-refresh list of one worker's projects, filtered by the isOnline flag.
 * newInstance packs the flag and the worker id into the arguments, and hasBundle unpacks them into
 * fields. The RefreshViewHelper then reads those fields in getParam on each request, and
 * WorkerprojectAdapter uses the flag again when it binds each row. Rows with the flag set show the
 * entry date; rows without it show the leave date.
 */
package com.welvotra.org.work.worker.project

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.welvotra.org.R
import com.welvotra.org.base.commom.URLUtils
import com.welvotra.org.base.refresh.BaseRefreshFragment
import com.welvotra.org.base.refresh.util.RefreshViewHelper
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.project.commom.ProjectConfig
import com.welvotra.org.work.worker.model.WorkerProjectModel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.xx.base.org.superadapter.BaseSuperAdapter
import com.xx.base.org.superadapter.SuperViewHolder
import com.xx.base.org.util.BaseAppUtils
import com.xx.base.org.util.BaseDateUtils
import com.xx.base.org.util.image.BaseImageUtils
import com.xx.base.project.commom.MyProjectConfig

class WorkerProjectListFragment : BaseRefreshFragment<WorkerProjectModel>() {
    /**
     * Without arguments these defaults stay in place, so the request sends workStatus 0 and
     * workerId 0.
     */
    private var isOnline = false
    private var workerId = 0L

    override fun hasBundle(bundle: Bundle?) {
        bundle?.let {
            isOnline = it.getBoolean("isOnline", false)
            workerId = it.getLong("workerId", 0)
        }
    }

    override fun getHelper(): RefreshViewHelper<WorkerProjectModel> {
        return object : RefreshViewHelper<WorkerProjectModel>(baseContext) {
            override fun initOtherView() {
                setListViewBoth(object : OnRefreshLoadMoreListener {
                    override fun onRefresh(refreshLayout: RefreshLayout) {
                        // Refresh and load-more differ only in the first argument passed to
                        // getData.
                        getData(1, true)
                    }

                    override fun onLoadMore(refreshLayout: RefreshLayout) {
                        getData(2, true)
                    }
                })
            }

            override fun getShowTitle(): Boolean = false

            override fun openTest(): Boolean = false

            override fun getListAdapter(): BaseSuperAdapter<WorkerProjectModel> {
                return WorkerprojectAdapter()
            }

            override fun getUrl(): String {
                return URLUtils.getBaseUrl() + "/business/tenantWorker/listProject"
            }

            /**
             * Keys and values alternate in one flat array. For example, isOnline true and workerId
             * 5 give "workerId", 5, "workStatus", 1, followed by the org id and the helper's
             * current page and pageSize.
             */
            override fun getParam(): Array<Any?> {
                return arrayOf(
                    "workerId", workerId,
                    "workStatus", if (isOnline) 1 else 0,
                    "orgId", MyProjectConfig.getOrgId(),
                    "pageNum", page,
                    "pageSize", pageSize
                )
            }

            /**
             * openTest returns false, and this empty list is the only test data provided.
             */
            override fun getTestData(): MutableList<WorkerProjectModel>? = ArrayList()

        }
    }

    /**
     * An inner class, so onBind can read isOnline from the fragment.
     */
    inner class WorkerprojectAdapter : BaseSuperAdapter<WorkerProjectModel>(
        baseContext,
        refreshViewHelper?.mData,
        R.layout.work_worker_project_item
    ) {
        override fun onBind(
            superViewHolder: SuperViewHolder,
            viewType: Int,
            layoutPosition: Int,
            item: WorkerProjectModel
        ) {
            superViewHolder.setText(R.id.tvTitle, item.projectName ?: "")
            superViewHolder.setText(R.id.tvPhone, item.phoneNumber ?: "")  //电话号码
            superViewHolder.setText(R.id.tvPerson, item.leaderName ?: "") //工长
            superViewHolder.setText(R.id.tvGroup, item.groupName ?: "") //班组

            // Clearing tvTime first means a row with a null date never keeps text that was set on
            // this holder for an earlier row.
            superViewHolder.setText(R.id.tvTime, "")
            if (isOnline){
                // A null time skips the setText, leaving tvTime empty.
                item.enterTime?.toLong()?.let {
                    superViewHolder.setText(R.id.tvTime,
                        BaseDateUtils.formatData(BaseDateUtils.dateFormatYMDofChinese,
                            it
                        ))
                }
                // The label reads "entry date" in the branch that shows enterTime.
                superViewHolder.setText(R.id.tvTimeLabel, "进场日期：")
            }else{
                // With the flag false, the row shows outTime and the "leave date" label instead.
                item.outTime?.toLong()?.let {
                    superViewHolder.setText(R.id.tvTime,
                        BaseDateUtils.formatData(BaseDateUtils.dateFormatYMDofChinese,
                            it
                        ))
                }
                superViewHolder.setText(R.id.tvTimeLabel, "离场日期：")
            }

            // Loads the avatar with 5 dp rounded corners, using default_no_image as the fallback
            // picture.
            BaseImageUtils.create().loadRoundImageByDp(context,
                superViewHolder.findViewById<ImageView>(R.id.img),
                item.avatar, R.mipmap.default_no_image,5)
            // A null state is treated as 0 when choosing the status icon.
            superViewHolder.setImageResource(R.id.ivState, ProjectConfig.getProjectImg(item.state ?: 0))
            superViewHolder.findViewById<TextView>(R.id.tvPhone).setOnNoDoublecClick {
                // A null phone number is passed to callPhone as an empty string.
                BaseAppUtils.callPhone(context, item.phoneNumber?:"")
            }
        }

    }

    companion object {
        fun newInstance(isOnline: Boolean, workerId: Long?): WorkerProjectListFragment {
            val bundle = Bundle()
            bundle.putBoolean("isOnline", isOnline)
            // A null workerId is stored as 0, so hasBundle always finds a value under this key.
            bundle.putLong("workerId", workerId ?: 0)
            val fragment =
                WorkerProjectListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
