/*
 * Input filter that drops an input made of exactly one space; empty input and any other text, even
 * text containing spaces, are kept as typed.
 */
package com.xx.base.ui.edittext.inputfilter;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 屏幕空格特殊输入过滤器
 */

public  class NoSpaceInputFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence charSequence, int i, int i1, Spanned spanned, int i2, int i3) {
        if (charSequence.length() <= 0) {
            return null;
        }
        if (" ".contentEquals(charSequence)) {//为空格时返回为“”
            return "";
        }
        return null;
    }
}
