/*
 * Shows a refreshable list of enterprise qualifications for the current organization, either its
 * own or those of qualification providers, and lets the user pick one. The isSelf flag from the
 * arguments picks both the title and the request URL. The refresh helper built in getHelper loads
 * rows from that URL into the adapter. Bus events from other screens add, remove or replace rows
 * in place, and tapping a row closes the screen and broadcasts the chosen item on the choose key.
 */
package com.welvotra.org.project.enter

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.welvotra.org.R
import com.welvotra.org.base.commom.URLUtils
import com.welvotra.org.base.refresh.BaseRefreshFragment
import com.welvotra.org.base.refresh.util.RefreshViewHelper
import com.welvotra.org.base.util.goBack
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.GoldTitleLayout
import com.welvotra.org.orgz.model.EnterpriseModel
import com.welvotra.org.project.commom.ProjectConfig
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.xx.base.org.superadapter.BaseSuperAdapter
import com.xx.base.org.superadapter.SuperViewHolder
import com.xx.base.project.commom.MyProjectConfig

class OrgzManageQuasEnterpriseListFragment : BaseRefreshFragment<EnterpriseModel>() {

    /**
     * Set only from the arguments in hasBundle; it stays false when no bundle is given, which
     * selects the provider URL and leaves titleText empty.
     */
    var isSelf: Boolean = false
    var titleText = ""

    override fun initEventCallBack() {
        super.initEventCallBack()
        LiveEventBus.get<Any>("KEY_FOR_ORG_QUAL_ENTER_ADD")
            .observe(this, Observer {
                // The add payload is not used; the list is reloaded through the helper instead of
                // inserting the new item.
                refreshViewHelper?.getData(0, false)
            })
        LiveEventBus.get<Any>("KEY_FOR_ORG_QUAL_ENTER_REMOVE")
            .observe(this, Observer {
                // The remove payload must be the Int adapter position; any other type throws here.
                refreshViewHelper.adapter.remove(it as Int)

            })
        LiveEventBus.get<Any>("KEY_FOR_ORG_QUAL_ENTER_EDIT")
            .observe(this, Observer {
                // The edit payload is a list whose first element is the Int position and whose
                // second is the updated EnterpriseModel, e.g. [3, model] replaces the fourth row.
                val payload = it as ArrayList<*>
                val position = payload[0] as Int
                val model = payload[1] as EnterpriseModel
                refreshViewHelper.adapter[position] = model

            })
    }

    override fun hasBundle(bundle: Bundle?) {
        super.hasBundle(bundle)
        if(bundle!=null){
            isSelf = bundle.getBoolean("isSelf")
            titleText = if(isSelf){
                "本组织企业资质"
            } else {
                "资质方资质管理"
            }
        }
    }

    var urlStr = ""
    /**
     * This reads isSelf, so the URL is only right if hasBundle has already run; both branches end
     * with the org id from MyProjectConfig.
     */
    override fun initViewModel() {
        super.initViewModel()
        if (isSelf) {
            urlStr =
                URLUtils.getBaseUrl() + "/business/org/qualification/qualificationList/" + MyProjectConfig.getOrgId()
        } else {
            urlStr =
                URLUtils.getBaseUrl() + "/business/affiliated/qualification/qualificationList/" + MyProjectConfig.getOrgId()
        }
    }

    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        val nav: View = requireView().findViewById<GoldTitleLayout>(R.id.titleLayout).view_layout_title_left
        nav.setOnNoDoublecClick { goBack(this@OrgzManageQuasEnterpriseListFragment) }

    }

    override fun getHelper(): RefreshViewHelper<EnterpriseModel> {
        return object : RefreshViewHelper<EnterpriseModel>(
            baseContext
        ) {
            override fun getUrl(): String {
                return urlStr
            }

            override fun getParam(): Array<Any?> {
                return arrayOf()
            }

            override fun getShowTitle(): Boolean {
                return true
            }

            override fun initOtherView() {
                titleLayout.setDefault(titleText).view_layout_title_left.setOnClickListener { goBack(this@OrgzManageQuasEnterpriseListFragment) }

                // Pull-to-refresh requests page 1 with the true flag, whereas the add event
                // requests 0 with false.
                setListViewStart(OnRefreshListener {
                    getData(1, true)
                })
            }

            override fun getListAdapter(): BaseSuperAdapter<EnterpriseModel> {

                // The adapter is built over the helper's mData, so the rows the helper loads are
                // the ones the adapter shows.
                return OrgzManageQuasEnterpriseListAdapter(this@OrgzManageQuasEnterpriseListFragment.baseContext, mData, isSelf)
            }

            override fun getRequstType(): Int {
                return 1
            }
        }
    }

    inner class OrgzManageQuasEnterpriseListAdapter(
        context: Context?,
        items: List<EnterpriseModel>,
        isSelf: Boolean
    ) :
        BaseSuperAdapter<EnterpriseModel>(
            context,
            items,
            R.layout.default_item_text
        ) {
        var isSelf: Boolean = isSelf

        override fun onBind(holder: SuperViewHolder, viewType: Int, layoutPosition: Int, item: EnterpriseModel) {
            // Only the first row shows the top view, which acts as a single header above the list.
            holder.setViewVisible(R.id.default_text_top, if (layoutPosition == 0) View.VISIBLE else View.GONE)
            holder.setViewVisible(R.id.default_text_img, View.VISIBLE)


            holder.setText(R.id.default_text, item.name)
            holder.itemView.setOnNoDoublecClick {
                // The screen goes back before posting, so observers of the choose key, such as the
                // menu that opened this list, receive the item after this list has closed.
                goBack(this@OrgzManageQuasEnterpriseListFragment)
                //发送事件
                LiveEventBus.get<Any>(ProjectConfig.LIVEEVENTBUS_KEY_FOR_QUEA_ENTER_CHOOSE)
                    .post(item)
            }


        }

    }

}
