/*
 * Fills a procurement approval detail screen from one ApprovalDetailModel. initDetail reads the
 * procurement detail, then writes the header, status image, project, material count, amount and
 * remark, and replaces the image grid. It also wires a button that opens ProcurementActivity on
 * its material list page for the procurement task, reading detailModel at click time. The
 * visibility and teardown hooks are empty, so all view work happens in initDetail.
 */
package com.welvotra.org.approval.detail.worker

import android.content.Intent
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.welvotra.org.R
import com.welvotra.org.approval.api.ApprovalConfig
import com.welvotra.org.approval.detail.BaseApprovalDetailFragment
import com.welvotra.org.approval.model.ApprovalDetailModel
import com.welvotra.org.approval.model.detail.ApprovalProcurementModel
import com.welvotra.org.base.view.GoldButton
import com.welvotra.org.base.view.GoldImageGirdLayout
import com.welvotra.org.base.view.GoldImageGirdLayout.ImageGirdLayoutModel
import com.welvotra.org.base.view.GoldTextView
import com.welvotra.org.base.view.layoutRoundBackWithBack
import com.welvotra.org.work.procurement.ProcurementActivity
import com.xx.base.org.util.BaseMoneyUtils
import com.xx.base.project.page.ProBaseNavigationActivity

import java.text.DecimalFormat

/**
 *      采购申请
 **/
class ApprovalDetailSceneProcurementFragment : BaseApprovalDetailFragment() {

    /**
     * Reassigned to a fresh list on each initDetail call, so the grid always shows only the latest
     * model's images.
     */
    var listPicPath = arrayListOf<ImageGirdLayoutModel>()
    var listPicPathStr = arrayListOf<String>()

    /**
     * Set at the start of initDetail; reading it earlier throws, and the button's click listener
     * depends on it being set.
     */
    lateinit var detailModel: ApprovalProcurementModel

    override fun initDetail(approvalDetailModel: ApprovalDetailModel) {
        detailModel = approvalDetailModel.getDetail(ApprovalProcurementModel::class.java)

        //头部
        val sb = "${approvalDetailModel.applyUserName ?: ""} 提交的 ${approvalDetailModel.typeName}"
        val spannableString = SpannableString(sb)
        // colour the text after "提交的 " (3 chars plus a space)
        val index = sb.indexOf("提交的")
        // index + 4 skips "提交的" and the following space, so only the type name is coloured; with
        // an empty user name the string is " 提交的 X", index is 1 and the span covers from 5, just
        // X.
        spannableString.setSpan(
            ForegroundColorSpan(Color.parseColor("#3C87F6")),
            index + 4,
            sb.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // requireView throws if the fragment has no view yet, so initDetail must run after the
        // layout is created.
        requireView().findViewById<GoldTextView>(R.id.apply_title_text_apply_user).text = spannableString
        requireView().findViewById<TextView>(R.id.apply_title_text_org_name).text = approvalDetailModel.applyFrom ?: ""
        requireView().findViewById<TextView>(R.id.apply_number).text = approvalDetailModel.applyNo ?: ""
        //审批的状态
        requireView().findViewById<ImageView>(R.id.apply_statu_img).setImageResource(ApprovalConfig.getApplyStatusImg(approvalDetailModel.state ?: 0))

        //表格
        //工程
        requireView().findViewById<TextView>(R.id.tvProjectName).text = detailModel.projectName ?: ""
        //物料种类数
        requireView().findViewById<TextView>(R.id.tvMaterialNum).text = "${detailModel.materialKindNum ?: 0}种"
        //金额
        requireView().findViewById<TextView>(R.id.tvAllMoney).text = "¥"+ DecimalFormat(",##0.##").format(detailModel.amount)
        // The same amount is shown twice: grouped with at most two decimals above (12345.678
        // becomes 12,345.68), and in Chinese words here from its toString text.
        requireView().findViewById<TextView>(R.id.tvChineseMoney).text = "大写 "+BaseMoneyUtils.toChinese(detailModel.amount.toString())
        //详情背景
        requireView().findViewById<LinearLayout>(R.id.detailLayout).layoutRoundBackWithBack(10f, Color.parseColor("#F8F8F8"))
        //查看物品
        requireView().findViewById<GoldButton>(R.id.btnLookList).setOnClickListener {
            // DEFAULT_PAGE selects the material list destination; a null procurementTaskId is sent
            // as 0L.
            startActivity(
                Intent(context,ProcurementActivity::class.java)
                    .putExtra(ProBaseNavigationActivity.DEFAULT_PAGE,R.id.procurementMaterialListFragment)
                    .putExtra("id",detailModel.procurementTaskId?:0L)
            )
        }


        //备注
        requireView().findViewById<TextView>(R.id.apply_remark).text = approvalDetailModel.remark ?: ""
        //图片
        listPicPath.clear()
        // A null imageList gives an empty grid; the cast relies on the standard library's map
        // returning an ArrayList at runtime.
        listPicPath = (approvalDetailModel.imageList ?: arrayListOf()).map {
            ImageGirdLayoutModel(it.imageUrl)
        } as ArrayList<ImageGirdLayoutModel>
        requireView().findViewById<GoldImageGirdLayout>(R.id.girdLayout).setType(0).setData(listPicPath)
    }

    override fun getFragmentViewRes(): Int {
        return R.layout.approval_detail_scene_procurement_fragment
    }

    /**
     * Left empty; all views are filled in initDetail.
     */
    override fun firstInitViews(view: View) {

    }

    override fun onFirstUserVisible() {
    }

    override fun onUserVisible() {
    }

    override fun onUserInvisible() {
    }

    override fun DetoryViewAndThing() {
    }
}
