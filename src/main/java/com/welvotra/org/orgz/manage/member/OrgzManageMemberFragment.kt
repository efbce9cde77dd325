/*
 * Shows an organisation's members as a pull-to-refresh list. The endpoint, the title and what a
 * tap does all depend on the isFrom bundle value: member management, the organisation address
 * book, or users with no role for the department screens. hasBundle must set isFrom, and
 * initViewModel must fetch the activity-shared view model, before the helper reads them to build
 * the URL, the params and the title. Loaded rows get a first letter and are sorted before the base
 * update runs. Taps arrive over the event bus as positions and either open a detail page or post
 * the chosen user back to the department chooser.
 */
package com.welvotra.org.orgz.manage.member

import android.os.Bundle

import androidx.lifecycle.ViewModelProvider

import com.github.promeg.pinyinhelper.Pinyin
import com.welvotra.org.R
import com.welvotra.org.base.api.OpenAccountApi
import com.welvotra.org.base.commom.URLUtils
import com.welvotra.org.base.refresh.BaseRefreshFragment
import com.welvotra.org.base.refresh.util.RefreshViewHelper
import com.welvotra.org.base.util.getParamsBundle
import com.welvotra.org.base.util.goBack
import com.welvotra.org.base.util.goNav
import com.welvotra.org.orgz.manage.OrgzManageViewModel
import com.welvotra.org.orgz.manage.framework.choose.DepartmentChooseMainFragment
import com.welvotra.org.orgz.manage.member.adapter.OrgzManagerMemberAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xx.base.org.model.UserInfo
import com.xx.base.org.superadapter.BaseSuperAdapter
import com.xx.base.org.util.BaseStringUtils

/**
 *  组织成员管理
 * @Name OrgzManageMemberFragment
 **/
class OrgzManageMemberFragment : BaseRefreshFragment<UserInfo>() {

    companion object {
        /**
         * Bundle key whose value picks one of "memberList", "mailList", "department" or
         * "departmentChoose". Any other value falls back to the address-book URL, sets no title
         * and ignores taps.
         */
        val BUNDLE_KEY_FROM: String = "isFrom"
    }

    lateinit var orgzManageViewModel: OrgzManageViewModel

    /**
     * Stays empty when no bundle or key is given, which routes every when below into its else
     * branch.
     */
    var isFrom: String = ""

    override fun hasBundle(args: Bundle?) {
        super.hasBundle(args)
        args?.apply {
            // The default "" keeps the field non-null when the key is absent.
            isFrom = this.getString(BUNDLE_KEY_FROM, "")
        }
    }

    override fun initViewModel() {
        super.initViewModel()
        // The model is taken from the activity, so currOrgzModel is shared with other fragments of
        // that activity. The !! throws if the fragment has no activity at this point.
        orgzManageViewModel = activity?.let { ViewModelProvider(it).get(OrgzManageViewModel::class.java) }!!
    }

    override fun initEventCallBack() {
        super.initEventCallBack()
        LiveEventBus.get<Any>("KEY_FOR_ORG_MEMBER_LIST_DATA").observe(this) {
            // Any payload posted on this key makes the helper call getData(0, true) again. The
            // observer is bound to this fragment's lifecycle.
            refreshViewHelper.getData(0, true)
        }
    }

    override fun getHelper(): RefreshViewHelper<UserInfo> {
        return object : RefreshViewHelper<UserInfo>(baseContext) {

            override fun getUrl(): String {
                return when (isFrom) {
                    "memberList" -> {
                        URLUtils.getBaseUrl() + "/business/org/addressBook"
                    }
                    "mailList" -> {

                        URLUtils.getBaseUrl() + "/business/org/orgBook"
                    }
                    "department", "departmentChoose" -> {

                        // The department modes put the org id into the path. The other two
                        // endpoints rely only on the orgId entry from getParam.
                        URLUtils.getBaseUrl() + "/business/orgUser/noRoleUser/" + orgzManageViewModel.currOrgzModel?.orgId
                    }
                    else ->
                        URLUtils.getBaseUrl() + "/business/org/addressBook"

                }
            }

            override fun getRequstType(): Int {
                // Only the two department modes switch to request type 1; every other mode keeps
                // the helper's default type.
                return if (isFrom == "department" || isFrom == "departmentChoose") 1 else super.getRequstType()
            }


            override fun getParam(): Array<Any?> {
                // Flat array of alternating keys and values. orgId falls back to 0L when no
                // organisation is selected.
                return arrayOf(
                    "orgId", orgzManageViewModel.currOrgzModel?.orgId ?: 0L,
                    "userId", OpenAccountApi.getUserId()
                )
            }

            override fun initOtherView() {
                titleLayout.apply {
                    this.setStatuBarView()
                    when (isFrom) {
                        "memberList" -> {
                            this.setDefault("成员管理").view_layout_title_left.setOnClickListener {
                                goBack()
                            }

                        }
                        "mailList" -> {
                            this.setDefault("组织通讯录").view_layout_title_left.setOnClickListener {
                                // In address-book mode, when goBack returns false the whole
                                // activity is finished instead.
                                if (!goBack()) {
                                    activity?.finish()
                                }
                            }

                        }
                        "department", "departmentChoose" -> {
                            this.setDefault("未分配角色").view_layout_title_left.setOnClickListener {
                                goBack()
                            }
                        }
                        else -> {

                        }
                    }

                }
                // The payload is cast to Int and used as an index into mData, so it must be a
                // position within the list currently loaded. A non-Int payload throws here.
                LiveEventBus.get<Any>("KEY_FOR_ORG_CLICK_MEMBER").observe(this@OrgzManageMemberFragment) {
                    it?.apply {

                        (it as Int).apply {
                            val currUser = mData[this]

                            when (isFrom) {
                                "memberList" -> {
                                    // Both detail routes pass the user, a title and the tapped
                                    // position under the detail fragment's keys. They differ in
                                    // the navigation action and the title text.
                                    goNav(
                                        R.id.action_orgzManageMemberFragment_to_orgzManageMemberDetailFragment, getParamsBundle(
                                            OrgzManageMemberDetailFragment.BUNDLE_KEY_CURRUSER to currUser,
                                            OrgzManageMemberDetailFragment.BUNDLE_KEY_TITLE to "成员管理",
                                            OrgzManageMemberDetailFragment.BUNDLE_KEY_POSTTION to this
                                        )
                                    )
                                }
                                "mailList" -> {
                                    goNav(
                                        R.id.action_orgzManageMemberFragment_to_orgzManageMemberDetailFragment2, getParamsBundle(
                                            OrgzManageMemberDetailFragment.BUNDLE_KEY_CURRUSER to currUser,
                                            OrgzManageMemberDetailFragment.BUNDLE_KEY_TITLE to "个人主页",
                                            OrgzManageMemberDetailFragment.BUNDLE_KEY_POSTTION to this
                                        )
                                    )
                                }
                                "department" -> {
                                    //分配角色页面点击
                                }
                                "departmentChoose" -> {
                                    // The back stack is popped to the department chooser with the
                                    // flag true. Then a two-element array of choose_member and the
                                    // user is posted for the chooser to pick up.
                                    goBack(R.id.orgzDepartmentChooseFragment, true)
                                    LiveEventBus.get<Any>("KEY_FOR_ORG_FRAMEWOKER_CHOOSE").post(arrayOf(DepartmentChooseMainFragment.choose_member, currUser))
                                }

                                else -> {

                                }

                            }
                        }
                    }
                }
                setListViewStart {
                    // Starting the list view issues the first load.
                    getData(0, true)
                }
            }

            override fun getListAdapter(): BaseSuperAdapter<UserInfo> {
                return OrgzManagerMemberAdapter(
                    baseContext,
                    mData
                )
            }

            override fun getShowTitle(): Boolean {
                return true
            }

            override fun onHasDataEventForUpdate() {
                // Sorting happens before the base update, so the adapter is refreshed with the
                // letter-grouped order. The cast throws if list is not an ArrayList.
                sortFirstList(list as ArrayList<UserInfo>)
                super.onHasDataEventForUpdate()
            }
        }
    }


    //对人员进行首字母排序
    fun sortFirstList(list: ArrayList<UserInfo>): List<UserInfo> {
        // Sets firstName on every user, then sorts the same list in place and returns it.
        list.apply {
            for (user in list) {
                user.apply {
                    // getDefaultValue supplies the text 金蚁新用户 as the fallback before the first
                    // character is read by index.
                    trueName = BaseStringUtils.getDefaultValue(trueName, "金蚁新用户")
                    val char = trueName[0]
                    //中文
                    firstName = if (Pinyin.isChinese(char)) {
                        // A Chinese character maps to the first letter of its pinyin. An English
                        // letter is uppercased, so "a" gives "A". Anything else, such as a digit,
                        // becomes "#".
                        Pinyin.toPinyin(char)[0].toString()
                    } else if (BaseStringUtils.isEnglish(char.toString())) {
                        char.toString().toUpperCase()
                    } else "#"
                }
            }
            // Every "#" entry sorts after all lettered ones, "#" entries count as equal, and
            // letters compare as strings. For example [#, B, A] becomes [A, B, #]. sortWith is
            // stable, so users sharing a letter keep their loaded order.
            list.sortWith(Comparator { o1, o2 ->
                if (o1.firstName == "#" && o2.firstName != "#") {
                    return@Comparator 1
                } else if (o1.firstName == "#" && o2.firstName == "#") {
                    return@Comparator 0
                } else if (o1.firstName != "#" && o2.firstName == "#") {
                    return@Comparator -1
                }
                return@Comparator o1.firstName.compareTo(o2.firstName)
            })
        }
        // This is the same instance that was passed in, already reordered.
        return list;
    }
}
