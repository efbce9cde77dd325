/*
 * Shows a paged, pull-to-refresh list of material categories linked to one business resource.
 * hasBundle fills in the resource type and the resource model from the arguments. The helper from
 * getHelper then requests pages from a type-selected path using the model's id.
 * MaterialListAdapter binds each MaterialModel from the helper's data list to show its name, spec,
 * type and image.
 */
package com.welvotra.org.work.businessresource.supplier

import android.view.View
import android.os.Bundle
import com.welvotra.org.R
import com.welvotra.org.base.commom.URLUtils
import com.welvotra.org.base.refresh.BaseRefreshFragment
import com.welvotra.org.base.refresh.util.RefreshViewHelper
import com.welvotra.org.base.view.layoutRoundBackWithBack
import com.welvotra.org.work.businessresource.api.BussinessResourceConfig
import com.welvotra.org.work.businessresource.model.BussinessRecourceModel
import com.welvotra.org.work.material.model.MaterialModel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.xx.base.org.superadapter.BaseSuperAdapter
import com.xx.base.org.superadapter.SuperViewHolder

class BussinessResourceMaterialListFragment : BaseRefreshFragment<MaterialModel>() {
    var resourceType = BussinessResourceConfig.RESOURCE_SUPPLIER
    var titleText = ""
    var baseUrl = ""
    var itemImg = R.mipmap.business_resource_build
    var itemRelationName = ""
    /**
     * This is set only in hasBundle, and getParam reads its id. Reading it before hasBundle has
     * run would throw.
     */
    lateinit var bussinessRecourceModel : BussinessRecourceModel

    override fun hasBundle(args: Bundle) {
        super.hasBundle(args)
        // If the key is absent this becomes 0, replacing the RESOURCE_SUPPLIER start value. The
        // URL path below depends on it.
        resourceType = args.getInt("resourceType", 0)
        titleText = BussinessResourceConfig.getTypeName(resourceType)
        baseUrl = BussinessResourceConfig.getAboutList(resourceType)
        itemImg = BussinessResourceConfig.getItemImg(resourceType)
        itemRelationName= BussinessResourceConfig.getItemRelationName(resourceType)
        // With no parcelable argument, an empty model is used, so the field is always initialised
        // after this method.
        bussinessRecourceModel = args.getParcelable("bussinessRecourceModel")?:BussinessRecourceModel()
    }

    override fun getHelper(): RefreshViewHelper<MaterialModel> {
        return object : RefreshViewHelper<MaterialModel>(baseContext) {
            override fun getUrl(): String {
                return URLUtils.getBaseUrl() + baseUrl
            }

            override fun getParam(): Array<Any> {
                // Names and values alternate. page comes from the helper, so each load sends the
                // same id with a different page number.
                return arrayOf(
                        "id", bussinessRecourceModel.id,
                        "pageNum", page,
                        "pageSize", getPageSize()
                )
            }

            override fun getResultCode(): Array<String> {
                return arrayOf("list")
            }

            override fun initOtherView() {
                // The title bar shows fixed text rather than titleText.
                titleLayout.setStatuBarView().setDefault("关联材料品类")
               // 2 loads the next page, 1 reloads from the start
               setListViewBoth(object : OnRefreshLoadMoreListener {
                   override fun onLoadMore(refreshLayout: RefreshLayout) {
                       getData(2, true)
                   }
                   override fun onRefresh(refreshLayout: RefreshLayout) {
                        getData(1, true)
                   }
               })
            }

            override fun getListAdapter(): BaseSuperAdapter<MaterialModel> {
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


    inner class MaterialListAdapter : BaseSuperAdapter<MaterialModel>(
            baseContext, refreshViewHelper?.mData, R.layout.material_list_item) {
        override fun onBind(helper: SuperViewHolder, viewType: Int, layoutPosition: Int, item: MaterialModel) {
            helper.findViewById<View>(R.id.head_supcandition).layoutRoundBackWithBack(-1)
            helper.setText(com.welvotra.org.R.id.material_name,item.name?:"")
            // The labels are prefixed in the code itself. A null model or typeDictName leaves just
            // the label, because the fallback is applied inside the parentheses before
            // concatenation.
            helper.setText(com.welvotra.org.R.id.material_modes,"材料规格："+(item.model?:""))
            helper.setText(com.welvotra.org.R.id.material_type, "材料类型：" + (item.typeDictName ?: ""))
            // A null materialImg is passed as "", and default_no_image_material is the image given
            // for that case.
            helper.setRoundImageByUrl(R.id.material_head, item.materialImg?:"",R.mipmap.default_no_image_material)
        }
    }

}
