/*
 * Renders each bank account row of the list, plus one trailing row that opens the detail screen to
 * add a general account. The bound item decides the row: a null item becomes the add entry, type 0
 * is the basic account and any other type is a general account. Tapping the basic account or the
 * add entry navigates to the same detail destination, each with its own isDefault flag. A long
 * press on a general account asks for confirmation, deletes it on the server through the
 * fragment's loading dialog, and then removes the row locally.
 */
package com.welvotra.org.orgz.manage.qualifications.other.adapter

import android.content.Context
import android.view.View
import com.welvotra.org.R
import com.welvotra.org.base.api.OpenQualApi
import com.welvotra.org.base.util.getParamsBundle
import com.welvotra.org.base.util.goNav
import com.welvotra.org.base.view.layoutRoundBackWithBack
import com.welvotra.org.orgz.model.EnterpriseAccountModel
import com.xx.base.org.listener.OnNoDoubleClickListener
import com.xx.base.org.page.BaseFragment
import com.xx.base.org.superadapter.BaseSuperAdapter
import com.xx.base.org.superadapter.SuperViewHolder
import com.xx.base.project.util.ProBaseToastUtils
import com.xx.base.project.view.dialog.ProBaseDialogUtils
import com.xx.base.project.view.dialog.listener.OnButtonListener

class QuasEnterpriseBankListAdapter(
    context: Context?,
    items: List<EnterpriseAccountModel>,
    var affiliatedId: Long = 0L,
    var fragment: BaseFragment
) : BaseSuperAdapter<EnterpriseAccountModel>(
    context,
    items,
    R.layout.orgz_manage_quas_enterprise_bank_item
) {

    // One extra trailing row holds the "add account" entry
    override fun getItemCount(): Int {
        // With the list [basic, general] this returns 3, and the last position is the add row.
        return super.getItemCount() + 1
    }

    override fun onBind(
        helper: SuperViewHolder,
        viewType: Int,
        layoutPosition: Int,
        item: EnterpriseAccountModel?
    ) {
        // The add row has no item, so the account layout and title are hidden and only the add
        // button shows.
        if (item == null) {
            helper.setViewVisible(R.id.bank_add, View.VISIBLE)
            helper.setVisibility(View.GONE, R.id.bank_title, R.id.bank_layout)
            helper.setOnClickListener(R.id.bank_add, object : OnNoDoubleClickListener() {
                override fun onclick(v: View) {
                    // A new account of type 1 bound to this adapter's affiliatedId, so the detail
                    // screen receives an empty general account for this enterprise.
                    var enterpriseAccountModel = EnterpriseAccountModel().apply {
                        type = 1
                        affiliatedId = this@QuasEnterpriseBankListAdapter.affiliatedId
                    }
                    fragment.goNav(
                        R.id.action_quasEnterpriseBankListFragment_to_quasEnterpriseBankDetailFragment,
                        getParamsBundle(
                            "isDefault" to false,
                            "enterpriseAccountModel" to enterpriseAccountModel
                        )
                    )
                }
            })
        } else {
            helper.findViewById<View>(R.id.bank_layout).layoutRoundBackWithBack()
            helper.setViewVisible(R.id.bank_add, View.GONE)
            // Rows are recycled, so this resets the visibility that the add-row branch may have
            // changed.
            helper.setVisibility(View.VISIBLE, R.id.bank_layout, R.id.bank_title)
            helper.setText(R.id.bank_name, item.name ?: "")
            helper.setText(R.id.bank_no, item.number ?: "")
            helper.setText(R.id.bank_owner, item.unitLeader ?: "")
            helper.setText(R.id.bank_bank_layout, item.bank ?: "")
            if (item.type == 0) {
                // Only the basic account shows the account number fields, and it always shows its
                // section title.
                helper.setVisibility(View.VISIBLE, R.id.account_no_title, R.id.bank_account_no)
                helper.setViewVisible(R.id.bank_title, View.VISIBLE)
                helper.setText(R.id.bank_title, "基础存款账户信息")
                helper.setText(R.id.bank_account_no, item.serialNumber ?: "")
                helper.setOnClickListener(R.id.bank_layout, View.OnClickListener {
                    item.run {
                        // Sends isDefault true and, unlike the add entry, the row position along
                        // with the account.
                        fragment.goNav(
                            R.id.action_quasEnterpriseBankListFragment_to_quasEnterpriseBankDetailFragment,
                            getParamsBundle(
                                "isDefault" to true,
                                "enterpriseAccountModel" to item,
                                "layoutPosition" to layoutPosition
                            )
                        )
                    }
                })
            } else {
                // Hides the account number fields that a recycled basic-account row may have left
                // visible.
                helper.setVisibility(View.GONE, R.id.account_no_title, R.id.bank_account_no)
                helper.setText(R.id.bank_title, "一般存款账户信息")
                helper.setViewVisible(R.id.bank_title, View.GONE)
                // Show the section title only on the first account of its type
                if (layoutPosition > 0) {
                    // Compares with the previous row: a type 1 row at position 1 after the basic
                    // account (type 0) shows the title, while a type 1 row at position 2 after
                    // another type 1 keeps it hidden.
                    if (item.type != mData[layoutPosition - 1].type) {
                        helper.setViewVisible(R.id.bank_title, View.VISIBLE)
                    }
                }
                helper.setOnLongClickListener(R.id.bank_layout, View.OnLongClickListener {
                    ProBaseDialogUtils.showMyWarnDialog(
                        context,
                        "提示",
                        "确认删除该账户？",
                        object : OnButtonListener {
                            // The first button leaves the account untouched.
                            override fun onClick() {
                            }
                        },
                        object : OnButtonListener {
                            override fun onClick() {
                                fragment.httpDialog =
                                    ProBaseDialogUtils.showLoadDialog(
                                        context,
                                        fragment.httpDialog
                                    )
                                OpenQualApi.removeBankAccount(
                                    fragment.httpDialog,
                                    item.id,
                                    layoutPosition
                                ) {
                                    ProBaseToastUtils.toast("账户删除成功")
                                    // The row is removed only inside the success callback, at the
                                    // position captured when this row was bound.
                                    remove(layoutPosition)
                                }
                            }
                        })
                    // Returning true consumes the long press so that it is not also handled as a
                    // click.
                    true
                })
            }
        }
    }
}
