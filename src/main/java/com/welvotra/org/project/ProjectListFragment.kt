/*
 * Shows a refreshable list of the current organization's projects, fetched from the project list
 * endpoint with the org id as the only parameter. Two bundle flags read in hasBundle choose the
 * mode. In management mode a floating add button is shown and tapping a row opens its details. In
 * selection mode a tap either opens a procurement plan form or posts the chosen project on the
 * event bus, then finishes the activity. An edit event updates one row's avatar in place, and the
 * adapter binds the helper's own data list, so that index-based update shows in the list.
 */
package com.welvotra.org.project

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.lifecycle.Observer

import com.welvotra.org.R
import com.welvotra.org.base.commom.URLUtils
import com.welvotra.org.base.refresh.BaseRefreshFragment
import com.welvotra.org.base.refresh.util.RefreshViewHelper
import com.welvotra.org.base.util.getParamsBundle
import com.welvotra.org.base.util.goNav
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.layoutRoundBackWithBack
import com.welvotra.org.project.commom.ProjectConfig
import com.welvotra.org.project.model.ProjectModel
import com.welvotra.org.project.model.detail.ProjectDetailModel
import com.welvotra.org.work.procurement.ProcurementActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xx.base.org.superadapter.BaseSuperAdapter
import com.xx.base.org.superadapter.SuperViewHolder
import com.xx.base.org.util.BaseDateUtils
import com.xx.base.org.util.BaseDensityUtils
import com.xx.base.project.commom.MyProjectConfig

import org.jetbrains.anko.internals.AnkoInternals

class ProjectListFragment: BaseRefreshFragment<ProjectModel>() {

    //是否是选择项目进入的页面
    var isChoose = false
    //是是快速入口的项目选择页面
    var isFromEnter = false

    /**
     * The helper's overrides read isChoose when they are called rather than when the object is
     * created, so title and add button follow the flags only if hasBundle has already run.
     */
    override fun getHelper(): RefreshViewHelper<ProjectModel> {
        return object : RefreshViewHelper<ProjectModel>(baseContext){
            override fun getUrl(): String {
                return URLUtils.getBaseUrl() + "/business/project/getList"
            }

            override fun getParam(): Array<Any> {
                // Parameters go in as a flat key-value array, here a single orgId pair.
                return arrayOf("orgId", MyProjectConfig.getOrgId())
            }

            override fun initOtherView() {
                titleLayout.setStatuBarView().setDefault((if (!isChoose) "管理项目" else "选择项目"))
            }

            override fun initCoverView(view: View?) {
                super.initCoverView(view)
                //是选择页面不需要添加选项
                if(!isChoose) {
                    //处理 加号
                    viewStubOther.layoutResource = R.layout.default_image
                    // The cast assumes the stub layout inflates to an ImageView; any other root
                    // view throws a ClassCastException.
                    viewStubOther.inflate().let { it as ImageView }.let {
                        it.setImageResource(R.mipmap.btnadd)
                        (it.layoutParams as FrameLayout.LayoutParams).also {
                            it.rightMargin = BaseDensityUtils.dip2px(29f)
                            it.bottomMargin = BaseDensityUtils.dip2px(77f)
                            it.gravity = Gravity.BOTTOM or Gravity.RIGHT
                        }.let { params -> it.layoutParams = params }
                        it.setOnNoDoublecClick { goNav(R.id.action_projectListFragment_to_projectAddFirstFragment) }
                    }
                }
            }

            override fun getListAdapter(): BaseSuperAdapter<ProjectModel> {
                return ProjectAdapter()
            }

            override fun getTestData(): MutableList<ProjectModel> {
                // Five placeholder models built from the values 1 to 5; openTest below returns
                // false.
                return arrayListOf(ProjectModel(1), ProjectModel(2), ProjectModel(3), ProjectModel(4), ProjectModel(5))
            }

            override fun getShowTitle(): Boolean  = true

            override fun isShowTopSpace(): Boolean = true

            override fun openTest(): Boolean = false
        }
    }

    override fun hasBundle(bundle: Bundle) {
        super.hasBundle(bundle)
        // Both flags default to false, so a bundle without them opens management mode.
        isChoose = bundle.getBoolean("isChoose", false)
        isFromEnter = bundle.getBoolean("isFromEnter", false)
    }

    override fun initEventCallBack() {
        super.initEventCallBack()
        //编辑项目项显示详情中的内容
        LiveEventBus.get<Any>(ProjectConfig.LIVEEVENTBUS_KEY_FOR_PROJECT_EDIT).observe(this, Observer {it as Array<Any>
            // Only the avatar is copied, falling back to an empty string when baseInfo or its
            // avatar is null; for example, payload [2, detail] changes mData[2] and redraws row 2
            // only.
            refreshViewHelper.mData[it[0] as Int].apply { avatar = (it[1] as ProjectDetailModel).baseInfo?.avatar ?: "" }
            refreshViewHelper.adapter.notifyItemChanged(it[0] as Int)
        })
    }

    /**
     * Passing the helper's list itself means edits to mData are exactly what onBind reads.
     */
    inner class ProjectAdapter: BaseSuperAdapter<ProjectModel>(baseContext, refreshViewHelper?.mData, R.layout.project_list_item) {

        override fun onBind(helper: SuperViewHolder, viewType: Int, layoutPosition: Int, item: ProjectModel) {
            //背景
            val layoutItem: View = helper.findViewById(R.id.project_pic)
            layoutItem.layoutRoundBackWithBack(Color.WHITE)
            //名称
            helper.setText(R.id.project_name, item.name?:"")
            //时间
            helper.setText(R.id.project_time, BaseDateUtils.getStringByFormat(item.startTime?:0L, BaseDateUtils.dateFormatYMDHMofChinese))
            //负责人
            helper.setText(R.id.project_head, item.userInfo?.trueName?:"示例新用户")
            //状态
            helper.setImageResource(R.id.project_state, ProjectConfig.getProjectImg(item.state))
            //图像
            helper.setRoundImageByUrl(R.id.project_iv, item.avatar?:"", R.mipmap.default_no_image)
            //点击：选择项目或进入详情
            helper.itemView.setOnNoDoublecClick {
                // Both selection branches close the host activity after acting on the item.
                if(isChoose) {
                    if (isFromEnter) {
                        //是快速入口填写计划
                        val pairs = arrayOf("defaultPage" to R.id.procurementPlanAddFragment, "projectModel" to item)
                        // The target activity receives the plan-add destination as "defaultPage"
                        // plus the selected project.
                        AnkoInternals.internalStartActivity(requireActivity(), ProcurementActivity::class.java, pairs)
                    } else {
                        //非入口跳转 需回传数据
                        LiveEventBus.get<Any>(ProjectConfig.LIVEEVENTBUS_KEY_FOR_PROJECT_CHOOSE).post(item)
                    }
                    // activity is null-checked, so a detached fragment does not finish anything.
                    activity?.finish()
                } else {
                    // The detail screen receives the project id together with this row's index.
                    goNav(R.id.action_projectListFragment_to_projectDetailFragment, getParamsBundle(Pair("projectId", item.id), Pair("layoutPosition", layoutPosition)))
                }
            }
        }

    }

}
