/*
 * Handles a tap on the delete button with a warning dialog. The cancel button does nothing.
 * Confirming shows a loading dialog, calls the delete API and navigates back in its callback.
 */
package com.welvotra.org.work.worker

import android.view.View
import com.welvotra.org.base.api.OpenWorkerApi
import com.welvotra.org.base.util.goBack
import com.xx.base.project.view.dialog.ProBaseDialogUtils
import com.xx.base.project.view.dialog.listener.OnButtonListener

/**
 * 点击删除工人，确认后删除并返回
 */
internal class DeleteWorkerClick(private val fragment: WorkerDetailInfoFragment) : (View) -> Unit
{
    override fun invoke(it: View)
    {
        ProBaseDialogUtils.showMyWarnDialog(
            fragment.baseContext,
            "删除工人",
            "确认删除该员工，删除后将删除该工人日志及历史记录，但不会删除财务记录，同时会自动发起保险退保申请",
            OnButtonListener {},
            OnButtonListener {
                // The loading dialog is stored on the fragment before the request, so the API call
                // gets that same instance.
                fragment.httpDialog = ProBaseDialogUtils.showLoadDialog(fragment.baseContext, fragment.httpDialog)
                // enterOrExit is sent along with the worker id and is null when no worker model is
                // loaded.
                OpenWorkerApi.deleteWorker(fragment.httpDialog, fragment.workerId, fragment.workerModel?.enterOrExit) {
                    fragment.goBack()
                }
            }
        )
    }
}
