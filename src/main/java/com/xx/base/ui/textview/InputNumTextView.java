/*
 * Shows a character counter such as "12/200" for an input field, with the count and the limit in
 * separate colours. Colours and the limit come from styled attributes or these defaults, and the
 * counter shows 0 after construction with attributes. Callers then push the current length through
 * setCurrNum, which rebuilds the spanned text each time.
 */
package com.xx.base.ui.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.xx.base.ui.R;

/**
 * 输入框字数显示
 */
public class InputNumTextView extends AppCompatTextView {

    /**
     * Colour of the "/limit" part; the next field colours the current count.
     */
    private int input_text_max_color = Color.parseColor("#D4D4D4");
    private int input_text_show_color = Color.parseColor("#909399");
    private int input_max_num=0;

    public InputNumTextView(Context context) {
        super(context);
    }

    public InputNumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTextView(context,attrs);
    }

    public InputNumTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTextView(context,attrs);
    }

    /**
     * 设置最大值
     * @param max
     */
    public void setInput_max_num(int max){
        // Only stores the limit; the shown text keeps the old limit until setCurrNum is called
        // again.
        input_max_num=max;
    }

    public void initTextView(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.InputNumTextView);
        input_text_max_color = ta.getColor(R.styleable.InputNumTextView_input_text_max_color, input_text_max_color);
        input_text_show_color = ta.getColor(R.styleable.InputNumTextView_input_text_show_color, input_text_show_color);
        input_max_num = ta.getInt(R.styleable.InputNumTextView_input_max_num, input_max_num);
        ta.recycle();

        // Draws the initial "0/limit" so the counter is visible before any input.
        setCurrNum(0);
    }

    /**
     * 设置当前值
     * @param num
     */
    public void setCurrNum(int num) {
        int currNum = num;
        this.setText(getSpannedString(currNum));
    }

    public SpannableString getSpannedString(int num) {
        // Counts above the limit are capped, so 250 with a limit of 200 shows "200/200". Negative
        // counts are not capped.
        if (num > input_max_num) {
            num = input_max_num;
        }
        String text = num + "/" + input_max_num;

        SpannableString ss = new SpannableString(text);
        // For "12/200" this first span covers indices 0 to 3, the count plus the slash. The second
        // span covers 2 to 6, so both spans touch the slash.
        ss.setSpan(new ForegroundColorSpan(input_text_show_color), 0, (num + "").length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(input_text_max_color), (num + "").length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }
}
