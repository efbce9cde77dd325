/*
 * Confirm handler that deletes one contactList entry: it shows the loading dialog and calls
 * OpenWorkerApi.deleteContact. In the callback it removes the first entry with that id, moves
 * defaultFlag 0 to the entry matching the returned newDefId and redraws phoneListAdapter.
 */
package com.welvotra.org.work.worker

import com.welvotra.org.base.api.OpenWorkerApi
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xx.base.project.view.dialog.ProBaseDialogUtils
import com.xx.base.project.view.dialog.listener.OnButtonListener

class DelPhoneConfirmListener(private val fragment: WorkerDetailInfoFragment, private val id: Long?) :
    OnButtonListener {
    override fun onClick() {
        fragment.httpDialog = ProBaseDialogUtils.showLoadDialog(fragment.baseContext, fragment.httpDialog)
        OpenWorkerApi.deleteContact(fragment.httpDialog, id?.toString()) { newDefId ->
            fragment.contactList.firstOrNull { it.id == id }?.run {
                fragment.contactList.remove(this)
            }
            // 去掉原默认联系人
            fragment.contactList.forEach { it.defaultFlag = null }
            // 设置新的默认联系人
            val newDefault = fragment.contactList.firstOrNull { it.id == newDefId.toLongOrNull() }?.apply {
                defaultFlag = 0
            }
            // 刷新adapter
            fragment.phoneListAdapter.notifyDataSetChanged()
            // Posts the new default's mobile under KEY_REFRESH_WORKER_MOBILE, or null when no
            // entry matched newDefId.
            LiveEventBus.get<String>("KEY_REFRESH_WORKER_MOBILE").post(newDefault?.mobile)
        }
    }
}
