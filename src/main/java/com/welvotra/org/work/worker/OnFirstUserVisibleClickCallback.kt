/*
 * Click callback that opens an AddContactWayDialog through XPopup and, once its confirm reports a
 * phone number, asks OpenWorkerApi.addContact to add it for the current worker; the success
 * callback appends the number to contactList and redraws phoneListAdapter.
 */
package com.welvotra.org.work.worker

import android.view.View
import com.welvotra.org.base.api.OpenWorkerApi
import com.welvotra.org.work.view.AddContactWayDialog
import com.welvotra.org.work.worker.model.WorkerContact
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.xx.base.project.commom.MyProjectConfig

class OnFirstUserVisibleClickCallback(private val fragment: WorkerDetailInfoFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        val dialog = AddContactWayDialog(fragment.baseContext)
        XPopup.Builder(fragment.baseContext).dismissOnTouchOutside(false).asCustom(dialog).show()
        dialog.setOnConfirmClickListener(object : AddContactWayDialog.OnConfirmClickListener {
            override fun onConfirm(phoneNum: String) {
                // The body is a JSON object with phone, workerId and orgId; workerId is null while
                // workerModel is null, and the returned id becomes null if it is not numeric.
                OpenWorkerApi.addContact(
                    fragment.httpDialog,
                    Gson().toJson(hashMapOf("phone" to phoneNum, "workerId" to fragment.workerModel?.id, "orgId" to MyProjectConfig.getOrgId()))
                ) { newId ->
                    fragment.contactList.add(WorkerContact(newId?.toLongOrNull(), phoneNum))
                    fragment.phoneListAdapter.notifyDataSetChanged()
                }
            }
        })
    }
}
