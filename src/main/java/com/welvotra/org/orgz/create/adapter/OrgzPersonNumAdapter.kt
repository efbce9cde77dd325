/*
 * Binds SystemDataModel entries as selectable person-count options, showing each dictLabel in a
 * view with a rounded background. The two title views appear only on the first row, so the heading
 * shows once above the options.
 */
package com.welvotra.org.orgz.create.adapter

import android.content.Context
import android.view.View

import com.welvotra.org.R
import com.welvotra.org.base.model.SystemDataModel
import com.welvotra.org.base.view.layoutRoundBack
import com.xx.base.org.superadapter.BaseSuperAdapter
import com.xx.base.org.superadapter.SuperViewHolder

class OrgzPersonNumAdapter(
    context: Context,
    items: List<SystemDataModel>
) : BaseSuperAdapter<SystemDataModel>(context, items, R.layout.orgz_create_choose_personnum_item) {


    override fun onBind(helper: SuperViewHolder, viewType: Int, layoutPosition: Int, item: SystemDataModel) {
        // Both branches set visibility because a recycled view keeps the state from its previous
        // position.
        if (layoutPosition == 0) {
            helper.setVisibility(View.VISIBLE, R.id.choose_title1, R.id.choose_title2)
        } else {
            helper.setVisibility(View.GONE, R.id.choose_title1, R.id.choose_title2)
        }
        helper.setText(R.id.chooseNum, item.dictLabel)
        helper.findViewById<View>(R.id.chooseNum).layoutRoundBack()
    }
}
