/*
 * Moves input to one row's proceeds EditText. The field gets focus with the cursor at the end of
 * its text, and the soft keyboard is shown. After 250 ms the pay_layout_sub_list RecyclerView
 * scrolls to layoutPosition. The field is reached through a Ref.ObjectRef, so every use casts
 * element to EditText.
 */
package com.welvotra.org.project.add

import android.annotation.SuppressLint
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.welvotra.org.R
import com.xx.base.org.util.BaseUtils
import com.xx.base.ui.util.BaseKeyboardUtils
import kotlin.jvm.internal.Ref

@SuppressLint("UseRequireInsteadOfGet")
class SubPayListProceedsClickListener(
    private val adapter: ProjectAddSecondFragment.SubPayListAdapter,
    private val payLayoutSubProceeds: Ref.ObjectRef<*>,
    private val layoutPosition: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        (payLayoutSubProceeds.element as EditText).requestFocus()
        (payLayoutSubProceeds.element as EditText).setSelection((payLayoutSubProceeds.element as EditText).text.length)
        BaseKeyboardUtils.showSoftInput(adapter.fragment.baseContext, (payLayoutSubProceeds.element as EditText))
        // Wait for the keyboard to open before scrolling the row into view
        BaseUtils.mHandler.postDelayed(object:Runnable{
            override fun run() {
                // Safe calls mean nothing happens if the fragment has no view or no list when the
                // delay ends.
                adapter.fragment.view?.findViewById<RecyclerView>(R.id.pay_layout_sub_list)?.scrollToPosition(layoutPosition)
            }

        }, 250)
    }

}
