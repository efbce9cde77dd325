/*
 * Shows one worker's detail screen: it reads a WorkerItemModel from the arguments, fills the
 * header (name, phone, ID number, on-site status) from it, and builds a three-column grid of
 * feature tiles that open sub-screens. hasBundle must run before onFirstUserVisible, because
 * initByModel, getWorkerInfo and the tile clicks all read the lateinit workerModel. Every time the
 * fragment becomes visible it calls getWorkerHomeInfo, handing it a lambda that posts a
 * worker-list refresh event and leaves the screen. A LiveEventBus subscription keeps the shown
 * phone number in step with edits made on other screens.
 */
package com.welvotra.org.work.worker

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.welvotra.org.R
import com.welvotra.org.base.api.OpenWorkerApi
import com.welvotra.org.base.util.goBack
import com.welvotra.org.base.util.goNav
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.layoutRoundBackWithBack
import com.welvotra.org.work.account.api.AccountConfig
import com.welvotra.org.work.model.WorkFuncModel
import com.welvotra.org.work.worker.model.WorkerItemModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xx.base.org.page.BaseFragment
import com.xx.base.org.superadapter.BaseSuperAdapter
import com.xx.base.org.superadapter.SuperViewHolder
import com.xx.base.org.util.BaseAppUtils
import com.xx.base.org.util.BaseDensityUtils
import com.xx.base.project.view.dialog.ProBaseDialogUtils
import com.xx.base.ui.recyclerview.grid.GridSpaceItemDecoration
import kotlinx.android.synthetic.main.work_woker_detail_fragment.*

class WorkerDetailFragment : BaseFragment() {

    private var hasFinishSelf = false

    // Assigned only in hasBundle; the tile adapter reads it through the inner-class reference when
    // a tile is clicked.
    internal lateinit var workerModel: WorkerItemModel

    override fun hasBundle(bundle: Bundle?) {
        super.hasBundle(bundle)
        // The !! throws if the bundle is null or has no "workerItemModel" entry, so the fragment
        // must be opened with that argument.
        workerModel = bundle?.getParcelable<WorkerItemModel>("workerItemModel")!!
    }

    override fun DetoryViewAndThing() {
    }

    override fun firstInitViews(view: View) {
    }

    override fun initEventCallBack() {
        // Observing with this fragment as owner ties the subscription to its lifecycle. Null or
        // blank payloads are ignored, so the shown number is never cleared. Writing into
        // workerModel also changes which number the contact button dials, because that click reads
        // workerModel.mobile when tapped.
        LiveEventBus.get("KEY_REFRESH_WORKER_MOBILE", String::class.java)
            .observe(this, Observer<String> {
                if (!it.isNullOrBlank()) {
                    workerModel.mobile = it
                    userPhone.text = "电话：${it ?: ""}"
                }
            })
    }

    override fun getFragmentViewRes(): Int = R.layout.work_woker_detail_fragment
    override fun onFirstUserVisible() {
        titleLayout.view_layout_title_left.setOnNoDoublecClick { goBack() }
        // The span count 3 matches the 3 columns given to GridSpaceItemDecoration below, so the
        // 16dp gaps line up with the grid.
        actionList.layoutManager = GridLayoutManager(baseContext, 3)
        actionList.adapter = WorkerInfoActionAdapter(baseContext, getActionList())
        actionList.addItemDecoration(
            GridSpaceItemDecoration(
                3,
                BaseDensityUtils.dip2px(16f),
                BaseDensityUtils.dip2px(16f)
            )
        )
        // Header fields are drawn first from the passed model, then the server call follows.
        initByModel()
        getWorkerInfo()
    }

    // Fetches again on each later return to visibility, not only on first show.
    override fun onUserVisible() {
        getWorkerInfo()
    }

    override fun onUserInvisible() {
    }

    private fun initByModel() {
        userHead.setName(workerModel.name ?: "")
        userName.text = workerModel.name ?: ""
        userPhone.text = "电话：${workerModel.mobile ?: ""}"
        userInfo.text = "证件号：${workerModel.idCard ?: ""}"
        contactLayout.setOnNoDoublecClick {
            BaseAppUtils.callPhone(baseContext, workerModel.mobile ?: "")
        }

        // enterOrExit 0 shows a green on-site tag, 1 a grey left-site tag, and any other value
        // hides the tag. Each background uses the text colour with a 1A alpha byte, about 10%
        // opacity.
        if (workerModel.enterOrExit == 0) {
            tvStatus.visibility = View.VISIBLE
            tvStatus.setTextColor(Color.parseColor("#10BC83"))
            tvStatus.text = "在场"
            tvStatus.layoutRoundBackWithBack(9f, Color.parseColor("#1A10BC83"))

        } else if (workerModel.enterOrExit == 1) {
            tvStatus.visibility = View.VISIBLE
            tvStatus.setTextColor(Color.parseColor("#909399"))
            tvStatus.text = "离场"
            tvStatus.layoutRoundBackWithBack(9f, Color.parseColor("#1A909399"))
        } else {
            tvStatus.visibility = View.GONE
        }
    }

    // The third argument of each entry is the code that the adapter's click handler switches on;
    // the last value is the tile background colour.
    private fun getActionList(): MutableList<WorkFuncModel> {
        return mutableListOf(
            WorkFuncModel(R.mipmap.worker_info, "基本信息维护", "worker_info", Color.parseColor("#FFFEFAF2")),
            WorkFuncModel(R.mipmap.worker_project, "所在项目", "worker_project", Color.parseColor("#FFEFF9F7")),
            WorkFuncModel(R.mipmap.worker_money, "资金账户管理", "worker_money", Color.parseColor("#FFF2F6FE")),
            WorkFuncModel(R.mipmap.worker_moneyrule, "薪资标准", "worker_moneyrule", Color.parseColor("#FFFDF4F4")),
            WorkFuncModel(R.mipmap.worker_attend, "工人考勤记录", "worker_attend", Color.parseColor("#FFFEFAF2")),
            WorkFuncModel(R.mipmap.worker_moneyrecord, "薪资发放记录", "worker_moneyrecord", Color.parseColor("#FFF4F2FE")),
            WorkFuncModel(R.mipmap.worker_log, "工人日志", "worker_log", Color.parseColor("#FFF2FBFE")),
            WorkFuncModel(R.mipmap.worker_insurance, "保险服务", "worker_insurance", Color.parseColor("#FFF2FBF6"))
        )
    }

    private fun getWorkerInfo() {
        // The current httpDialog is passed in and the returned dialog is stored, then handed to
        // the request.
        httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
        OpenWorkerApi.getWorkerHomeInfo(httpDialog, workerModel.id, null) {
            LiveEventBus.get<String>("KEY_REFRESH_WORKER_LIST").post(null)
            goBack()
        }
    }

    /*--- 功能列表 ---*/
    inner class WorkerInfoActionAdapter(
        cxt: Context,
        datas: List<WorkFuncModel>
    ) : BaseSuperAdapter<WorkFuncModel>(
        cxt,
        datas,
        R.layout.default_item_funcicon
    ) {

        override fun onBind(
            holder: SuperViewHolder,
            viewType: Int,
            layoutPosition: Int,
            item: WorkFuncModel
        ) {
            // Each tile gets a 5-radius rounded background in its own colour and fixed 14dp/24dp
            // padding.
            listOf(holder.findViewById<View>(com.xx.base.ui.R.id.itemLayout)).forEach {
                it.layoutRoundBackWithBack(
                    5f, item.bgColor
                )
                it.setPadding(
                    BaseDensityUtils.dip2px(14f),
                    BaseDensityUtils.dip2px(24f),
                    BaseDensityUtils.dip2px(14f),
                    BaseDensityUtils.dip2px(24f)
                )
            }
            holder.setImageResource(R.id.default_icon, item.resId)
            holder.setText(R.id.default_icon_text, item.text)

            // myBundle is shared by every tile, so keys put by one tap stay in it; "worker_info"
            // and "worker_moneyrecord" pass it without adding keys.
            holder.itemView.setOnNoDoublecClick {
                when (item.code) {
                    "worker_info" -> goNav(R.id.action_workerDetailFragment_to_workerDetailInfoFragment, myBundle)
                    "worker_project" -> {
                        // A null worker id is sent as 0.
                        myBundle.putLong("workerId", workerModel.id ?: 0L)
                        goNav(R.id.action_workerDetailFragment_to_workerProjectFragment, myBundle)
                    }
                    "worker_money" -> AccountConfig.goAccountList(baseContext, workerModel.id ?: 0L, AccountConfig.Account_Person)
                    "worker_moneyrule" -> {
                        myBundle.putParcelable("workerItemModel", workerModel)
                        goNav(R.id.action_workerDetailFragment_to_workerMoneyRuleFragment, myBundle)
                    }
                    "worker_moneyrecord" -> goNav(R.id.action_workerDetailFragment_to_workerMoneyRecordFragment, myBundle)
                    else -> {

                    }
                }
            }
        }
    }
}
