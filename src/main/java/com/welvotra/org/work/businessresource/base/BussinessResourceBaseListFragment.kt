/*
 * Shows a paged list of business resources of one type for the current organisation, and lets the
 * user open, add or pick one. The arguments read in hasBundle fix the resource type, and the type
 * then sets the title, list path, row icon and relation label that the helper and adapter read
 * later. An anonymous RefreshViewHelper builds each request and wires pull-to-refresh and
 * load-more, while MaterialListAdapter binds rows from the helper's data. Event bus observers keep
 * the shown list in step with adds, edits and removals made on other screens.
 */
package com.welvotra.org.work.businessresource.base

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.welvotra.org.R
import com.welvotra.org.base.commom.URLUtils
import com.welvotra.org.base.refresh.BaseRefreshFragment
import com.welvotra.org.base.refresh.util.RefreshViewHelper
import com.welvotra.org.base.util.goNav
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.layoutRoundBackWithBack
import com.welvotra.org.work.businessresource.api.BussinessResourceConfig
import com.welvotra.org.work.businessresource.model.BussinessRecourceModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.xx.base.org.superadapter.BaseSuperAdapter
import com.xx.base.org.superadapter.SuperViewHolder
import com.xx.base.org.util.BaseAppUtils
import com.xx.base.org.util.BaseDensityUtils
import com.xx.base.project.commom.MyProjectConfig

class BussinessResourceBaseListFragment : BaseRefreshFragment<BussinessRecourceModel>() {
    /**
     * These defaults stay in force only until hasBundle overwrites them from the arguments.
     */
    var resourceType: Int = BussinessResourceConfig.RESOURCE_BUILD
    var titleText: String = ""
    var baseUrl: String = ""
    var itemImg: Int = R.mipmap.business_resource_build
    var itemRelationName: String = ""
    var isChoose: Boolean = false


    override fun hasBundle(bun: Bundle) {
        super.hasBundle(bun)
        // A missing key yields 0, not RESOURCE_BUILD, and the config lookups below then run with
        // 0.
        resourceType =
            bun.getInt("resourceType", 0)
        // The four derived fields all depend on resourceType, so they must be assigned after it.
        titleText = BussinessResourceConfig.getTypeName(resourceType)
        baseUrl = BussinessResourceConfig.getListUrl(resourceType)
        itemImg = BussinessResourceConfig.getItemImg(resourceType)
        itemRelationName = BussinessResourceConfig.getItemRelationName(resourceType)
        // In choose mode the add button is not created, and a tap on a row returns that row
        // instead of opening its detail screen.
        isChoose = bun.getBoolean("isChoose", false)

    }

    override fun initEventCallBack() {
        super.initEventCallBack()
        // The observers are bound to this fragment's lifecycle. After an add, the list reloads
        // with getData(1, true), the same call onRefresh makes, rather than inserting the new row
        // locally.
        LiveEventBus.get<Any>("KEY_FOR_BUSINESS_ADD")
            .observe(this, {
                refreshViewHelper.getData(1, true)
            })
        // payload: [position, edited model]
        LiveEventBus.get<Any>("KEY_FOR_BUSINESS_EDIT")
            .observe(this, {
                // The payload must be an array whose first element is an Int and whose second is a
                // model, or these casts throw.
                val data = it as Array<*>
                // Replaces the row in place at the position that was put in the bundle when its
                // detail screen was opened.
                refreshViewHelper.adapter.set(
                    data[0] as Int,
                    data[1] as BussinessRecourceModel
                )
            })
        LiveEventBus.get<Any>("KEY_FOR_BUSINESS_REMOVE")
            .observe(this, {
                // The payload is the Int position of the row to drop.
                refreshViewHelper.adapter.remove(it as Int)
            })
    }


    override fun getHelper(): RefreshViewHelper<BussinessRecourceModel> {
        // The overrides read the fragment's fields when they are called, so they see the values
        // that hasBundle set.
        return object : RefreshViewHelper<BussinessRecourceModel>(baseContext) {

            override fun getUrl(): String {
                // The host base URL followed by the type-specific list path from the config.
                return URLUtils.getBaseUrl() + baseUrl
            }

            override fun getParam(): Array<Any?> {
                // Flat alternating key and value pairs. The page and pageSize come from the
                // helper, so each request follows its current paging state.
                return arrayOf(
                    "orgId", MyProjectConfig.getOrgId(),
                    "pageNum", this.page,
                    "pageSize", this.pageSize
                )
            }

            override fun getResultCode(): Array<String> {
                // The name of the response field that holds the rows.
                return arrayOf("list")
            }

            override fun initOtherView() {
                titleLayout.setStatuBarView().setDefault(titleText)

                // Load-more passes 2 and refresh passes 1 to getData, with the same mode values
                // that the add observer uses.
                setListViewBoth(object : OnRefreshLoadMoreListener {
                    override fun onLoadMore(refreshLayout: RefreshLayout) {
                        getData(2, true)
                    }

                    override fun onRefresh(refreshLayout: RefreshLayout) {
                        getData(1, true)
                    }
                })
            }

            override fun initCoverView(coverView: View) {
                super.initCoverView(coverView)
                // The floating add button exists only when the screen is browsing, not picking.
                if (!isChoose) {
                    // floating "add" button in the bottom-right corner
                    viewStubOther.layoutResource = R.layout.default_image
                    val imgAdd = viewStubOther.inflate() as ImageView
                    imgAdd.setImageResource(R.mipmap.btnadd)
                    // The cast assumes the inflated view sits in a FrameLayout. The button is then
                    // pinned bottom-right, 29dp from the right edge and 77dp from the bottom.
                    imgAdd.layoutParams = (imgAdd.layoutParams as FrameLayout.LayoutParams).apply {
                        this.rightMargin = BaseDensityUtils.dip2px(29F)
                        this.bottomMargin = BaseDensityUtils.dip2px(77F)
                        gravity = Gravity.BOTTOM or Gravity.RIGHT
                    }
                    imgAdd.setOnNoDoublecClick {
                        // myBundle is shared with row taps, so any model and position left from an
                        // earlier detail visit are overwritten with null and -1.
                        myBundle.putParcelable("bussinessRecourceModel", null)
                        myBundle.putInt("layoutPosition", -1)
                        goNav(
                            this@BussinessResourceBaseListFragment,
                            R.id.action_bussinessResourceBaseListFragment_to_bussinessResourceAddFragment,
                            myBundle
                        )
                    }
                }

            }

            override fun getListAdapter(): BaseSuperAdapter<BussinessRecourceModel> {
                // Each call builds a fresh adapter over the helper's data list.
                return MaterialListAdapter()
            }

            override fun getShowTitle(): Boolean {
                return true
            }

            override fun isShowTopSpace(): Boolean {
                return true
            }

        }

    }

    /**
     * Takes refreshViewHelper?.mData once, at construction, so it shows the same list object that
     * the helper fills and that the event observers change.
     */
    inner class MaterialListAdapter :
        BaseSuperAdapter<BussinessRecourceModel>(
            baseContext, refreshViewHelper?.mData,
            R.layout.work_bussinessrecource_item
        ) {
        override fun onBind(
            helper: SuperViewHolder,
            viewType: Int,
            layoutPosition: Int,
            item: BussinessRecourceModel
        ) {
            // Cooperation rows show the second layout block with company, contact and content
            // fields. Every other type shows the first block, with that type's icon and relation
            // label.
            if (resourceType == BussinessResourceConfig.RESOURCE_COOPERATION) {
                helper.findViewById<View>(R.id.work_bussinessrecource_item_baseView1)
                    .layoutRoundBackWithBack(Color.WHITE)
                helper.setViewVisible(R.id.work_bussinessrecource_item_baseView, View.GONE)
                helper.setViewVisible(R.id.work_bussinessrecource_item_baseView1, View.VISIBLE)
                helper.setText(R.id.textView_coName, item.name.orEmpty())
                helper.setText(R.id.textview_contentname, item.contactName.orEmpty())
                // orEmpty makes a null phone hide the field just as an empty one does.
                val contactPhone = item.contactPhone.orEmpty()
                helper.setViewVisible(
                    R.id.textview_contentphone,
                    if (contactPhone.isEmpty()) View.GONE else View.VISIBLE
                )
                helper.setText(R.id.textview_contentphone, contactPhone)
                helper.setOnClickListener(R.id.textview_contentphone) {
                    // Reads the phone from the item again when tapped, so an empty number is still
                    // passed to callPhone if the hidden view is somehow clicked.
                    BaseAppUtils.callPhone(context, item.contactPhone.orEmpty())
                }
                helper.findViewById<View>(R.id.business_relation_other)
                    .layoutRoundBackWithBack(Color.parseColor("#F8F8F8"))
                helper.setText(R.id.business_relation_other, item.content.orEmpty())

            } else {
                helper.findViewById<View>(R.id.work_bussinessrecource_item_baseView1)
                    .layoutRoundBackWithBack(Color.WHITE)
                helper.setViewVisible(R.id.work_bussinessrecource_item_baseView, View.VISIBLE)
                helper.setViewVisible(R.id.work_bussinessrecource_item_baseView1, View.GONE)

                helper.setText(R.id.business_resource_name, item.name.orEmpty())
                helper.setImageResource(R.id.business_img, itemImg)
                helper.setText(R.id.textView_name, itemRelationName)

                helper.setText(R.id.business_resource_contentname, item.contactName.orEmpty())
                val contactPhone = item.contactPhone.orEmpty()
                helper.setText(R.id.business_resource_contentPhone, contactPhone)
                helper.setViewVisible(
                    R.id.business_resource_contentPhone,
                    if (contactPhone.isEmpty()) View.GONE else View.VISIBLE
                )
                helper.setOnClickListener(R.id.business_resource_contentPhone) {
                    BaseAppUtils.callPhone(context, item.contactPhone.orEmpty())
                }
                // A null count is shown as "0".
                helper.setText(
                    R.id.business_resource_number,
                    (item.number ?: 0).toString()
                )
            }

            if (!isChoose) {
                helper.itemView.setOnNoDoublecClick {
                    myBundle.putParcelable(
                        "bussinessRecourceModel",
                        item
                    )
                    // The position travels with the model so that later edit or remove events can
                    // address this row.
                    myBundle.putInt("layoutPosition", layoutPosition)
                    goNav(
                        this@BussinessResourceBaseListFragment,
                        R.id.action_bussinessResourceBaseListFragment_to_bussinessResourceDetailFragment,
                        myBundle
                    )
                }
            } else {
                // hand the chosen item back to the caller and close the picker
                helper.itemView.setOnNoDoublecClick {
                    // Posts [resourceType, item], so the receiver can tell which kind of resource
                    // was chosen.
                    LiveEventBus.get<Any>(
                        BussinessResourceConfig.LIVEEVENTBUS_KEY_FOR_CHOOSE
                    )
                        .post(
                            arrayOf(
                                resourceType,
                                item
                            )
                        )
                    // Closes the whole host activity, not just this fragment. The safe call does
                    // nothing if the fragment is already detached.
                    activity?.finish()
                }
            }
        }
    }


}
