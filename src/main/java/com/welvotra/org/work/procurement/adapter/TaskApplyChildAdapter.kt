/*
 * Binds one editable supplier row, where the price and amount fields write straight into the bound
 * Supplier object. Each text change stores the parsed value, calls the single registered
 * OnEditTextChangeListener, and posts a null event on a LiveEventBus key. Each field keeps its
 * current TextWatcher in its tag. On every rebind the old watcher is removed before the text is
 * set, so filling in the text never writes into the item.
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
import com.xx.base.project.ext.format
import com.xx.base.ui.edittext.MaskNumberEditText
import java.math.BigDecimal

class TaskApplyChildAdapter :
    BaseQuickAdapter<Supplier, BaseViewHolder>(R.layout.work_procurement_task_material_apply_child_item) {

    private var listener: OnEditTextChangeListener? = null

    override fun convert(holder: BaseViewHolder, item: Supplier) {
        // Holders are not recycled, so each row's EditTexts and watchers stay with the item they
        // were first bound to.
        holder.setIsRecyclable(false)
        holder.getView<View>(com.xx.base.ui.R.id.itemLayout)
            .layoutRoundBackWithBack(10f, Color.parseColor("#F8F8F8"))

        holder.setText(R.id.tvMaterialName, item.supplierName ?: "")
            .setText(R.id.tvPriceUnit, "元/${item.materialUnit ?: ""}")
            .setText(R.id.tvAmountUnit, item.materialUnit ?: "")

        val etPrice = holder.getView<MaskNumberEditText>(R.id.etPrice).apply {
            // Focus does not open the keyboard by itself; the keyboard is opened through
            // listener.onFocus instead.
            this.showSoftInputOnFocus = false
        }
        val priceWatcher = object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Blank or unparsable text stores a price of 0; any other text is parsed into BigDecimal.
            override fun afterTextChanged(s: Editable?) {
                item.price = s.toString().run {
                    if (this.isBlank()) {
                        BigDecimal(0.00)
                    } else {
                        s.toString().toBigDecimalOrNull() ?: BigDecimal(0.00)
                    }
                }
                // The parent is notified only after the new price is stored, so a subtotal
                // recomputed in onChange already sees the new value.
                listener?.onChange()
                LiveEventBus.get<Any>("KEY_PROCUREMENT_MATERIAL_EDIT_TEXT_CHANGED").post(null)
            }
        }
        etPrice.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(view: View, hasFocus: Boolean) {
                if (hasFocus) {
                    etPrice.hint = ""
                    // Gaining focus clears the hint and reports the holder's position so the
                    // parent can show the keyboard and scroll to the row.
                    listener?.onFocus(holder.adapterPosition, view)
                } else {
                    etPrice.hint = "请输入供应商报价"
                }
            }
        }
        etPrice.setOnClickListener {
            listener?.onFocus(
                holder.adapterPosition,
                it
            )
        }
        etPrice.layoutRoundBackWithBack(5f, Color.parseColor("#FFFFFF"))
        // The tag holds the watcher from the previous bind; without removing it, setText below
        // would fire it and overwrite the item with the displayed text.
        if (etPrice.tag != null) {
            etPrice.removeTextChangedListener(etPrice.tag as TextWatcher)
        }
        // A null price shows as empty text; for example, BigDecimal 12.5 shows as "12.5".
        etPrice.setText((item.price ?: "").toString())
        etPrice.tag = priceWatcher
        etPrice.addTextChangedListener(priceWatcher)

        val etAmount = holder.getView<MaskNumberEditText>(R.id.etAmount).apply {
            this.showSoftInputOnFocus = false
        }
        val amountWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Unlike price, blank or unparsable amount text stores null rather than 0.
                item.materialNum = s.toString().toDoubleOrNull()
                listener?.onChange()
                LiveEventBus.get<Any>("KEY_PROCUREMENT_MATERIAL_EDIT_TEXT_CHANGED").post(null)
            }
        }
        etAmount.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(view: View, hasFocus: Boolean) {
                if (hasFocus) {
                    etAmount.hint = ""
                    listener?.onFocus(
                        holder.adapterPosition,
                        view
                    )
                } else {
                    etAmount.hint = "请输入采购数量"
                }
            }
        }
        etAmount.setOnClickListener {
            listener?.onFocus(holder.adapterPosition, it)
        }
        etAmount.layoutRoundBackWithBack(5f, Color.parseColor("#FFFFFF"))
        if (etAmount.tag != null) {
            etAmount.removeTextChangedListener(etAmount.tag as TextWatcher)
        }
        // The new watcher is attached only after the text is set, so loading the stored amount
        // triggers no change callbacks.
        etAmount.setText(item.materialNum.format())
        etAmount.tag = amountWatcher
        etAmount.addTextChangedListener(amountWatcher)
    }

    /**
     * Only one listener is held; a later call replaces the earlier one.
     */
    fun setOnEditTextChangeListener(listener: OnEditTextChangeListener) {
        this.listener = listener
    }

    /**
     * onChange is called after a field's value is stored in the item; onFocus is called with the
     * holder's adapter position and the view that was focused or clicked.
     */
    interface OnEditTextChangeListener {

        fun onChange()

        fun onFocus(position: Int, v: View)
    }

}
