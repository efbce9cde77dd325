/*
 * Drives the workbench screen, switching between an empty "no organisation" layout and the main
 * layout according to the current organisation or project. When the fragment becomes visible,
 * getLocal paints the cached selection and OpenWorkApi.getUserOrgz is requested. A sticky
 * KEY_FOR_WORK_ORG_PROJECT event stores the model in currWorkBenthModel and updates
 * MyProjectConfig. It then loads the banner, weather and action icons. Switching goes through a
 * popup list built by initWorkChooseList, then workbenchSwith, which updates MyProjectConfig and
 * the label and requests the user organisation data again.
 */
package com.welvotra.org.work

import android.graphics.Color
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welvotra.org.R
import com.welvotra.org.action.model.ActionFuncIconModel
import com.welvotra.org.base.api.OpenAccountApi
import com.welvotra.org.base.api.OpenPermsApi
import com.welvotra.org.base.api.OpenWorkApi
import com.welvotra.org.base.commom.URLUtils
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.layoutRoundBackWithBack
import com.welvotra.org.maillist.MailMainActivity
import com.welvotra.org.orgz.create.OrgzCreateMainActivity
import com.welvotra.org.orgz.model.OrgzModel
import com.welvotra.org.web.BaseWebActivity
import com.welvotra.org.work.adapter.WorkMainActionAdapter
import com.welvotra.org.work.model.UserWorkHomeModel
import com.welvotra.org.work.view.OrgzProjectListDialog
import com.lxj.xpopup.XPopup
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xx.base.org.page.BaseFragment
import com.xx.base.org.util.BaseDateUtils
import com.xx.base.org.util.BaseLogUtils
import com.xx.base.project.commom.MyProjectConfig
import com.xx.base.project.util.ProBaseToastUtils
import com.xx.base.project.view.dialog.ProBaseDialogUtils
import com.xx.base.ui.util.BaseStatusBarUtils
import kotlinx.android.synthetic.main.work_work_fragment.*
import org.jetbrains.anko.startActivity
import java.util.Date

class WorkFragment : BaseFragment("WorkFragment") {


    /**
     * Last model received from the sticky event, or null. getWeatherData and swithWork read
     * relationId, relationType and id from it, falling back to 0, 1 and 0 when it is null.
     */
    var currWorkBenthModel: UserWorkHomeModel? = null

    /**
     * 事务回调
     */
    override fun initEventCallBack() {
        super.initEventCallBack()


        // Being sticky, the most recent value posted before this observer registers is delivered
        // at once, so a selection made elsewhere still fills the screen.
        LiveEventBus.get<UserWorkHomeModel>("KEY_FOR_WORK_ORG_PROJECT", UserWorkHomeModel::class.java)
                .observeSticky(this,object :Observer<UserWorkHomeModel>
                {
                    override fun onChanged(it: UserWorkHomeModel?) {
                        // Assigned before the null check, so a null event also clears the stored
                        // model that later requests read.
                        currWorkBenthModel = it
                        if (it!=null)
                        {
                            // Relation type 2 marks a project, which needs both its parent org id
                            // and its relation id; any other type treats relationId as the org id.
                            if (it.relationType==2)
                            {
                                MyProjectConfig.changeProjectId(it.orgId?:0L,it.relationId)
                            }else
                            {
                                MyProjectConfig.changeOrgId(it.relationId)
                            }
                            currOrgName.text = it.relationName
                            layoutNo.visibility = View.GONE
                            layoutYes.visibility = View.VISIBLE
                            // These three loads run only for a non-null model; a null event just
                            // shows the empty layout.
                            getBannerData()
                            getWeatherData()
                            getMyActionIcon()
                        }else
                        {
                            layoutNo.visibility = View.VISIBLE
                            layoutYes.visibility = View.GONE
                        }
                    }
                })

        // Not sticky, so only events posted after registration reload the icons.
        LiveEventBus.get<Any>("KEY_FOR_WORK_MY_ORG_ACTION")
                .observe(this, object : Observer<Any?> {
                    override fun onChanged(it: Any?) {
                        getMyActionIcon()
                    }
                })

    }


    private fun getMyActionIcon() {
        // Refills the existing list in place rather than replacing it, because the adapter was
        // given this same list instance in firstInitViews.
        OpenPermsApi.getMyActionList(httpDialog){
            listMyIcon.clear()
            listMyIcon.addAll(it)
            work_action.adapter?.notifyDataSetChanged()
        }

    }

    /**
     * Shared with WorkMainActionAdapter, so it must be mutated, never reassigned.
     */
    var listMyIcon = ArrayList<ActionFuncIconModel>()
    override fun firstInitViews(view: View) {
        BaseStatusBarUtils.setPaddingSmart(baseContext, rootView)
        layoutRoundBackWithBack(arrayListOf(layout_weather,layout_myicon,layout_project,layout_daiban,woker_top_banner_layout), Color.WHITE)
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshListener {

            getBannerData()
            getWeatherData()
            getMyActionIcon()

            // The spinner is finished right after the three requests are started, not when their
            // responses arrive.
            refreshLayout.finishRefresh()
        }

        // Four icons per row.
        work_action.layoutManager = GridLayoutManager(context,4)
        work_action.addItemDecoration(object : RecyclerView.ItemDecoration() {})
        work_action.adapter = WorkMainActionAdapter(baseContext,listMyIcon)

        changeOrgLayout.setOnNoDoublecClick {
            showMyOrgzList()
        }
        btnAdd.setOnNoDoublecClick {
            addOrg()
        }
        btnCreate.setOnNoDoublecClick {
            createOrg()
        }
        // Starts in the empty state until getLocal or the sticky event finds a selection.
        layoutNo.visibility = View.VISIBLE
        layoutYes.visibility = View.GONE

        //天气
        layout_weather.setOnNoDoublecClick {
            // The weather page URL template is filled with the current org id and then the user
            // token, in that order.
            val webUrl = String.format(URLUtils.WEB_URL_WEATHER(), MyProjectConfig.getOrgId(), OpenAccountApi.getUserToken())
            BaseLogUtils.E("webUrl", webUrl)
            requireActivity().startActivity<BaseWebActivity>(BaseWebActivity.WEB_URL to webUrl,BaseWebActivity.WEB_TITLE to "天气详情")
        }

    }




    /**
     * 可见,fragment 初始化时进入会执行
     */
    override fun onFirstUserVisible() {
        // The cached selection is shown first, so the screen is filled before getUserOrgz is
        // requested.
        getLocal()
        OpenWorkApi.getUserOrgz()
    }

    /**
     * 可见,fragment 初始化时进入不执行,切换可见时,会执行
     */
    override fun onUserVisible() {
        getLocal()
        OpenWorkApi.getUserOrgz()
    }

    override fun onUserInvisible() {

    }

    /**
     * Unlike the event handler, this sets neither currWorkBenthModel nor starts any data loads.
     * With no cached model it clears MyProjectConfig entirely.
     */
    fun getLocal() {
        //只获取本地的
        val model = OpenWorkApi.getLocalWorkOrgz()
        if (model != null) {
            if (model.relationType==2)
            {
                MyProjectConfig.changeProjectId(model.orgId?:0L,model.relationId)
            }else
            {
                MyProjectConfig.changeOrgId(model.relationId)
            }
            currOrgName.text = model.relationName
            layoutNo.visibility = View.GONE
            layoutYes.visibility = View.VISIBLE
        }  else {
            MyProjectConfig.clear()
            layoutNo.visibility = View.VISIBLE
            layoutYes.visibility = View.GONE
        }
    }

    private fun getBannerData() {
        OpenWorkApi.getBanner { }
    }

    private fun getWeatherData() {
        // With no model, the request is sent with id 0 and relation type 1.
        OpenWorkApi.getWorkWeater(httpDialog, currWorkBenthModel?.relationId?:0L, currWorkBenthModel?.relationType?:1) {
            weather_desc.text = BaseDateUtils.getStringByFormat(Date(), BaseDateUtils.dateFormatMDofChinese) + " ${BaseDateUtils.getWeekNumber(Date())} ${it.detail?.weather ?: ""}"
            weather_address.text = "${it.city_name ?: ""} ${it.area_name ?: ""}"
            // Missing temperatures fall back to 0. For example, night 12 and day 20 render as
            // "12℃-20℃" followed by wind direction and power.
            weather_desc2.text = "${it.city?.night_air_temperature ?: 0}℃-${it.city?.day_air_temperature ?: 0}℃  ${it.detail?.wind_direction ?: ""}${it.detail?.wind_power ?: ""}"
            weather_centi.text = "${it.detail?.temperature ?: 0}℃"
            weather_img.setImageResource(it.getWeatherImg(baseContext))
        }
    }

    fun addOrg() {
        requireActivity().startActivity<MailMainActivity>("defaultPage" to R.id.orgzJoinFragment)
    }

    private fun showMyOrgzList() {
        // The dialog returned here is stored back into httpDialog before the request, so the
        // request receives the loading dialog.
        httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
        OpenWorkApi.getAllOrgProjectList(httpDialog) {
            XPopup.Builder(baseContext).atView(changeOrgLayout).asCustom(OrgzProjectListDialog(baseContext)
                .setData(initWorkChooseList(it)).setOnSelectListener { _, item -> swithWork(item) }).show()
        }
    }

    /**
     * Flattens the tree so each organisation is followed directly by its projects, with adminType
     * 1 for organisations and 2 for projects. For example, org A with projects P1 and P2 plus org
     * B gives A, P1, P2, B.
     */
    private fun initWorkChooseList(it: List<UserWorkHomeModel.TenantOrgVoListDTO>):ArrayList<OrgzModel>
    {
        val list = ArrayList<OrgzModel>()
        it.forEach { dto ->
            val orgModel = OrgzModel(dto.orgId)
            orgModel.orgName = dto.orgName
            orgModel.adminType = 1
            // Only the organisation matching the current org id is marked, and only when the
            // current relation type is 1.
            orgModel.isDefault = if (MyProjectConfig.getRelationType()==1){MyProjectConfig.getOrgId() == dto.orgId
        }else{
                false
            }
            list.add(orgModel)

            dto.projectVOList?.forEach { project ->
                val projectModel = OrgzModel(dto.orgId)
                projectModel.projectId = project.projectId
                projectModel.orgName = project.projectName
                projectModel.adminType = 2
                projectModel.isDefault = if (MyProjectConfig.getRelationType()==2){MyProjectConfig.getProjectId() == project.projectId
                }else{
                    false
                }
                list.add(projectModel)

            }
        }
        return list
    }

    private fun swithWork(item: Any?) {
        val model = item as OrgzModel
        httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
        // The relation id sent is orgId for organisation entries and projectId for project
        // entries. The last argument is the current workbench id, or 0 when no model has arrived.
        OpenWorkApi.workbenchSwith(httpDialog,model.orgId,if (model.adminType== 1){model.orgId}else{model.projectId},model.adminType, currWorkBenthModel?.id?:0L){
            ProBaseToastUtils.toast("切换成功")
            // On success, the config and label are updated locally. getUserOrgz is then requested
            // for the user organisation data again.
            if (model.adminType== 2){
                MyProjectConfig.changeProjectId(model.orgId?:0L,model.projectId)
            }else{
                MyProjectConfig.changeOrgId(model.orgId)
            }
            currOrgName.text = model.orgName
            OpenWorkApi.getUserOrgz()
        }
    }

    fun createOrg() {
        requireActivity().startActivity<OrgzCreateMainActivity>()
    }

    override fun DetoryViewAndThing() {

    }
    /**
     * Layout whose synthetic view references (refreshLayout, work_action, layoutNo, layoutYes and
     * others) this fragment uses.
     */
    override fun getFragmentViewRes(): Int = R.layout.work_work_fragment

}
