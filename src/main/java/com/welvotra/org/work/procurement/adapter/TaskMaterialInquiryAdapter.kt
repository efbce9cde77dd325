/*
 * Shows one editable quote row per Supplier, numbered from 1. Typing a price writes the parsed
 * value back into the bound item and posts on the KEY_PROCUREMENT_MATERIAL_EDIT_TEXT_CHANGED bus
 * key. Focusing or clicking the field reports the row position and the view to the registered
 * listener. Each bind removes the watcher left in the field's tag before it fills in the stored
 * price.
 */
package com.welvotra.org.work.procurement.adapter

import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welvotra.org.R
import com.welvotra.org.base.view.layoutRoundBackWithBack
import com.welvotra.org.work.procurement.model.Supplier
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xx.base.ui.edittext.MaskNumberEditText
import java.math.BigDecimal

class TaskMaterialInquiryAdapter : BaseQuickAdapter<Supplier, BaseViewHolder>(R.layout.work_procurement_task_material_inquiry_item) {

    /**
     * Optional receiver for focus and click events; while it is null, those events go nowhere.
     */
    private var listener: OnEditTextChangeListener? = null

    interface OnEditTextChangeListener {
        fun onFocus(position: Int, v: View)
    }

    fun setOnEditTextChangeListener(listener: OnEditTextChangeListener) {
        this.listener = listener
    }

    override fun convert(holder: BaseViewHolder, item: Supplier) {
        holder.setText(R.id.tvPosition, "供应商报价信息${holder.adapterPosition + 1}")
            .setText(R.id.tvSupplierName, item.supplierName ?: "")
            .setText(R.id.tvContactName, item.contactName ?: "")
            .setText(R.id.tvContactPhone, item.contactPhone ?: "")
            .setText(R.id.tvPriceUnit, "元/${item.materialUnit ?: ""}")

        val etPrice: MaskNumberEditText = holder.getView(R.id.etPrice)
        // The position is read when focus arrives rather than at bind time. The hint is cleared
        // only while the field is focused.
        etPrice.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View, hasFocus: Boolean) {
                if (hasFocus) {
                    etPrice.hint = ""
                    listener?.onFocus(holder.adapterPosition, v)
                }else{
                    etPrice.hint = "请输入供应商报价"
                }
            }
        }

        // Tapping a field that already has focus causes no focus change, so the click sends the
        // same callback instead.
        etPrice.setOnClickListener {
            listener?.onFocus(holder.adapterPosition, it)
        }

        // 自定义TextWatcher类，用来处理EditText内容变化
        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // A blank field stores null. Text that fails to parse, such as a lone ".", also stores
            // null.
            override fun afterTextChanged(s: Editable?) {
                item.price = if (s.toString().isBlank()) null else s.toString().toBigDecimalOrNull();
                LiveEventBus.get<Any>("KEY_PROCUREMENT_MATERIAL_EDIT_TEXT_CHANGED").post(null)
            }
        }
        etPrice.layoutRoundBackWithBack(5f, Color.parseColor("#F8F8F8"))
        // 在给一个EditText绑定新的TextWatcher之前，先移除之前已经绑定的TextWatcher
        if (etPrice.tag != null) {
            etPrice.removeTextChangedListener(etPrice.tag as TextWatcher)
        }
        // The tag holds this watcher so that the next bind of this recycled view can remove it.
        // Without that step, old watchers would keep writing into earlier items.
        etPrice.tag = textWatcher
        // The watcher is attached before setText, so binding itself runs afterTextChanged, which
        // rewrites item.price and posts the event.
        etPrice.addTextChangedListener(textWatcher)

        //设置数据
        etPrice.setText("${item.price ?: ""}")
    }
}
