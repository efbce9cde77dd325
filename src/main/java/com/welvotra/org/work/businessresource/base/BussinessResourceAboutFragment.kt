/*
 * Configures a refreshable screen from its launch arguments: hasBundle reads a resource type,
 * derives the title, URL, image and relation name from BussinessResourceConfig, and reads a
 * parcelable model. getHelper builds a helper that shows a title bar with no list adapter, no
 * request parameters and an empty URL.
 */
package com.welvotra.org.work.businessresource.base

import android.os.Bundle
import com.welvotra.org.R
import com.welvotra.org.base.refresh.BaseRefreshFragment
import com.welvotra.org.base.refresh.util.RefreshViewHelper
import com.welvotra.org.work.businessresource.api.BussinessResourceConfig
import com.welvotra.org.work.businessresource.model.BussinessRecourceModel
import com.xx.base.org.superadapter.BaseSuperAdapter

class BussinessResourceAboutFragment :  BaseRefreshFragment<String>(){

    /**
     * These defaults stay in place until hasBundle overwrites them.
     */
    var resourceType = BussinessResourceConfig.RESOURCE_BUILD
    var titleText = ""
    var baseUrl = ""
    var itemImg = R.mipmap.business_resource_build
    var itemRelationName = ""
    lateinit var bussinessRecourceModel : BussinessRecourceModel

    override fun hasBundle(args: Bundle) {
        super.hasBundle(args)
        // A missing key gives 0 rather than keeping this field's initializer.
        resourceType = args.getInt("resourceType", 0)
        titleText = BussinessResourceConfig.getTypeName(resourceType)
        baseUrl = BussinessResourceConfig.getAboutList(resourceType)
        itemImg = BussinessResourceConfig.getItemImg(resourceType)
        itemRelationName = BussinessResourceConfig.getItemRelationName(resourceType)
        // Falls back to a new model, so the lateinit field is set once hasBundle has run.
        bussinessRecourceModel = args.getParcelable("bussinessRecourceModel") ?:  BussinessRecourceModel()
    }


    override fun getHelper(): RefreshViewHelper<String> {
        return object : RefreshViewHelper<String>(baseContext) {

            override fun getParam(): Array<Any> {
                return arrayOf<Any>()
            }

            override fun getShowTitle(): Boolean {
                return true
            }

            override fun getListAdapter(): BaseSuperAdapter<String>? {
                return null
            }

            override fun initOtherView() {
                // Labels the title bar with itemRelationName, not titleText; it stays empty if
                // hasBundle never ran.
                titleLayout.setDefault(itemRelationName)
            }

            override fun getUrl(): String {
                return ""
            }
        }
    }
}
