/*
 * Runs a three-level area picker inside one list screen. The step counter records the level being
 * shown. choose stores the tapped area and swaps the adapter contents for that area's sublist.
 * back restores the level above. The third choice posts the three picked models and their names
 * joined by spaces on LiveEventBus under "KEY_FOR_CHOOSE_AREA", then closes the screen. The
 * top-level list comes from getAreaList rather than from a request URL.
 */
package com.welvotra.org.setting.area

import android.content.Context
import android.content.Intent
import com.welvotra.org.R
import com.welvotra.org.base.model.AreaModel
import com.welvotra.org.base.refresh.BaseRefreshActivity
import com.welvotra.org.base.refresh.util.RefreshViewHelper
import com.welvotra.org.base.util.getAreaList
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xx.base.org.superadapter.BaseSuperAdapter
import com.xx.base.org.superadapter.SuperViewHolder

class AreaChooseActivity : BaseRefreshActivity<AreaModel>() {

    /**
     * 1, 2 and 3 are the levels. choose raises step only from 1 or 2, and back lowers it only from
     * 3 or 2, so step stays within 1..3.
     */
    var step = 1

    /**
     * The chosen areas are kept so that back can rebuild the second level from areaModelPro.list
     * and the final post can include all three.
     */
    var areaModelPro: AreaModel? = null
    var areaModelCity: AreaModel? = null
    var areaModelCountry: AreaModel? = null

    override fun getHelper(): RefreshViewHelper<AreaModel> {
        return object : RefreshViewHelper<AreaModel>(this) {
            override fun initOtherView() {
                titleLayout.setStatuBarView().setTitleText("选择地区")
                titleLayout.view_layout_title_left.setOnClickListener { back() }
            }

            /**
             * Test mode is switched on and getTestData supplies the local area list, while getUrl
             * gives no address.
             */
            override fun openTest(): Boolean = true

            override fun getTestData(): MutableList<AreaModel>? = getAreaList().toMutableList()
            override fun getListAdapter(): BaseSuperAdapter<AreaModel> =
                AreaChooseAdapter(this@AreaChooseActivity.baseContext, mData)

            override fun getShowTitle(): Boolean = true
            override fun isShowTopSpace(): Boolean = true
            override fun getUrl(): String? = null
            override fun getParam(): Array<Any>? = arrayOf()
        }
    }

    override fun initDefaultData(intent: Intent) {}
    /**
     * System back goes through back(), so it climbs one level instead of closing the screen
     * straight away.
     */
    override fun onBackPressed() {
        back()
    }

    fun back() {
        // Going back from step 3 shows areaModelPro's sublist and sets step to 2. From there it
        // shows the full getAreaList and sets step to 1. From 1 the screen finishes.
        when (step) {
            3 -> {
                // areaModelCity is not cleared on the way back and is only replaced by the next
                // choice at step 2.
                refreshViewHelper.titleLayout.setTitleText(areaModelPro?.name ?: "")
                refreshViewHelper.adapter?.replaceAll((areaModelPro?.list))
                step--
            }
            2 -> {
                refreshViewHelper.titleLayout.setTitleText("选择地区")
                refreshViewHelper.adapter?.replaceAll((getAreaList()))
                step--
            }
            1 -> finish()
        }
    }

    class AreaChooseAdapter(context: Context, items: List<AreaModel>) :
        BaseSuperAdapter<AreaModel>(context, items, R.layout.default_item_text) {

        override fun onBind(helper: SuperViewHolder, viewType: Int, layoutPosition: Int, item: AreaModel) {
            helper.setText(R.id.default_text, item.name)
            // Taps are sent to the activity's choose(), which decides from step what the tap
            // means.
            helper.itemView.setOnClickListener {
                (context as AreaChooseActivity).choose(item)
            }
        }

    }

    fun choose(areaModel: AreaModel) {
        when (step) {
            1 -> {
                areaModelPro = areaModel
                refreshViewHelper.titleLayout.setTitleText(areaModelPro?.name ?: "")
                refreshViewHelper.adapter?.replaceAll((areaModel.list))
                step++
            }
            2 -> {
                areaModelCity = areaModel
                refreshViewHelper.titleLayout.setTitleText(areaModelCity?.name ?: "")
                refreshViewHelper.adapter?.replaceAll((areaModel.list))
                step++
            }
            3 -> {
                areaModelCountry = areaModel
                // The payload order is first, second and third level, then their names joined by
                // spaces, so names A, B and C give "A B C".
                LiveEventBus.get<Any>("KEY_FOR_CHOOSE_AREA")
                    .post(
                        arrayListOf(
                            areaModelPro,
                            areaModelCity,
                            areaModelCountry,
                            "${areaModelPro?.name} ${areaModelCity?.name} ${areaModelCountry?.name}"
                        )
                    )
                // The screen closes right after the post, once all three levels are chosen.
                finish()
            }
        }
    }
}
