/*
 * Click listener for a contact row that dials item.mobile via BaseAppUtils.callPhone with the
 * fragment's context; the !! throws a NullPointerException if mobile is null.
 */
package com.welvotra.org.work.worker

import android.view.View
import com.welvotra.org.work.worker.model.WorkerEmContact
import com.xx.base.org.util.BaseAppUtils

class PhoneListAdapter2CallClickListener(private val adapter: WorkerDetailInfoFragment.PhoneListAdapter2, private val item: WorkerEmContact) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        BaseAppUtils.callPhone(adapter.fragment.baseContext, item.mobile!!)
    }
}
