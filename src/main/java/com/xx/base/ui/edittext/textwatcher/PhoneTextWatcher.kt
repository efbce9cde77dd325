/*
 * Rewrites a phone number field as characters grouped 3-4-4 after each edit, keeps the cursor at
 * the end, and stores the unspaced characters in text.
 */
package com.xx.base.ui.edittext.textwatcher

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * description 手机号输入框格式
 */
class PhoneTextWatcher(private val editText: EditText):TextWatcher {

    private val WHITE_SPACE = " "
    var text:String = ""
        private set
    /**
     * The setText call in format fires afterTextChanged again, and this flag makes that nested
     * call reset the flag and return.
     */
    private var shouldStopChange = false//避免无限循环

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(editable: Editable) {
        format(editable)
    }

    private fun format(editable: Editable){
        if(shouldStopChange){
            shouldStopChange = false
            return
        }
        shouldStopChange = true
        val content = editable.toString()
        val extractString = content.trim { it <= ' ' }
        // All spaces are removed first, so the grouping is rebuilt from scratch each time.
        val noSpaceString = extractString.replace(WHITE_SPACE.toRegex(),"")
        val noSpaceStringLength = noSpaceString.length

        val resultBuilder = StringBuilder()
        for (idx in 0 until noSpaceStringLength){
            resultBuilder.append(noSpaceString[idx])
            val step = idx + 1
            // 按3-4-4格式在第3位及其后每4位后添加空格
            if((step == 3 || (step - 3) % 4 == 0) && step != noSpaceStringLength){
                resultBuilder.append(WHITE_SPACE)
            }
        }
        val resultLength = resultBuilder.length
        editText.setText(resultBuilder.toString())
        editText.setSelection(resultLength)
        text = noSpaceString
    }
}
