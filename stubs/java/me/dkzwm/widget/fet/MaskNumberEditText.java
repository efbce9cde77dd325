// Stand-in for FormattedEditText's MaskNumberEditText (me.dkzwm.widget.fet), which no registry here serves:
// a decimal number field that shows its integer part in groups of three digits split by commas ("1,234,567.89").
package me.dkzwm.widget.fet;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class MaskNumberEditText extends AppCompatEditText {
    private boolean formatting;

    public MaskNumberEditText(Context context) {
        this(context, null);
    }

    public MaskNumberEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public MaskNumberEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The digits key listener of a number field would drop the commas: this one lets them in.
        setKeyListener(DigitsKeyListener.getInstance("0123456789.,"));
        setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!formatting) {
                    format(s);
                }
            }
        });
    }

    private void format(Editable s) {
        String text = s.toString();
        String formatted = group(text.replace(",", ""));
        if (formatted.equals(text)) {
            return;
        }
        int end = getSelectionEnd();
        // Keep the cursor after the same number of digits as before.
        int digitsBefore = end < 0 ? -1 : text.substring(0, Math.min(end, text.length())).replace(",", "").length();
        formatting = true;
        s.replace(0, s.length(), formatted);
        formatting = false;
        if (digitsBefore >= 0) {
            int pos = 0;
            for (int seen = 0; pos < formatted.length() && seen < digitsBefore; pos++) {
                if (formatted.charAt(pos) != ',') {
                    seen++;
                }
            }
            setSelection(pos);
        }
    }

    /** "1234567.5" → "1,234,567.5"; a leading minus sign and the decimal part stay as they are. */
    static String group(String plain) {
        int dot = plain.indexOf('.');
        String integer = dot < 0 ? plain : plain.substring(0, dot);
        String sign = integer.startsWith("-") ? "-" : "";
        integer = integer.substring(sign.length());
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < integer.length(); i++) {
            if (i > 0 && (integer.length() - i) % 3 == 0) {
                out.append(',');
            }
            out.append(integer.charAt(i));
        }
        return sign + out + (dot < 0 ? "" : plain.substring(dot));
    }
}
