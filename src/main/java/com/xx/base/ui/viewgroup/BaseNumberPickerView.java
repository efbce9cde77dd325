/*
 * Builds its three children in code and applies the count rules in two places: step() for the
 * buttons, and checkInput(), which the text watcher runs after each edit, whether typed or set
 * from code. Both go through warnIfOutOfBounds to choose which warning to send. The bounds are
 * three fields set through chained setters. Setting them does not recheck the count shown; only
 * the next step or edit does.
 */
package com.xx.base.ui.viewgroup;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A count chooser: "−", the count (editable) and "+". The count stays between the minimum and
 * the lower of the maximum and the inventory; a step or an entry beyond them is refused (a typed
 * one is set back to the bound) and reported to the OnClickInputListener. The input listener
 * hears each change of the count's text; afterTextChanged only once the text is a count within
 * the bounds.
 */
public class BaseNumberPickerView extends LinearLayout {

    public interface OnClickInputListener {
        void onWarningForInventory(int inventory);

        void onWarningMinInput(int minValue);

        void onWarningMaxInput(int maxValue);
    }

    public interface OnInputNumberListener {
        void beforeTextChanged(CharSequence s, int start, int count, int after);

        void onTextChanged(CharSequence s, int start, int before, int count);

        void afterTextChanged(Editable editable);
    }

    private final EditText numberText;
    /**
     * Both caps start at Integer.MAX_VALUE, so until they are set only the minimum limits the
     * count.
     */
    private int maxValue = Integer.MAX_VALUE;
    private int currentInventory = Integer.MAX_VALUE;
    private int minDefaultNum = 1;
    private OnClickInputListener mOnClickInputListener;
    private OnInputNumberListener onInputNumberListener;

    public BaseNumberPickerView(Context context) {
        this(context, null);
    }

    public BaseNumberPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseNumberPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TextView sub = button("−");
        numberText = new EditText(context);
        numberText.setInputType(InputType.TYPE_CLASS_NUMBER);
        numberText.setGravity(Gravity.CENTER);
        numberText.setMinEms(3);
        // This runs before the watcher is attached below, so the start text goes through no check
        // and reaches no listener.
        numberText.setText(String.valueOf(minDefaultNum));
        TextView add = button("+");
        addView(sub);
        addView(numberText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(add);
        sub.setOnClickListener(v -> step(-1));
        add.setOnClickListener(v -> step(1));
        numberText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (onInputNumberListener != null) {
                    onInputNumberListener.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (onInputNumberListener != null) {
                    onInputNumberListener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // checkInput may replace the text, which runs this watcher again; the two
                // callbacks above forward every change, the bounding replacement included.
                checkInput(s);
            }
        });
    }

    private TextView button(String text) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        button.setTextColor(Color.parseColor("#303133"));
        button.setGravity(Gravity.CENTER);
        // 12 dp in pixels for this screen's density, e.g. 36 px at xhdpi, where the density is 3.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        button.setPadding(padding, 0, padding, 0);
        return button;
    }

    private int getNumber() {
        try {
            return Integer.parseInt(numberText.getText().toString());
        } catch (NumberFormatException e) {
            // Empty text, or text past the int range, counts as the minimum, so with a minimum of
            // 1 and an empty field, "+" gives 2.
            return minDefaultNum;
        }
    }

    private void step(int delta) {
        int number = getNumber() + delta;
        if (!warnIfOutOfBounds(number)) {
            // A set step also runs checkInput, which passes the text on to afterTextChanged; the
            // cursor then goes to the end of the new count.
            numberText.setText(String.valueOf(number));
            numberText.setSelection(numberText.getText().length());
        }
    }

    /** Reports a count beyond the bounds; returns whether it is beyond. */
    private boolean warnIfOutOfBounds(int number) {
        // The inventory warning wins only when the inventory is the tighter cap. With max 10 and
        // inventory 5, a count of 6 warns about inventory. With max 5 and inventory 10, a count of
        // 6 falls through to the max warning. Equal caps report the inventory.
        if (number > currentInventory && currentInventory <= maxValue) {
            if (mOnClickInputListener != null) mOnClickInputListener.onWarningForInventory(currentInventory);
        } else if (number > maxValue) {
            if (mOnClickInputListener != null) mOnClickInputListener.onWarningMaxInput(maxValue);
        } else if (number < minDefaultNum) {
            if (mOnClickInputListener != null) mOnClickInputListener.onWarningMinInput(minDefaultNum);
        } else {
            return false;
        }
        return true;
    }

    private void checkInput(Editable s) {
        // An empty text is an entry in progress: left as it is and not handed on.
        if (s.length() == 0) {
            return;
        }
        long number;
        try {
            // The text is parsed as a long so that an entry past the int range, e.g. "9999999999",
            // is still clamped. Text past the long range fails to parse and is left as it is,
            // unreported.
            number = Long.parseLong(s.toString());
        } catch (NumberFormatException e) {
            return;
        }
        // This clamps the count to [minimum, lower cap], and the minimum wins if it exceeds a cap.
        // With minimum 1, max 10 and inventory 5, typing 8 gives max(1, min(8, 5)) = 5, which
        // warns about inventory and shows "5"; typing 0 gives 1, which warns about the minimum.
        int bounded = (int) Math.max(minDefaultNum, Math.min(number, Math.min(maxValue, currentInventory)));
        if (bounded != number) {
            // The count is capped at the int range so that a huge entry still lands in a "too
            // large" case.
            warnIfOutOfBounds(number > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) number);
            // Setting the bound runs this again, which hands the bounded text on.
            s.replace(0, s.length(), String.valueOf(bounded));
            return;
        }
        if (onInputNumberListener != null) {
            // Only a count already within the bounds gets here; the Editable handed on is the
            // field's live text.
            onInputNumberListener.afterTextChanged(s);
        }
    }

    public BaseNumberPickerView setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        return this;
    }

    public BaseNumberPickerView setCurrentInventory(int currentInventory) {
        this.currentInventory = currentInventory;
        return this;
    }

    public BaseNumberPickerView setMinDefaultNum(int minDefaultNum) {
        this.minDefaultNum = minDefaultNum;
        return this;
    }

    /**
     * Unlike step, which refuses, this goes through the watcher: with max 10, setCurrentNum(12)
     * calls onWarningMaxInput(10) and shows 10.
     */
    public BaseNumberPickerView setCurrentNum(int currentNum) {
        numberText.setText(String.valueOf(currentNum));
        return this;
    }

    public BaseNumberPickerView setmOnClickInputListener(OnClickInputListener listener) {
        this.mOnClickInputListener = listener;
        return this;
    }

    public BaseNumberPickerView setOnInputNumberListener(OnInputNumberListener listener) {
        this.onInputNumberListener = listener;
        return this;
    }
}
