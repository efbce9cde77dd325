/*
 * Shows the server's accounts for one business id in a refreshable list. From this list the user
 * can add an account through a type picker, open a row to edit it, long-press a row to delete it,
 * or flip a switch to make an account the default. hasBundle sets thirdId and the picker lists.
 * The helper from getHelper then loads the list from a URL built from thirdId and sets up the
 * title bar and picker. Row actions call OpenMoneyAccountApi and on success patch the helper's
 * data in place rather than reloading. Other screens can post on the refresh event key to reload
 * the list or replace a single row.
 */
package com.welvotra.org.work.account

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.welvotra.org.R
import com.welvotra.org.base.commom.URLUtils
import com.welvotra.org.base.refresh.BaseRefreshFragment
import com.welvotra.org.base.refresh.util.RefreshViewHelper
import com.welvotra.org.base.util.getParamsBundle
import com.welvotra.org.base.util.goNav
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.layoutRoundBackWithBack
import com.welvotra.org.work.account.api.AccountConfig
import com.welvotra.org.work.account.api.OpenMoneyAccountApi
import com.welvotra.org.work.account.model.AccountModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xx.base.org.superadapter.BaseSuperAdapter
import com.xx.base.org.superadapter.SuperViewHolder
import com.xx.base.project.util.ProBaseToastUtils
import com.xx.base.project.view.dialog.ProBaseDialogUtils
import com.xx.base.project.view.dialog.listener.OnButtonListener
import com.xx.base.ui.switchview.SwitchView

/**
 * 账户列表
 */
class AccountListFragment : BaseRefreshFragment<AccountModel>() {
    /**
     * Used in the list URL and passed to the add and edit screens; while it is still 0 the URL
     * ends in "/0".
     */
    var thirdId: Long = 0  //业务id
    var accountType: Int = AccountConfig.Account_COM  //账户类型
    /**
     * Assigned only in initAccountTypePicker, which runs from initOtherView, so any use before
     * that throws.
     */
    internal lateinit var accountPicker: OptionsPickerView<String>

    /**
     * accounts and accountsCode are parallel lists: picker index i shows accounts[i] and sends
     * accountsCode[i], so they must keep the same length and order.
     */
    internal var accounts = arrayListOf("企业基本账户", "企业一般账户", "个人银行账户", "微信账户", "支付宝账户")
    internal var accountsCode = arrayListOf(4, 5, 3, 1, 2)//公司账户

    /**
     * Any accountType other than Account_COM gets the three-item set, so picker index 0 maps to
     * code 3 there but to code 4 in the company set.
     */
    override fun hasBundle(args: Bundle) {
        super.hasBundle(args)
        thirdId = args.getLong("id", 0)
        accountType = args.getInt("accountType", AccountConfig.Account_COM)
        if(accountType == AccountConfig.Account_COM){
            accounts = arrayListOf("企业基本账户", "企业一般账户", "个人银行账户", "微信账户", "支付宝账户")
            accountsCode = arrayListOf(4, 5, 3, 1, 2)//公司账户
        }else{
            accounts = arrayListOf( "个人银行账户", "微信账户", "支付宝账户")
            accountsCode = arrayListOf(3, 1, 2)
        }
    }

    /**
     * The observer is tied to this fragment's lifecycle, so updates are only delivered to it while
     * the fragment is active.
     */
    override fun initEventCallBack() {
        super.initEventCallBack()
        //1.刷新账户列表的监听
        LiveEventBus.get<Array<Any?>>(AccountConfig.KEY_FOR_REFRESH_ACCOUNT).observe(this, Observer {
            // The payload is [position, model]; the casts throw if another sender posts a
            // different shape, for example a Long position.
            val array = it as Array<*>
            val position = array[0] as Int
            // -1 asks for a full reload from page 1. Any other value is taken as an adapter index
            // whose row is replaced by array[1].
            if (position == -1) {//重新加载
                refreshViewHelper.getData(1, false)
            } else {//更新
                val adapter = refreshViewHelper.adapter
                adapter[position] = array[1] as AccountModel
            }
        })
    }

    override fun getHelper(): RefreshViewHelper<AccountModel> {
        return object : RefreshViewHelper<AccountModel>(baseContext) {
            override fun getRequstType(): Int {
                return 1
            }

            override fun getShowTitle(): Boolean {
                return true
            }

            override fun isShowTopSpace(): Boolean {
                return true
            }

            override fun getParam(): Array<Any> {
                return arrayOf()
            }

            override fun openTest(): Boolean {
                return false
            }

            override fun getUrl(): String {
                // With thirdId 12 this requests base URL + "/business/account/accountList/12".
                return URLUtils.getBaseUrl() + "/business/account/accountList/" + thirdId
            }

            /**
             * The "添加" button only opens the picker; the picker itself is built at the end of this
             * method, before the view can be tapped.
             */
            override fun initOtherView() {
                titleLayout.setStatuBarView()
                    .setDefault("账户信息管理")
                    .setRightText("添加", View.OnClickListener {
                        accountPicker?.show()
                    }).view_layout_title_left.setOnNoDoublecClick {
                        //标题
                        activity?.onBackPressed()
                    }

                initAccountTypePicker()
            }

            override fun getListAdapter(): BaseSuperAdapter<AccountModel> {
                // The adapter is an inner class, so its row listeners can call this fragment's
                // set, cancel and delete methods and read thirdId.
                return AccountAdapter(this@AccountListFragment.baseContext, mData)
            }

            override fun getTestData(): List<AccountModel> {
                return arrayListOf(
                    AccountModel(4),
                    AccountModel(5),
                    AccountModel(1),
                    AccountModel(2),
                    AccountModel(3),
                    AccountModel(2)
                )
            }
        }
    }

    /**
     * 初始化账户类型选择器
     */
    fun initAccountTypePicker() {
        // Only the first level of the picker is filled, so options1 is the only index used. For
        // example, in the company set options1 = 1 sends accountType 5.
        accountPicker =
            OptionsPickerBuilder(baseContext, OnOptionsSelectListener { options1, option2, options3, v ->
                // 返回的分别是三个级别的选中位置
                val accountCode = accountsCode[options1]
                //去添加一个该类型的账户
                goNav(R.id.action_accountListFragment_to_accountAddFragment, getParamsBundle("accountType" to accountCode,
                    "thirdId" to thirdId))
            }).build()
        accountPicker.setPicker(accounts)
    }


    /**
     * 设置默认账户
     */
    private fun setDefaultAccount(switchView: SwitchView, item: AccountModel?) {
        // A null item sends id 0. On failure the switch is turned back off, because the user had
        // already moved it on.
        OpenMoneyAccountApi.setDefault(
            httpDialog, item?.id ?: 0
        ) { ok: Boolean ->
            if (ok) {
                //设置其他的账户非默认账户
                val mData = refreshViewHelper.mData
                // Walks every loaded row: a row that was default is cleared and skipped by
                // continue, and the row equal to item (via AccountModel.equals) is marked default.
                // With A default and B chosen, A becomes false and B true.
                for ((index, value) in mData.withIndex()) {
                    if (value.defaultFlag != null && value.defaultFlag == AccountConfig.defaultFlag_true) {
                        value.defaultFlag = AccountConfig.defaultFlag_false
                        continue
                    }
                    if (value == item) {
                        value.defaultFlag = AccountConfig.defaultFlag_true
                    }
                }
                // Rebinds every row so the old default's switch redraws as off. Changing the model
                // flags alone would not redraw visible rows.
                refreshViewHelper.adapter.notifyDataSetChanged()
                ProBaseToastUtils.toast("设置成功")
            } else {
                switchView.toggleSwitch(false)
            }
        }
    }

    /**
     * 取消默认账户
     */
    private fun cancelDefaultAccount(switchView: SwitchView, item: AccountModel?) {
        // On success the switch is forced off and only this item's flag is cleared, since no other
        // row changes. On failure the switch is put back on.
        OpenMoneyAccountApi.setNotDefault(
            httpDialog, item?.id ?: 0
        ) { ok: Boolean ->
            if (ok) {
                switchView.toggleSwitch(false)
                item?.defaultFlag = AccountConfig.defaultFlag_false
                ProBaseToastUtils.toast("已取消")
            } else {
                switchView.toggleSwitch(true)
            }


        }
    }

    /**
     * Nothing is sent until the user confirms the warning dialog. The row is removed locally only
     * inside the success callback.
     */
    private fun delAccount(item: AccountModel) {
        ProBaseDialogUtils.showMyWarnDialog(baseContext,
            "删除账户",
            "确认删除该账户信息？",
            null,
            object : OnButtonListener {
                override fun onClick() {
                    // The loading dialog is stored in httpDialog before the request, because the
                    // request is given that field.
                    httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
                    OpenMoneyAccountApi.remove(httpDialog, item.id) {
                        ProBaseToastUtils.toast("删除成功")
                        refreshViewHelper.adapter.remove(item)
                    }
                }
            })
    }

    /**
     * 账户列表适配器
     */
    internal inner class AccountAdapter(context: Context?, items: List<AccountModel>) :
        BaseSuperAdapter<AccountModel>(
            context,
            items,
            R.layout.account_default_item
        ) {
        /**
         * Rows are reused, so all ten detail views are hidden first. Each type branch then shows
         * only its own subset; without the reset, a row that last showed a basic account would
         * keep its extra fields.
         */
        override fun onBind(helper: SuperViewHolder, viewType: Int, layoutPosition: Int, item: AccountModel) {
            helper.setVisibility(
                View.GONE,
                R.id.account_name_title,
                R.id.account_name,
                R.id.account_code_title,
                R.id.account_code,
                R.id.account_bank_title,
                R.id.account_bank,
                R.id.account_director_title,
                R.id.account_director,
                R.id.account_no_title,
                R.id.account_no
            )
            //0.圆角背景
            val viewById = helper.findViewById<View>(R.id.layout_item)
            viewById.layoutRoundBackWithBack(Color.WHITE)

            //1.最上层显示的内容
            //图片
            helper.setImageResource(R.id.aaccount_img, AccountConfig.getAccountImg(item.typeDict))
            //标题
            helper.setText(R.id.account_title, AccountConfig.getAccountTitle(item.typeDict))
            //账户编号
            helper.setText(R.id.account_code, (item.number ?: "").replace(" ", ""))
            //负责人
            helper.setText(R.id.account_director, item.unitLeader ?: "")
            //按账户类型显示对应的字段
            when (item.typeDict) {
                // The basic company account is the only type that shows all five label/value
                // pairs, including the serial number.
                AccountConfig.Account_type_enter_basic -> {
                    helper.setVisibility(
                        0,
                        R.id.account_name_title,
                        R.id.account_name,
                        R.id.account_code_title,
                        R.id.account_code,
                        R.id.account_bank_title,
                        R.id.account_bank,
                        R.id.account_director_title,
                        R.id.account_director,
                        R.id.account_no_title,
                        R.id.account_no
                    )
                    helper.setText(R.id.account_name, item.name ?: "")
                    helper.setText(R.id.account_bank, item.bank ?: "")
                    helper.setText(R.id.account_no, item.serialNumber ?: "")

                }
                // General company account: shows name, code, bank and director, but not the serial
                // number.
                AccountConfig.Account_type_enter_comm -> {
                    helper.setVisibility(
                        0,
                        0,
                        R.id.account_name_title,
                        R.id.account_name,
                        R.id.account_code_title,
                        R.id.account_code,
                        R.id.account_bank_title,
                        R.id.account_bank,
                        R.id.account_director_title,
                        R.id.account_director
                    )
                    helper.setText(R.id.account_name, item.name ?: "")
                    helper.setText(R.id.account_bank, item.bank ?: "")
                }
                // Bank accounts show code, bank and director, and no name.
                AccountConfig.Account_type_bank -> {
                    helper.setVisibility(
                        0,
                        R.id.account_code_title,
                        R.id.account_code,
                        R.id.account_bank_title,
                        R.id.account_bank,
                        R.id.account_director_title,
                        R.id.account_director
                    )
                    helper.setText(R.id.account_bank, item.bank ?: "")
                }
                else -> {
                    // Every other typeDict shows only the code and director fields.
                    helper.setVisibility(
                        0,
                        R.id.account_code_title,
                        R.id.account_code,
                        R.id.account_director_title,
                        R.id.account_director
                    )
                }
            }
            // The director label depends on typeDict and has a full-width colon appended after it.
            helper.setText(R.id.account_director_title, AccountConfig.getAccountPersonName(item.typeDict) + "：")

            //2.默认账户的开关展示
            val switchView = helper.findViewById<SwitchView>(R.id.account_switch)
            // A null defaultFlag counts as not default.
            switchView.isOpened = (item.defaultFlag != null && item.defaultFlag == AccountConfig.defaultFlag_true)

            // The switch has already flipped when this runs, so isOpened is the state the user
            // moved to. Each cancel button calls toggleSwitch to undo the move, and each confirm
            // button calls the API with that switch.
            switchView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (switchView.isOpened) {
                        ProBaseDialogUtils.showMyNormalDialog(baseContext,
                            "设置默认资金账户",
                            "确认将该账户设为默认资金账户？设为默认后在进行财务收支时则显示该账户(可选其他账户)",
                            object : OnButtonListener {
                                override fun onClick() {
                                    switchView.toggleSwitch(false)
                                }
                            }, object : OnButtonListener {
                                override fun onClick() {
                                    setDefaultAccount(switchView, item)
                                }
                            })
                    } else {
                        ProBaseDialogUtils.showMyNormalDialog(baseContext,
                            "取消默认资金账户",
                            "确认取消该账户为默认资金账户？取消后每次收付款时需要手动选择资金账户",
                            object : OnButtonListener {
                                override fun onClick() {
                                    switchView.toggleSwitch(true)
                                }
                            }, object : OnButtonListener {
                                override fun onClick() {
                                    cancelDefaultAccount(switchView, item)
                                }
                            })
                    }
                }
            })

            //长按删除该账户
            helper.itemView.setOnLongClickListener(object : View.OnLongClickListener {
                // Returning true consumes the long press, so the row's tap-to-edit handler does
                // not also fire.
                override fun onLongClick(v: View?): Boolean {
                    delAccount(item)
                    return true
                }
            })

            //3.去修改该账户的资料
            helper.itemView.setOnNoDoublecClick {
                // Reuses the add destination and passes the existing model and its bound position
                // as well, so that screen edits this account instead of creating a new one.
                goNav(
                    R.id.action_accountListFragment_to_accountAddFragment, getParamsBundle(
                        "accountType" to item.typeDict,
                        "thirdId" to thirdId,
                        "layoutPosition" to layoutPosition,
                        "accountModel" to item
                    )
                )
            }
        }
    }
}
