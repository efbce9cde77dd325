/*
 * Shows the detail of an add-project approval. initDetail converts the detail of the generic
 * ApprovalDetailModel into an ApprovalAddProjectDetailAllModel, keeps it in detailModel, and
 * writes applicant, organisation, number, status image, project fields, remark and images into
 * views found by id in requireView(). A click on project_look then opens the project detail page
 * with the project id taken from detailModel. The lifecycle hooks are empty, so all the work
 * happens in initDetail, and requireView() throws if it is called before the fragment has a view.
 */
package com.welvotra.org.approval.detail.project

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.welvotra.org.R
import com.welvotra.org.approval.api.ApprovalConfig
import com.welvotra.org.approval.detail.BaseApprovalDetailFragment
import com.welvotra.org.approval.model.ApprovalDetailModel
import com.welvotra.org.approval.model.detail.ApprovalAddProjectDetailAllModel
import com.welvotra.org.approval.model.detail.ApprovalAddProjectDetailModel
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.GoldImageGirdLayout
import com.welvotra.org.base.view.GoldTextView
import com.welvotra.org.project.commom.ProjectConfig

class ApprovalDetailSceneAddProjectFragment : BaseApprovalDetailFragment() {
    /**
     * Set in initDetail and read again later by the project_look click handler.
     */
    lateinit var detailModel:ApprovalAddProjectDetailAllModel;
    var listPicPath: ArrayList<GoldImageGirdLayout.ImageGirdLayoutModel> = arrayListOf();
    var listPicPathStr: ArrayList<String> = arrayListOf();

    override fun initDetail(approvalDetailModel: ApprovalDetailModel) {
        approvalDetailModel?.let {
            detailModel = approvalDetailModel.getDetail(ApprovalAddProjectDetailAllModel::class.java);

            // A null applyUserName becomes an empty string, but a null typeName is printed by the
            // string template as the literal text "null".
            val apply_title_text = "${approvalDetailModel.applyUserName ?: ""} 提交的 ${approvalDetailModel?.typeName}";
            val nameSpannable = SpannableString(apply_title_text);
            // The coloured span starts 4 characters after the match, past "提交的" and the space
            // after it: for "Li 提交的 Leave", index is 3 and the colour runs from 7 to the end,
            // covering only "Leave".
            val index = apply_title_text.indexOf("提交的");
            val colorSpan = ForegroundColorSpan(Color.parseColor("#3C87F6"));
            // highlight the type name that follows "提交的 "
            nameSpannable.setSpan(colorSpan, index + 4, apply_title_text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            requireView().findViewById<GoldTextView>(R.id.apply_title_text_apply_user).text = nameSpannable;

            requireView().findViewById<TextView>(R.id.apply_title_text_org_name).text = approvalDetailModel?.applyFrom ?: "";
            requireView().findViewById<TextView>(R.id.apply_project_name).text = approvalDetailModel?.applyFrom ?: "";
            requireView().findViewById<TextView>(R.id.apply_number).text = approvalDetailModel?.applyNo ?: "";
            requireView().findViewById<ImageView>(R.id.apply_statu_img).setImageResource(ApprovalConfig.getApplyStatusImg(approvalDetailModel?.state ?: 0));

            // This overwrites the applyFrom text set on apply_project_name above, so the project
            // name is what the view shows; each project field falls back to "" or state 0 when
            // detail or tenantProjectBaseDto is null.
            requireView().findViewById<TextView>(R.id.apply_project_name).text = detailModel.detail?.tenantProjectBaseDto?.name ?: ""
            requireView().findViewById<TextView>(R.id.apply_project_user).text = detailModel.detail?.tenantProjectBaseDto?.userName ?: ""
            requireView().findViewById<TextView>(R.id.apply_project_status).text = ProjectConfig.getProjectStatus(detailModel.detail?.tenantProjectBaseDto?.state ?: 0);
            requireView().findViewById<TextView>(R.id.apply_remark).text = approvalDetailModel?.remark ?: "";


            // The list is rebuilt from imageList, with each entry cast to ImageListDTO and wrapped
            // by its imageUrl; a null imageList gives an empty grid, and an entry of another type
            // makes the cast throw ClassCastException.
            listPicPath.clear();
            // 图片数据集合
            listPicPath = (approvalDetailModel?.imageList ?: arrayListOf()).map { GoldImageGirdLayout.ImageGirdLayoutModel((it as ApprovalDetailModel.ImageListDTO).imageUrl) }
                    as ArrayList<GoldImageGirdLayout.ImageGirdLayoutModel>
            requireView().findViewById<GoldImageGirdLayout>(R.id.girdLayout)
                    .setType(0)
                    .setData(listPicPath);

            // The handler reads detailModel at click time and passes project id 0 when detail or
            // tenantProjectBaseDto is null.
            requireView().findViewById<TextView>(R.id.project_look).setOnNoDoublecClick {
                ProjectConfig.goProject(baseContext, ProjectConfig.PROJECT_PAGE_TYPE_DETAIL_INFO, detailModel?.detail?.tenantProjectBaseDto?.id ?: 0,"approval");

            }
        }
    }

    override fun DetoryViewAndThing() {

    }

    override fun firstInitViews(view: View) {

    }

    /**
     * Every id that initDetail looks up must exist in this layout, or the text and image
     * assignments there fail on a null view.
     */
    override fun getFragmentViewRes(): Int {
        return R.layout.approval_detail_scene_add_project_fragment;
    }

    override fun onFirstUserVisible() {

    }

    override fun onUserInvisible() {

    }

    override fun onUserVisible() {

    }
}
