/*
 * Reformats an EditText's text into a thousands-grouped money amount after every edit and keeps
 * the result in text. format writes the new string back with the watcher detached, moves the
 * cursor to the end, and then passes the field's text to the afterTextChanged callback.
 */
package com.xx.base.ui.edittext.textwatcher

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import java.text.DecimalFormat

class MoneyTextWatcher:TextWatcher {
    var editText:EditText? = null
    var afterTextChanged:((Editable)->Unit)? = null
    var text:String = ""
        private set

    constructor(editText: EditText):this(editText,null){
    }

    constructor(editText: EditText,afterTextChanged:((Editable)->Unit)?){
        this.editText = editText
        this.afterTextChanged = afterTextChanged
    }

    private val formatMoney = DecimalFormat(",##0.##") //格式化千分位

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(editable: Editable) {
        format(editable)
    }

    private fun format(editable:Editable){
        val content = editable.toString().trim()
        val sb = StringBuilder()
        if(content.isEmpty()){
            sb.append("0")
        }else if(!content.endsWith(".")){
            val moneyStr = content.replace(",","")
            val dot = moneyStr.indexOf('.')
            // Keeps as many typed decimals as exist, up to two: "1.50" stays "1.50", "1234.5"
            // gives "1,234.5", and "1.234" gives "1.23".
            formatMoney.minimumFractionDigits = if(dot < 0) 0 else minOf(moneyStr.length - dot - 1, 2)
            val moneyFormatStr = formatMoney.format(moneyStr.toDouble())
            sb.append(moneyFormatStr)
        }else{
            sb.append(content)
        }
        text = sb.toString()
        editText?.apply {
            removeTextChangedListener(this@MoneyTextWatcher)
            setText(sb.toString())
            setSelection(sb.length)
            addTextChangedListener(this@MoneyTextWatcher)
        }
        afterTextChanged?.invoke(editText?.text ?: editable)
    }

}
