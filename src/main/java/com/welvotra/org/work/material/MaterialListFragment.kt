/*
 * Shows a paged, pull-to-refresh list of materials for the current organization, with a total
 * count above the list and a floating add button. The fragment builds a RefreshViewHelper that
 * sends paging parameters to the material page endpoint. The helper fills the adapter from the
 * "list" field and the header count from "total" after every load or refresh. LiveEventBus events
 * keep the list in step with other screens: add and remove reload it, while edit writes one model
 * at a given adapter index. Row taps pass the item id and its layout position to the detail
 * screen.
 */
package com.welvotra.org.work.material

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer

import com.welvotra.org.R
import com.welvotra.org.base.commom.URLUtils
import com.welvotra.org.base.refresh.BaseRefreshFragment
import com.welvotra.org.base.refresh.util.RefreshViewHelper
import com.welvotra.org.base.util.getParamsBundle
import com.welvotra.org.base.util.goNav
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.layoutRoundBackWithBack
import com.welvotra.org.work.material.model.MaterialModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.xx.base.org.superadapter.BaseSuperAdapter
import com.xx.base.org.superadapter.SuperViewHolder
import com.xx.base.org.util.BaseDensityUtils
import com.xx.base.project.commom.MyProjectConfig

class MaterialListFragment : BaseRefreshFragment<MaterialModel>() {
    /**
     * Created in initTop; until then it is null, so initTitleCount calls made earlier change
     * nothing.
     */
    var textViewTop: TextView? = null
    override fun initEventCallBack() {
        super.initEventCallBack()
        LiveEventBus.get<Any>("KEY_FOR_MATERIAL_ADD").observe(this, object : Observer<Any?> {
            override fun onChanged(t: Any?) {
                // Makes the same getData call as onRefresh, so both the rows and the header count
                // come back from the server instead of being patched locally.
                refreshViewHelper?.getData(1, true)
            }
        })
        LiveEventBus.get<Any>("KEY_FOR_MATERIAL_REMOVE").observe(this, object : Observer<Any?> {
            override fun onChanged(t: Any?) {
                refreshViewHelper?.getData(1, true)
            }
        })
        LiveEventBus.get<Any>("KEY_FOR_MATERIAL_EDIT").observe(this, object : Observer<Any?> {
            override fun onChanged(t: Any?) {
                // payload: [edited model, position in the list]
                val data = t as Array<Any?>
                val model = data[0] as MaterialModel
                // Writes the edited model at that index through the adapter's indexed set instead
                // of reloading, so the index must fall within the adapter's current data.
                refreshViewHelper.adapter[data[1] as Int] = model
            }
        })
    }

    override fun getHelper(): RefreshViewHelper<MaterialModel> {
        return object : RefreshViewHelper<MaterialModel>(baseContext) {

            override fun getUrl(): String {
                return URLUtils.getBaseUrl() + "/business/material/page"
            }

            /**
             * Alternating key and value entries; page and pageSize come from the helper's paging
             * state, and projectId is always 0L.
             */
            override fun getParam(): Array<Any?> {
                return arrayOf(
                    "orgId", MyProjectConfig.getOrgId(),
                    "pageNum", page,
                    "pageSize", pageSize,
                    "projectId", 0L
                )
            }

            override fun getResultCode(): Array<String> {
                return arrayOf("list")
            }

            /**
             * Names the extra response field; updateList and refreshList read the first entry of
             * listOtherResult as the header count.
             */
            override fun getOtherResultCode(): Array<String> {
                return arrayOf("total")
            }

            override fun getRequstType(): Int {
                return 2
            }

            override fun getShowTitle(): Boolean {
                return true
            }

            override fun initOtherView() {
                titleLayout.setStatuBarView()
                    .setDefault("材料管理")
                // Enables both pull-down refresh and pull-up load-more; pull-down calls getData
                // with 1, as the bus events do, and pull-up calls it with 2.
                setListViewBoth(object : OnRefreshLoadMoreListener {
                    override fun onLoadMore(refreshLayout: RefreshLayout) {
                        getData(2, true)
                    }

                    override fun onRefresh(refreshLayout: RefreshLayout) {
                        getData(1, true)
                    }

                })
            }

            override fun initTop(mView: View?) {
                super.initTop(mView)
                default_top.setBackgroundColor(Color.parseColor("#f8f8f8"))
                default_top.setPadding(
                    BaseDensityUtils.dip2px(14f),
                    BaseDensityUtils.dip2px(14f),
                    BaseDensityUtils.dip2px(14f),
                    BaseDensityUtils.dip2px(14f)
                )
                // Shows a zero placeholder until the first updateList or refreshList call replaces
                // the text through initTitleCount.
                textViewTop = TextView(baseContext)
                textViewTop?.setText("共有 0 种材料")
                val params = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
                default_top.addView(textViewTop!!, params)
                textViewTop?.setTextSize(14f)
                textViewTop?.setTextColor(Color.parseColor("#51749A"))
            }

            override fun initCoverView(mView: View?) {
                super.initCoverView(mView)
                //初始化其他控件
                val addImageView =
                    viewStubOther.apply {
                        // layoutResource has to be set before inflate; a ViewStub inflates only
                        // once, so calling initCoverView a second time would throw.
                        layoutResource = R.layout.default_image
                    }.inflate() as ImageView
                addImageView.setImageResource(R.mipmap.btnadd)
                // The cast succeeds only if the stub's parent is a FrameLayout that produced
                // FrameLayout.LayoutParams for the inflated view.
                val lp = addImageView.run {
                    layoutParams as FrameLayout.LayoutParams
                }
                lp.rightMargin = BaseDensityUtils.dip2px(29f)
                lp.bottomMargin = BaseDensityUtils.dip2px(77f)
                // Pins the button to the bottom-right corner, 29dp from the right edge and 77dp
                // from the bottom.
                lp.gravity = Gravity.BOTTOM or Gravity.RIGHT
                // Setting layoutParams again requests a new layout, so the new margins and gravity
                // take effect.
                addImageView.layoutParams = lp
                addImageView.setOnNoDoublecClick {
                    goNav(
                        this@MaterialListFragment,
                        R.id.action_materialListFragment_to_materialAddFragment
                    )
                }
            }

            override fun getListAdapter(): BaseSuperAdapter<MaterialModel> {
                return MaterialListAdapter()
            }

            override fun updateList(dataCode: Int) {
                super.updateList(dataCode)
                // An empty list or a null first entry shows "0"; a total of 12 shows "共 12 种材料".
                initTitleCount(if (listOtherResult.isEmpty()) "0" else listOtherResult[0] ?: "0")
            }

            override fun refreshList(dataCode: Int) {
                super.refreshList(dataCode)
                initTitleCount(if (listOtherResult.isEmpty()) "0" else listOtherResult[0] ?: "0")
            }
        }
    }

    fun initTitleCount(count: String) {
        textViewTop?.setText("共 " + count + " 种材料")
    }

    /**
     * Inner, so it can use the fragment's baseContext and the helper's mData, which it gets as its
     * backing data.
     */
    inner class MaterialListAdapter : BaseSuperAdapter<MaterialModel>(
        baseContext,
        refreshViewHelper?.mData,
        R.layout.material_list_item
    ) {
        public override fun onBind(
            helper: SuperViewHolder,
            viewType: Int,
            layoutPosition: Int,
            item: MaterialModel
        ) {
            helper.findViewById<View>(R.id.item_card_view)
                .apply {
                    this.layoutRoundBackWithBack(Color.WHITE)
                }
            // Null fields are drawn as empty text, so the label prefixes still show for missing
            // values.
            helper.setText(R.id.tv_top, item.name ?: "")
            helper.setText(R.id.tv_top_top, "材料规格：" + (item.model ?: ""))
            helper.setText(R.id.tv_bottom, "材料类型：" + (item.typeDictName ?: ""))
            helper.setRoundImageByUrl(
                R.id.material_head,
                item.materialImg ?: "",
                R.mipmap.default_no_image_material
            )
            helper.itemView.setOnNoDoublecClick {
                // layoutPosition is the value captured when this row was last bound, and it goes
                // to the detail screen under the "layoutPosition" key.
                goNav(
                    this@MaterialListFragment, R.id.action_materialListFragment_to_materialDetailFragment,
                    getParamsBundle(
                        "id" to item.id,
                        "layoutPosition" to layoutPosition
                    )
                )
            }
        }
    }
}
