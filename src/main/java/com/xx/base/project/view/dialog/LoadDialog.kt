/*
 * A Dialog built wholly in its init block, so callers only construct and show it.
 */
package com.xx.base.project.view.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ProgressBar

/**
 * 请求时显示的加载框：透明底上的一个转圈，点外部不关闭。
 */
class LoadDialog(context: Context) : Dialog(context) {

    init {
        setContentView(ProgressBar(context))
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Back can still dismiss it, since only touches outside are turned off.
        setCanceledOnTouchOutside(false)
    }
}
