/*
 * Formats an EditText's text while the user types, in one of three styles chosen by inputType: a
 * bank card number grouped in fours, a phone number split 3-4-4, or a money amount with thousands
 * separators. onTextChanged inserts or removes one space at a group boundary and caps the length
 * or value, writing the result back through setContent, which updates content, the text and the
 * cursor. For money only, afterTextChanged reformats the amount and then calls the
 * afterTextChanged callback. lastContentLength keeps the previous length between calls so that an
 * edit can be classed as a deletion.
 */
package com.xx.base.ui.edittext

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import java.text.DecimalFormat

class FormatTextWatcher(var editText: EditText, private val inputType:Int) : TextWatcher {

    companion object{
        //格式化为银行卡号样式
        const val TYPE_BANK = 0x0
        //格式化为手机号样式
        const val TYPE_PHONE = 0x01
        //格式化为金额
        const val TYPE_MONEY = 0x02
    }
    var afterTextChanged:((Editable)->Unit)? = null
    /**
     * Set on each onTextChanged call: true when the new text is no longer than the length recorded
     * by the previous call.
     */
    var isDelete = false
    var content: String? = null
        private set
    var lastContentLength = 0
    /**
     * Created only for TYPE_MONEY, and afterTextChanged dereferences it with !! only on that path.
     */
    private var formatMoney:DecimalFormat? = null


    /**
     * Always uses TYPE_MONEY, and the callback runs after each money reformat.
     */
    constructor(editText: EditText,afterTextChanged:(Editable)->Unit):this(editText,TYPE_MONEY){
        this.afterTextChanged = afterTextChanged
    }

    init {
        if(inputType == TYPE_MONEY){
            formatMoney = DecimalFormat(",##0.##")
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        val sb=StringBuffer(s)
        // An unchanged length also counts as a deletion, for example when one character is
        // replaced with another.
        isDelete = s.length <= lastContentLength
        when(inputType){
            TYPE_BANK->{
                if (s.length > 33) {//限制输入的位数
                    sb.deleteCharAt(sb.length - 1)
                    setContent(sb)
                }else{
                    // Example: typing the fifth character of "12345" gives "1234 5", because the
                    // space goes before the character just typed.
                    if (!isDelete && s.length % 5 == 0 && s.length > 0) {//每隔4位添加空格
                        sb.insert(s.length - 1, " ")
                        setContent(sb)
                    }
                    // Example: deleting back to "1234 " (length 5) also drops the trailing space,
                    // which leaves "1234".
                    if (isDelete && s.length % 5 == 0 && s.length > 0) {//删除空格
                        sb.deleteCharAt(sb.length - 1)
                        setContent(sb)
                    }
                }
            }
            TYPE_PHONE->{
                // 13 is eleven digits plus two spaces; above that, the last character is dropped.
                if (s.length > 13) {//限制输入的位数
                    sb.deleteCharAt(sb.length - 1)
                    setContent(sb)
                }else{
                    // Example: "1381" becomes "138 1", and "138 12345" becomes "138 1234 5".
                    if (!isDelete && (s.length == 4 || s.length == 9)) {
                        //按3-4-4格式添加空格
                        if (s.length == 4) {
                            sb.insert(3, " ")
                        } else {
                            sb.insert(8, " ")
                        }
                        setContent(sb)
                    }
                    if (isDelete && (s.length == 4 || s.length == 9)) {
                        //删除空格
                        sb.deleteCharAt(sb.length - 1)
                        setContent(sb)
                    }
                }
            }
            TYPE_MONEY->{
                // Commas are stripped before parsing, and text that fails to parse counts as 0, so
                // it is never cut.
                if ((s.toString().replace(",", "").toDoubleOrNull() ?: 0.0) > 10000000000L){
                    sb.deleteCharAt(sb.length - 1)
                    setContent(sb)
                }

            }
        }
        // Taken from sb, so the length includes any space just inserted or removed.
        lastContentLength = sb.length
    }

    private fun setContent(sb: StringBuffer) {
        val str = sb.toString()
        content = str
        editText.setText(str)
        // If placing the cursor at the end throws, the position one earlier is used instead.
        try {
            editText.setSelection(str.length)
        } catch (ex: Exception) {
            editText.setSelection(str.length - 1)
        }
    }

    override fun afterTextChanged(s: Editable) {
        content = s.toString()
        if(inputType == TYPE_MONEY){
            if(s.isEmpty()){
                setContent("0")
            }else if(!s.toString().endsWith(".") && !(s.toString().contains(".") && s.toString().endsWith("0"))){
                val content = s.toString().replace(",","")
                // Example: "12345.678" becomes "12,345.68". The listener is detached around the
                // write so that this reformat does not re-enter the watcher.
                val moneyStr = formatMoney!!.format(content.toDouble())
                editText.removeTextChangedListener(this)
                setContent(moneyStr)
                editText.addTextChangedListener(this)
            }
            afterTextChanged?.invoke(s)
        }
    }

    private fun setContent(str:CharSequence) {
        content = str.toString()
        editText.setText(str)
        editText.setSelection(str.length)
    }
}
