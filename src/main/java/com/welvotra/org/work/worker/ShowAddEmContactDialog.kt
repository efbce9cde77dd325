/*
 * Opens the add-emergency-contact popup with the fragment's relation types, and touching outside
 * does not dismiss it.
 */
package com.welvotra.org.work.worker

import android.view.View
import com.welvotra.org.work.view.AddEmContactWayDialog
import com.lxj.xpopup.XPopup

/**
 * 弹出添加紧急联系人对话框
 */
internal class ShowAddEmContactDialog(val fragment: WorkerDetailInfoFragment) : (View) -> Unit
{
    override fun invoke(it: View)
    {
        val dialog = AddEmContactWayDialog(fragment.baseContext, fragment.relationTypeList)
        XPopup.Builder(fragment.baseContext).dismissOnTouchOutside(false).asCustom(dialog).show()
        // The listener receives this action so it can reach the fragment when the user confirms.
        dialog.setOnConfirmClickListener(ConfirmEmContactListener(this))
    }
}
