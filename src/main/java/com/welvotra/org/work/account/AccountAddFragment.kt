/*
 * Shows a form for creating or editing one account record, chosen by the account type passed in
 * the arguments. hasBundle reads the arguments into fields, and an id of null or 0 means a new
 * record. onFirstUserVisible hides all inputs, then changeByAccountType shows only those the type
 * uses and sets the card number format. When editing, changeByAccountType also regroups the stored
 * number with spaces, and initByValue then fills the inputs, so it must run after. Each text
 * change re-runs checkResult, which enables the save button; onSubmit writes the inputs back into
 * accountModel, calls add or edit, posts a refresh event and leaves the page.
 */
package com.welvotra.org.work.account

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.welvotra.org.R
import com.welvotra.org.base.util.goBack
import com.welvotra.org.base.util.hideView
import com.welvotra.org.base.util.afterTextChangeds
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.util.showView
import com.welvotra.org.base.view.GoldButton
import com.welvotra.org.base.view.GoldTitleLayout
import com.welvotra.org.base.view.layoutRoundBack
import com.welvotra.org.work.account.api.AccountConfig
import com.welvotra.org.work.account.api.OpenMoneyAccountApi
import com.welvotra.org.work.account.model.AccountModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xx.base.org.page.BaseFragment
import com.xx.base.org.util.BaseStringUtils
import com.xx.base.project.util.ProBaseToastUtils
import com.xx.base.project.view.dialog.ProBaseDialogUtils
import com.xx.base.ui.edittext.FormattedEditText
import com.xx.base.ui.edittext.inputfilter.SuperInputFilter

/**
 * 新建或编辑账户
 */
class AccountAddFragment : BaseFragment() {

    override fun getFragmentViewRes(): Int {
        return R.layout.account_default_add_fragment
    }

    override fun firstInitViews(view: View) {
    }

    /**
     * 读取参数
     */
    override fun hasBundle(args: Bundle) {
        super.hasBundle(args)
        // A missing parcel yields a fresh AccountModel with no id, so isAdd becomes true below.
        accountModel = args.getParcelable<AccountModel>("accountModel") ?: AccountModel()
        thirdId = args.getLong("thirdId", 0L)
        accountType = args.getInt("accountType", AccountConfig.Account_type_enter_basic)
        // Passed back unchanged in the refresh event after saving; -1 when the caller supplies
        // none.
        layoutPosition = args.getInt("layoutPosition", -1)
        //没有id（或id为0）时为新建
        isAdd = (accountModel.id ?: 0L) == 0L
        titleText = AccountConfig.getAccountTitle(accountType)
        directTitleText = AccountConfig.getAccountPersonName(accountType)
        // thirdId and typeDict are overwritten from the arguments even when editing, so the
        // submitted model always carries this page's type.
        accountModel.thirdId = thirdId
        accountModel.typeDict = accountType
    }

    override fun onFirstUserVisible() {
        //标题
        val titleLayout = requireView().findViewById<GoldTitleLayout>(R.id.titleLayout)
        // The title is the mode prefix joined to titleText, e.g. "编辑" plus the type title from
        // AccountConfig.
        titleLayout.setDefault((if (isAdd) "新建" else "编辑") + titleText)
        //组件
        val addNameEdit = requireView().findViewById<EditText>(R.id.add_name) //账户名称
        val addNameTitle = requireView().findViewById<TextView>(R.id.add_name_title) //账户名称
        val addNumberEdit = requireView().findViewById<FormattedEditText>(R.id.add_number) //卡号
        val addNumberTitle = requireView().findViewById<TextView>(R.id.add_number_title) //卡号
        val addBankEdit = requireView().findViewById<EditText>(R.id.add_bank) //开户银行
        val addBankTitle = requireView().findViewById<TextView>(R.id.add_bank_title) //开户银行
        val addDirectEdit = requireView().findViewById<EditText>(R.id.add_direct) //附属名称
        val addDirectTitle = requireView().findViewById<TextView>(R.id.add_direct_title) //附属名称
        val addSerinumberEdit = requireView().findViewById<EditText>(R.id.add_serinumber) //证券代码
        val addSerinumberTitle = requireView().findViewById<TextView>(R.id.add_serinumber_title) //证券代码
        // All ten views start hidden; changeByAccountType shows only the ones the type needs, so
        // an unmatched type leaves the form empty.
        arrayListOf<View>(
                addNameEdit,
                addNameTitle,
                addNumberEdit,
                addNumberTitle,
                addBankEdit,
                addBankTitle,
                addDirectEdit,
                addDirectTitle,
                addSerinumberEdit,
                addSerinumberTitle
            ).hideView()
        //样式
        arrayListOf<View>(
                addNameEdit,
                addNumberEdit,
                addBankEdit,
                addDirectEdit,
                addSerinumberEdit
            ).layoutRoundBack()
        //事件
        arrayListOf<View>(
                addNameEdit,
                addNumberEdit,
                addBankEdit,
                addDirectEdit,
                addSerinumberEdit
            ).afterTextChangeds {
            // Any edit in any of the five inputs re-validates, including the setText calls made by
            // initByValue.
            checkResult()
        }
        //details
        addNameEdit.filters = arrayOf(
            SuperInputFilter()
                .addFilterModel("model_chinese")
                .setMaxInputLength(40)
        )
        // Must come before initByValue, because in edit mode it rewrites accountModel.number into
        // the spaced form that initByValue then puts in the input.
        changeByAccountType()
        // Label and hint both use the per-type text from AccountConfig.getAccountPersonName, e.g.
        // hint "请输入" plus that text.
        addDirectTitle.text = directTitleText
        addDirectEdit.hint = "请输入" + directTitleText
        //按钮
        val btnSure = requireView().findViewById<GoldButton>(R.id.btn_sure)
        // Starts disabled; for a new record it stays so until checkResult finds every shown input
        // filled.
        btnSure.isEnabled = false
        if (!isAdd) {
            initByValue()
            // Runs once more after all fields are set, so an edited record that is already
            // complete can be saved at once.
            checkResult()
        }
        // onSubmit is wired through the project's setOnNoDoublecClick helper rather than a plain
        // click listener.
        btnSure.setOnNoDoublecClick {
            onSubmit()
        }
    }

    /**
     * 根据账户类型调整样式
     */
    fun changeByAccountType() {
        // The basic enterprise type uses all five inputs, including the securities code.
        if (accountType == AccountConfig.Account_type_enter_basic) {
            val addNameEdit = requireView().findViewById<EditText>(R.id.add_name) //账户名称
            val addNameTitle = requireView().findViewById<TextView>(R.id.add_name_title) //账户名称
            val addNumberEdit = requireView().findViewById<FormattedEditText>(R.id.add_number) //卡号
            val addNumberTitle = requireView().findViewById<TextView>(R.id.add_number_title) //卡号
            val addBankEdit = requireView().findViewById<EditText>(R.id.add_bank) //开户银行
            val addBankTitle = requireView().findViewById<TextView>(R.id.add_bank_title) //开户银行
            val addDirectEdit = requireView().findViewById<EditText>(R.id.add_direct) //附属名称
            val addDirectTitle = requireView().findViewById<TextView>(R.id.add_direct_title) //附属名称
            val addSerinumberEdit = requireView().findViewById<EditText>(R.id.add_serinumber) //证券代码
            val addSerinumberTitle = requireView().findViewById<TextView>(R.id.add_serinumber_title) //证券代码
            arrayListOf<View>(
                    addNameEdit,
                    addNameTitle,
                    addNumberEdit,
                    addNumberTitle,
                    addBankEdit,
                    addBankTitle,
                    addDirectEdit,
                    addDirectTitle,
                    addSerinumberEdit,
                    addSerinumberTitle
                ).showView()
            // Mode 0 with style "4444443" and a space placeholder; the same builder is applied
            // with a different style string per type.
            FormattedEditText.Config.create()
                .mode(0)
                .formatStyle("4444443")
                .placeholder(" ")
                .config(addNumberEdit)
            if (!isAdd) {
                val number = StringBuilder()
                // Puts a space after every fourth character: index+1 divisible by 4. E.g.
                // "622202123" becomes "6222 0212 3"; an 8-character number gets a trailing space,
                // "12345678" to "1234 5678 ".
                accountModel.number.forEachIndexed { index, c ->
                    val i = index + 1
                    number.append(c)
                    if (index > 0 && i % 4 == 0) {
                        number.append(" ")
                    }
                }
                accountModel.number = number.toString()
            }
        } else if (accountType == AccountConfig.Account_type_enter_comm) {
            val addNameEdit = requireView().findViewById<EditText>(R.id.add_name) //账户名称
            val addNameTitle = requireView().findViewById<TextView>(R.id.add_name_title) //账户名称
            val addNumberEdit = requireView().findViewById<FormattedEditText>(R.id.add_number) //卡号
            val addNumberTitle = requireView().findViewById<TextView>(R.id.add_number_title) //卡号
            val addBankEdit = requireView().findViewById<EditText>(R.id.add_bank) //开户银行
            val addBankTitle = requireView().findViewById<TextView>(R.id.add_bank_title) //开户银行
            val addDirectEdit = requireView().findViewById<EditText>(R.id.add_direct) //附属名称
            val addDirectTitle = requireView().findViewById<TextView>(R.id.add_direct_title) //附属名称
            arrayListOf<View>(
                    addNameEdit,
                    addNameTitle,
                    addNumberEdit,
                    addNumberTitle,
                    addBankEdit,
                    addBankTitle,
                    addDirectEdit,
                    addDirectTitle
                ).showView()
            FormattedEditText.Config.create()
                .mode(0)
                .formatStyle("4444443")
                .placeholder(" ")
                .config(addNumberEdit)
            if (!isAdd) {
                val number = StringBuilder()
                accountModel.number.forEachIndexed { index, c ->
                    val i = index + 1
                    number.append(c)
                    if (index > 0 && i % 4 == 0) {
                        number.append(" ")
                    }
                }
                accountModel.number = number.toString()
            }
        } else if (accountType == AccountConfig.Account_type_bank) {
            val addNumberEdit = requireView().findViewById<FormattedEditText>(R.id.add_number) //卡号
            val addNumberTitle = requireView().findViewById<TextView>(R.id.add_number_title) //卡号
            val addBankEdit = requireView().findViewById<EditText>(R.id.add_bank) //开户银行
            val addBankTitle = requireView().findViewById<TextView>(R.id.add_bank_title) //开户银行
            val addDirectEdit = requireView().findViewById<EditText>(R.id.add_direct) //附属名称
            val addDirectTitle = requireView().findViewById<TextView>(R.id.add_direct_title) //附属名称
            arrayListOf<View>(
                    addNumberEdit,
                    addNumberTitle,
                    addBankEdit,
                    addBankTitle,
                    addDirectEdit,
                    addDirectTitle
                ).showView()
            FormattedEditText.Config.create()
                .mode(0)
                .formatStyle("444443")
                .placeholder(" ")
                .config(addNumberEdit)
            if (!isAdd) {
                val number = StringBuilder()
                accountModel.number.forEachIndexed { index, c ->
                    val i = index + 1
                    number.append(c)
                    if (index > 0 && i % 4 == 0) {
                        number.append(" ")
                    }
                }
                accountModel.number = number.toString()
            }
        } else if (accountType == AccountConfig.Account_type_zfb || accountType == AccountConfig.Account_type_wx) {
            val addNumberEdit = requireView().findViewById<FormattedEditText>(R.id.add_number) //卡号
            val addNumberTitle = requireView().findViewById<TextView>(R.id.add_number_title) //卡号
            val addDirectEdit = requireView().findViewById<EditText>(R.id.add_direct) //附属名称
            val addDirectTitle = requireView().findViewById<TextView>(R.id.add_direct_title) //附属名称
            arrayListOf<View>(
                    addNumberEdit,
                    addNumberTitle,
                    addDirectEdit,
                    addDirectTitle
                ).showView()
            FormattedEditText.Config.create()
                .mode(0)
                .formatStyle("344")
                .placeholder(" ")
                .config(addNumberEdit)
            if (!isAdd) {
                val number = StringBuilder()
                // Spaces go after indexes 2 and 6, matching style "344": "13812345678" becomes
                // "138 1234 5678".
                accountModel.number.forEachIndexed { index, c ->
                    number.append(c)
                    if (index == 2 || index == 6) {
                        number.append(" ")
                    }
                }
                accountModel.number = number.toString()
            }
        }
    }

    /**
     * Fills all five inputs, including hidden ones, turning null model values into empty text.
     */
    fun initByValue() {
        val addNameEdit = requireView().findViewById<EditText>(R.id.add_name) //账户名称
        addNameEdit.setText(accountModel.name ?: "")
        val addBankEdit = requireView().findViewById<EditText>(R.id.add_bank) //开户银行
        addBankEdit.setText(accountModel.bank ?: "")
        val addDirectEdit = requireView().findViewById<EditText>(R.id.add_direct) //附属名称
        addDirectEdit.setText(accountModel.unitLeader ?: "")
        val addNumberEdit = requireView().findViewById<FormattedEditText>(R.id.add_number) //卡号
        // By now the number holds the spaced form from changeByAccountType.
        addNumberEdit.setText(accountModel.number ?: "")
        val addSerinumberEdit = requireView().findViewById<EditText>(R.id.add_serinumber) //证券代码
        addSerinumberEdit.setText(accountModel.serialNumber ?: "")
    }

    /**
     * 校验
     */
    fun checkResult() {
        // Stays false for any type not matched below, which keeps the button disabled.
        var result = false
        if (accountType == AccountConfig.Account_type_enter_basic) {
            val addNameEdit = requireView().findViewById<EditText>(R.id.add_name) //账户名称
            val addBankEdit = requireView().findViewById<EditText>(R.id.add_bank) //开户银行
            val addNumberEdit = requireView().findViewById<FormattedEditText>(R.id.add_number) //基本账户卡号
            val addDirectEdit = requireView().findViewById<EditText>(R.id.add_direct) //附属名称
            val addSerinumberEdit = requireView().findViewById<EditText>(R.id.add_serinumber) //证券代码
            // Each value is trimmed first, so input made only of spaces counts as empty; all five
            // inputs must be filled.
            result = (BaseStringUtils.isNotEmpty(addNameEdit.text.toString().trim())
                    && BaseStringUtils.isNotEmpty(addBankEdit.text.toString().trim())
                    && BaseStringUtils.isNotEmpty(addNumberEdit.text.toString().trim())
                    && BaseStringUtils.isNotEmpty(addDirectEdit.text.toString().trim())
                    && BaseStringUtils.isNotEmpty(addSerinumberEdit.text.toString().trim()))
        } else if (accountType == AccountConfig.Account_type_enter_comm) {
            val addNameEdit = requireView().findViewById<EditText>(R.id.add_name) //账户名称
            val addBankEdit = requireView().findViewById<EditText>(R.id.add_bank) //开户银行
            val addNumberEdit = requireView().findViewById<FormattedEditText>(R.id.add_number) //基本账户卡号
            val addDirectEdit = requireView().findViewById<EditText>(R.id.add_direct) //附属名称
            result = (BaseStringUtils.isNotEmpty(addNameEdit.text.toString().trim())
                    && BaseStringUtils.isNotEmpty(addBankEdit.text.toString().trim())
                    && BaseStringUtils.isNotEmpty(addNumberEdit.text.toString().trim())
                    && BaseStringUtils.isNotEmpty(addDirectEdit.text.toString().trim()))
        } else if (accountType == AccountConfig.Account_type_bank) {
            val addBankEdit = requireView().findViewById<EditText>(R.id.add_bank) //开户银行
            val addNumberEdit = requireView().findViewById<FormattedEditText>(R.id.add_number) //基本账户卡号
            val addDirectEdit = requireView().findViewById<EditText>(R.id.add_direct) //附属名称
            // Only the three inputs shown for a bank account are required.
            result = (BaseStringUtils.isNotEmpty(addBankEdit.text.toString().trim())
                    && BaseStringUtils.isNotEmpty(addNumberEdit.text.toString().trim())
                    && BaseStringUtils.isNotEmpty(addDirectEdit.text.toString().trim()))
        } else if (accountType == AccountConfig.Account_type_zfb || accountType == AccountConfig.Account_type_wx) {
            val addNumberEdit = requireView().findViewById<FormattedEditText>(R.id.add_number) //基本账户卡号
            val addDirectEdit = requireView().findViewById<EditText>(R.id.add_direct) //附属名称
            result = (BaseStringUtils.isNotEmpty(addNumberEdit.text.toString().trim())
                    && BaseStringUtils.isNotEmpty(addDirectEdit.text.toString().trim()))
        }
        val btnSure = requireView().findViewById<GoldButton>(R.id.btn_sure) //保存
        // The button's enabled state is set only here and by the initial disable in
        // onFirstUserVisible.
        btnSure.isEnabled = result
    }

    /** 提交数据 */
    fun onSubmit() {
        //加载页
        httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
        val addNameEdit = requireView().findViewById<EditText>(R.id.add_name) //账户名称
        // Every input is read whatever the type, so hidden inputs still write into the model:
        // empty text for a new record, the prefilled value when editing.
        accountModel.name = addNameEdit.text.toString().trim()
        val addBankEdit = requireView().findViewById<EditText>(R.id.add_bank) //开户银行
        accountModel.bank = addBankEdit.text.toString().trim()
        val addDirectEdit = requireView().findViewById<EditText>(R.id.add_direct) //证券--附属名称
        accountModel.unitLeader = addDirectEdit.text.toString().trim()
        val addNumberEdit = requireView().findViewById<FormattedEditText>(R.id.add_number) //基本账户卡号
        // Removes the display spaces, e.g. "6222 0212 3" becomes "622202123", so the model holds
        // bare digits.
        accountModel.number = addNumberEdit.text.toString().trim().replace(" ", "")
        val addSerinumberEdit =
            requireView().findViewById<EditText>(R.id.add_serinumber) //证券--证券交易代码
        accountModel.serialNumber = addSerinumberEdit.text.toString().trim()
        // The new-or-edit decision made in hasBundle picks the API call; both pass the same
        // loading dialog and model.
        if (isAdd) {
            OpenMoneyAccountApi.add(httpDialog, accountModel) {
                // The callback posts a two-element array, the list position then the saved model,
                // on KEY_FOR_REFRESH_ACCOUNT.
                LiveEventBus.get<Array<Any?>>(AccountConfig.KEY_FOR_REFRESH_ACCOUNT).post(
                    arrayOf<Any?>(layoutPosition, accountModel)
                )
                // The toast text is the mode verb, then the type title, then "成功".
                ProBaseToastUtils.toast("新建" + titleText + "成功")
                // Leaves this page once the event has been posted.
                goBack(this)
            }
        } else {
            OpenMoneyAccountApi.edit(httpDialog, accountModel) {
                // Same payload as the add path, so one subscriber can handle both.
                LiveEventBus.get<Array<Any?>>(AccountConfig.KEY_FOR_REFRESH_ACCOUNT).post(
                    arrayOf<Any?>(layoutPosition, accountModel)
                )
                ProBaseToastUtils.toast("编辑" + titleText + "成功")
                goBack(this)
            }
        }
    }

    /**
     * Set only in hasBundle; reading it before that throws UninitializedPropertyAccessException.
     */
    lateinit var accountModel: AccountModel
    var thirdId: Long = 0//第三方id
    /**
     * Compared against the AccountConfig type constants; it decides inputs, formatting and
     * required fields.
     */
    var accountType: Int = 0//账户类型
    var layoutPosition: Int = -1
    /**
     * True when the incoming model has no id or id 0; it picks the title prefix, the number
     * regrouping and add versus edit.
     */
    var isAdd: Boolean = true
    /**
     * Type title from AccountConfig.getAccountTitle, used in the page title and toasts.
     */
    var titleText: String = ""
    /**
     * Label for the secondary name input, also used in its hint.
     */
    var directTitleText: String = ""

    /**
     * No work is done when the page becomes visible again; the form keeps its state.
     */
    override fun onUserVisible() {}

    override fun onUserInvisible() {}

    override fun DetoryViewAndThing() {}

}
