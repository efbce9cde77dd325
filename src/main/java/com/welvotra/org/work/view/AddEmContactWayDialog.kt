/*
 * Shows a centered popup that collects a phone number and a relation picked from the supplied
 * list, then hands both on. onCreate builds a one-column options picker over relationList. Its
 * selection callback stores the chosen item's dictValue and dictLabel in fields and shows the
 * label on screen. Tapping the relation row hides the keyboard and opens the picker. Confirm
 * checks the phone number first and the relation second. Only when both pass does it send the
 * number, code and label to the listener and close the popup.
 */
package com.welvotra.org.work.view

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.welvotra.org.R
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.layoutRoundBackWithBack
import com.welvotra.org.work.worker.model.ContactModel
import com.lxj.xpopup.core.CenterPopupView
import com.xx.base.org.util.BaseAppUtils
import com.xx.base.org.util.BaseToastUtils

class AddEmContactWayDialog(context: Context, relationList: ArrayList<ContactModel>) : CenterPopupView(context) {

    private val relationList: ArrayList<ContactModel>
    private var listener: OnConfirmClickListener? = null
    private var relationPicker: OptionsPickerView<ContactModel>? = null
    /**
     * relationCode and relationName start as null. They are always written together from the same
     * list item, so confirm treats either one being blank as "no relation chosen".
     */
    private var relationCode: String? = null
    private var relationName: String? = null

    init {
        this.relationList = relationList
    }

    override fun onCreate() {
        super.onCreate()
        val layout = findViewById<LinearLayout>(R.id.itemLayout)
        layout.layoutRoundBackWithBack(4f, Color.WHITE)

        val editLayout = findViewById<LinearLayout>(R.id.phoneLayout)
        editLayout.layoutRoundBackWithBack(26f, Color.parseColor("#F8F8F8"))

        val relationLayout = findViewById<LinearLayout>(R.id.relationLayout)
        relationLayout.layoutRoundBackWithBack(26f, Color.parseColor("#F8F8F8"))

        // options1 is the index of the chosen row in relationList. options2 and options3 are
        // ignored because only one column is supplied.
        val pvOptions = OptionsPickerBuilder(context, object : OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                relationCode = relationList.get(options1).dictValue
                relationName = relationList.get(options1).dictLabel
                val tvRelation = findViewById<TextView>(R.id.tvRelation)
                tvRelation.text = relationName
            }
        })
            .setDecorView(dialog.window!!.decorView as ViewGroup)
            .build<ContactModel>()
        relationPicker = pvOptions
        // The picker keeps relationList, and the callback indexes that same list, so the displayed
        // rows and the stored values stay aligned.
        pvOptions?.setPicker(relationList)

        val tvCancel = findViewById<TextView>(R.id.tvCancel)
        tvCancel.setOnNoDoublecClick {
            dismiss()
        }

        val tvConfirm = findViewById<TextView>(R.id.tvConfirm)
        tvConfirm.setOnNoDoublecClick {
            val phoneView = findViewById<EditText>(R.id.etPhone)
            val phoneNum = phoneView.text.toString().trim()
            // The phone check runs before the relation check. A bad number therefore shows its
            // toast even when no relation has been picked.
            if (phoneNum.isBlank()
                || phoneNum.length != 11) {
                BaseToastUtils.toast(context.getString(R.string.error_invalid_phone))
                return@setOnNoDoublecClick
            }

            if (relationCode.isNullOrBlank() || relationName.isNullOrBlank()) {
                BaseToastUtils.toast("请选择与该工人关系")
                return@setOnNoDoublecClick
            }

            // The earlier return guarantees both fields are non-blank here, so the !! cannot fail
            // at this point.
            listener?.onConfirm(phoneNum, relationCode!!, relationName!!)
            dismiss()
        }

        relationLayout.setOnNoDoublecClick {
            val phoneView = findViewById<EditText>(R.id.etPhone)
            // The keyboard is closed before the picker opens, so the soft keyboard does not remain
            // up beneath it.
            BaseAppUtils.hideSoftKeyboard(phoneView)
            relationPicker?.show()
        }
    }

    fun setOnConfirmClickListener(listener: OnConfirmClickListener) {
        this.listener = listener
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_add_em_contact_way
    }

    /**
     * Receives the trimmed 11-character number plus the dictValue and dictLabel of the chosen
     * relation.
     */
    interface OnConfirmClickListener {
        fun onConfirm(phoneNum: String, relationCode: String, relationName: String)
    }
}
