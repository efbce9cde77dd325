/*
 * Reuses the project-detail screen and shows the project's state as text in the content rows
 * instead of its name.
 */
package com.welvotra.org.approval.detail.project

import android.graphics.Color
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.welvotra.org.R
import com.welvotra.org.base.view.layoutRoundBackWithBack
import com.welvotra.org.project.commom.ProjectConfig

/**
 * 项目状态
 */
class ApprovalDetailSceneProjectStatusFragment : ApprovalDetailSceneProjectNameFragment() {
    /**
     * Clears and restyles approval_content, then adds a label row and a value row that share one
     * params object, each with weight 1.
     */
    override fun initApplyContent() {
        requireView().findViewById<LinearLayout>(R.id.approval_content).removeAllViews()
        requireView().findViewById<LinearLayout>(R.id.approval_content)
            .layoutRoundBackWithBack(Color.parseColor("#F8F8F8"))

        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, 0
        )
        //项目状态标题
        TextView(baseContext).apply {
            setTextColor(Color.parseColor("#909399"))
            textSize = 13f
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            text = "项目状态"
            params.weight = 1f
            requireView().findViewById<LinearLayout>(R.id.approval_content).addView(this, params)
        }

        //项目状态
        TextView(baseContext).apply {
            setTextColor(Color.parseColor("#303133"))
            textSize = 14f
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            // A null detail or state falls back to 0 before ProjectConfig turns it into status
            // text, the same lookup the parent uses for the linked project's status label.
            text = ProjectConfig.getProjectStatus(detailModel.detail?.state ?: 0)
            params.weight = 1f
            requireView().findViewById<LinearLayout>(R.id.approval_content).addView(this, params)
        }
    }
}
