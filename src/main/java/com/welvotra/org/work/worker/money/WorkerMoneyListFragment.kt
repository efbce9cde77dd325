/*
 * Shows a refreshable list of worker payout accounts, built from a RefreshViewHelper subclass and
 * a row adapter that reads the helper's mData. The helper sets up the title bar and supplies four
 * fixed WorkerMoneyModel entries from getTestData. The title's right-hand action and a tap on any
 * row both navigate to the same add screen. The action passes isAdd set to true, and a row passes
 * its own model under workerMoneyModel. Each row takes its icon and background from the
 * WorkerMoneyConfig entry that matches its type.
 */
package com.welvotra.org.work.worker.money

import android.view.View
import com.welvotra.org.R
import com.welvotra.org.base.refresh.BaseRefreshFragment
import com.welvotra.org.base.refresh.util.RefreshViewHelper
import com.welvotra.org.base.util.getParamsBundle
import com.welvotra.org.base.util.goBack
import com.welvotra.org.base.util.goNav
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.work.worker.model.WorkerMoneyModel
import com.xx.base.org.superadapter.BaseSuperAdapter
import com.xx.base.org.superadapter.SuperViewHolder
import com.xx.base.project.util.ProBaseToastUtils
import com.xx.base.ui.switchview.SwitchView

class WorkerMoneyListFragment : BaseRefreshFragment<WorkerMoneyModel>() {
    override fun getHelper() = object : RefreshViewHelper<WorkerMoneyModel>(baseContext) {

        override fun getShowTitle() = true

        override fun openTest() = true

        override fun getUrl() = ""

        override fun getParam() = arrayOf<Any>()

        override fun initOtherView() {
            titleLayout.setDefault("资金账户管理").view_layout_title_left.setOnNoDoublecClick {
                goBack()
            }
            titleLayout.setRightText("添加", View.OnClickListener {
                goNav(R.id.action_workerMoneyListFragment_to_workerMoneyAddFragment,
                    getParamsBundle("isAdd" to true))
            })
        }

        override fun getListAdapter() = WorkerMoneyAdapter()

        override fun getTestData(): MutableList<WorkerMoneyModel> {
            return arrayListOf(
                WorkerMoneyModel(WorkerMoneyConfig.WX.type, "13000000000", "张三", "兄弟", true),
                WorkerMoneyModel(WorkerMoneyConfig.ZFB.type, "13000000000", "李四支付宝", "大哥", false),
                WorkerMoneyModel(WorkerMoneyConfig.BANk.type,
                    "445566778899210",
                    "迪丽热巴",
                    "媳妇",
                    false),
                WorkerMoneyModel(WorkerMoneyConfig.WX.type, "13000000000", "张三2", "兄弟", false)
            )
        }
    }

    /**
     * The adapter gets the helper's mData list as its data when it is built, and the safe call
     * passes null if refreshViewHelper is not yet assigned.
     */
    inner class WorkerMoneyAdapter : BaseSuperAdapter<WorkerMoneyModel>(
        baseContext,
        refreshViewHelper?.mData,
        R.layout.work_worker_money_item
    ) {
        override fun onBind(
            helper: SuperViewHolder,
            viewType: Int,
            layoutPosition: Int,
            item: WorkerMoneyModel
        ) {
            // getValue maps the model's type code back to its WorkerMoneyConfig entry, which
            // supplies both the icon and the background resource used below.
            val config = WorkerMoneyConfig.getValue(item.type)
            helper.setImageResource(R.id.money_img, config.money_icon)
            helper.setBackgroundResource(R.id.money_layout, config.money_bg)
            helper.setText(R.id.money_accout, item.moneyAccount)
            // The owner line joins the name and the about text with a vertical bar, so the name A
            // and the about text B show as "A | B".
            helper.setText(R.id.money_owner, "${item.moneyName} | ${item.about}")
            val money_default = helper.findViewById<SwitchView>(R.id.money_default)
            // The lambda captures this bind's item, so after a row view is recycled a tap sends
            // the model it was last bound to.
            helper.itemView.setOnNoDoublecClick {
                goNav(R.id.action_workerMoneyListFragment_to_workerMoneyAddFragment,
                    getParamsBundle("workerMoneyModel" to item))
            }
        }
    }

    private fun setDefaultAccount(moneyDefault: SwitchView, id: Long?) {
        ProBaseToastUtils.toast("设置成功")
    }

    private fun cancelDefaultAccount(moneyDefault: SwitchView, id: Long?) {
        ProBaseToastUtils.toast("取消成功")
    }
}
