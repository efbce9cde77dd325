/*
 * Input filter for amount-like text: a lone decimal point typed into an empty field becomes "0.",
 * and any other input is kept as typed.
 */
package com.xx.base.ui.edittext.inputfilter;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

/**
 * 形如银行卡号设置
 */
public class BankInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                               int dend) {
        if (TextUtils.equals(source, ".") && dest.toString().isEmpty()) {
            // Replacing the source keeps the text from starting with a bare point.
            return "0.";
        }
        if (dest.toString().contains(".")) {
            int index = dest.toString().indexOf(".");
            dest.toString().substring(index).length();
        }
        return null;
    }

}
