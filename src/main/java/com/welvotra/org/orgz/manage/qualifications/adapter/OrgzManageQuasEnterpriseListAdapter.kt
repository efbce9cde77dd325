/*
 * Shows a list of enterprise models as single text rows, and each row opens that enterprise's
 * detail page. A click shows a loading dialog held on the host fragment. It then fetches the
 * detail by the item's id through one of two OpenQualApi calls, chosen by isSelf. On a non-null
 * result it navigates from the fragment, passing the fetched model and the row position in a
 * bundle.
 */
package com.welvotra.org.orgz.manage.qualifications.adapter

import android.content.Context
import android.view.View
import com.welvotra.org.R
import com.welvotra.org.base.api.OpenQualApi
import com.welvotra.org.base.util.getParamsBundle
import com.welvotra.org.base.util.goNav
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.orgz.model.EnterpriseModel
import com.xx.base.org.page.BaseFragment
import com.xx.base.org.superadapter.BaseSuperAdapter
import com.xx.base.org.superadapter.SuperViewHolder
import com.xx.base.project.view.dialog.ProBaseDialogUtils

class OrgzManageQuasEnterpriseListAdapter(//是否自己的公司信息
    context: Context?,
    items: List<EnterpriseModel>,
    var isSelf: Boolean,
    var fragment: BaseFragment
) :
    BaseSuperAdapter<EnterpriseModel>(context, items, R.layout.default_item_text) {

    override fun onBind(
        helper: SuperViewHolder,
        viewType: Int,
        layoutPosition: Int,
        item: EnterpriseModel
    ) {
        // Only the row at position 0 shows the top element, so a three-item list shows it once.
        helper.setViewVisible(R.id.default_text_top, if (layoutPosition == 0) View.VISIBLE else View.GONE)
        helper.setViewVisible(R.id.default_text_img, View.VISIBLE)
        helper.setText(R.id.default_text, item.name)
        helper.itemView.setOnNoDoublecClick {
            // The dialog is stored back on fragment.httpDialog, then handed to the request below.
            fragment.httpDialog = ProBaseDialogUtils.showLoadDialog(context, fragment.httpDialog)
            // isSelf is a var that is read when the click happens, so changing it affects rows
            // that are already bound.
            if (isSelf) {
                //我方公司详情
                OpenQualApi.getEnterDetail(fragment.httpDialog, item.id) {
                    // A null result ends the click with no navigation.
                    if (it != null) {
                        goNav(
                            fragment,
                            R.id.action_orgzManageQuasEnterpriseListFragment_to_quasEnterpriseDetailSelfFragment,
                            getParamsBundle(
                                "enterpriseModel" to it,
                                "layoutPosition" to layoutPosition
                            )
                        )
                    }
                }
            } else {  //他方公司详情
                // This branch follows the same flow, with only the API call and the navigation
                // action changed.
                OpenQualApi.getOtherEnterDetail2(fragment.httpDialog, item.id) {
                    if (it != null) {
                        goNav(
                            fragment,
                            R.id.action_orgzManageQuasEnterpriseListFragment_to_quasEnterpriseDetailOtherFragment,
                            getParamsBundle(
                                "enterpriseModel" to it,
                                "layoutPosition" to layoutPosition
                            )
                        )
                    }
                }
            }
        }
    }
}
