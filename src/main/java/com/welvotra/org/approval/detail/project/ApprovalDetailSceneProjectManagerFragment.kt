/*
 * Fills approval_content with a single label/value pair, a grey label followed by the userName
 * from the inherited detailModel. Before adding them it clears the container and gives it a
 * rounded #F8F8F8 background.
 */
package com.welvotra.org.approval.detail.project

import android.graphics.Color
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.welvotra.org.R
import com.welvotra.org.base.view.layoutRoundBackWithBack
import org.jetbrains.anko.textColor

class ApprovalDetailSceneProjectManagerFragment: ApprovalDetailSceneProjectNameFragment() {
    override fun initApplyContent() {
        requireView().findViewById<LinearLayout>(R.id.approval_content).removeAllViews();
        requireView().findViewById<LinearLayout>(R.id.approval_content).layoutRoundBackWithBack(Color.parseColor("#F8F8F8"));
        // Both rows share this one params object with height 0 and weight 1, so in a vertical
        // LinearLayout they split the container's height equally; the second weight assignment
        // repeats the same value on that shared object.
        var layoutLayoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                0
        )
        var dealerItemTitle1: TextView = TextView(baseContext);
        dealerItemTitle1.textColor = Color.parseColor("#909399")
        dealerItemTitle1.textSize = 13f;
        dealerItemTitle1.maxLines = 1;
        dealerItemTitle1.ellipsize = TextUtils.TruncateAt.END;
        dealerItemTitle1.text = "项目经理";
        layoutLayoutParams.weight = 1f;
        requireView().findViewById<LinearLayout>(R.id.approval_content).addView(dealerItemTitle1, layoutLayoutParams);

        var dealerItemTitle2: TextView = TextView(baseContext);
        dealerItemTitle2.textColor = Color.parseColor("#303133")
        dealerItemTitle2.textSize = 14f;
        dealerItemTitle2.maxLines = 1;
        dealerItemTitle2.ellipsize = TextUtils.TruncateAt.END;
        // Empty when detailModel, its detail or userName is null.
        dealerItemTitle2.text = detailModel?.detail?.userName ?: "";
        layoutLayoutParams.weight = 1f;
        requireView().findViewById<LinearLayout>(R.id.approval_content).addView(dealerItemTitle2, layoutLayoutParams);
    }

}
