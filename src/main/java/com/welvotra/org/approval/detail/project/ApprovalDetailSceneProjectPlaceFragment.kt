/*
 * Reuses the project-detail screen and swaps only the content rows, so they show the project site
 * address instead of the project name.
 */
package com.welvotra.org.approval.detail.project

import android.graphics.Color
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.welvotra.org.R
import com.welvotra.org.base.view.layoutRoundBackWithBack

class ApprovalDetailSceneProjectPlaceFragment : ApprovalDetailSceneProjectNameFragment() {
    /**
     * Follows the parent's row pattern: the container is cleared and restyled, then a label row
     * and a value row are added. Both rows share one params object and each has weight 1.
     */
    override fun initApplyContent() {
        requireView().findViewById<LinearLayout>(R.id.approval_content).removeAllViews()

        requireView().findViewById<LinearLayout>(R.id.approval_content)
            .let {
                it.layoutRoundBackWithBack(Color.parseColor("#F8F8F8"))
            }

        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, 0
        )
        //项目工程地点标题
        TextView(baseContext).apply {
            setTextColor(Color.parseColor("#909399"))
            textSize = 13f
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            text = "项目工程地点"
            params.weight = 1f
            requireView().findViewById<LinearLayout>(R.id.approval_content).addView(this, params)
        }

        //项目工程地点
        TextView(baseContext).apply {
            setTextColor(Color.parseColor("#303133"))
            textSize = 14f
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            // A missing detail or address leaves the value row empty instead of hiding it.
            text = detailModel.detail?.projectAddr ?: ""
            params.weight = 1f
            requireView().findViewById<LinearLayout>(R.id.approval_content).addView(this, params)
        }
    }
}
