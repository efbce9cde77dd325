/*
 * Shows the default-type approval detail. initDetail takes the typed detail out of the shared
 * ApprovalDetailModel and writes the title, organisation, number, status icon, source, content and
 * remark into the layout. It then passes the image paths to the image grid. firstInitViews gives
 * the content box its rounded light background once, before any details are bound; the visibility
 * hooks and teardown do nothing.
 */
package com.welvotra.org.approval.detail

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.welvotra.org.R
import com.welvotra.org.approval.api.ApprovalConfig
import com.welvotra.org.approval.model.ApprovalDetailModel
import com.welvotra.org.approval.model.detail.ApprovalDefaultDetailModel
import com.welvotra.org.base.view.GoldImageGirdLayout
import com.welvotra.org.base.view.GoldImageGirdLayout.ImageGirdLayoutModel
import com.welvotra.org.base.view.GoldTextView
import com.welvotra.org.base.view.layoutRoundBackWithBack

/**
 *   默认需求
 */
class ApprovalDetailSceneDefaultFragment : BaseApprovalDetailFragment() {
    /**
     * Set only in initDetail; reading it before that throws because it is lateinit.
     */
    lateinit var detailModel: ApprovalDefaultDetailModel
    /**
     * Rebuilt on every initDetail call; it holds one grid model per image path.
     */
    var listPicPath: ArrayList<ImageGirdLayoutModel>  = arrayListOf()
    override fun getFragmentViewRes(): Int = R.layout.approval_detail_scene_default_fragment

    override fun firstInitViews(view: View) {
        requireView().findViewById<TextView>(R.id.apply_content)
            .layoutRoundBackWithBack(Color.parseColor("#F8F8F8"))
    }

    override fun onFirstUserVisible() {


    }

    override fun onUserVisible() {

    }

    override fun onUserInvisible() {

    }

    @SuppressLint("SetTextI18n")
    override fun initDetail(approvalDetailModel: ApprovalDetailModel) {
        // The cast throws if getDetail returns anything other than an ApprovalDefaultDetailModel.
        detailModel =
            approvalDetailModel.getDetail(ApprovalDefaultDetailModel::class.java) as ApprovalDefaultDetailModel
        val longText =  "${approvalDetailModel.applyUserName?:""} 提交的 ${approvalDetailModel.typeName}"
        val span = SpannableString(longText)
        // The offset 4 skips the three characters of 提交的 and the space after them. For applicant
        // "A" and type "Leave", the text is "A 提交的 Leave", start is 2, and the span covers index 6
        // to the end, exactly "Leave". With no applicant name the text begins with a space and
        // start is 1.
        val start = longText.indexOf("提交的")
        // Highlight the type name that follows "提交的 "
        span.setSpan(
            ForegroundColorSpan(Color.parseColor("#3C87F6")),
            start + 4,
            longText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        requireView().findViewById<GoldTextView>(R.id.apply_title_text_apply_user).text = span
        requireView().findViewById<TextView>(R.id.apply_title_text_org_name).text=approvalDetailModel.applyFrom?:""
        requireView().findViewById<TextView>(R.id.apply_number).text=approvalDetailModel.applyNo?:""

        // A missing state is looked up as 0.
        requireView().findViewById<ImageView>(R.id.apply_statu_img)
            .setImageResource(ApprovalConfig.getApplyStatusImg(approvalDetailModel.state?:0))
        requireView().findViewById<TextView>(R.id.apply_project_name).text=detailModel. applySource?:""
        requireView().findViewById<TextView>(R.id.apply_content).text=detailModel.content?:""
        requireView().findViewById<TextView>(R.id.apply_remark).text=approvalDetailModel.remark?:""

        listPicPath.clear()
        // Null images produce an empty list, so the grid receives no pictures.
        listPicPath = arrayListOf<ImageGirdLayoutModel>().let {
            for(item in detailModel.images?: arrayListOf()){
                it.add(ImageGirdLayoutModel(item))
            }
            it
        }
        requireView().findViewById<GoldImageGirdLayout>(R.id.girdLayout)
            .setType(0).setData(listPicPath)

    }



    override fun DetoryViewAndThing() {

    }

}
