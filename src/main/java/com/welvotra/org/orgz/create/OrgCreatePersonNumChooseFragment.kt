/*
 * Fetches a refreshable list of system dictionary entries of type tenant_org_size and lets the
 * user pick one. The anonymous helper gives the base refresh fragment its URL, request parameters,
 * adapter and title bar setup. Tapping a row posts that entry to LiveEventBus under RESULT_KEY,
 * then leaves the screen.
 */
package com.welvotra.org.orgz.create

import android.view.View
import com.welvotra.org.base.commom.URLUtils
import com.welvotra.org.base.model.SystemDataModel
import com.welvotra.org.base.refresh.BaseRefreshFragment
import com.welvotra.org.base.refresh.util.RefreshViewHelper
import com.welvotra.org.base.util.goBack
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.orgz.create.adapter.OrgzPersonNumAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xx.base.org.superadapter.BaseSuperAdapter
import com.xx.base.org.superadapter.OnItemClickListener

class OrgCreatePersonNumChooseFragment : BaseRefreshFragment<SystemDataModel>() {

    companion object {
        /**
         * Whoever waits for the chosen entry must observe LiveEventBus under this exact key.
         */
        val RESULT_KEY = "org_choose_personnum"
    }


    override fun getHelper(): RefreshViewHelper<SystemDataModel> {
        return object : RefreshViewHelper<SystemDataModel>(baseContext) {
            override fun getUrl(): String {
                return URLUtils.getBaseUrl() + "/system/dict/data/list"
            }

            override fun initOtherView() {
                titleLayout.run {
                    view_layout_title_left.setOnNoDoublecClick {
                        goBack(this@OrgCreatePersonNumChooseFragment)
                    }
                }
            }

            override fun getListAdapter(): BaseSuperAdapter<SystemDataModel> {
                // The adapter is built over mData itself, so a clicked position indexes straight
                // into the loaded entries.
                adapter = OrgzPersonNumAdapter(this@OrgCreatePersonNumChooseFragment.baseContext, mData)
                adapter.setOnItemClickListener(object : OnItemClickListener {
                    override fun onItemClick(view: View, viewType: Int, position: Int) {
                        // The choice is posted before the fragment closes, so observers receive it
                        // as the screen goes away.
                        LiveEventBus.get<Any>(RESULT_KEY).post(mData[position])
                        goBack(this@OrgCreatePersonNumChooseFragment)
                    }
                })
                return adapter
            }

            override fun getParam(): Array<Any> {
                // Key and value sent with the list request, naming the dictionary type to load.
                return arrayOf("dictType", "tenant_org_size")
            }

            override fun getShowTitle(): Boolean {
                // The title bar must be shown because initOtherView wires its left view as the
                // back control.
                return true
            }
        }
    }



}
