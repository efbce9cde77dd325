/*
 * Fills an approval-detail screen for a project-related request. initDetail takes the
 * ApprovalProjectDetailModel out of the ApprovalDetailModel and binds the header with the
 * applicant title, origin, number and status icon. It then binds the linked project card, calls
 * initApplyContent to build the request-specific rows, and finally binds the remark and image
 * grid. Subclasses reuse all of this and override only initApplyContent, which reads detailModel,
 * so it must run after initDetail has assigned that field.
 */
package com.welvotra.org.approval.detail.project

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.welvotra.org.R
import com.welvotra.org.approval.api.ApprovalConfig
import com.welvotra.org.approval.detail.BaseApprovalDetailFragment
import com.welvotra.org.approval.model.ApprovalDetailModel
import com.welvotra.org.approval.model.detail.ApprovalProjectDetailModel
import com.welvotra.org.base.view.GoldImageGirdLayout
import com.welvotra.org.base.view.GoldPersonHeadImageView
import com.welvotra.org.base.view.GoldTextView
import com.welvotra.org.base.view.layout2CircleBackWithColor
import com.welvotra.org.base.view.layoutRoundBackWithBack
import com.welvotra.org.project.commom.ProjectConfig
import com.xx.base.ui.view.BaseDotView

/**
 * 项目名称
 */
open class ApprovalDetailSceneProjectNameFragment : BaseApprovalDetailFragment() {
    /**
     * Assigned at the start of initDetail; reading it before then throws
     * UninitializedPropertyAccessException, which matters for every initApplyContent override.
     */
    lateinit var detailModel: ApprovalProjectDetailModel
    override fun initDetail(approvalDetailModel: ApprovalDetailModel) {
        detailModel =
            approvalDetailModel.getDetail(ApprovalProjectDetailModel::class.java) as ApprovalProjectDetailModel
        // A null applicant name gives an empty prefix, so the title still contains " 提交的 " and the
        // indexOf below finds it.
        val titleStr =
            (approvalDetailModel.applyUserName ?: "") + " 提交的 " + approvalDetailModel.typeName
        val titleSpannable = SpannableString(titleStr)
        //设置部分文字颜色
        val foregroundColorSpan1 = ForegroundColorSpan(Color.parseColor("#3C87F6"));
        // Span 应用的范围
        val startIndex = titleStr.indexOf("提交的", 0)
        // The span starts 4 characters after the start of "提交的" (its 3 characters plus the
        // following space), so only typeName is colored; e.g. "AB 提交的 T" has the marker at index 3
        // and is colored from index 7, which is just "T".
        titleSpannable.setSpan(
            foregroundColorSpan1,
            startIndex + 4,
            titleStr.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        requireView().findViewById<GoldTextView>(R.id.apply_title_text_apply_user)
            .text =
            titleSpannable

        requireView().findViewById<TextView>(R.id.apply_title_text_org_name).text =
            approvalDetailModel.applyFrom ?: ""

        requireView().findViewById<TextView>(R.id.apply_number).text =
            approvalDetailModel.applyNo ?: ""


        requireView().findViewById<ImageView>(R.id.apply_statu_img).setImageResource(
            ApprovalConfig.getApplyStatusImg(approvalDetailModel.state ?: 0)
        )

        //项目来源
        val projectSource = detailModel.projectSource
        // The project card is bound only when projectSource is present; otherwise its views keep
        // what the layout defines. The state, with null read as 0, drives the dot color, status
        // text, text color and round background through the same ProjectConfig lookups.
        projectSource?.let {
            requireView().findViewById<BaseDotView>(R.id.dot_view)
                .setDotViewColor(ProjectConfig.getProjectColor(it.state ?: 0))

            requireView().findViewById<TextView>(R.id.project_name).text = it.name ?: ""
            requireView().findViewById<GoldPersonHeadImageView>(R.id.project_manager_userHead)
                .setName(
                    it.userInfoVo?.avatar ?: "",
                    it.userInfoVo?.trueName ?: ""
                )
            requireView().findViewById<TextView>(R.id.project_manager_userName).text =
                it.userInfoVo?.trueName ?: ""
            requireView().findViewById<TextView>(R.id.project_status).text =
                ProjectConfig.getProjectStatus(it.state ?: 0)
            requireView().findViewById<TextView>(R.id.project_status)
                .setTextColor(ProjectConfig.getProjectColor(it.state ?: 0))
            requireView().findViewById<TextView>(R.id.project_status)
                .layout2CircleBackWithColor(ProjectConfig.getProjectBgColor(it.state ?: 0))
        }


        // Runs after detailModel is set, so overrides can read it; in this class it shows the
        // project name.
        initApplyContent()

        requireView().findViewById<TextView>(R.id.apply_remark).text =
            approvalDetailModel.remark ?: ""

        // The list is emptied and then replaced by a new list of grid models, one per image URL; a
        // null imageList yields an empty grid.
        listPicPath.clear()
        listPicPath = (approvalDetailModel.imageList ?: ArrayList()).map {
            GoldImageGirdLayout.ImageGirdLayoutModel(it.imageUrl)
        } as ArrayList<GoldImageGirdLayout.ImageGirdLayoutModel>
        requireView().findViewById<GoldImageGirdLayout>(R.id.girdLayout)
            .setType(0)
            .setData(listPicPath)
    }

    /**
     * Clears approval_content first so a repeated initDetail doesn't stack rows, gives it the
     * light grey rounded background, then adds a label row and a value row.
     */
    open fun initApplyContent() {
        requireView().findViewById<LinearLayout>(R.id.approval_content).removeAllViews()

        requireView().findViewById<LinearLayout>(R.id.approval_content)
            .let {
                it.layoutRoundBackWithBack(Color.parseColor("#F8F8F8"))
            }

        // Both rows share this one params object; with height 0 and weight 1 set on it, each row
        // carries equal weight in the container.
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, 0
        )
        //项目名称标题
        TextView(baseContext).apply {
            setTextColor(Color.parseColor("#909399"))
            textSize = 13f
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            text = "项目名称"
            params.weight = 1f
            requireView().findViewById<LinearLayout>(R.id.approval_content).addView(this, params)
        }

        //项目名称
        TextView(baseContext).apply {
            setTextColor(Color.parseColor("#303133"))
            textSize = 14f
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            // A missing detail or name shows an empty value row rather than removing it.
            text = detailModel.detail?.name ?: ""
            params.weight = 1f
            requireView().findViewById<LinearLayout>(R.id.approval_content).addView(this, params)
        }
    }

    override fun getFragmentViewRes(): Int {
        return R.layout.approval_detail_scene_project_name_fragment
    }

    /**
     * Left empty, like the visibility hooks below, so all binding happens in initDetail.
     */
    override fun firstInitViews(view: View) {
    }

    override fun DetoryViewAndThing() {
    }

    override fun onFirstUserVisible() {
    }

    override fun onUserVisible() {
    }

    override fun onUserInvisible() {
    }

    /**
     * Replaced wholesale in initDetail and then handed to the image grid.
     */
    var listPicPath = ArrayList<GoldImageGirdLayout.ImageGirdLayoutModel>()
    var listPicPathStr = ArrayList<String>()

}
