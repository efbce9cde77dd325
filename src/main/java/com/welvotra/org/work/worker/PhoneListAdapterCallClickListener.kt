/*
 * Click listener for a contact row that dials item.mobile via BaseAppUtils.callPhone; the !!
 * throws a NullPointerException if mobile is null.
 */
package com.welvotra.org.work.worker

import android.view.View
import com.welvotra.org.work.worker.model.WorkerContact
import com.xx.base.org.util.BaseAppUtils

class PhoneListAdapterCallClickListener(private val adapter: WorkerDetailInfoFragment.PhoneListAdapter, private val item: WorkerContact) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        BaseAppUtils.callPhone(adapter.fragment.baseContext, item.mobile!!)
    }
}
