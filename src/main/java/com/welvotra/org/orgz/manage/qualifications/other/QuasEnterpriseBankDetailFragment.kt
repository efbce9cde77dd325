/*
 * Shows a form for adding or editing one enterprise bank account, kept in a single model that
 * arrives through the fragment's bundle. hasBundle reads the model and flags, and
 * onFirstUserVisible uses them to set the title and the serial-number row, attach input listeners
 * and fill the fields. Each edit is copied back into the model and re-checks whether the confirm
 * button may be enabled. Confirm sends the model through OpenQualApi as an add or an edit, and the
 * page closes when the success event arrives on the event bus.
 */
package com.welvotra.org.orgz.manage.qualifications.other

import android.os.Bundle
import android.view.View
import android.widget.EditText

import androidx.constraintlayout.widget.ConstraintLayout

import com.welvotra.org.R
import com.welvotra.org.base.api.OpenQualApi
import com.welvotra.org.base.util.afterTextChanged
import com.welvotra.org.base.util.goBack
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.GoldButton
import com.welvotra.org.base.view.GoldTitleLayout
import com.welvotra.org.orgz.model.EnterpriseAccountModel
import com.welvotra.org.orgz.model.EnterpriseModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xx.base.org.page.BaseFragment
import com.xx.base.org.util.BaseStringUtils
import com.xx.base.project.util.ProBaseToastUtils
import com.xx.base.project.view.dialog.ProBaseDialogUtils

/**
 * 资质新增编辑银行
 */
class QuasEnterpriseBankDetailFragment : BaseFragment() {
    /**
     * Filled from the bundle, or created empty, then changed in place by the input listeners and
     * sent as it stands by addAccount or editAccount.
     */
    lateinit var enterpriseAccountModel: EnterpriseAccountModel
    lateinit var enterpriseModel: EnterpriseModel
    var isAdd: Boolean = false
    /**
     * True marks the basic account: it changes the title, shows and requires the serial number,
     * and sends account type 0 instead of 1.
     */
    var isDefault: Boolean = false
    var titleText = ""
    override fun firstInitViews(view: View) {
    }

    var layoutPosition = -1
    override fun initEventCallBack() {
        super.initEventCallBack()
        // Whenever an event is posted under this key while the fragment is observing, it shows a
        // success toast and leaves the page.
        LiveEventBus.get<Any>("KEY_FOR_ORG_QUAL_ENTER_BANK_ADD")
            .observe(this@QuasEnterpriseBankDetailFragment) {
                ProBaseToastUtils.toast("账户信息提交成功")
                goBack(this@QuasEnterpriseBankDetailFragment)
            }
    }

    override fun hasBundle(args: Bundle) {
        super.hasBundle(args)
        isDefault = args.getBoolean("isDefault")
        layoutPosition = args.getInt("layoutPosition", -1)
        enterpriseAccountModel =
                args.getParcelable("enterpriseAccountModel") ?: EnterpriseAccountModel()
        // A null id counts as 0, so both null and 0 give an add; an id of 5 gives an edit.
        isAdd = (enterpriseAccountModel.id ?: 0L) <= 0L
        // isDefault is checked first, so a basic account always gets the maintenance title, even
        // when it has no id yet.
        titleText = if (isDefault) {
            "企业基本账户维护"
        } else if (!isAdd) {
            "企业一般账户维护"
        } else {
            "添加企业一般账户"
        }
    }


    override fun onFirstUserVisible() {
        requireView().findViewById<GoldTitleLayout>(R.id.titleLayout)
                .setDefault(titleText)
            .view_layout_title_left.setOnNoDoublecClick {
             goBack(this@QuasEnterpriseBankDetailFragment)
         }
        // The serial-number row is shown only for the basic account, matching the check in
        // checkResult.
        requireView().findViewById<ConstraintLayout>(R.id.layout_account_no).visibility =
            if (!isDefault) View.GONE else View.VISIBLE

        //监听相关输入框
        requireView().findViewById<EditText>(R.id.account_name).afterTextChanged {
            enterpriseAccountModel.name = it
            checkResult()
        }
        requireView().findViewById<EditText>(R.id.account_bank).afterTextChanged {
            enterpriseAccountModel.bank = it
            checkResult()
        }
        requireView().findViewById<EditText>(R.id.account_director).afterTextChanged {
            enterpriseAccountModel.unitLeader = it
            checkResult()
        }
        requireView().findViewById<EditText>(R.id.account_code).afterTextChanged {
            enterpriseAccountModel.number = it
            checkResult()
        }
        requireView().findViewById<EditText>(R.id.account_no).afterTextChanged {
            enterpriseAccountModel.serialNumber = it
            checkResult()
        }
        // Runs after the listeners are attached, so the loaded values are in place before confirm
        // can be used.
        initByValue()
        requireView().findViewById<GoldButton>(R.id.btnSure).setOnNoDoublecClick {
            // A missing, zero or negative id goes to add; any positive id goes to edit.
            if (isAdd) {
                addAccount()
            } else {
                editAccount()
            }
        }

    }

    fun initByValue() {
        enterpriseAccountModel.let { enterpriseAccount ->
            //填充数据
            requireView().findViewById<EditText>(R.id.account_name).setText(enterpriseAccount.name)
            requireView().findViewById<EditText>(R.id.account_bank).setText(enterpriseAccount.bank)
            requireView().findViewById<EditText>(R.id.account_director)
                .setText(enterpriseAccount.unitLeader)
            requireView().findViewById<EditText>(R.id.account_code)
                .setText(enterpriseAccount.number)
            requireView().findViewById<EditText>(R.id.account_no)
                .setText(enterpriseAccount.serialNumber ?: "0")
        }

        // Sets the button state for the loaded values right away, so a fully filled record can be
        // confirmed without any edits.
        checkResult()

    }

    private fun checkResult() {
        enterpriseAccountModel.apply {
            // The button is enabled only when all five entries are non-empty. For a general
            // account, the fifth entry is a fixed non-empty literal, so an empty serial number
            // still leaves the button enabled once name, bank, leader and number are filled.
            requireView().findViewById<GoldButton>(R.id.btnSure).isEnabled =
                BaseStringUtils.isNotEmpty(arrayOf(
                    name,
                    bank,
                    unitLeader,
                    number,
                    (if (isDefault) serialNumber else "success")
                ))
        }


    }


    //添加账户信息
    fun addAccount() {
        // The loading dialog is stored in httpDialog and passed to the request. affiliatedId must
        // be non-null here, or the !! throws before any request is sent.
        httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
        OpenQualApi.addBankAccount(
            httpDialog,
            if (isDefault) 0 else 1,
            enterpriseAccountModel.affiliatedId!!,
            enterpriseAccountModel
        )
    }

    //编辑账户信息
    fun editAccount() {
        httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
        // Same as addAccount, except the request goes to editBankAccount.
        OpenQualApi.editBankAccount(
            httpDialog,
            if (isDefault) 0 else 1,
            enterpriseAccountModel.affiliatedId!!,
            enterpriseAccountModel
        )
    }

    override fun DetoryViewAndThing() {
    }
    override fun onUserInvisible() {
    }

    override fun onUserVisible() {
    }
    override fun getFragmentViewRes(): Int {
        return R.layout.orgz_manage_quas_enterprise_bank_create_fragment
    }
}
