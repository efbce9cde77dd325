/*
 * Shows the paged list of published versions, with the shared refresh helper doing the loading and
 * paging. This fragment only supplies the endpoint, the page parameters, the result key, the title
 * bar with its back button, and an adapter over the helper's data list.
 */
package com.welvotra.org.setting.about.version

import com.welvotra.org.base.commom.URLUtils
import com.welvotra.org.base.refresh.BaseRefreshFragment
import com.welvotra.org.base.refresh.util.RefreshViewHelper
import com.welvotra.org.base.util.goBack
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.setting.model.VersionDetailModel
import com.xx.base.org.superadapter.BaseSuperAdapter

class AboutVersionListFragment : BaseRefreshFragment<VersionDetailModel>() {

    override fun getHelper(): RefreshViewHelper<VersionDetailModel> {
        return object : RefreshViewHelper<VersionDetailModel>(
            baseContext
        ) {
            override fun getUrl(): String =
                URLUtils.getBaseUrl() + "/system/sys/version/page"

            /**
             * Parameters are flat key/value pairs taken from the helper's own paging fields, so
             * page 2 with a size of 10 yields arrayOf("page", 2, "size", 10).
             */
            override fun getParam(): Array<Any> = arrayOf(
                "page", page,
                "size", pageSize
            )

            /**
             * Passes "records" to the helper as the result code for this endpoint.
             */
            override fun getResultCode(): Array<String> = arrayOf("records")

            override fun initOtherView() {
                titleLayout
                    .setDefault("版本介绍")
                    .view_layout_title_left
                    .setOnNoDoublecClick {
                        // The qualified this is needed because inside the anonymous helper a plain
                        // this would be the helper, not the fragment.
                        goBack(this@AboutVersionListFragment)
                    }
            }

            override fun getShowTitle(): Boolean = true
            override fun getListAdapter(): BaseSuperAdapter<VersionDetailModel> {
                // The adapter wraps the helper's mData, so whatever the helper loads into that
                // list is what the rows show.
                return VersionListAdapter(this@AboutVersionListFragment.baseContext, mData)
            }
        }
    }
}
