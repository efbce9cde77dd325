/*
 * Lists other organisations through a refresh helper that fetches the otherOrg endpoint with no
 * parameters and shows the list under a titled bar. Edit and delete events from the event bus
 * patch or remove single rows in the adapter without reloading the list, and startShare opens
 * sharing for one organisation.
 */
package com.welvotra.org.orgz

import com.welvotra.org.base.commom.URLUtils
import com.welvotra.org.base.refresh.BaseRefreshFragment
import com.welvotra.org.base.refresh.util.RefreshViewHelper
import com.welvotra.org.base.util.share.ShareUtil
import com.welvotra.org.base.util.goBack
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.orgz.dapter.OrgzOtherListAdapter
import com.welvotra.org.orgz.model.OrgzModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xx.base.org.superadapter.BaseSuperAdapter

class OrgzOtherListFragment : BaseRefreshFragment<OrgzModel>() {

    override fun initEventCallBack() {
        super.initEventCallBack()
        // The payload pair is the row index followed by the edited model; an index below zero
        // means there is no row to replace, so the event is ignored.
        LiveEventBus.get("KEY_FOR_ORG_EDIT_LIST", Pair::class.java).observe(this,{
            val index = it.first as Int
            val bean = it.second as OrgzModel
            if (index > -1) {
                refreshViewHelper.adapter.set(index,bean)
            }
        })
        // The payload is the adapter index of the row to remove.
        LiveEventBus.get("KEY_FOR_ORG_DEL_LIST", Int::class.java).observe(this,{
            refreshViewHelper.adapter.remove(it)
        })
    }

    override fun getHelper(): RefreshViewHelper<OrgzModel> {
        return object : RefreshViewHelper<OrgzModel>(baseContext) {
            override fun getListAdapter(): BaseSuperAdapter<OrgzModel> {
                return OrgzOtherListAdapter(baseContext, mData,this@OrgzOtherListFragment)
            }

            override fun getUrl(): String {
                return URLUtils.getBaseUrl()+"/business/org/otherOrg"
            }

            override fun getParam(): Array<Any> {
                return arrayOf()
            }

            override fun getShowTitle(): Boolean {
                return true
            }

            override fun initOtherView() {
                // The back button tries goBack first and finishes the activity only when goBack
                // returns false.
                titleLayout.setStatuBarView().setDefault("其他组织")
                    .view_layout_title_left.setOnNoDoublecClick {
                        if (!goBack(this@OrgzOtherListFragment)) {
                            activity?.finish()
                        }
                    }
            }
        }
    }


    /**
     * 发起分享请求
     * type:2 组织
     * id: 组织id
     * moduleid:0
     */
    fun startShare(orgId: Long) {
        // Shares with type "2", the organisation id as text and module "0"; nothing happens if the
        // fragment has no activity.
        activity?.let { ShareUtil.openShare(it, "2", orgId.toString(), "0") }
    }
}
