/*
 * Lists the three qualification categories and opens the list screen for the one tapped, passing
 * its type string as buildType. No request URL is set, and openTest returns true, so the rows come
 * from getTestData. The screen listens on the shared event key, so when the list screen posts a
 * selection, this screen backs out too.
 */
package com.welvotra.org.orgz.manage.qualifications.choose

import android.content.Context
import android.view.View

import com.welvotra.org.R
import com.welvotra.org.base.model.MapValueModel
import com.welvotra.org.base.refresh.BaseRefreshFragment
import com.welvotra.org.base.refresh.util.RefreshViewHelper
import com.welvotra.org.base.util.getParamsBundle
import com.welvotra.org.base.util.goNav
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xx.base.org.superadapter.BaseSuperAdapter
import com.xx.base.org.superadapter.SuperViewHolder

/**
 * 描述: 企业资质类型选择页面
 */
class QualificationsChooseMainFragment : BaseRefreshFragment<MapValueModel>() {

    override fun onFirstUserVisible() {
        // Registered in onFirstUserVisible so it is added once, and bound to this fragment's
        // lifecycle; the posted payload is not read here.
        LiveEventBus.get<Any>(QualificationsChooseFragment.LIVEVENT_KEY_FOR_QUALIFICATION)
            .observe(this){
                activity?.onBackPressed()
            }
        super.onFirstUserVisible()
    }

    override fun getHelper(): RefreshViewHelper<MapValueModel> {
        return object : RefreshViewHelper<MapValueModel>(baseContext) {
            override fun getUrl(): String {
                // Empty on purpose; the rows come from getTestData() below, with openTest()
                // returning true.
                return "";
            }

            override fun getParam(): Array<Any> {
                return arrayOf();
            }

            override fun initOtherView() {
                titleLayout.setDefault("选择建筑企业资质")
                    .view_layout_title_left
                    .setOnNoDoublecClick {
                        activity?.onBackPressed()
                    }
            }

            override fun getShowTitle(): Boolean {
                return true
            }

            override fun getListAdapter(): BaseSuperAdapter<MapValueModel> {
                return QualificationChooseListAdapter(baseContext, mData);
            }

            override fun openTest(): Boolean {
                return true;
            }

            override fun getTestData(): MutableList<MapValueModel> {
                // Order matters here: the click handler maps row positions 0, 1 and 2, not the ids
                // 1 to 3, to the general, professional and labor types.
                return arrayListOf(
                    MapValueModel(1, "总承包资质"),
                    MapValueModel(2, "专业承包资质"),
                    MapValueModel(3, "劳务分包资质")
                )
            }
        }
    }

    inner class QualificationChooseListAdapter(
        context: Context?,
        items: List<MapValueModel>
    ) :
        BaseSuperAdapter<MapValueModel>(context, items, R.layout.default_item_text) {
        override fun onBind(
            helper: SuperViewHolder,
            viewType: Int,
            layoutPosition: Int,
            item: MapValueModel
        ) {
            helper.setText(R.id.default_text, item.name)
            // 0 is the value of View.VISIBLE, so the image view is shown on every row.
            var mImgVisible = 0;
            helper.setViewVisible(R.id.default_text_img, mImgVisible)
            var mVisible = View.GONE;
            // Only the first row shows the default_text_top view.
            if (layoutPosition == 0) {
                mVisible = View.VISIBLE;
            }
            helper.setViewVisible(R.id.default_text_top, mVisible)
            helper.itemView.setOnNoDoublecClick {
                // Positions outside 0 to 2 do nothing. Each branch opens the same list screen and
                // differs only in the buildType it passes.
                when (layoutPosition) {
                    0 -> {
                        goNav(
                            R.id.action_qualificationsChooseMainFragment_to_qualificationsChooseListFragment,
                            getParamsBundle(
                                "buildType" to QualificationsChooseFragment.QUALI_TYPE_DEFAULT
                            )
                        )
                    }
                    1 -> {
                        goNav(
                            R.id.action_qualificationsChooseMainFragment_to_qualificationsChooseListFragment,
                            getParamsBundle(
                                "buildType" to QualificationsChooseFragment.QUALI_TYPE_ZHUANYE
                            )
                        )
                    }
                    2 -> {
                        goNav(
                            R.id.action_qualificationsChooseMainFragment_to_qualificationsChooseListFragment,
                            getParamsBundle(
                                "buildType" to QualificationsChooseFragment.QUALI_TYPE_LAOWU
                            )
                        )
                    }
                }
            }
        }
    }
}
