/*
 * Maps account type codes 1 to 5 to icon resources and Chinese display labels, and opens the
 * account screen. The owner kinds Account_COM and Account_Person are a separate code set that
 * goAccountList passes along as the accountType extra.
 */
package com.welvotra.org.work.account.api

import android.content.Context

import com.welvotra.org.R
import com.welvotra.org.work.account.AccountMainActivity

import org.jetbrains.anko.startActivity

object AccountConfig {
    /**
     * Owner kinds sent as the accountType extra; goAccountList defaults to Account_COM (0).
     */
    val Account_COM = 0
    val Account_Person = 1

    /**
     * Account type codes matched by getAccountImg, getAccountTitle and getAccountPersonName.
     */
    val Account_type_wx = 1
    val Account_type_zfb = 2
    val Account_type_bank = 3
    val Account_type_enter_basic = 4
    val Account_type_enter_comm = 5

    /**
     * Numeric default flags: 0 means not default and 1 means default.
     */
    val defaultFlag_false = 0
    val defaultFlag_true = 1

    /**
     * Unknown codes, including 0, fall back to the enterprise basic icon, so a resource id is
     * always returned.
     */
    fun getAccountImg(account_type: Int): Int {
        var iid: Int
        when (account_type) {
            Account_type_enter_basic -> iid = R.mipmap.account_icon_enter_basic
            Account_type_enter_comm -> iid = R.mipmap.account_icon_enter_com
            Account_type_zfb -> iid = R.mipmap.account_icon_zfb
            Account_type_wx -> iid = R.mipmap.account_icon_wx
            Account_type_bank -> iid = R.mipmap.account_icon_bank
            else -> iid = R.mipmap.account_icon_enter_basic
        }
        return iid
    }

    /**
     * Returns the Chinese account title, for example 3 gives the personal bank account title;
     * unknown codes give an empty string, not null.
     */
    fun getAccountTitle(account_type: Int): String {
        var strTitle: String
        when (account_type) {
            Account_type_enter_basic -> strTitle = "企业基本账户"
            Account_type_enter_comm -> strTitle = "企业一般账户"
            Account_type_zfb -> strTitle = "支付宝账户"
            Account_type_wx -> strTitle = "微信账户"
            Account_type_bank -> strTitle = "个人银行账户"
            else -> strTitle = ""
        }
        return strTitle
    }

    /**
     * Both enterprise types share the unit-leader label, and the wx and zfb types share the
     * holder-name label; unknown codes give an empty string.
     */
    fun getAccountPersonName(account_type: Int): String {
        var strTitle: String
        when (account_type) {
            Account_type_enter_basic -> strTitle = "单位负责人"
            Account_type_enter_comm -> strTitle = "单位负责人"
            Account_type_zfb -> strTitle = "账户持有者姓名"
            Account_type_wx -> strTitle = "账户持有者姓名"
            Account_type_bank -> strTitle = "持卡人姓名"
            else -> strTitle = ""
        }
        return strTitle
    }

    /**
     * The receiving screen must read the keys "id" and "accountType" as Long and Int.
     */
    fun goAccountList(context: Context, id: Long, accountType: Int = Account_COM) {
        context.startActivity<AccountMainActivity>("id" to id, "accountType" to accountType)
    }

    val KEY_FOR_REFRESH_ACCOUNT="KEY_FOR_REFRESH_ACCOUNT"
}
