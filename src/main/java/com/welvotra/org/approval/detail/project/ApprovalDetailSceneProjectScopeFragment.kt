/*
 * Reuses the project-detail screen but replaces the content rows with a label and a flow layout of
 * chips, one chip per entry of the contract scope string.
 */
package com.welvotra.org.approval.detail.project

import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.welvotra.org.R
import com.welvotra.org.base.model.SystemDataModel
import com.welvotra.org.base.view.layoutRoundBackWithBack
import com.xx.base.org.util.BaseStringUtils
import com.xx.base.ui.viewgroup.BaseFlowLayout

class ApprovalDetailSceneProjectScopeFragment : ApprovalDetailSceneProjectNameFragment() {
    override fun initApplyContent() {
        requireView().findViewById<LinearLayout>(R.id.approval_content).removeAllViews()

        requireView().findViewById<LinearLayout>(R.id.approval_content)
            .let {
                it.layoutRoundBackWithBack(Color.parseColor("#F8F8F8"))
            }

        // Unlike the parent, these rows are sized to their content and have no weight.
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        //工程承包范围
        TextView(baseContext).apply {
            setTextColor(Color.parseColor("#909399"))
            textSize = 13f
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            text = "工程承包范围"
            requireView().findViewById<LinearLayout>(R.id.approval_content).addView(this, params)
        }

        val flexboxLayout = BaseFlowLayout(baseContext)
        requireView().findViewById<LinearLayout>(R.id.approval_content)
            .addView(flexboxLayout, params)

        // One MarginLayoutParams instance is reused for every chip; the margins and the chip
        // padding are in pixels.
        val paramsChild = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // contractScope is a ';'-separated list of 'type:value:label' entries; e.g.
        // "a:1:Steel;b:2:Civil;" splits into three items, the trailing empty one is skipped, and
        // the chips " Steel " and " Civil " are added.
        if (BaseStringUtils.isNotEmpty(detailModel.detail?.contractScope ?: "")) {
            (detailModel.detail?.contractScope ?: "").split(";").let { list ->
                if (list.isNotEmpty()) {
                    list.forEach { item ->
                        if (item != "") {
                            // Each entry needs at least three ':'-separated parts, or reading
                            // str[2] throws; only the label part is displayed.
                            val str = item.split(":")
                            val itemModel = SystemDataModel()
                            itemModel.dictType = str[0]
                            itemModel.dictValue = str[1]
                            itemModel.dictLabel = str[2]
                            TextView(baseContext).apply {
                                text = " ${itemModel.dictLabel} "
                                setTextColor(Color.parseColor("#3C87F6"))
                                // An eight-digit hex string is read as ARGB, so this is the chip
                                // text blue at low alpha, giving a tinted background.
                                setBackgroundColor(Color.parseColor("#203C87F6"))
                                setPadding(5, 5, 5, 5)
                                gravity = Gravity.CENTER
                                paramsChild.rightMargin = 10
                                paramsChild.topMargin = 7
                                flexboxLayout.addView(this, paramsChild)
                            }
                        }
                    }
                }
            }
        }
    }
}
