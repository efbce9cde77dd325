/*
 * Shows a qualification holder's bank accounts as a refreshable list, with the basic account
 * pinned first and the general accounts after it. The arguments supply the enterprise and a
 * position. Every load goes through getEnterBankAccountList, whether it comes from the refresh
 * helper's getData or from an add event on the bus. That method fetches the accounts by enterprise
 * id and hands the merged list to the refresh helper. The helper built in getHelper supplies the
 * title bar, the request URL and the adapter, which receives this fragment so it can navigate and
 * reuse its loading dialog.
 */
package com.welvotra.org.orgz.manage.qualifications.other

import android.os.Bundle
import androidx.lifecycle.Observer
import com.welvotra.org.base.api.OpenQualApi
import com.welvotra.org.base.commom.URLUtils
import com.welvotra.org.base.refresh.BaseRefreshFragment
import com.welvotra.org.base.refresh.util.RefreshViewHelper
import com.welvotra.org.base.util.goBack
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.orgz.manage.qualifications.other.adapter.QuasEnterpriseBankListAdapter
import com.welvotra.org.orgz.model.EnterpriseAccountModel
import com.welvotra.org.orgz.model.EnterpriseModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xx.base.org.superadapter.BaseSuperAdapter
import com.xx.base.project.view.dialog.ProBaseDialogUtils

class QuasEnterpriseBankListFragment : BaseRefreshFragment<EnterpriseAccountModel>() {
    /**
     * Defaults to -1 when the argument is missing.
     */
    var layoutPosition = -1
    lateinit var enterpriseModel: EnterpriseModel

    override fun hasBundle(args: Bundle?) {
        super.hasBundle(args)
        args?.let {
            layoutPosition = it.getInt("layoutPosition", -1)
            // Falls back to a newly built EnterpriseModel when the key holds no parcelable, so the
            // id reads below have a model to read from.
            enterpriseModel = it.getParcelable("enterpriseModel") ?: EnterpriseModel("")
        }
    }

    override fun initEventCallBack() {
        super.initEventCallBack()
        // Reloads without the loading dialog whenever an add event is posted; observing with this
        // fragment as owner ties the subscription to its lifecycle.
        LiveEventBus.get<Any>("KEY_FOR_ORG_QUAL_ENTER_BANK_ADD").observe(this, Observer {
            getEnterBankAccountList()
        })
    }

    fun getEnterBankAccountList(isShow: Boolean = false) {
        if (isShow) {
            // The returned dialog is stored so that the request below is tied to it.
            httpDialog =
                ProBaseDialogUtils.showLoadDialog(
                    baseContext,
                    httpDialog
                )
        }
        OpenQualApi.getBankAccountList(httpDialog, enterpriseModel.id) {
            // A null response leaves the list as it was.
            it?.apply {
                // Placeholder basic account, used when the server returns none
                var baseAccount: EnterpriseAccountModel = EnterpriseAccountModel().apply {
                    type = 0
                    affiliatedId = enterpriseModel.id
                }
                if (!it.baseAccountList.isNullOrEmpty()) {
                    baseAccount = it.baseAccountList[0]
                }
                // The basic account is always shown first
                val accountList = generalAccountList ?: arrayListOf<EnterpriseAccountModel>()
                // The basic account is inserted into the returned general list itself, so two
                // general accounts become [basic, general1, general2], and the adapter then adds
                // its add row after them.
                accountList.add(0, baseAccount)
                refreshViewHelper.list = accountList
                refreshViewHelper.updateList(0)
            }
        }
    }

    override fun getHelper(): RefreshViewHelper<EnterpriseAccountModel> {
        return object : RefreshViewHelper<EnterpriseAccountModel>(baseContext) {
            override fun getUrl(): String {
                return "${URLUtils.getBaseUrl()}/business/affiliated/account/accountList/${enterpriseModel.id}"
            }

            override fun initOtherView() {
                titleLayout.setDefault("资质方账户管理").view_layout_title_left.setOnNoDoublecClick {
                    goBack()
                }
            }

            override fun getData(type: Int, isShow: Boolean) {
                // Ignores type and isShow, so every refresh or load reloads the whole list and
                // shows the loading dialog.
                getEnterBankAccountList(true)
            }

            override fun getParam(): Array<Any> {
                return arrayOf()
            }

            override fun getRequstType(): Int {
                return 1
            }

            override fun getShowTitle(): Boolean {
                return true
            }

            override fun isShowEmptyView(): Boolean {
                return false
            }

            override fun getListAdapter(): BaseSuperAdapter<EnterpriseAccountModel> {
                // Gives the adapter the helper's mData, the enterprise id used to tie new accounts
                // to this enterprise, and the fragment for navigation and dialogs.
                return QuasEnterpriseBankListAdapter(
                    this@QuasEnterpriseBankListFragment.baseContext,
                    mData,
                    enterpriseModel.id,
                    this@QuasEnterpriseBankListFragment
                )
            }
        }
    }
}
