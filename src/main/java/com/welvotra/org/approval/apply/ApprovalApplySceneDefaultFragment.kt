/*
 * Fragment for the generic approval form, with one required text field, one optional text field
 * and an image grid. Picked images are compressed off the main thread, uploaded, and the returned
 * strings are collected for onSubmit, which sends both trimmed texts with the GENERIC scene code.
 */
package com.welvotra.org.approval.apply

import android.graphics.Color
import android.view.View
import com.welvotra.org.R
import com.welvotra.org.approval.api.ApprovalSceneConfig
import com.welvotra.org.approval.api.OpenApprovalApi
import com.welvotra.org.base.api.OtherApi
import com.welvotra.org.base.util.FileUri
import com.welvotra.org.base.util.afterTextChanged
import com.welvotra.org.base.view.GoldImageGirdLayout
import com.welvotra.org.base.view.layoutRoundBackWithBack
import com.xx.base.project.commom.MyProjectConfig
import com.xx.base.project.view.dialog.ProBaseDialogUtils
import kotlinx.android.synthetic.main.approval_apply_scene_default_fragment.*
import org.jetbrains.anko.doAsync
import top.zibin.luban.Luban

/**
 * 1	通用审批
 */
class ApprovalApplySceneDefaultFragment : BaseApprovalApplyFragment() {

    /**
     * Handed to girdLayout. The image counter shows this list's size, not that of listPicPathStr.
     */
    var listPicPath = arrayListOf<GoldImageGirdLayout.ImageGirdLayoutModel>()
    /**
     * Upload results in the order they were added. These are what onSubmit sends.
     */
    var listPicPathStr = arrayListOf<String>()

    override fun getFragmentViewRes(): Int {
        return R.layout.approval_apply_scene_default_fragment
    }

    override fun firstInitViews(view: View) {
        layoutRoundBackWithBack(
            apply_input_content_bg,
            Color.parseColor("#F8F8F8")
        )
        apply_input_content.afterTextChanged {
            input_count.setCurrNum(it.trim().length)
            checkResult()
        }
        apply_input_content2.afterTextChanged {
            input_count2.setCurrNum(it.trim().length)
        }
        // The first callback gets a picked path to upload. The second gets a removed index and
        // deletes the same index here, so this list must stay in grid order.
        girdLayout.setData(listPicPath, {
            updateImg(it)
        }, {
            listPicPathStr.removeAt(it)
            input_count3.setCurrNum(listPicPath.size)
        })
    }

    /**
     * Only the first field gates submission, and whitespace-only text counts as empty.
     */
    override fun getCanSubmit(): Boolean {
        return apply_input_content.text.trim().isNotEmpty()
    }

    private fun updateImg(path: String) {
        httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
        doAsync {
            // Only the first compressed file is used. On failure the dialog is closed on the UI
            // thread and nothing is uploaded.
            val compressFile = try {
                Luban.with(baseContext).load(FileUri.getPath(path)).get()[0]
            } catch (e: Exception) {
                requireActivity().runOnUiThread { httpDialog?.dismiss() }
                return@doAsync
            }
            // The upload starts back on the UI thread. On success the result goes into the grid
            // and the list together, keeping their positions aligned.
            requireActivity().runOnUiThread {
                OtherApi.uploadImg(httpDialog, compressFile, 6, "", true) {
                    girdLayout.add(it)
                    listPicPathStr.add(it)
                    input_count3.setCurrNum(listPicPath.size)
                }
            }

        }


    }

    override fun changeByMoney(money: Double) {
        super.changeByMoney(money)
    }

    override fun onSubmit(onGetSuccessListener: (Any) -> Unit) {
        httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
        OpenApprovalApi.applyApproval(
            httpDialog,
            MyProjectConfig.getOrgId(),
            MyProjectConfig.getOrgId(),
            1,
            apply_input_content.text.toString().trim(),
            apply_input_content2.text.toString().trim(),
            listPicPathStr,
            ApprovalSceneConfig.GENERIC.code,
            onGetSuccessListener
        )
    }

    /**
     * The visibility and teardown hooks need no work in this form.
     */
    override fun onFirstUserVisible() {

    }

    override fun onUserInvisible() {

    }

    override fun DetoryViewAndThing() {

    }

    override fun onUserVisible() {

    }
}
