/*
 * Sends a new emergency contact to the server as a JSON body built from the dialog's phone and
 * relation, plus the current worker and org ids. In the API callback it appends the contact to the
 * fragment's list and refreshes the adapter. It reaches the fragment through the
 * ShowAddEmContactDialog that created it.
 */
package com.welvotra.org.work.worker

import com.welvotra.org.base.api.OpenWorkerApi
import com.welvotra.org.work.view.AddEmContactWayDialog
import com.welvotra.org.work.worker.model.WorkerEmContact
import com.google.gson.Gson
import com.xx.base.project.commom.MyProjectConfig

/**
 * 确认添加紧急联系人后提交并刷新列表
 */
internal class ConfirmEmContactListener(private val owner: ShowAddEmContactDialog) : AddEmContactWayDialog.OnConfirmClickListener
{
    override fun onConfirm(phoneNum: String, relationCode: String, relationName: String)
    {
        // 点确定添加联系人
        OpenWorkerApi.addEmContact(
            owner.fragment.httpDialog, Gson().toJson(HashMap<String, Any?>().apply {
                put("emergencyPhone", phoneNum)
                // workerId is null when no worker model is loaded, and the map accepts null
                // values.
                put("workerId", owner.fragment.workerModel?.id)
                put("relation", relationCode)
                put("orgId", MyProjectConfig.getOrgId())
            })
        ) {
            // 列表为空时第一个联系人传 0，其余传 null
            val isDefault = if (owner.fragment.emContactList.size == 0) 0 else null
            // The callback's string is parsed as the contact id, so a null or non-numeric value
            // leaves the id null.
            owner.fragment.emContactList.add(WorkerEmContact(it?.toLongOrNull(), phoneNum, relationCode, relationName, isDefault))
            owner.fragment.phoneListAdapter2.notifyDataSetChanged()
        }
    }
}
