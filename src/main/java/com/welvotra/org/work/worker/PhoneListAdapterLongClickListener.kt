/*
 * Long-click listener that passes the row's position and item id to fragment.delPhone unless it is
 * the last entry.
 */
package com.welvotra.org.work.worker

import android.view.View
import com.welvotra.org.work.worker.model.WorkerContact
import com.xx.base.org.util.BaseToastUtils

class PhoneListAdapterLongClickListener(private val adapter: WorkerDetailInfoFragment.PhoneListAdapter, private val layoutPosition: Int, private val item: WorkerContact) :
    View.OnLongClickListener {
    override fun onLongClick(view: View?): Boolean {
        // A null data list counts as 0 and is not blocked.
        if ((adapter.data?.size ?: 0) == 1) {
            BaseToastUtils.toast("最少保留一个联系电话")
            return true
        }
        adapter.fragment.delPhone(layoutPosition, item.id)
        return true
    }
}
