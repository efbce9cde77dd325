/*
 * Deletes a sub-payment row from the adapter on click, then calls checkMoneyForEnd.
 */
package com.welvotra.org.approval.apply.project

import android.view.View
import com.welvotra.org.approval.apply.project.ApprovalApplySceneProjectContractFragment.SubPayListAdapter
import com.welvotra.org.project.model.ProjectDTO

class SubPayDeleteClickHandler(private val adapter: SubPayListAdapter,
                               private val item: ProjectDTO.PaymentListDTO): (View) -> Unit {
    override fun invoke(it: View) {
        adapter.remove(item)
        // Runs after the removal; the !! throws if the adapter has no fragment.
        adapter.fragment!!.checkMoneyForEnd()
    }
}
