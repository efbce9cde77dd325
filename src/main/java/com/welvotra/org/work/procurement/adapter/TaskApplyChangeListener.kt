/*
 * Bridges edits in a nested supplier list back to its parent row. A text change recomputes the row
 * subtotal through TaskApplyAdapter, and a focus event opens the soft keyboard, then scrolls the
 * given RecyclerView to the focused position.
 */
package com.welvotra.org.work.procurement.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welvotra.org.R
import com.welvotra.org.work.procurement.model.TaskDetail
import com.xx.base.org.util.BaseUtils

class TaskApplyChangeListener(
    private val adapter: TaskApplyAdapter,
    private val holder: BaseViewHolder,
    private val item: TaskDetail,
    private val rv: RecyclerView
) : TaskApplyChildAdapter.OnEditTextChangeListener {

    override fun onChange() {
        // If a layout pass is in progress, the update is posted so that it runs after the pass
        // finishes instead of during it.
        if (adapter.recyclerView.isComputingLayout) {
            adapter.recyclerView.post {
                adapter.updateSubtotalPrice(holder.getView(R.id.beyondLayout), item)
            }
        } else {
            adapter.updateSubtotalPrice(holder.getView(R.id.beyondLayout), item)
        }
    }

    override fun onFocus(position: Int, v: View) {
        adapter.showSoftInput(
            adapter.context,
            v
        )
        // The scroll waits 250 ms after the keyboard request rather than running at once.
        BaseUtils.mHandler.postDelayed({
            rv.scrollToPosition(
                position
            )
        }, 250)
    }

}
