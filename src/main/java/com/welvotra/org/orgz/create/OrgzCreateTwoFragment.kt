/*
 * Provides the second step of organization creation, in which the user fills in a list of people
 * to invite and sends them invitations. A RefreshViewHelper builds the person list, and its
 * OrgzCreatePersonAdapter updates the confirm button with a count. Two LiveEventBus observers
 * respond to events: one passes a chosen department and role to the adapter, and the other opens
 * an SMS invitation dialog. The create method checks that every row is filled in before it calls
 * OpenOrgzApi.
 */
package com.welvotra.org.orgz.create

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.ViewModelProvider
import com.welvotra.org.R
import com.welvotra.org.base.api.OpenOrgzApi
import com.welvotra.org.base.refresh.BaseRefreshFragment
import com.welvotra.org.base.refresh.util.RefreshViewHelper
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.GoldButton
import com.welvotra.org.orgz.create.adapter.OrgzCreatePersonAdapter
import com.welvotra.org.orgz.model.DepartmentModel
import com.welvotra.org.orgz.model.OrgzPersonModel
import com.welvotra.org.orgz.model.RoleModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xx.base.org.superadapter.BaseSuperAdapter
import com.xx.base.project.commom.MyProjectConfig
import com.xx.base.project.util.ProBaseToastUtils
import com.xx.base.project.view.dialog.ProBaseDialogUtils
import com.xx.base.project.view.dialog.listener.OnButtonListener

class OrgzCreateTwoFragment :
    BaseRefreshFragment<OrgzPersonModel>(R.layout.orgz_create_two_fragment) {

    /**
     * Read once, when the fragment is constructed. The create method force-unwraps it, so it must
     * be non-null by then.
     */
    var orgId = MyProjectConfig.getOrgId()

    override fun initEventCallBack() {
        super.initEventCallBack()
        //选择了人员角色(部门后通过eventBus调用）
        LiveEventBus.get<Any>("KEY_FOR_ORG_FRAMEWOKER_CHOOSE_ROLE").observe(this) {
            // A null event clears both the department and the role in the adapter.
            if (it == null) {
                (refreshViewHelper.adapter as OrgzCreatePersonAdapter).changeDepartMent(null, null)
            } else {
                // The payload must be an array with a DepartmentModel at index 0 and a RoleModel
                // at index 1. Any other shape throws a ClassCastException.
                val values = it as Array<*>
                (refreshViewHelper.adapter as OrgzCreatePersonAdapter).changeDepartMent(
                    values[0] as DepartmentModel,
                    values[1] as RoleModel
                )
            }
        }

        LiveEventBus.get<Any>("KEY_FOR_ORG_INVITATION").observe(this) {
            // The two listeners are passed in order. The first only closes the activity. The
            // second sends the invitation and then closes the activity.
            ProBaseDialogUtils.showMyNormalDialog(baseContext,
                "发送成员邀请信息",
                "您已经创建了新组织，请对未加入组织成员发送短信邀请",
                object : OnButtonListener {
                    override fun onClick() {
                        activity?.finish()
                    }
                },
                object : OnButtonListener {
                    override fun onClick() {
                        // This payload is expected to be an array holding the invite text at index
                        // 0 and a list of phone numbers at index 1.
                        val values = it as Array<*>
                        val inviteCodes = values[0] as String
                        val phones = values[1] as ArrayList<String>
                        //创建短信 URI
                        var uri = Uri.parse("smsto:${phones.joinToString(",")}")
                        val intent = Intent(Intent.ACTION_SENDTO, uri)
                        //添加短信内容
                        intent.putExtra(
                            "sms_body", inviteCodes
                        )
                        //启动
                        startActivity(intent)
                        activity?.finish()
                    }
                })
        }
    }

    lateinit var orgzCreateViewModel: OrgzCreateViewModel
    override fun onFirstUserVisible() {
        // The ViewModel is scoped to the host activity, so other fragments of that activity see
        // the same instance. The call throws if the fragment is detached. It is assigned before
        // the base class's first-visible handling runs.
        orgzCreateViewModel = activity?.run { ViewModelProvider(this).get(OrgzCreateViewModel::class.java) }!!
        super.onFirstUserVisible()
    }

    override fun getHelper(): RefreshViewHelper<OrgzPersonModel> {
        return object :
            RefreshViewHelper<OrgzPersonModel>(baseContext) {
            override fun getListAdapter(): BaseSuperAdapter<OrgzPersonModel> {
                // The adapter reports a count through this callback. For example, 3 shows
                // "确定邀请(3)" and 0 shows just "确定邀请".
                return OrgzCreatePersonAdapter(baseContext, mData, this@OrgzCreateTwoFragment) {
                    requireView().findViewById<GoldButton>(R.id.btn_next).text =
                        ("确定邀请" + (if (it == 0) {
                            ""
                        } else {
                            "(${it})"
                        }))
                }
            }

            override fun initOtherView() {
                titleLayout.setDefault("创建组织").view_layout_title_left.setOnClickListener {
                    onBackPress()
                }
                // This button ends the flow without sending any invitations.
                val btnNext = requireView().findViewById<GoldButton>(R.id.btn_no_next)
                btnNext.setOnNoDoublecClick {
                    activity?.finish()
                }
                val btnFinish = requireView().findViewById<GoldButton>(R.id.btn_next)
                btnFinish.setOnNoDoublecClick {
                    create()
                }
            }

            /**
             * Supplies a single OrgzPersonModel(false) entry as test data, which is used together
             * with openTest returning true.
             */
            override fun getTestData(): MutableList<OrgzPersonModel>? {
                return arrayListOf(
                    OrgzPersonModel(false)
                )
            }

            override fun getParam(): Array<Any> {
                return arrayOf()
            }

            override fun getShowTitle() = true

            override fun getUrl(): String {
                return ""
            }

            override fun openTest() = true
        }
    }

    fun create() {
        // Invitations are sent only when every row counts as edited. For example, 3 rows with 2
        // edited gives a toast and no request.
        val personEditNum = (refreshViewHelper.adapter as OrgzCreatePersonAdapter).getPersonEditNum()
        if (personEditNum != refreshViewHelper.mData.size) {
            ProBaseToastUtils.toast("请先补全资料信息")
        } else {
            // The loading dialog is stored in httpDialog and handed to the API call.
            httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
            OpenOrgzApi.inviteUserByOrg(httpDialog, orgId!!, refreshViewHelper.mData)
        }
    }

    /**
     * Returning true marks the back press as handled after the activity is closed.
     */
    override fun onBackPress(): Boolean {
        activity?.finish()
        return true
    }
}
