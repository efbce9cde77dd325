/*
 * On a click, moves focus into a row's EditText with the cursor at its end, asks the fragment to
 * show the keyboard, and after a delay scrolls pay_layout_sub_list to that row.
 */
package com.welvotra.org.approval.apply.project

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.welvotra.org.R
import com.welvotra.org.approval.apply.project.ApprovalApplySceneProjectContractFragment.SubPayListAdapter
import com.xx.base.org.util.BaseUtils
import kotlin.jvm.internal.Ref

class SubPayProceedsFocusListener(private val adapter: SubPayListAdapter,
                                  private val payLayoutSubProceeds: Ref.ObjectRef<EditText>,
                                  private val layoutPosition: Int): View.OnClickListener {
    override fun onClick(it: View?) {
        payLayoutSubProceeds.element.requestFocus()//获取焦点
        payLayoutSubProceeds.element.setSelection(payLayoutSubProceeds.element.text.length)//将光标移至文字最后
        adapter.fragment!!.showSoftInput(adapter.fragment!!.baseContext, payLayoutSubProceeds.element)
        //软键盘弹出需要一些时间，延迟后再滚动到当前项
        BaseUtils.mHandler.postDelayed({
            adapter.fragment!!.requireView().findViewById<RecyclerView>(R.id.pay_layout_sub_list).scrollToPosition(layoutPosition)
        }, 250)

    }

}
