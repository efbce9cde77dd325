/*
 * Lets the user apply for a change to a project's contract scope. It shows the project's header,
 * turns the saved scope string into removable tags, adds tags from results that a chooser screen
 * posts on LiveEventBus, and submits the edited scope with a description and images. hasBundle
 * must set projectDetailModel before firstInitViews runs initByValue. listChengbao is shared by
 * the parser, the event callback, each tag's remove click and getCanSubmit, which turns it back
 * into the string that onSubmit sends.
 */
package com.welvotra.org.approval.apply.project

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import com.bigkoo.pickerview.view.OptionsPickerView
import com.welvotra.org.R
import com.welvotra.org.approval.api.OpenApprovalApi
import com.welvotra.org.approval.apply.BaseApprovalApplyFragment
import com.welvotra.org.base.model.SystemDataModel
import com.welvotra.org.base.util.afterTextChanged
import com.welvotra.org.base.util.goNav
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.GoldImageGirdLayout
import com.welvotra.org.base.view.GoldPersonHeadImageView
import com.welvotra.org.base.view.layout2CircleBackWithColor
import com.welvotra.org.base.view.layoutRoundBack
import com.welvotra.org.project.commom.ProjectConfig
import com.welvotra.org.project.model.detail.ProjectDetailModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xx.base.org.util.BaseStringUtils
import com.xx.base.project.util.ProBaseToastUtils
import com.xx.base.project.view.dialog.ProBaseDialogUtils
import com.xx.base.ui.textview.InputNumTextView
import com.xx.base.ui.view.BaseDotView
import com.xx.base.ui.viewgroup.BaseFlowLayout

import org.jetbrains.anko.backgroundColor

/**
 * 项目管理-申请范围变更
 */
class ApprovalApplySceneProjectScopeFragment : BaseApprovalApplyFragment() {
    /**
     * Set in hasBundle. If the argument is missing it falls back to a fresh ProjectDetailModel, so
     * the nested reads below end up at their defaults.
     */
    lateinit var projectDetailModel: ProjectDetailModel
    internal lateinit var pickerView: OptionsPickerView<Any>
    /**
     * The contract scope as loaded. getCanSubmit compares the rebuilt string against it to decide
     * whether anything changed.
     */
    var oldValue = ""
    /**
     * Rewritten by every getCanSubmit call, and this is the value onSubmit sends, so it always
     * reflects the last check.
     */
    var newValue = ""
    /**
     * The selected scope entries in display order; each one matches exactly one tag view inside
     * project_chengbao.
     */
    var listChengbao= ArrayList<SystemDataModel>()

    override fun hasBundle(args: Bundle) {
        super.hasBundle(args)
        projectDetailModel = args.getParcelable("projectDetail") ?: ProjectDetailModel()

    }

    override fun getFragmentViewRes(): Int {
        return R.layout.approval_apply_scene_project_scope_fragment
    }

    override fun firstInitViews(view: View) {

        // Gives the scope-name frame a rounded background.
        arrayListOf<View>(requireView().findViewById<FrameLayout>(R.id.project_chengbao_name)).layoutRoundBack()
        requireView().findViewById<TextView>(R.id.project_chengbao_add).setOnNoDoublecClick {
            // The chooser's selection comes back through the "LIVEVENT_KEY_FOR_QUALIFICATION"
            // event handled in initEventCallBack, not as a navigation result.
            goNav(R.id.action_approvalApplyFragment_to_qualificationsChooseFragment2)
        }
        // The counter shows the trimmed length, so "  ab " counts as 2.
        requireView().findViewById<EditText>(R.id. apply_input_content2).afterTextChanged { inpStr ->
            requireView().findViewById<InputNumTextView>(R.id.input_count2).setCurrNum(inpStr.trim().length)
        }
        // Image grid with upload; every time the images change, their count is written to
        // input_count3.
        requireView().findViewById<GoldImageGirdLayout>(R.id.girdLayout).setDataWithUpload(
            baseContext = baseContext,
            isShow = true,
            type = 5,
            list = ArrayList(),
            onImageChange = { size ->
                requireView().findViewById<InputNumTextView>(R.id.input_count3).setCurrNum(size)

            })
        // Runs last because it fills views that are looked up through requireView().
        initByValue()
    }
    /**
     * 监听拿到结果
     */
    override fun initEventCallBack() {
        super.initEventCallBack()

        // Observed with the fragment as lifecycle owner, so events are delivered only while it is
        // active.
        LiveEventBus
            .get<Any>(
                "LIVEVENT_KEY_FOR_QUALIFICATION")
            .observe(this, Observer {
                // The payload must be an array holding type, value and label at indexes 0 to 2;
                // payloads of any other type are ignored.
                val data: Array<Any> = it  as? Array<Any> ?:return@Observer
                val model=SystemDataModel()

                model.dictType= "${data[0]}"
                model.dictValue= "${data[1]}"
                model.dictLabel= "${data[2]}"

                // A duplicate means the same type and value; the label is not compared, so the
                // same entry under a different label is still rejected.
                var oldModel = listChengbao?.find { it.dictType == model.dictType && it.dictValue == model.dictValue }
                if (oldModel != null) {
                    ProBaseToastUtils.toast("不可重复选择")
                    return@Observer
                }
                // The entry is added to the list before its tag is built, which keeps list order
                // and tag order the same.
                listChengbao!!.add(model)

                val newTextView = TextView(baseContext)
                // An entry labelled "A" shows as " A  × ", hinting that a tap removes it.
                newTextView.text = " " + model.dictLabel + "  × "

                newTextView.setTextColor(Color.parseColor("#3C87F6"))
                // The same blue as the text with alpha 0x20, giving a pale tint.
                newTextView.backgroundColor = Color.parseColor("#203C87F6")
                newTextView.setPadding(5, 5, 5, 5)
                newTextView.gravity = Gravity.CENTER

                var mMarginLayoutParams2 = ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                mMarginLayoutParams2.rightMargin = 10
                mMarginLayoutParams2.topMargin = 7

                // A tap removes both the model and its tag, then calls checkResult, just as an
                // addition does.
                newTextView.setOnNoDoublecClick {
                    listChengbao!!.remove(model)
                    requireView().findViewById<BaseFlowLayout>(R.id.project_chengbao).removeView(newTextView)
                    checkResult()
                }

                requireView().findViewById<BaseFlowLayout>(R.id.project_chengbao).addView(newTextView, mMarginLayoutParams2)

                checkResult()
            })
    }

    override fun DetoryViewAndThing() {

    }

    override fun onFirstUserVisible() {

    }

    override fun onUserInvisible() {

    }

    override fun onUserVisible() {

    }


    /**
     * Joins every entry as "type:value:label;". For example, (t,1,A) and (t,2,B) give
     * "t:1:A;t:2:B;". Equality is exact, so a change in order or a stored value without a trailing
     * ";" both count as different.
     */
    override fun getCanSubmit(): Boolean {
        var value=""
        listChengbao.forEach {
            value +=  it.dictType+":"+it.dictValue+":"+it.dictLabel+";"
        }
        // Side effect: saves the rebuilt string for onSubmit.
        newValue=value
        return oldValue != newValue
    }

    /**
     * 根据项目详情初始化页面
     */
    fun initByValue() {
        // When the state is missing, state 0 picks the colour.
        requireView().findViewById<BaseDotView>(R.id.dot_view).setDotViewColor(
            ProjectConfig.getProjectColor(
                projectDetailModel?.baseInfo?.state ?: 0
            )
        )

        requireView().findViewById<TextView>(R.id.project_name).text = projectDetailModel?.baseInfo?.name ?: ""
        requireView().findViewById<GoldPersonHeadImageView>(R.id.project_manager_userHead).setName(
                projectDetailModel?.baseInfo?.userInfo?.avatar ?: "",
                projectDetailModel?.baseInfo?.userInfo?.trueName ?: ""
            )

        // Shows something like "Name-项目经理", or just "-项目经理" when the user info is absent.
        requireView().findViewById<TextView>(R.id.project_manager_userName).text = (projectDetailModel?.baseInfo?.userInfo?.trueName ?: "") + "-项目经理"
        requireView().findViewById<TextView>(R.id.project_status).text = ProjectConfig.getProjectStatus(projectDetailModel?.baseInfo?.state ?: 0)

        requireView().findViewById<TextView>(R.id.project_status).setTextColor(
            ProjectConfig.getProjectColor(
                projectDetailModel?.baseInfo?.state ?: 0
            )
        )

        requireView().findViewById<TextView>(R.id.project_status).layout2CircleBackWithColor(
            ProjectConfig.getProjectBgColor(
                projectDetailModel?.baseInfo?.state ?: 0
            )
        )
        // An absent contractScope becomes "". Setting newValue to the same string makes the
        // starting state count as unchanged.
        oldValue = projectDetailModel!!.buildInfo?.contractScope ?:""
        newValue=oldValue
        //承包
       if (BaseStringUtils.isNotEmpty(oldValue)) {
           // A string ending in ";" leaves an empty last piece after the split, which the check
           // below skips.
           val list = oldValue.split(";")
           if (!list.isNullOrEmpty()) {
             list.forEach {
                   if(it==""){
                       return@forEach
                   }
                   // Each piece must hold at least three colon-separated parts, read as type,
                   // value and label.
                   val temp = it .split(":")
                   val model=SystemDataModel()
                   model.dictType= temp[0]
                   model.dictValue= temp[1]
                   model.dictLabel= (temp[2])
                   // Loaded entries skip the duplicate check that the event path applies.
                   listChengbao!!.add(model)

                   val newTextView = TextView(baseContext)
                   newTextView.text = " " + model.dictLabel + "  × "

                   newTextView.setTextColor(Color.parseColor("#3C87F6"))
                   newTextView.backgroundColor = Color.parseColor("#203C87F6")
                   newTextView.setPadding(5, 5, 5, 5)
                   newTextView.gravity = Gravity.CENTER

                   var mMarginLayoutParams2 = ViewGroup.MarginLayoutParams(
                       ViewGroup.LayoutParams.WRAP_CONTENT,
                       ViewGroup.LayoutParams.WRAP_CONTENT
                   )
                   mMarginLayoutParams2.rightMargin = 10
                   mMarginLayoutParams2.topMargin = 7

                   // Same removal as for tags added from the chooser.
                   newTextView.setOnNoDoublecClick {
                       listChengbao!!.remove(model)
                       requireView().findViewById<BaseFlowLayout>(R.id.project_chengbao).removeView(newTextView)
                       checkResult()
                   }

                   requireView().findViewById<BaseFlowLayout>(R.id.project_chengbao).addView(newTextView, mMarginLayoutParams2)
               }
           }
       }


    }

    override fun onSubmit(onGetSuccessListener: (Any) -> Unit) {
        // The loading dialog is handed to the API call along with the request.
        httpDialog= ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
        // A missing orgId or projectId is sent as 0L.
        val orgId=projectDetailModel.baseInfo?.orgId ?:0L
        val projectId=projectDetailModel.contractInfo?.contractInfoBase?.projectId ?:0L
        val content=requireView().findViewById<EditText>(R.id.apply_input_content2).text.toString()
        // Sends the scope string from the last getCanSubmit, the trimmed description and the
        // grid's image paths; onGetSuccessListener is passed straight through.
        OpenApprovalApi.applyApprovalForPojectScope(
            httpDialog, orgId, projectId,  newValue, content.trim(),
            requireView().findViewById<GoldImageGirdLayout>(R.id.girdLayout).getImagePathList(), onGetSuccessListener
        )
    }


}
