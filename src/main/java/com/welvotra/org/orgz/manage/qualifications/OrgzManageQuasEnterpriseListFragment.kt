/*
 * Shows a pull-to-refresh list of enterprise qualification records for the current organization:
 * its own records when the isSelf argument is true, affiliated ones otherwise. hasBundle reads
 * isSelf and picks the title, and initViewModel then builds urlStr from it and from the
 * organization id in the activity-scoped OrgzManageViewModel, so the argument must be read before
 * the view model step. The helper from getHelper loads urlStr, shows titleText and opens the add
 * screen. Event bus messages keep the shown rows in step with changes: an add reloads the list, a
 * remove drops a row by position and an edit replaces a row.
 */
package com.welvotra.org.orgz.manage.qualifications

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.welvotra.org.R
import com.welvotra.org.base.commom.URLUtils
import com.welvotra.org.base.refresh.BaseRefreshFragment
import com.welvotra.org.base.refresh.util.RefreshViewHelper
import com.welvotra.org.base.util.getParamsBundle
import com.welvotra.org.base.util.goBack
import com.welvotra.org.base.util.goNav
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.GoldTitleLayout
import com.welvotra.org.orgz.manage.OrgzManageViewModel
import com.welvotra.org.orgz.manage.qualifications.adapter.OrgzManageQuasEnterpriseListAdapter
import com.welvotra.org.orgz.model.EnterpriseModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.xx.base.org.superadapter.BaseSuperAdapter

/**
 * @Describe 资质管理列表
 */
class OrgzManageQuasEnterpriseListFragment : BaseRefreshFragment<EnterpriseModel>() {
    var titleText: String = ""
    var isSelf: Boolean = false
    var urlStr: String = ""
    /**
     * Activity-scoped and cleared in onDestroyView, so state set by other screens of the same
     * activity is dropped when this list's view goes away.
     */
    lateinit var orgzQuasViewModel: OrgzQuasViewModel
    lateinit var orgzManageViewModel: OrgzManageViewModel
    override fun initEventCallBack() {
        super.initEventCallBack()
        LiveEventBus.get<Any>("KEY_FOR_ORG_QUAL_ENTER_ADD")
                .observe(this, Observer {
                    // Any add event, whatever its payload, reloads the list through the helper.
                    refreshViewHelper?.getData(0, false)
                })

        LiveEventBus.get<Any>("KEY_FOR_ORG_QUAL_ENTER_REMOVE")
                .observe(this, Observer {
                    // The payload must be an Int row position; any other type makes this cast
                    // throw.
                    refreshViewHelper.adapter.remove(it as Int)
                })

        LiveEventBus.get<Any>("KEY_FOR_ORG_QUAL_ENTER_EDIT")
                .observe(this, Observer {
                    // The payload must be a list whose first item is the row index and second the
                    // replacement model, e.g. [2, model] replaces the third row.
                    val data = it as ArrayList<Any?>
                    refreshViewHelper.adapter.set((data[0] as Int), data[1] as EnterpriseModel)
                })
    }

    override fun hasBundle(bundle: Bundle?) {
        super.hasBundle(bundle)
        bundle?.run {
            // getBoolean yields false when the key is absent, which selects the affiliated title
            // and URL.
            isSelf = getBoolean("isSelf")
            titleText = if (isSelf) "本组织企业资质" else "资质方资质管理"
        }
    }

    override fun initViewModel() {
        super.initViewModel()
        // Both view models come from the host activity so they are shared with its other
        // fragments; activity!! throws if the fragment is detached.
        orgzQuasViewModel = ViewModelProvider(activity!!).get(OrgzQuasViewModel::class.java)
        orgzManageViewModel = ViewModelProvider(activity!!).get(OrgzManageViewModel::class.java)
        // For example, isSelf true and orgId 12 give the base URL plus
        // "/business/org/qualification/qualificationList/12".
        urlStr = if (isSelf) URLUtils.getBaseUrl() + "/business/org/qualification/qualificationList/" + orgzManageViewModel.currOrgzModel?.orgId
        else URLUtils.getBaseUrl() + "/business/affiliated/qualification/qualificationList/" + orgzManageViewModel.currOrgzModel?.orgId
    }

    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        view!!.findViewById<GoldTitleLayout>(R.id.titleLayout).view_layout_title_left.setOnNoDoublecClick {
            goBack()
        }
    }

    override fun getHelper(): RefreshViewHelper<EnterpriseModel> {
        return object : RefreshViewHelper<EnterpriseModel>(baseContext){
            override fun getUrl(): String {
                return urlStr
            }

            override fun getShowTitle(): Boolean {
                return true
            }

            override fun getListAdapter(): BaseSuperAdapter<EnterpriseModel> {
                // The adapter receives isSelf and this fragment along with the helper's data list.
                return OrgzManageQuasEnterpriseListAdapter(this@OrgzManageQuasEnterpriseListFragment.baseContext, mData, isSelf, this@OrgzManageQuasEnterpriseListFragment)
            }

            override fun getRequstType(): Int {
                return 1
            }

            override fun getParam(): Array<Any?> {
                return arrayOf()
            }

            override fun initOtherView() {
                titleLayout.setDefault(titleText)
                        .setRightIcon(R.mipmap.icon_add_enter,object :View.OnClickListener{
                            override fun onClick(v: View?) {
                                // isSelf is forwarded so the add screen works on the same kind of
                                // record as this list.
                                goNav(R.id.action_orgzManageQuasEnterpriseListFragment_to_orgzManageQuasAddFragment,getParamsBundle("isSelf" to isSelf))
                            }
                        })
                        .getView_layout_title_left()
                        .setOnNoDoublecClick {
                            goBack()
                        }
                // A pull-to-refresh calls getData(1, true) on the helper.
                setListViewStart(OnRefreshListener {
                    getData(1, true)
                })
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        orgzQuasViewModel.clearValue()
    }

}
