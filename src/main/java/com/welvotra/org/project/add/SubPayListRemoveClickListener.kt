/*
 * Removes one payment item from the adapter and then calls the fragment's checkMoneyForEnd, which
 * therefore runs after the item is gone.
 */
package com.welvotra.org.project.add

import android.view.View
import com.welvotra.org.project.model.ProjectDTO

class SubPayListRemoveClickListener(
    private val adapter: ProjectAddSecondFragment.SubPayListAdapter,
    private val item: ProjectDTO.PaymentListDTO
) : (View) -> Unit {

    override fun invoke(p1: View) {
        adapter.remove(item)
        adapter.fragment.checkMoneyForEnd()
    }
}
