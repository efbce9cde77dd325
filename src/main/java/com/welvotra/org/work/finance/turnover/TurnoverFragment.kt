/*
 * Shows a refreshable list of finance turnover entries, titled by the turnover type passed in the
 * fragment arguments. hasBundle stores the type and picks the title, and the helper from getHelper
 * writes that title into the title bar. The helper also supplies two sample entries, the list
 * settings and the adapter built over mData.
 */
package com.welvotra.org.work.finance.turnover

import android.content.Context
import android.os.Bundle

import com.welvotra.org.R
import com.welvotra.org.base.refresh.BaseRefreshFragment
import com.welvotra.org.base.refresh.util.RefreshViewHelper
import com.welvotra.org.work.finance.model.TurnoverModel
import com.xx.base.org.superadapter.BaseSuperAdapter
import com.xx.base.org.superadapter.SuperViewHolder

/**
 * Description: 流水日志
 */
class TurnoverFragment : BaseRefreshFragment<TurnoverModel>() {

    //类型  默认 -1  0-收款  1-付款
    var turnoverType = -1
    var titleText = "财务流水日志"

    /**
     * Reads turnoverType with -1 as the fallback when the key is absent. Any value other than -1,
     * 0 or 1 (for example 5) leaves titleText at its initial value.
     */
    override fun hasBundle(args: Bundle) {
        super.hasBundle(args)
        turnoverType = args.getInt("turnoverType",-1)
        when(turnoverType){
            -1->{
                titleText = "财务流水日志"
            }
            0->{
                titleText = "收款流水"
            }
            1->{
                titleText = "付款流水"
            }
        }
    }

    /**
     * Each call builds a new helper bound to baseContext.
     */
    override fun getHelper() =
        object : RefreshViewHelper<TurnoverModel>(baseContext) {
            // titleText is read when this runs, so types 0 and 1 show their own title only if
            // hasBundle ran first.
            override fun initOtherView() {
                titleLayout.setStatuBarView()
                    .setDefault(titleText)
            }

            //模拟假数据
            override fun getTestData() = arrayListOf(
                TurnoverModel("华夏地产", "2020220200202022", 0, "+ ¥580,600.00", "伍佰捌拾万零陆佰元整", "张三"),
                TurnoverModel("南京万科地产", "2020220200202022", 1, "+ ¥580,600.00", "伍佰捌拾万零陆佰元整", "李四")
            )

            override fun getShowTitle() = true

            override fun isShowTopSpace() = true

            override fun getUrl() = ""

            override fun openTest() = true

            override fun getParam() = arrayOf<Any>()

            // The adapter shares mData and inflates R.layout.work_finance_item for each row.
            override fun getListAdapter() = TurnoverAdapter(baseContext,mData)
        }

    /**
     * 适配器
     */
    inner class TurnoverAdapter(context: Context, mData: List<TurnoverModel>) :
        BaseSuperAdapter<TurnoverModel>(context, mData, R.layout.work_finance_item) {
        //item 操作
        override fun onBind(
            helper: SuperViewHolder,
            viewType: Int,
            layoutPosition: Int,
            item: TurnoverModel?
        ) {

        }
    }
}
