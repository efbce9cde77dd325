/*
 * Shows the child administrators of the organization held in an activity-scoped
 * OrgzManageViewModel, as a refreshable list. The anonymous RefreshViewHelper supplies the request
 * URL, title bar, empty view and the inner OrgzManagerAdapter. The adapter opens the settings
 * screen with a UserInfo to edit one administrator, or with no arguments to add one. Add, remove
 * and edit events posted on LiveEventBus reload the list from the first page.
 */
package com.welvotra.org.orgz.manage.manager

import android.content.Context
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.welvotra.org.R
import com.welvotra.org.base.commom.URLUtils
import com.welvotra.org.base.refresh.BaseRefreshFragment
import com.welvotra.org.base.refresh.util.RefreshViewHelper
import com.welvotra.org.base.util.getParamsBundle
import com.welvotra.org.base.util.goNav
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.GoldPersonHeadImageView
import com.welvotra.org.orgz.manage.OrgzManageViewModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xx.base.org.model.UserInfo
import com.xx.base.org.superadapter.BaseSuperAdapter
import com.xx.base.org.superadapter.SuperViewHolder

class OrgzManageManagerFragment : BaseRefreshFragment<UserInfo>() {
    lateinit var orgzManageViewModel: OrgzManageViewModel
    override fun initEventCallBack() {
        super.initEventCallBack()
        // All three events trigger the same reload from page 0, so the list is fetched again
        // whenever an administrator is added, removed or edited elsewhere.
        LiveEventBus.get<Any>("KEY_FOR_ORG_MANAGER_ADD").observe(this, Observer {
            refreshViewHelper.getData(0, false)
        })
        LiveEventBus.get<Any>("KEY_FOR_ORG_MANAGER_REMOVE").observe(this, Observer {
            refreshViewHelper.getData(0, false)
        })
        LiveEventBus.get<Any>("KEY_FOR_ORG_MANAGER_EDIT").observe(this, Observer {
            refreshViewHelper.getData(0, false)
        })
    }

    /**
     * Scoping the view model to the activity lets this fragment share currOrgzModel with other
     * fragments of that activity. It is assigned before super.onFirstUserVisible() because getUrl
     * reads this lateinit field, and the !! throws if no activity is attached.
     */
    override fun onFirstUserVisible() {
        orgzManageViewModel = activity?.let {
            ViewModelProvider(it).get(OrgzManageViewModel::class.java)
        }!!
        super.onFirstUserVisible()
    }


    override fun getHelper(): RefreshViewHelper<UserInfo> {
        return object : RefreshViewHelper<UserInfo>(baseContext) {
            override fun getUrl(): String {

                // The org id from the shared view model becomes the last path segment of the
                // request.
                return URLUtils.getBaseUrl() + "/business/tenant/admin/queryChildAdmin/" + orgzManageViewModel.currOrgzModel?.orgId
            }

            override fun initTop(view: View) {
                super.initTop(view)
                viewStubTop.setLayoutResource(R.layout.orgz_manage_manager_title)
                viewStubTop.inflate()
            }

            override fun initOtherView() {
                titleLayout.setDefault("管理员设置")
                titleLayout.view_layout_title_left.setOnNoDoublecClick {
                    activity!!.onBackPressed()
                }
                // The empty layout has its own add button, because the adapter's add row only
                // exists when at least one item is present.
                mEmptyView.findViewById<View>(R.id.manager_add).setOnNoDoublecClick {
                    goNav(this@OrgzManageManagerFragment, R.id.action_orgzManageManagerFragment_to_orgzManageSettingsFragment)

                }
            }

            override fun getListAdapter(): BaseSuperAdapter<UserInfo> {
                return OrgzManageManagerFragment@ this@OrgzManageManagerFragment.OrgzManagerAdapter(
                    baseContext,
                    mData
                )
            }

            override fun getEmptyViewLayoutId(): Int {
                return R.layout.orgz_manage_manager_empty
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
        }

    }

    inner class OrgzManagerAdapter(context: Context, items: List<UserInfo>) :
        BaseSuperAdapter<UserInfo>(context, items, R.layout.orgz_manage_manager_item) {
        override fun onBind(
            helper: SuperViewHolder,
            viewType: Int,
            layoutPosition: Int,
            item: UserInfo
        ) {
            // Only the last item shows the add row. With three administrators, size - 1 = 2, so
            // only position 2 shows addLayout.
            if (layoutPosition == mData!!.size - 1) {
                helper.setVisibility(R.id.addLayout, View.VISIBLE)
            } else {
                helper.setVisibility(R.id.addLayout, View.GONE)
            }
            helper.setText(R.id.add_button, "添加子管理员")
            helper.setText(R.id.user_name, item.trueName)
            helper.setText(R.id.user_phone, item.phoneNumber)
            val imageView = helper.findViewById<GoldPersonHeadImageView>(R.id.img_project_head)
            // An empty avatar and a placeholder name are passed when the user has none.
            imageView.setName(item.avatar ?: "", item.trueName ?: "示例新用户")
            helper.setOnClickListener(R.id.userLayout, View.OnClickListener {
                // Passing the item as userInfo opens settings for that administrator, while the
                // add row below passes no bundle.
                goNav(this@OrgzManageManagerFragment, R.id.action_orgzManageManagerFragment_to_orgzManageSettingsFragment, getParamsBundle("userInfo" to item))
            })
            helper.setOnClickListener(R.id.addLayout, View.OnClickListener {
                goNav(this@OrgzManageManagerFragment, R.id.action_orgzManageManagerFragment_to_orgzManageSettingsFragment)
            })
        }
    }

}
