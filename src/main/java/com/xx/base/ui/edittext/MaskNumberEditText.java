package com.xx.base.ui.edittext;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.Arrays;

/**
 * A field for amounts: it takes digits and one decimal point with at most two decimals, so its
 * text always parses as a number (an empty text aside). Typed, pasted and set text all pass the
 * mask: other characters are dropped and further decimals cut off.
 */
public class MaskNumberEditText extends AppCompatEditText {

    private static final int DECIMALS = 2;

    public MaskNumberEditText(Context context) {
        super(context);
        init();
    }

    public MaskNumberEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MaskNumberEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // kept after the filters the layout gives, e.g. android:maxLength
        InputFilter[] filters = Arrays.copyOf(getFilters(), getFilters().length + 1);
        filters[filters.length - 1] = MaskNumberEditText::mask;
        setFilters(filters);
    }

    private static CharSequence mask(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String before = dest.subSequence(0, dstart).toString();
        String after = dest.subSequence(dend, dest.length()).toString();
        String result = before + source.subSequence(start, end) + after;
        String masked = normalize(result);
        if (masked.equals(result)) {
            return null;
        }
        // The mask only drops characters, so when the old text around the edit is kept the
        // replacement is what lies between; otherwise the edit is refused.
        if (masked.length() >= before.length() + after.length() && masked.startsWith(before) && masked.endsWith(after)) {
            return masked.substring(before.length(), masked.length() - after.length());
        }
        return dest.subSequence(dstart, dend);
    }

    private static String normalize(String text) {
        StringBuilder out = new StringBuilder();
        int point = -1;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '.' && point < 0) {
                point = out.length();
                out.append(c);
            } else if (c >= '0' && c <= '9' && (point < 0 || out.length() - point <= DECIMALS)) {
                out.append(c);
            }
        }
        return out.toString();
    }
}
