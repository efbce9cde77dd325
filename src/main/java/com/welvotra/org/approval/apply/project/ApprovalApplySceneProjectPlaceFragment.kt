/*
 * Builds the form for applying to change a project's site address. The project detail arrives in
 * the bundle, and its current address becomes the baseline in oldValue. The address field opens
 * MapActivity instead of the keyboard. The chosen point comes back through LiveEventBus and fills
 * newValue, lat and lng. Submission is allowed only once these differ from the baseline, and
 * onSubmit sends them with the remark text and the image paths.
 */
package com.welvotra.org.approval.apply.project

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer

import com.amap.api.services.core.LatLonPoint
import com.bigkoo.pickerview.view.OptionsPickerView
import com.welvotra.org.R
import com.welvotra.org.approval.api.OpenApprovalApi
import com.welvotra.org.approval.apply.BaseApprovalApplyFragment
import com.welvotra.org.base.activity.MapActivity
import com.welvotra.org.base.util.afterTextChanged
import com.welvotra.org.base.view.layout2CircleBackWithColor
import com.welvotra.org.project.commom.ProjectConfig
import com.welvotra.org.project.model.detail.ProjectDetailModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xx.base.project.view.dialog.ProBaseDialogUtils

import kotlinx.android.synthetic.main.approval_apply_scene_project_name_fragment.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor

class ApprovalApplySceneProjectPlaceFragment : BaseApprovalApplyFragment() {
    lateinit var pickerView: OptionsPickerView<Any>
    lateinit var projectDetailModel: ProjectDetailModel
    var oldValue = ""
    var newValue = ""
    var lat= 0.0
    var lng= 0.0


    override fun hasBundle(args: Bundle) {
        super.hasBundle(args)
        // With no "projectDetail" parcelable, an empty model is used, so every later lookup falls
        // back to its "" or 0 default.
        projectDetailModel = args.getParcelable("projectDetail") ?: ProjectDetailModel()
        // The address the project already has; getCanSubmit compares the picked address against
        // it.
        oldValue=projectDetailModel.buildInfo?.projectAddr?:""
    }

    override fun initEventCallBack() {
        super.initEventCallBack()
        // Result of the map picker: [LatLonPoint, address]
        LiveEventBus.get<Any>("choose_map_address").observe(this, Observer<Any> {
            // The payload must be an Array holding a LatLonPoint then a String, or these casts
            // throw.
            val values = it as Array<*>
            val point = values[0] as LatLonPoint
            val address = values[1] as String
            lat=point.latitude
            lng=point.longitude
            newValue = address
            apply_input_content.setText(newValue)
            // Re-evaluates submit state now that newValue, lat and lng are all set.
            checkResult()
        })
    }

    override fun firstInitViews(view: View) {
        // Tapping opens the map picker rather than the keyboard, so the address only changes
        // through the map result.
        apply_input_content.isFocusable=false
        apply_input_content.setOnClickListener{
            requireActivity().startActivity<MapActivity>()
        }
        apply_input_content2.afterTextChanged {
            // Counts the trimmed length, so whitespace-only input counts as 0.
            input_count2.setCurrNum(it.trim().toString().length)
        }
        girdLayout.setDataWithUpload(baseContext, true, 5, ArrayList()) { n ->
            input_count3.setCurrNum(n)

        }
        initByValue()
    }

    override fun getFragmentViewRes(): Int {
        return R.layout.approval_apply_scene_project_name_fragment
    }

    override fun getCanSubmit(): Boolean {
            // Example: before any map pick, lat is 0.0, so this returns false; picking the same
            // address as oldValue also returns false.
            return oldValue!=newValue && lat>0.0 && lng>0.0
        }

    override fun onFirstUserVisible() {

    }

    override fun DetoryViewAndThing() {
    }

    override fun onUserVisible() {
    }

    override fun onUserInvisible() {

    }

    fun initByValue(){
        projectDetailModel?.let {
            dot_view.setDotViewColor(ProjectConfig.getProjectColor(projectDetailModel.baseInfo?.state?:0))
            project_name.text=projectDetailModel.baseInfo?.name?:""
            project_manager_userHead.setName(projectDetailModel.baseInfo?.userInfo?.avatar?:"",projectDetailModel.baseInfo?.userInfo?.trueName?:"")
            project_manager_userName.text=(projectDetailModel.baseInfo?.userInfo?.trueName?:"")+"-项目经理"
            project_status.text=ProjectConfig.getProjectStatus(projectDetailModel.baseInfo?.state?:0)
            project_status.textColor=ProjectConfig.getProjectColor(projectDetailModel.baseInfo?.state?:0)
            project_status.layout2CircleBackWithColor(ProjectConfig.getProjectBgColor(projectDetailModel.baseInfo?.state?:0))
            apply_title_text.text="项目工程地点"
            // Shows the current address while newValue stays "" until a map pick.
            apply_input_content.setText(projectDetailModel.buildInfo?.projectAddr)
        }
    }

    override fun onSubmit(onGetSuccessListener: (content: Any) -> Unit) {
        httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog);
        // A missing orgId or projectId is sent as 0L.
        OpenApprovalApi.applyApprovalForPojectAddr(httpDialog, projectDetailModel.baseInfo?.orgId
            ?: 0L, projectDetailModel.contractInfo?.contractInfoBase?.projectId ?: 0L,newValue,lat,lng,apply_input_content2.text.toString().trim(),girdLayout.getImagePathList(), onGetSuccessListener)

    }
}
