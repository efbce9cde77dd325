package com.xx.base.ui.edittext;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A field that groups what is typed, e.g. an account number: with the format style "344" and the
 * placeholder " ", "13812345678" shows as "138 1234 5678". The text is formatted as it changes,
 * and characters beyond the last group are dropped. Set up with {@link Config}.
 */
public class FormattedEditText extends AppCompatEditText {

    /** Groups the characters by the lengths that the format style's digits give. */
    public static final int MODE_SIMPLE = 0;

    private int[] groups;
    private String placeholder;
    private boolean formatting;

    public FormattedEditText(Context context) {
        super(context);
        init();
    }

    public FormattedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FormattedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                format(s);
            }
        });
    }

    private void format(Editable s) {
        if (formatting || groups == null) {
            return;
        }
        String text = s.toString();
        int selection = getSelectionEnd() < 0 ? text.length() : Math.min(getSelectionEnd(), text.length());
        String raw = text.replace(placeholder, "");
        int rawBeforeCursor = text.substring(0, selection).replace(placeholder, "").length();

        StringBuilder out = new StringBuilder();
        int cursor = 0;
        int group = 0;
        int inGroup = 0;
        for (int i = 0; i < raw.length(); i++) {
            if (inGroup == groups[group]) {
                if (group == groups.length - 1) {
                    break;
                }
                group++;
                inGroup = 0;
                out.append(placeholder);
            }
            out.append(raw.charAt(i));
            inGroup++;
            if (i < rawBeforeCursor) {
                cursor = out.length();
            }
        }
        if (out.toString().equals(text)) {
            return;
        }
        formatting = true;
        s.replace(0, s.length(), out);
        formatting = false;
        setSelection(Math.min(cursor, s.length()));
    }

    private void apply(Config config) {
        if (config.mode != MODE_SIMPLE || config.formatStyle == null || config.formatStyle.isEmpty()) {
            groups = null;
            return;
        }
        groups = new int[config.formatStyle.length()];
        for (int i = 0; i < groups.length; i++) {
            groups[i] = Character.digit(config.formatStyle.charAt(i), 10);
        }
        placeholder = config.placeholder;
        format(getText());
    }

    /**
     * The format of a FormattedEditText: mode (only {@link #MODE_SIMPLE}), format style (one digit
     * per group, the group's length) and the placeholder put between groups.
     */
    public static class Config {
        private int mode = MODE_SIMPLE;
        private String formatStyle;
        private String placeholder = " ";

        public static Config create() {
            return new Config();
        }

        public Config mode(int mode) {
            this.mode = mode;
            return this;
        }

        public Config formatStyle(String formatStyle) {
            this.formatStyle = formatStyle;
            return this;
        }

        public Config placeholder(String placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        public void config(FormattedEditText editText) {
            editText.apply(this);
        }
    }
}
