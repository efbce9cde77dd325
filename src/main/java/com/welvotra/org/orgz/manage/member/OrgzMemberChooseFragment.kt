/*
 * Shows an organization's member list in a pull-to-refresh screen and lets the user pick one
 * member from it. Bundle arguments set the titles, the dialog text and orgId before the helper
 * builds its request to the address book endpoint. When data arrives, sortFirstList gives each
 * member an index letter and orders the list, so the adapter can show a letter header only at the
 * start of each group. Tapping a row opens a confirm dialog. Confirming posts the chosen UserInfo
 * on the "KEY_FOR_ORG_CHOOSE_MEMBER" LiveEventBus channel and leaves the screen.
 */
package com.welvotra.org.orgz.manage.member

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.github.promeg.pinyinhelper.Pinyin
import com.welvotra.org.R
import com.welvotra.org.base.api.OpenAccountApi
import com.welvotra.org.base.commom.URLUtils
import com.welvotra.org.base.refresh.BaseRefreshFragment
import com.welvotra.org.base.refresh.util.RefreshViewHelper
import com.welvotra.org.base.util.goBack
import com.welvotra.org.base.view.GoldPersonHeadImageView
import com.welvotra.org.base.view.layout2CircleBackWithColor
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xx.base.org.model.UserInfo
import com.xx.base.org.superadapter.BaseSuperAdapter
import com.xx.base.org.superadapter.SuperViewHolder
import com.xx.base.org.util.BaseStringUtils
import com.xx.base.project.util.ProBaseToastUtils
import com.xx.base.project.view.dialog.ProBaseDialogUtils
import com.xx.base.project.view.dialog.listener.OnButtonListener
import org.jetbrains.anko.textColor

class OrgzMemberChooseFragment: BaseRefreshFragment<UserInfo>() {

    //==============================================================================================
    //传入的参数
    var chooseTitle = "选择成员"
    var chooseDialogTitle = "添加成员"
    var chooseDialogMsg = "确认选择该成员？"
    var orgId: Long = 0
    //=============================================================================================

    override fun hasBundle(args: Bundle?) {
        super.hasBundle(args)
        args?.let {
            // Each string falls back to its current field value when the key is absent, so the
            // defaults above survive a partial Bundle. getLong leaves orgId at 0 when
            // CHOOSE_ORG_ID is missing.
            chooseTitle = args.getString(CHOOSE_TITLE, chooseTitle)
            chooseDialogTitle = args.getString(CHOOSE_DIALOG_TITLE, chooseDialogTitle)
            chooseDialogMsg = args.getString(CHOOSE_DIALOG_MSG, chooseDialogMsg)
            orgId = args.getLong(CHOOSE_ORG_ID)
        }
    }

    override fun getHelper(): RefreshViewHelper<UserInfo> {
        return object : RefreshViewHelper<UserInfo>(baseContext){

            override fun getShowTitle(): Boolean {
                return true
            }

            override fun getUrl(): String {
                return URLUtils.getBaseUrl() + "/business/org/addressBook"
            }

            override fun getParam(): Array<Any> {
                // The params are alternating key/value pairs: orgId, then the signed-in user's id.
                return arrayOf("orgId",orgId,"userId",OpenAccountApi.getUserId())
            }

            override fun initOtherView() {

                titleLayout.setDefault(chooseTitle).view_layout_title_left.setOnClickListener {
                    goBack()
                }
            }

            override fun getListAdapter(): BaseSuperAdapter<UserInfo> {
                return OrgzMemberChooseAdapter(baseContext, mData)
            }

            override fun onHasDataEventForUpdate() {
                // The list is sorted in place before super runs, so the adapter redraws rows that
                // are already grouped by letter.
                sortFirstList(list as ArrayList<UserInfo>)
                super.onHasDataEventForUpdate()
            }
        }
    }

    //添加按字母排序的标识
    fun sortFirstList(list: ArrayList<UserInfo>): List<UserInfo> {
        //对数据进行排序处理
        for (userInfo in list) {
            // The name goes through getDefaultValue before its first character is read on the next
            // line.
            userInfo.trueName = BaseStringUtils.getDefaultValue(userInfo.trueName,"金蚁新用户")
            val name = userInfo.trueName[0]
            // The index letter is the first letter of the pinyin for a Chinese character (for
            // example Z for 张), or the upper-cased letter for an English character ("alice" gives
            // "A"). Anything else, such as "3号", gives "#".
            userInfo.firstName = if (Pinyin.isChinese(name))
            // 是中文的，添加拼音
                Pinyin.toPinyin(name)[0].toString()
            else if (BaseStringUtils.isEnglish(name.toString())) {
                // 是英文的，转为大写
                name.toString().toUpperCase()
            } else {
                // 不是中文的，添加#
                "#"
            }
        }
        //排序
        list.sortWith(object : Comparator<UserInfo> {
            // "#" always sorts after real letters, and two "#" entries count as equal. Other
            // letters use plain string order, so the letters "#", "B", "A" end up as A, B, #.
            override fun compare(o1: UserInfo, o2: UserInfo): Int {
                return if (o1.firstName == "#" && o2.firstName != "#") {
                    1
                } else if (o1.firstName == "#" && o2.firstName == "#") {
                    0
                } else if (o1.firstName != "#" && o2.firstName == "#") {
                    -1
                } else {
                    o1.firstName.compareTo(o2.firstName)
                }
            }
        })
        return list
    }

    //====================================================================================

    inner class OrgzMemberChooseAdapter(context: Context, items: List<UserInfo>):
            BaseSuperAdapter<UserInfo>(context,items,R.layout.orgz_manage_member_item){

        override fun onBind(helper: SuperViewHolder, viewType: Int, layoutPosition: Int, item: UserInfo) {
            //第一个字母

            val userFirstName: TextView = helper.findViewById(R.id.userFirstName)
            userFirstName.text = item.firstName
            // The header shows only when this row's letter differs from the previous row's. This
            // relies on the sorted order keeping equal letters adjacent, so each group shows its
            // letter once.
            if (layoutPosition > 0) {
                val pre = mData[layoutPosition-1]!!.firstName
                if (pre == item.firstName) {
                    userFirstName.visibility = View.GONE
                }else{
                    userFirstName.visibility = View.VISIBLE
                }
            } else { userFirstName.visibility = View.VISIBLE }

            //姓名
            helper.setText(R.id.userName,item.trueName)
            //头像
            val picAdd: GoldPersonHeadImageView = helper.findViewById(R.id.picAdd)
            picAdd.setName(item.avatar,item.trueName)
            //用户类型
            val txtAdminType: TextView = helper.findViewById(R.id.userType)
            // An adminType of 0 shows a blue main-admin tag and 1 shows an orange sub-admin tag.
            // An adminType of 2, null or any other value hides the tag.
            if (item.adminType == null || item.adminType != 2) {
                if (item.adminType == 0) {
                    txtAdminType.visibility = View.VISIBLE
                    txtAdminType.text = "主管理员"
                    txtAdminType.layout2CircleBackWithColor(Color.parseColor("#FFEBF3FE"))
                    txtAdminType.textColor = Color.parseColor("#FF3C87F6")
                }else if (item.adminType == 1) {
                    txtAdminType.visibility = View.VISIBLE
                    txtAdminType.text = "子管理员"
                    txtAdminType.layout2CircleBackWithColor(Color.parseColor("#FFFFF6E5"))
                    txtAdminType.textColor = Color.parseColor("#FFFFAA02")
                } else {
                    txtAdminType.visibility = View.GONE
                }
            } else {
                //普通用户显示
                txtAdminType.visibility = View.GONE
            }

            //点击添加
            helper.setOnClickListener(R.id.layoutItem){

                //判断添加的对象
                when {
                    // When the dialog message is about making a sub-administrator, only members
                    // whose adminType is exactly 2 can be chosen. Null or any other type gets a
                    // toast instead of the dialog.
                    chooseDialogMsg.contains("确认将该成员设置成子管理员") -> {
                        if (item.adminType == null || item.adminType != 2) {
                            ProBaseToastUtils.toast("该用户已经有管理员身份，不可选择")
                        } else {
                            addMember(item)
                        }
                    }
                    else -> addMember(item)
                }
            }
        }
    }

    //======================================================================================

    /**
     * 确认选择成员
     */
    fun addMember(userInfo: UserInfo) {
        // The cancel listener does nothing, so only the confirm button hands the member back.
        ProBaseDialogUtils.showMyNormalDialog(baseContext, chooseDialogTitle, chooseDialogMsg, "取消", "确定",object :OnButtonListener{
            override fun onClick() {}
        },object :OnButtonListener{
            override fun onClick() {

                // The member is posted before goBack, so the screen that listens on this key
                // receives it as this one closes.
                LiveEventBus.get<Any>("KEY_FOR_ORG_CHOOSE_MEMBER").post(userInfo)
                goBack()
            }
        })
    }

    /**
     * These are the Bundle keys that hasBundle reads. Callers must use them to pass the titles,
     * the dialog message and the org id.
     */
    companion object{
        //组织架构选择成员
        val CHOOSE_TITLE = "chooseTitle"
        val CHOOSE_DIALOG_TITLE = "chooseDialogTitle"
        val CHOOSE_DIALOG_MSG = "chooseDialogMsg"
        val CHOOSE_ORG_ID = "org_id"
    }
}
