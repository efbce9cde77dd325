/*
 * Input filter that turns each ordinary space in the inserted text into a non-breaking space, so
 * line wrapping does not break the text at those spaces.
 */
package com.xx.base.ui.edittext.inputfilter;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

/**
 * @describe:系统换行空格过滤器
 */

public  class NoTurnInputFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence charSequence, int i, int i1, Spanned spanned, int i2, int i3) {
        if (charSequence.length() <= 0) {
            return null;
        }
        if (charSequence instanceof Spanned) {
            // Spanned input goes through TextUtils.replace so its spans are kept.
            return TextUtils.replace(charSequence, new String[]{" "}, new CharSequence[]{"\u00A0"});
        } else {
            return charSequence.toString().replaceAll(" ", "\u00A0");
        }
    }
}
