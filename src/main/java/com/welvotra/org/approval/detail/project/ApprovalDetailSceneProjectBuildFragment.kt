/*
 * Fills the approval_content block of an approval detail with the buildOrgName, contractOrgName
 * and subContractName values of the inherited detailModel. initApplyContent overrides the parent's
 * hook: it clears the container, gives it a rounded #F8F8F8 background, and then appends six
 * single-line TextViews as label/value pairs. Labels use grey 13sp text and values use dark 14sp
 * text, and each one is ellipsized at the end when it does not fit.
 */
package com.welvotra.org.approval.detail.project

import android.graphics.Color
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.welvotra.org.R
import com.welvotra.org.base.view.layoutRoundBackWithBack
import com.xx.base.org.util.BaseDensityUtils
import org.jetbrains.anko.textColor

class ApprovalDetailSceneProjectBuildFragment: ApprovalDetailSceneProjectNameFragment() {
    override fun initApplyContent() {
        // Clearing first keeps a repeated call from stacking a second set of rows under the first.
        requireView().findViewById<LinearLayout>(R.id.approval_content).removeAllViews();
        requireView().findViewById<LinearLayout>(R.id.approval_content).layoutRoundBackWithBack(Color.parseColor("#F8F8F8"));
        // The first row gets its own LayoutParams; a second object, given a top margin, is
        // shared by the rows that follow.
        var layoutLayoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )

        var dealerItemTitle1: TextView = TextView(baseContext);
        dealerItemTitle1.textColor = Color.parseColor("#909399")
        dealerItemTitle1.textSize = 13f;
        dealerItemTitle1.maxLines = 1;
        dealerItemTitle1.ellipsize = TextUtils.TruncateAt.END;
        dealerItemTitle1.text = "工程建设单位";
        // Only this first label has no top margin; every later row gets the gap from
        // BaseDensityUtils.dip2px(5f).
        requireView().findViewById<LinearLayout>(R.id.approval_content).addView(dealerItemTitle1, layoutLayoutParams);

        layoutLayoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Rows 2 to 6 all use this one params object, so the later topMargin lines only repeat the
        // value, and changing any of them changes the gap above every one of those five rows.
        layoutLayoutParams.topMargin = BaseDensityUtils.dip2px(5f);
        var dealerItemTitle2: TextView = TextView(baseContext);
        dealerItemTitle2.textColor = Color.parseColor("#303133")
        dealerItemTitle2.textSize = 14f;
        dealerItemTitle2.maxLines = 1;
        dealerItemTitle2.ellipsize = TextUtils.TruncateAt.END;
        // When detailModel, detail or buildOrgName is null, the value row is empty while its label
        // still shows.
        dealerItemTitle2.text = detailModel?.detail?.buildOrgName ?: "";
        requireView().findViewById<LinearLayout>(R.id.approval_content).addView(dealerItemTitle2, layoutLayoutParams);


        layoutLayoutParams.topMargin = BaseDensityUtils.dip2px(5f);
        var dealerItemTitle3: TextView = TextView(baseContext);
        dealerItemTitle3.textColor = Color.parseColor("#909399")
        dealerItemTitle3.textSize = 13f;
        dealerItemTitle3.maxLines = 1;
        dealerItemTitle3.ellipsize = TextUtils.TruncateAt.END;
        dealerItemTitle3.text = "工程施工单位";
        requireView().findViewById<LinearLayout>(R.id.approval_content).addView(dealerItemTitle3, layoutLayoutParams);

        layoutLayoutParams.topMargin = BaseDensityUtils.dip2px(5f);
        var dealerItemTitle4: TextView = TextView(baseContext);
        dealerItemTitle4.textColor = Color.parseColor("#303133")
        dealerItemTitle4.textSize = 14f;
        dealerItemTitle4.maxLines = 1;
        dealerItemTitle4.ellipsize = TextUtils.TruncateAt.END;
        // Same rule as above: a null contractOrgName leaves an empty value row under its label.
        dealerItemTitle4.text = detailModel?.detail?.contractOrgName ?: "";
        requireView().findViewById<LinearLayout>(R.id.approval_content).addView(dealerItemTitle4, layoutLayoutParams);

        layoutLayoutParams.topMargin = BaseDensityUtils.dip2px(5f);
        var dealerItemTitle5: TextView = TextView(baseContext);
        dealerItemTitle5.textColor = Color.parseColor("#909399")
        dealerItemTitle5.textSize = 13f;
        dealerItemTitle5.maxLines = 1;
        dealerItemTitle5.ellipsize = TextUtils.TruncateAt.END;
        dealerItemTitle5.text = "工程分包单位";
        requireView().findViewById<LinearLayout>(R.id.approval_content).addView(dealerItemTitle5, layoutLayoutParams);

        layoutLayoutParams.topMargin = BaseDensityUtils.dip2px(5f);
        var dealerItemTitle6: TextView = TextView(baseContext);
        dealerItemTitle6.textColor = Color.parseColor("#303133")
        dealerItemTitle6.textSize = 14f;
        dealerItemTitle6.maxLines = 1;
        dealerItemTitle6.ellipsize = TextUtils.TruncateAt.END;
        // This is the last pair, so the container ends with six children in label, value order.
        dealerItemTitle6.text = detailModel?.detail?.subContractName ?: "";
        requireView().findViewById<LinearLayout>(R.id.approval_content).addView(dealerItemTitle6, layoutLayoutParams);
    }

}
