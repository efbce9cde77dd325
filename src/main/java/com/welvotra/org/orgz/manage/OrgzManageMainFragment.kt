/*
 * Shows the current organization's name, code and type icon, and turns taps on its management
 * entries into navigation actions or an activity launch. On first visibility it takes the
 * activity-scoped view model, listens to its clickView events, hides every entry and the exit
 * button, fills the header, and then requests manager permissions. The permission callback hands
 * each entry to checkPermsByKey under its permission key. An organization-edit event on the bus
 * replaces the view model's current organization and refreshes the header.
 */
package com.welvotra.org.orgz.manage

import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.welvotra.org.R
import com.welvotra.org.base.api.OpenPermsApi
import com.welvotra.org.base.util.getParamsBundle
import com.welvotra.org.base.util.goNav
import com.welvotra.org.base.util.hideView
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.orgz.manage.framework.department.OrgzDepartmentListFragment
import com.welvotra.org.orgz.manage.member.OrgzManageMemberFragment
import com.welvotra.org.orgz.manage.serviceres.OrgzManageServiceResActivity
import com.welvotra.org.orgz.model.OrgzModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xx.base.org.page.BaseFragment
import kotlinx.android.synthetic.main.orgz_manage_main_fragment.*
import org.jetbrains.anko.internals.AnkoInternals

class OrgzManageMainFragment: BaseFragment() {

    override fun getFragmentViewRes(): Int {
        return R.layout.orgz_manage_main_fragment
    }

    lateinit var orgzManageViewModel: OrgzManageViewModel

    override fun firstInitViews(view: View) {
    }


    override fun onFirstUserVisible() {
        // The view model is scoped to the hosting activity, so currOrgzModel and layoutPosition
        // are shared with anything else in that activity that requests this class; activity!!
        // throws if the fragment is detached.
        orgzManageViewModel = ViewModelProvider(activity!!).get(OrgzManageViewModel::class.java)
        orgzManageViewModel.clickView.observe(this, Observer {
            onItemView(it)
        })
        btnExit.setOnNoDoublecClick {
            exit()
        }

        // Everything starts hidden, and only the permission callback and initByCurr bring entries
        // back. initByCurr runs after this, so the admin-only views it makes visible are not
        // hidden again.
        arrayListOf<View>(
            layout_zzjggl,
            layout_cygl,
            layout_tjcy,
            layout_splcgl,
            layout_fwzygl,
            layout_wpzygl,
            layout_qyzzgl,
            layout_zzjbxxwh,
            layout_glysz,
            btnExit).hideView()

        initByCurr(orgzManageViewModel.currOrgzModel)
        getPermission()
    }

    private fun getPermission(){
        // Without a current organization the request uses orgId 0. layout_glysz and btnExit are
        // not passed to any permission check, so only adminType in initByCurr controls them.
        OpenPermsApi.getOrgManagerPerms(
            dialog = httpDialog,
            orgId = orgzManageViewModel.currOrgzModel?.orgId ?: 0,
            onGetResultCallBack = {
                OpenPermsApi.checkPermsByKey(OpenPermsApi.PERMS_ORGS_MANAGER_ORG,layout_zzjggl)
                OpenPermsApi.checkPermsByKey(OpenPermsApi.PERMS_ORGS_MANAGER_MEMBER,layout_cygl, layout_tjcy)
                OpenPermsApi.checkPermsByKey(OpenPermsApi.PERMS_ORGS_MANAGER_WORKFLOW,layout_splcgl)
                OpenPermsApi.checkPermsByKey(OpenPermsApi.PERMS_ORGS_MANAGER_RESOURCE,layout_fwzygl, layout_wpzygl)
                OpenPermsApi.checkPermsByKey(OpenPermsApi.PERMS_ORGS_MANAGER_ENTERPRISE,layout_qyzzgl)
                OpenPermsApi.checkPermsByKey(OpenPermsApi.PERMS_ORGS_MANAGER_INFO,layout_zzjbxxwh)

            }
        )

    }


    /**
     * Views are matched against this fragment's own layout views. Any other view, including
     * btnExit, falls through and does nothing.
     */
    fun onItemView(view: View){
        when(view){
            layout_glysz ->{
                goNav(R.id.action_orgzManageMainFragment_to_orgzManageManagerFragment)
            }
            layout_zzjggl ->{
                goNav(R.id.action_orgzManageMainFragment_to_orgzDepartmentListFragment, getParamsBundle(OrgzDepartmentListFragment.BUNDLE_KEY_ORG_ID to orgzManageViewModel.currOrgzModel?.orgId))
            }
            layout_cygl ->{
                goNav(R.id.action_orgzManageMainFragment_to_orgzManageMemberFragment,
                    getParamsBundle(OrgzManageMemberFragment.BUNDLE_KEY_FROM to "memberList"))
            }
            layout_tjcy ->{
                // The organization id goes under the literal key "orgId" and may be null when no
                // organization is selected.
                goNav(R.id.action_orgzManageMainFragment_to_orgzAddMemberFragment,
                    getParamsBundle("orgId" to orgzManageViewModel.currOrgzModel?.orgId))

            }
            layout_splcgl->{
                goNav(R.id.action_orgzManageMainFragment_to_approvalSettingFragment)
            }
            layout_fwzygl -> {
                // This entry opens an activity with no extras instead of a navigation-graph
                // destination.
                AnkoInternals.internalStartActivity(requireActivity(), OrgzManageServiceResActivity::class.java, arrayOf())
            }
            layout_wpzygl -> {
                goNav(R.id.action_orgzManageMainFragment_to_orgzManageCloudFragment)
            }
            layout_qyzzgl -> {
                goNav(R.id.action_orgzManageMainFragment_to_orgzManageQuasFragment)
            }
            layout_zzjbxxwh ->{
                goNav(R.id.action_orgzManageMainFragment_to_orgzCreateEditFragment)
            }
        }
    }

    private fun initByCurr(currOrg: OrgzModel?){
        if(currOrg!=null){
            org_name.text = currOrg.orgName
            org_num.text = currOrg.orgCode
            // orgType 0 maps to the type1 icon, 1 to type2, and any other value to type3.
            org_type.setImageResource(when(currOrg.orgType){
                0-> R.mipmap.maillist_org_type1
                1-> R.mipmap.maillist_org_type2
                else-> R.mipmap.maillist_org_type3
            })

            // Only adminType exactly 0 shows the exit button and layout_glysz. A null or any other
            // value hides both. With a null currOrg nothing changes here, so the header keeps its
            // layout defaults.
            if(currOrg.adminType!=null && currOrg.adminType==0){
                btnExit.visibility = View.VISIBLE
                layout_glysz.visibility = View.VISIBLE
            }else{
                btnExit.visibility = View.GONE
                layout_glysz.visibility = View.GONE
            }
        }
    }
    private fun exit(){
        // layoutPosition is passed as it is, which is -1 unless something has set it.
        goNav(R.id.action_orgzManageMainFragment_to_exitMainFragment, getParamsBundle(
            "orgId" to orgzManageViewModel.currOrgzModel?.orgId
            ,"layoutPosition" to orgzManageViewModel.layoutPosition)
        )
    }

    protected override fun onUserInvisible() {}
    protected override fun DetoryViewAndThing() { }
    protected override fun onUserVisible() {}

    override fun initEventCallBack() {
        super.initEventCallBack()
        // Null payloads are ignored. A new model refreshes the header and the admin-only views,
        // but the permission checks are not run again.
        LiveEventBus.get("KEY_FOR_ORG_EDIT", OrgzModel::class.java).observe(this, Observer {
            if (it!=null){
                orgzManageViewModel.currOrgzModel = it
                initByCurr(orgzManageViewModel.currOrgzModel)
            }
        });
    }

}
