/*
 * Builds the screen for filing a scene reimbursement approval request. When views are created, it
 * sets up an image grid and passes each value the grid reports to an image-count view. On submit,
 * it shows a loading dialog and copies the grid's current image paths into the shared request
 * model. It then sends that model through the approval API, which receives the same dialog and the
 * caller's success callback.
 */
package com.welvotra.org.approval.apply.money

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.welvotra.org.R
import com.welvotra.org.approval.api.OpenApprovalApi
import com.welvotra.org.approval.apply.BaseApprovalApplyFragment
import com.welvotra.org.approval.model.apply.ApplyReimbursementDetailModel
import com.welvotra.org.approval.model.apply.ApplyReimbursementModel
import com.welvotra.org.base.view.GoldImageGirdLayout
import com.xx.base.org.superadapter.BaseSuperAdapter
import com.xx.base.org.superadapter.SuperViewHolder
import com.xx.base.project.view.dialog.ProBaseDialogUtils
import com.xx.base.ui.textview.InputNumTextView

/**
 * @Description:    场景报销
 */
class ApprovalApplySceneReimbursementFragment : BaseApprovalApplyFragment() {
    /**
     * Request body for submit. onSubmit overwrites its pics on every submit, so each request
     * carries the grid's images as of that moment.
     */
    var applyReimbursementModel: ApplyReimbursementModel = ApplyReimbursementModel()
    override fun getFragmentViewRes(): Int = R.layout.approval_apply_scene_reimbursement_fragment


    override fun DetoryViewAndThing() {
    }

    override fun firstInitViews(view: View) {
        // requireView() throws IllegalStateException if the fragment has no view at this point.
        requireView().findViewById<GoldImageGirdLayout>(R.id.girdLayout).setDataWithUpload(baseContext, true, 6) {
            requireView().findViewById<InputNumTextView>(R.id.tvImageCount).setCurrNum(it)
        }
        requireView().findViewById<RecyclerView>(R.id.detailRecyclerView).also {
            var adapter = it.adapter
        }
    }

    /**
     * The base class's submit gate always passes here.
     */
    override fun getCanSubmit(): Boolean = true

    /**
     * 合计金额改变
     * @param money Double
     */
    override fun changeByMoney(money: Double) {
        super.changeByMoney(money)
    }

    override fun onSubmit(onGetSuccessListener: (Any) -> Unit) {
        // The returned dialog replaces httpDialog before it is handed to the API call.
        httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
        applyReimbursementModel.pics = requireView().findViewById<GoldImageGirdLayout>(R.id.girdLayout).getImagePathList()
        OpenApprovalApi.applyApprovalForReimbursement(httpDialog, applyReimbursementModel, onGetSuccessListener)
    }

    override fun onFirstUserVisible() {
    }

    override fun onUserVisible() {
    }

    override fun onUserInvisible() {
    }


    /**
     * Inner class, so it can pass the fragment's baseContext to the superclass.
     */
    inner class ApprovalReimbursementDetailAdapter(
        context: Context, // 上下文
        mData: List<ApplyReimbursementDetailModel>
    ) : BaseSuperAdapter<ApplyReimbursementDetailModel>(
        baseContext,
        mData,
        R.layout.approval_apply_reimbursement_item /*布局文件*/
    ) {
        public override fun onBind(
            helper: SuperViewHolder,
            viewType: Int,
            layoutPosition: Int,
            item: ApplyReimbursementDetailModel
        ) {
        }
    }
}
