/*
 * Image viewer popup whose save button can show caller-supplied text and, when clicked, notifies a
 * registered listener instead of saving.
 */
package com.xx.base.project.view.dialog

import android.content.Context
import com.lxj.xpopup.core.ImageViewerPopupView

/**
 * 自定义图片查看弹窗，可设置按钮文字
 *
 */
class CustomImageViewerDialog(
    context: Context, private val btnStr: String? = null
) : ImageViewerPopupView(context) {

    private var listener: OnButtonClickListener? = null

    override fun initPopupContent() {
        super.initPopupContent()
        // Null or blank text keeps the button's default label.
        if (btnStr.isNullOrBlank().not()) {
            tv_save.text = btnStr
        }
    }

    override fun save() {
        // With no listener set, a click does nothing.
        listener?.onClick()
    }

    /**
     * 设置按钮点击监听
     */
    fun setOnButtonClickListener(listener: OnButtonClickListener?) {
        this.listener = listener
    }

    interface OnButtonClickListener {
        fun onClick()
    }
}
