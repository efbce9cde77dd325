/*
 * Confirm handler that deletes one emContactList entry: it shows the loading dialog, calls
 * OpenWorkerApi.deleteEmContact with the id as text, then in the callback updates the local list
 * and redraws phoneListAdapter2.
 */
package com.welvotra.org.work.worker

import com.welvotra.org.base.api.OpenWorkerApi
import com.xx.base.project.view.dialog.ProBaseDialogUtils
import com.xx.base.project.view.dialog.listener.OnButtonListener

class DelPhone2ConfirmListener(private val fragment: WorkerDetailInfoFragment, private val id: Long?) :
    OnButtonListener {
    override fun onClick() {
        fragment.httpDialog = ProBaseDialogUtils.showLoadDialog(fragment.baseContext, fragment.httpDialog)
        OpenWorkerApi.deleteEmContact(fragment.httpDialog, id?.toString()) { newDefId ->
            fragment.emContactList.firstOrNull { it.id == id }?.run {
                fragment.emContactList.remove(this)
            }
            // 去掉原默认联系人
            fragment.emContactList.forEach { it.defaultFlag = null }
            // 设置新的默认联系人
            fragment.emContactList.firstOrNull { it.id == newDefId.toLongOrNull() }?.run {
                defaultFlag = 0
            }
            // 刷新adapter
            fragment.phoneListAdapter2.notifyDataSetChanged()
        }
    }
}
