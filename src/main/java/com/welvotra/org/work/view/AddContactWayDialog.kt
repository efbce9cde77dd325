/*
 * Shows a centered popup where the user types a phone number, then checks it and hands it on.
 * Cancel only closes the popup. Confirm trims the text and requires exactly 11 characters; a wrong
 * length shows a toast and leaves the popup open. A valid number goes to the registered listener,
 * and then the popup closes.
 */
package com.welvotra.org.work.view

import android.content.Context
import android.graphics.Color
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.welvotra.org.R
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.layoutRoundBackWithBack
import com.lxj.xpopup.core.CenterPopupView
import com.xx.base.org.util.BaseToastUtils

class AddContactWayDialog(context: Context) : CenterPopupView(context) {

    /**
     * Stays null until setOnConfirmClickListener is called; if it is never set, a valid confirm
     * still closes the popup but reports nothing.
     */
    private var listener: OnConfirmClickListener? = null

    override fun onCreate() {
        super.onCreate()
        val layout = findViewById<LinearLayout>(R.id.itemLayout)
        layout.layoutRoundBackWithBack(4f, Color.WHITE)

        val editLayout = findViewById<LinearLayout>(R.id.editLayout)
        editLayout.layoutRoundBackWithBack(26f, Color.parseColor("#F8F8F8"))

        val tvCancel = findViewById<TextView>(R.id.tvCancel)
        tvCancel.setOnNoDoublecClick {
            dismiss()
        }

        val tvConfirm = findViewById<TextView>(R.id.tvConfirm)
        tvConfirm.setOnNoDoublecClick {
            val phoneView = findViewById<EditText>(R.id.etPhone)
            val phoneNum = phoneView.text.toString().trim()
            // Only the length is tested, not the content: " 12345678901 " trims to 11 characters
            // and passes, while 10 or 12 characters fail.
            if (phoneNum.isBlank()
                || phoneNum.length != 11) {
                BaseToastUtils.toast(context.getString(R.string.error_invalid_phone))
                return@setOnNoDoublecClick
            }
            listener?.onConfirm(phoneNum)
            dismiss()
        }
    }

    fun setOnConfirmClickListener(listener: OnConfirmClickListener) {
        this.listener = listener
    }

    /**
     * The popup base class inflates this layout, so it must contain every id looked up in
     * onCreate.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_add_contact_way
    }

    interface OnConfirmClickListener {
        fun onConfirm(phoneNum: String)
    }
}
