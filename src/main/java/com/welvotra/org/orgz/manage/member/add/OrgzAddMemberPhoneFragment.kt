/*
 * Runs a screen for inviting organization members by phone number, as a list of editable person
 * rows built on a refresh helper that takes its first row from test data instead of loading a URL.
 * The adapter writes typed phones and chosen department/role straight into each row's model and
 * recomputes the row's valid flag. Picking a job navigates to a chooser whose result returns over
 * the event bus and lands on the row remembered in layoutPosition. Confirm submits only when every
 * row is valid, and a later invitation event offers to text the listed phones before leaving.
 */
package com.welvotra.org.orgz.manage.member.add

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.lifecycle.Observer
import com.welvotra.org.R
import com.welvotra.org.base.api.OpenOrgzApi
import com.welvotra.org.base.refresh.BaseRefreshFragment
import com.welvotra.org.base.refresh.util.RefreshViewHelper
import com.welvotra.org.base.util.getParamsBundle
import com.welvotra.org.base.util.goBack
import com.welvotra.org.base.util.goNav
import com.welvotra.org.base.view.layoutRoundBack
import com.welvotra.org.orgz.manage.framework.choose.DepartmentChooseMainFragment
import com.welvotra.org.orgz.model.DepartmentModel
import com.welvotra.org.orgz.model.OrgzPersonModel
import com.welvotra.org.orgz.model.RoleModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xx.base.org.superadapter.BaseSuperAdapter
import com.xx.base.org.superadapter.SuperViewHolder
import com.xx.base.org.util.BaseStringUtils
import com.xx.base.project.util.ProBaseToastUtils
import com.xx.base.project.view.dialog.ProBaseDialogUtils
import com.xx.base.project.view.dialog.listener.OnButtonListener

class OrgzAddMemberPhoneFragment : BaseRefreshFragment<OrgzPersonModel>() {

    var orgId = 0L

    override fun hasBundle(bundle: Bundle?) {
        super.hasBundle(bundle)
        // A missing bundle leaves orgId at 0, and Bundle.getLong also yields 0 when the key is
        // absent.
        orgId = bundle?.getLong("orgId") ?: 0L
    }

    override fun initEventCallBack() {
        super.initEventCallBack()

        // A null payload means no department was chosen; otherwise the payload is read as an array
        // of DepartmentModel then RoleModel. It is applied to the row recorded by
        // goChooseDepartMent, so that navigation must happen first.
        LiveEventBus.get<Any>("KEY_FOR_ORG_FRAMEWOKER_CHOOSE_ROLE").observe(this, Observer<Any> {
            if (it == null) {
                (refreshViewHelper.adapter as OrgzAddMemberAdapter).changeDepartMent(null, null)
            } else {
                val data = it as Array<*>
                val departMentModel = data[0] as DepartmentModel
                val roleModel = data[1] as RoleModel
                (refreshViewHelper.adapter as OrgzAddMemberAdapter).changeDepartMent(departMentModel, roleModel)
            }
        })

        LiveEventBus.get<Any>("KEY_FOR_ORG_INVITATION").observe(this, Observer<Any> {
            // The first listener only goes back; the second opens the SMS app and then goes back
            // too.
            ProBaseDialogUtils.showMyNormalDialog(baseContext, "发送成员邀请信息", "请对未加入组织成员发送短信邀请", object : OnButtonListener{
                override fun onClick() {
                    goBack(this@OrgzAddMemberPhoneFragment)
                }
            }, object : OnButtonListener{
                override fun onClick() {
                    // The payload is read as the message text followed by the list of phones; any
                    // other shape fails these casts.
                    val data = it as Array<*>
                    val smsMsg = data[0] as String
                    val phones = data[1] as ArrayList<String>
                    val intent =
                        Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phones.joinToString(",")))
                    intent.putExtra("sms_body", smsMsg)
                    startActivity(intent)
                    goBack(this@OrgzAddMemberPhoneFragment)
                }
            })
        })
    }

    override fun getHelper(): RefreshViewHelper<OrgzPersonModel> {
        return object : RefreshViewHelper<OrgzPersonModel>(baseContext) {
            override fun getShowTitle(): Boolean {
                return true
            }

            override fun initOtherView() {
                titleLayout.setDefault("手机号邀请成员").view_layout_title_left.setOnClickListener {
                    goBack(this@OrgzAddMemberPhoneFragment)
                }
                titleLayout.setRightText("确定") {
                    create()
                }
            }

            /**
             * With an empty URL and empty params, openTest returns true and getTestData supplies
             * one blank row, so the list starts with a single unfilled member.
             */
            override fun getUrl(): String {
                return ""
            }

            override fun getParam(): Array<Any> {
                return arrayOf()
            }

            override fun getListAdapter(): BaseSuperAdapter<OrgzPersonModel> {
                return OrgzAddMemberAdapter(this@OrgzAddMemberPhoneFragment.baseContext, mData)
            }

            override fun openTest(): Boolean {
                return true
            }

            override fun getTestData(): MutableList<OrgzPersonModel> {
                return arrayListOf(OrgzPersonModel(false))
            }
        }
    }

    fun create() {
        // isEdit is set only by checkItem, so any row whose phone fails the check blocks
        // submission; with three rows and two valid phones, 2 differs from 3 and the toast is
        // shown.
        if ((refreshViewHelper.adapter as OrgzAddMemberAdapter).getPersonEditNum() != refreshViewHelper.mData.size) {
            ProBaseToastUtils.toast("请先补全资料信息")
            return
        }
        // The loading dialog is reused and handed to the API call with the full row list.
        httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
        OpenOrgzApi.inviteUserByOrg(httpDialog, orgId, refreshViewHelper.mData)
    }

    inner class OrgzAddMemberAdapter(context: Context, items: List<OrgzPersonModel>) :
        BaseSuperAdapter<OrgzPersonModel>(context, items, R.layout.orgz_create_person_item) {

        override fun onBind(
            holder: SuperViewHolder,
            viewType: Int,
            layoutPosition: Int,
            item: OrgzPersonModel
        ) {
            // Only the last row shows the add button, which is why addNewPerson also rebinds the
            // row that was last before.
            if (layoutPosition == mData.size - 1) {
                holder.setVisibility(R.id.person_add, View.VISIBLE)
            } else {
                holder.setVisibility(R.id.person_add, View.GONE)
            }
            holder.findViewById<View>(R.id.person_phone).layoutRoundBack()
            holder.findViewById<View>(R.id.person_job).layoutRoundBack()
            holder.setText(R.id.person_title, "成员${layoutPosition + 1}")
            holder.setText(R.id.person_job, item.jobName)
            val editPhone = holder.findViewById<EditText>(R.id.person_phone)
            // Drop the watcher left on a recycled view before binding new text
            if (editPhone.getTag() != null && (editPhone.getTag() is MyTextWatcher)) {
                editPhone.removeTextChangedListener(editPhone.getTag() as MyTextWatcher)
            }
            // The old watcher is already detached and the new one is not yet attached, so this
            // bind-time text does not rewrite the model.
            holder.setText(R.id.person_phone, item.phoneNumber)
            val textWatcher = object : MyTextWatcher(item) {
                override fun afterTextChanged(s: Editable?) {
                    // A null Editable becomes an empty string, and validity is recomputed on every
                    // change.
                    currItem.phoneNumber = s?.toString() ?: ""
                    checkItem(currItem)
                }
            }
            editPhone.setTag(textWatcher)
            editPhone.addTextChangedListener(textWatcher)
            holder.setOnClickListener(R.id.person_job, View.OnClickListener {
                goChooseDepartMent(layoutPosition)
            })
            holder.setOnClickListener(R.id.person_del, View.OnClickListener {
                // The only remaining row cannot be deleted, so the list never becomes empty.
                if (mData.size > 1) removePerson(layoutPosition)
            })
            holder.setOnClickListener(R.id.person_add, View.OnClickListener {
                addNewPerson()
            })
        }

        fun checkItem(item: OrgzPersonModel) {
            // Validity depends only on the phone, so a row with no department still counts as
            // complete.
            item.isEdit = BaseStringUtils.checkIsPhone(item.phoneNumber)
        }

        fun addNewPerson() {
            mData.add(OrgzPersonModel(false))
            // Rebinds the old last row, to hide its add button, and the new one; going from two
            // rows to three refreshes positions 1 and 2.
            notifyItemRangeChanged(mData.size - 2, 2)
        }

        fun removePerson(positon: Int) {
            remove(positon)
        }

        fun getPersonEditNum(): Int {
            return mData.filter { it.isEdit }.size
        }

        /**
         * Position of the row awaiting a department choice; it is -1 until the first navigation.
         */
        var layoutPosition = -1

        fun goChooseDepartMent(layoutPosition: Int) {
            this.layoutPosition = layoutPosition
            goNav(this@OrgzAddMemberPhoneFragment,
                R.id.action_orgzAddMemberPhoneFragment_to_orgzDepartmentChooseFragment2,
                getParamsBundle(DepartmentChooseMainFragment.BUNDLE_KEY_MODE to DepartmentChooseMainFragment.choose_role_canNo))
        }

        fun changeDepartMent(
            departmentModel: DepartmentModel?,
            roleModel: RoleModel?
        ) {
            // A null department clears both ids and shows the no-department label.
            if (departmentModel == null) {
                mData[layoutPosition].deptId = null
                mData[layoutPosition].roleId = null
                mData[layoutPosition].jobName = "不分配部门"
            } else {
                mData[layoutPosition].deptId = departmentModel?.deptId
                mData[layoutPosition].roleId = roleModel?.roleId
                // The label joins department and role names with a hyphen.
                mData[layoutPosition].jobName = "${departmentModel?.deptName}-${roleModel?.roleName}"
            }
            checkItem(mData[layoutPosition])
            notifyItemChanged(layoutPosition)
        }
    }

    /**
     * currItem is the row model the watcher writes into; the watcher is also stored as the
     * EditText tag so the next bind can detach it.
     */
    abstract class MyTextWatcher(item: OrgzPersonModel) : TextWatcher {
        var currItem: OrgzPersonModel = item

        /**
         * Only afterTextChanged matters, so the other two callbacks are empty.
         */
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }
    }
}
