/*
 * Text watcher that, after each change, regroups the field's characters in blocks of four
 * separated by spaces, moves the caret to the end and keeps the space-free text for getText.
 * Because it rewrites the EditText passed in, afterTextChanged fires again, so a flag skips that
 * next call.
 */
package com.xx.base.ui.edittext.textwatcher;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * @describe:银行卡号输入格式化
 */

public class BankCardTextWatcher implements TextWatcher {

    private String text = "";
    private EditText editText;
    private final String WHITE_SPACE = " ";

    public BankCardTextWatcher(EditText editText) {
        super();
        this.editText = editText;
    }

    public String getText() {
        return text;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * 是否跳过本次格式化（避免setText引起的重复回调）
     */
    private boolean shouldStopChange = false;

    @Override
    public void afterTextChanged(Editable editable) {
        format(editable);
    }


    /**
     * 格式化
     *
     * @param editable
     */
    private void format(Editable editable) {
        if (shouldStopChange) {
            shouldStopChange = false;
            return;
        }
        shouldStopChange = true;
        // All spaces are removed first, so old separators are not counted as characters.
        String str = editable.toString().trim().replaceAll(WHITE_SPACE, "");
        int orignalLen = str.length();
        StringBuilder sb = new StringBuilder();
        int counter = 0;
        for (int i = 0; i < orignalLen; i++) {
            sb.append(str.charAt(i));
            counter++;
            // No space follows the last block: 8 characters give "1234 5678", while 6 give "1234
            // 56".
            if ((counter > 0) && (counter % 4 == 0) && counter != orignalLen) {
                sb.append(WHITE_SPACE);
            }
        }
        int formatedLen = sb.length();
        editText.setText(sb.toString());
        editText.setSelection(formatedLen);
        // text keeps the digits without separators, which is what getText returns.
        text = str;
    }

}
