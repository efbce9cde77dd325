/*
 * Shows one other enterprise's details: its name, credit code, type and legal person, plus seven
 * qualification rows, each marked complete or incomplete. The model first comes from the bundle in
 * hasBundle. Two LiveEventBus events can later replace it, one carrying the new model and one that
 * triggers a server reload. Each is followed by a redraw through initInfoByValue. Taps on the info
 * block or a row open sub-screens, passing the model and layoutPosition. The delete button asks
 * for confirmation, calls the remove API, posts layoutPosition on a removal event and goes back.
 */
package com.welvotra.org.orgz.manage.qualifications.other

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.welvotra.org.R
import com.welvotra.org.base.api.OpenQualApi
import com.welvotra.org.base.util.getParamsBundle
import com.welvotra.org.base.util.goBack
import com.welvotra.org.base.util.goNav
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.GoldTitleLayout
import com.welvotra.org.orgz.manage.OrgzManageViewModel
import com.welvotra.org.orgz.model.EnterpriseModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xx.base.org.page.BaseFragment
import com.xx.base.project.util.ProBaseToastUtils
import com.xx.base.project.view.dialog.ProBaseDialogUtils
import com.xx.base.ui.viewgroup.BaseItemLayout

class QuasEnterpriseDetailOtherFragment : BaseFragment() {

    /**
     * Taken from the hosting activity's ViewModelStore, so fragments in that activity get the same
     * instance.
     */
    lateinit var orgzManageViewModel: OrgzManageViewModel
    /**
     * Lateinit, so rendering, navigation, getDetail and deleteYes all need it set first, normally
     * by hasBundle. Reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var enterpriseModel:EnterpriseModel
    /**
     * Stays -1 when the bundle has no "layoutPosition". It is forwarded unchanged to sub-screens
     * and becomes the payload of the removal event.
     */
    var layoutPosition = -1

    override fun getFragmentViewRes(): Int {
        return R.layout.orgz_manage_quas_enterprise_other_detail_fragment
    }

    override fun firstInitViews(view: View) {

    }

    override fun initViewModel() {
        super.initViewModel()
        // Uses the nullable activity, so this must run while attached; a null activity makes the
        // cast throw.
        orgzManageViewModel = ViewModelProvider(activity as ViewModelStoreOwner).get(OrgzManageViewModel::class.java)
    }

    override fun initEventCallBack() {
        super.initEventCallBack()
        // The payload must be a list whose element at index 1 is the edited EnterpriseModel. Index
        // 0 is not read here, and any other shape throws on the casts.
        LiveEventBus.get<Any>("KEY_FOR_ORG_QUAL_ENTER_EDIT")
            .observe(this as LifecycleOwner) {
                enterpriseModel = (it as ArrayList<*>)[1] as EnterpriseModel
                // initInfoByValue calls requireView, so it only works while the fragment has a
                // view.
                initInfoByValue()
            }
        LiveEventBus.get<Any>("KEY_FOR_ORG_QUAL_ENTER_CRET_EDIT").observe(
            this as LifecycleOwner
        ) {
            // The payload is ignored; the latest detail is fetched by id without showing the
            // loading dialog.
            getDetail(false)
        }
    }

    override fun hasBundle(args: Bundle) {
        super.hasBundle(args)
        // The "enterpriseModel" argument is required; if it is absent, the !! throws
        // NullPointerException.
        enterpriseModel = args.getParcelable<EnterpriseModel>("enterpriseModel")!!
        layoutPosition = args.getInt("layoutPosition", -1)
    }

    override fun onFirstUserVisible() {
        requireView().findViewById<GoldTitleLayout>(R.id.titleLayout).view_layout_title_left.setOnNoDoublecClick {
            goBack()
        }
        requireView().findViewById<ConstraintLayout>(R.id.enter_info).setOnNoDoublecClick {
            // Opens the enterprise-info screen with isSelf set to false, alongside the model and
            // position.
            goNav(R.id.action_quasEnterpriseDetailOtherFragment_to_quasEnterpriseDetailFragment,
                getParamsBundle("enterpriseModel" to enterpriseModel,"layoutPosition" to layoutPosition,"isSelf" to false)
            )
        }

        // All seven rows share one handler; initClick works out which row was tapped by comparing
        // view references.
        arrayListOf<BaseItemLayout>(
            requireView().findViewById(R.id.layout_bank),
            requireView().findViewById(R.id.layout_build),
            requireView().findViewById(R.id.layout_credit),
            requireView().findViewById(R.id.layout_safe),
            requireView().findViewById(R.id.layout_quality),
            requireView().findViewById(R.id.layout_environ),
            requireView().findViewById(R.id.layout_health)
        ).setOnNoDoublecClick {
            initClick(it)
        }

        requireView().findViewById<TextView>(R.id.btnSure).setOnNoDoublecClick {
            delete()
        }
        // First render uses the model from the bundle; later renders come from events or
        // getDetail.
        initInfoByValue()
    }

    /**
     * Passes httpDialog even when isShow is false, so the request gets whatever dialog the field
     * already holds. A null result leaves both the model and the screen unchanged.
     */
    private fun getDetail(isShow:Boolean = false){
        if (isShow) httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog) //显示等待框
        OpenQualApi.getOtherEnterDetail2(httpDialog,enterpriseModel.id) {
            if (it != null) {
                this.enterpriseModel = it
                initInfoByValue()
            }
        }
    }

    /**
     * Each of the seven boolean flags drives one row. For example, bankAccount true gives "已完善" in
     * #10BC83, and false gives "未完善" in #909399. It rereads enterpriseModel on each call, so a
     * newly replaced model fully redraws the screen.
     */
    fun initInfoByValue(){
        enterpriseModel.apply {
            // 企业信息
            requireView().findViewById<TextView>(R.id.enter_name).text = name
            requireView().findViewById<TextView>(R.id.enter_xy).text = creditCode
            requireView().findViewById<TextView>(R.id.enter_type).text = type
            requireView().findViewById<TextView>(R.id.enter_ceo).text = legalPerson

            requireView().findViewById<BaseItemLayout>(R.id.layout_bank).apply {
                setRightText(
                    if (enterpriseModel.bankAccount) "已完善" else "未完善",
                    if (enterpriseModel.bankAccount) Color.parseColor("#10BC83") else Color.parseColor(
                        "#909399"
                    )
                )
            }
            requireView().findViewById<BaseItemLayout>(R.id.layout_build).apply {
                setRightText(
                    if (enterpriseModel.constructionQua) "已完善" else "未完善",
                    if (enterpriseModel.constructionQua) Color.parseColor("#10BC83") else Color.parseColor(
                        "#909399"
                    )
                )
            }
            requireView().findViewById<BaseItemLayout>(R.id.layout_credit).apply {
                setRightText(
                    if (enterpriseModel.credit) "已完善" else "未完善",
                    if (enterpriseModel.credit) Color.parseColor("#10BC83") else Color.parseColor(
                        "#909399"
                    )
                )
            }

            requireView().findViewById<BaseItemLayout>(R.id.layout_safe).apply {
                setRightText(
                    if (enterpriseModel.safetyPro) "已完善" else "未完善",
                    if (enterpriseModel.safetyPro) Color.parseColor("#10BC83") else Color.parseColor(
                        "#909399"
                    )
                )
            }

            requireView().findViewById<BaseItemLayout>(R.id.layout_quality).apply {
                setRightText(
                    if (enterpriseModel.quality) "已完善" else "未完善",
                    if (enterpriseModel.quality) Color.parseColor("#10BC83") else Color.parseColor(
                        "#909399"
                    )
                )
            }

            requireView().findViewById<BaseItemLayout>(R.id.layout_environ).apply {
                setRightText(
                    if (enterpriseModel.environmental) "已完善" else "未完善",
                    if (enterpriseModel.environmental) Color.parseColor("#10BC83") else Color.parseColor(
                        "#909399"
                    )
                )
            }

            requireView().findViewById<BaseItemLayout>(R.id.layout_health).apply {
                setRightText(
                    if (enterpriseModel.occHealth) "已完善" else "未完善",
                    if (enterpriseModel.occHealth) Color.parseColor("#10BC83") else Color.parseColor(
                        "#909399"
                    )
                )
            }
        }
    }

    fun delete(){
        // The first lambda, the cancel action, does nothing; only the second, the confirm action,
        // calls deleteYes.
        ProBaseDialogUtils.showMyWarnDialog(baseContext, "删除该企业", "确定删除该企业？",{
        },{
            deleteYes()
        })
    }

    fun deleteYes() {
        httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog) //显示等待框
        OpenQualApi.removeOtherEnter(httpDialog,enterpriseModel.id) {
            // Only the exact string "success" counts as success. Any other string is passed on as
            // the dialog message, which relies on the value being non-null because of the !!.
            if (it == "success") {
                ProBaseToastUtils.toast("删除成功")
                // The removal event is posted before leaving, with layoutPosition as its payload.
                LiveEventBus.get<Any>("KEY_FOR_ORG_QUAL_ENTER_REMOVE").post(layoutPosition)
                goBack()
            } else {
                deleteNo(it!!)
            }
        }
    }

    /**
     * The default message applies only when called with no argument; the one shown caller,
     * deleteYes, always passes the server string.
     */
    fun deleteNo(msg:String = "当前资质方资质正在使用中，请等待资质项目结束后删除资质方资质"){
        ProBaseDialogUtils.showMyNormalDialog(
            baseContext, "无法删除该企业", msg,"确定",{
            }
        )
    }


    /**
     * Bank and build open list screens and pass no certType. Credit has its own destination with
     * certType 2. Safety, quality, environment and health share one destination, using certType 3,
     * 4, 5 and 6 to tell them apart. For example, tapping layout_quality sends certType 4 with
     * photoPath taken from tenantCompanyCertificateVo.quality. photoPath is null whenever
     * tenantCompanyCertificateVo is null.
     */
    fun initClick(view:View){
        if(view == requireView().findViewById<BaseItemLayout>(R.id.layout_bank)){
            goNav(R.id.action_quasEnterpriseDetailOtherFragment_to_quasEnterpriseBankListFragment,
                getParamsBundle("enterpriseModel" to enterpriseModel,"layoutPosition" to layoutPosition)
            )
        }else if(view == requireView().findViewById<BaseItemLayout>(R.id.layout_build)){
            goNav(R.id.action_quasEnterpriseDetailOtherFragment_to_quasEnterpriseBuildListFragment,
                getParamsBundle("enterpriseModel" to enterpriseModel,"layoutPosition" to layoutPosition)
            )
        }else if(view == requireView().findViewById<BaseItemLayout>(R.id.layout_credit)){
            goNav(R.id.action_quasEnterpriseDetailOtherFragment_to_orgzManageQuasCertCreditAddFragment,
                getParamsBundle("certType" to 2, "enterpriseModel" to enterpriseModel,"layoutPosition" to layoutPosition,"photoPath" to enterpriseModel.tenantCompanyCertificateVo?.credit)
            )
        }else if(view == requireView().findViewById<BaseItemLayout>(R.id.layout_safe)){
            goNav(R.id.action_quasEnterpriseDetailOtherFragment_to_orgzManageQuasCertDefaultAddFragment,
                getParamsBundle("certType" to 3, "enterpriseModel" to enterpriseModel,"layoutPosition" to layoutPosition,"photoPath" to enterpriseModel.tenantCompanyCertificateVo?.safetyProduct)
            )
        }else if(view == requireView().findViewById<BaseItemLayout>(R.id.layout_quality)){
            goNav(R.id.action_quasEnterpriseDetailOtherFragment_to_orgzManageQuasCertDefaultAddFragment,
                getParamsBundle("certType" to 4, "enterpriseModel" to enterpriseModel,"layoutPosition" to layoutPosition,"photoPath" to enterpriseModel.tenantCompanyCertificateVo?.quality)
            )
        }else if(view == requireView().findViewById<BaseItemLayout>(R.id.layout_environ)){
            goNav(R.id.action_quasEnterpriseDetailOtherFragment_to_orgzManageQuasCertDefaultAddFragment,
                getParamsBundle("certType" to 5, "enterpriseModel" to enterpriseModel,"layoutPosition" to layoutPosition,"photoPath" to enterpriseModel.tenantCompanyCertificateVo?.environmental)
            )
        }else if(view == requireView().findViewById<BaseItemLayout>(R.id.layout_health)){
            goNav(R.id.action_quasEnterpriseDetailOtherFragment_to_orgzManageQuasCertDefaultAddFragment,
                getParamsBundle("certType" to 6, "enterpriseModel" to enterpriseModel,"layoutPosition" to layoutPosition,"photoPath" to enterpriseModel.tenantCompanyCertificateVo?.occupationalHealth)
            )
        }
    }

    /**
     * Visibility changes and teardown trigger no work here; refreshes come only from the two
     * events.
     */
    override fun onUserVisible() {

    }

    override fun onUserInvisible() {

    }

    override fun DetoryViewAndThing() {

    }


}
