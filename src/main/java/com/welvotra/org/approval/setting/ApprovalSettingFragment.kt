/*
 * Shows the organization's approval scenes as a searchable list and opens either an amount-based
 * or a single approval settings screen for the tapped scene. getHelper builds the refresh helper,
 * which loads the config list for the current organization id, adds a title and a search box, and
 * copies the loaded rows into defaultList when updateList receives code 0. onSearch then filters
 * that copy by name and swaps the result into the adapter. Each row click picks its target screen
 * from the scene's payFlag.
 */
package com.welvotra.org.approval.setting

import android.graphics.Color
import android.view.View
import android.widget.EditText
import com.welvotra.org.R
import com.welvotra.org.approval.api.ApprovalSceneConfig
import com.welvotra.org.approval.model.ApprovalSceneModel
import com.welvotra.org.base.commom.URLUtils
import com.welvotra.org.base.refresh.BaseRefreshFragment
import com.welvotra.org.base.refresh.util.RefreshViewHelper
import com.welvotra.org.base.util.afterTextChanged
import com.welvotra.org.base.util.getParamsBundle
import com.welvotra.org.base.util.goBack
import com.welvotra.org.base.util.goNav
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.layoutRoundBackWithBack
import com.xx.base.org.superadapter.BaseSuperAdapter
import com.xx.base.org.superadapter.SuperViewHolder
import com.xx.base.org.util.BaseStringUtils
import com.xx.base.project.commom.MyProjectConfig
import com.xx.base.ui.viewgroup.BaseItemLayout

//审核流程-设置入口
class ApprovalSettingFragment : BaseRefreshFragment<ApprovalSceneModel>() {

    override fun getHelper(): RefreshViewHelper<ApprovalSceneModel> {
        return object :RefreshViewHelper<ApprovalSceneModel>(baseContext){

            override fun getUrl(): String {
                return URLUtils.getBaseUrl() + "/business/workflow/configList"
            }

            /**
             * The request parameters are passed as a name followed by its value, here the relation
             * id set to the current organization id.
             */
            override fun getParam(): Array<Any> {
                return arrayOf("relationId",MyProjectConfig.getOrgId())
            }

            override fun initTop(view: View?) {
                super.initTop(view)
                // The layout resource must be set on the stub before inflate, because inflating
                // replaces the stub with the search box view.
                viewStubTop.layoutResource = R.layout.default_search
                val inflate: View = viewStubTop.inflate()
                val default_search = inflate.findViewById<EditText>(R.id.default_search)
                default_search.layoutRoundBackWithBack(Color.parseColor("#f8f8f8"))
                // Every text change reruns onSearch with the trimmed text, so leading or trailing
                // spaces never affect matching.
                default_search.afterTextChanged {
                    onSearch(it.trim())
                }
            }

            override fun initOtherView() {
                //返回
                titleLayout.setDefault("审批流程管理").view_layout_title_left.setOnNoDoublecClick{
                    goBack()
                }
            }

            override fun getShowTitle(): Boolean {
                return true
            }

            override fun getListAdapter(): BaseSuperAdapter<ApprovalSceneModel> = ApprovalSceneAdater()

            override fun updateList(dataCode: Int) {
                // The copy is replaced only when dataCode is 0, so any other code leaves the
                // earlier copy that onSearch filters.
                if (dataCode == 0) {
                    defaultList.clear()
                    defaultList.addAll(list)//保存全部数据，供搜索使用
                }
                super.updateList(dataCode)
            }
        }
    }

    //初始化列表数据
    var defaultList = arrayListOf<ApprovalSceneModel>()


    /**
     * Binds the helper's mData list, so replaceAll in onSearch changes the rows shown here.
     */
    inner class ApprovalSceneAdater: BaseSuperAdapter<ApprovalSceneModel>(baseContext,refreshViewHelper.mData, R.layout.default_item_baseitem){
        var colorSetting = Color.parseColor("#10BC83")
        var colorUnSetting = Color.parseColor("#D4D4D4")

        override fun onBind(helper: SuperViewHolder, viewType: Int, layoutPosition: Int, item: ApprovalSceneModel) {
            val baseitem = helper.findViewById<BaseItemLayout>(R.id.default_baseitem)
            baseitem.itemLayout_rightImage.visibility = View.GONE
            baseitem.itemLayout_leftImage.visibility = View.VISIBLE
            helper.setViewVisible(R.id.default_text_bottom,View.VISIBLE)
            //场景名称
            baseitem.setItemText(item.formName, 16f)
            // The left icon comes from looking up the scene's typeCode in ApprovalSceneConfig.
            baseitem.itemLayout_leftImage.setImageResource(ApprovalSceneConfig.getByCode(item.typeCode).iconCode)

            //点金额审批时，进入到金额审批配置详情，否则进入配置页
            helper.itemView.setOnNoDoublecClick {
                //跳转时带参数-审批场景
                if(item.payFlag != 0){//走金额审批
                    // Any non-zero payFlag counts as amount approval and only 0 leads to the
                    // single approval screen; both routes pass the whole scene model under
                    // "approvalSceneModel".
                    goNav(R.id.action_approvalSettingFragment_to_approvalSettingMoneyFragment, getParamsBundle("approvalSceneModel" to item))
                }else {//走单一审批
                    goNav(R.id.action_approvalSettingFragment_to_approvalSettingNoMoneyFragment, getParamsBundle("approvalSceneModel" to item))
                }
            }
        }

    }

    //更新列表数据
    //搜索
    fun onSearch(keyWords: String) {
        // Matching is a case-insensitive substring test on formName, so "Leave" matches "annual
        // leave"; empty text restores the full copy.
        if (BaseStringUtils.isNotEmpty(keyWords)) {
            //搜索框有值
            refreshViewHelper.adapter.replaceAll(defaultList
                    .filter {
                        //名称匹配
                        it.formName.toLowerCase().contains(keyWords.toLowerCase())
                    })
        }else{
            //搜索框没值
            refreshViewHelper.adapter.replaceAll(defaultList)
        }
    }
}
