/*
 * Shows a paged, pull-to-refresh list of projects linked to one business resource. hasBundle must
 * run first: it reads the resource type and the resource model from the fragment arguments. The
 * helper built in getHelper then requests each page from a type-selected path, keyed by the
 * model's id, with "list" as its result code. MaterialListAdapter draws each AboutProjectModel row
 * from the helper's data list, showing its status, its contact details and a call button when a
 * phone number exists.
 */
package com.welvotra.org.work.businessresource.build

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.welvotra.org.R
import com.welvotra.org.base.commom.URLUtils
import com.welvotra.org.base.refresh.BaseRefreshFragment
import com.welvotra.org.base.refresh.util.RefreshViewHelper
import com.welvotra.org.base.view.GoldPersonHeadImageView
import com.welvotra.org.base.view.layoutRoundBackWithBack
import com.welvotra.org.project.commom.ProjectConfig
import com.welvotra.org.project.model.AboutProjectModel
import com.welvotra.org.work.businessresource.api.BussinessResourceConfig
import com.welvotra.org.work.businessresource.model.BussinessRecourceModel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.xx.base.org.superadapter.BaseSuperAdapter
import com.xx.base.org.superadapter.SuperViewHolder
import com.xx.base.org.util.BaseAppUtils

class BussinessResourceProjectListFragment : BaseRefreshFragment<AboutProjectModel>() {
    var resourceType = BussinessResourceConfig.RESOURCE_BUILD
    var titleText = ""
    var baseUrl = ""
    var itemImg = R.mipmap.business_resource_build
    var itemRelationName = ""
    /**
     * This is lateinit because it is only assigned in hasBundle. getParam reads its id, so
     * hasBundle must run before any request is made, otherwise that read throws.
     */
    lateinit var bussinessRecourceModel : BussinessRecourceModel

    override fun hasBundle(args: Bundle) {
        super.hasBundle(args)
        // A missing key yields 0, not the RESOURCE_BUILD value this field starts with. Every
        // lookup below is keyed by the result.
        resourceType = args.getInt("resourceType", 0)
        titleText = BussinessResourceConfig.getTypeName(resourceType)
        // This is the path that getUrl appends to the base URL.
        baseUrl = BussinessResourceConfig.getAboutList(resourceType)
        itemImg = BussinessResourceConfig.getItemImg(resourceType)
        itemRelationName= BussinessResourceConfig.getItemRelationName(resourceType)
        // A fresh BussinessRecourceModel is used when the argument is absent. Both branches assign
        // the field, so it is set once this method returns.
        bussinessRecourceModel = args.getParcelable("bussinessRecourceModel")?:BussinessRecourceModel()
    }

    override fun getHelper(): RefreshViewHelper<AboutProjectModel> {
        return object : RefreshViewHelper<AboutProjectModel>(baseContext) {
            override fun getUrl(): String {
                // The two parts are joined with nothing between them, so any separator must come
                // from the base URL or from the getAboutList path.
                return URLUtils.getBaseUrl() + baseUrl
            }

            override fun getParam(): Array<Any> {
                // This is a flat key/value sequence in which even slots are names and odd slots
                // are their values. The same id is sent with whatever page number the helper
                // currently holds.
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
                // A fixed title is placed on the title bar after its status-bar view is set up.
                titleLayout.setStatuBarView().setDefault("关联项目")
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

            override fun getListAdapter(): BaseSuperAdapter<AboutProjectModel> {
                // Each call builds a new adapter, and that adapter takes the helper's mData as its
                // data.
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
     * The class is inner so it can reach baseContext and refreshViewHelper. It receives the
     * helper's mData list, or null if the helper is not yet set.
     */
    inner class MaterialListAdapter : BaseSuperAdapter<AboutProjectModel>(
            baseContext, refreshViewHelper?.mData, R.layout.project_list_item2) {
        override fun onBind(helper: SuperViewHolder, viewType: Int, layoutPosition: Int, item: AboutProjectModel) {
            helper.findViewById<View>(R.id.head_supcandition).layoutRoundBackWithBack(-1)
            var project_status = helper.findViewById<TextView>(R.id.project_status)
            // The status text, colour and background all come from the same item.state, so for any
            // one state the three lookups are read together.
            project_status.setText(ProjectConfig.getProjectStatus(item.state))
            project_status. setTextColor(ProjectConfig.getProjectColor(item.state))
            project_status.layoutRoundBackWithBack(ProjectConfig.getProjectBgColor(item.state))

            var GoldPersonHeadImageView = helper.findViewById<GoldPersonHeadImageView>(R.id.project_head)
            // A null avatar or a null name is passed as an empty string, and the text fields below
            // do the same.
            GoldPersonHeadImageView.setName(item.avatar?:"",item.userName?:"")
            helper.setText(com.welvotra.org.R.id.project_name,item.projectName?:"")
            helper.setText(com.welvotra.org.R.id.project_linkman,item.userName?:"")
            helper.setText(R.id.project_phone,item.phoneNumber?:"")

            // isNullOrEmpty covers both null and "". For example, a phoneNumber of "" gives GONE
            // and "123" gives VISIBLE.
            helper.setViewVisible(R.id.project_call_phone_layout,if (item.phoneNumber.isNullOrEmpty()) View.GONE
            else View.VISIBLE)

            helper.setOnClickListener(com.welvotra.org.R.id.project_call_phone_layout,object : View.OnClickListener{
                override fun onClick(v: View?) {
                    // The listener captures this row's item, so a tap dials the number of the row
                    // it was bound to.
                    BaseAppUtils.callPhone(context,item.phoneNumber?:"")
                }
            })
         }
    }
}
