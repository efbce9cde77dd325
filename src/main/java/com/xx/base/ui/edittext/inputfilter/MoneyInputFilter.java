/*
 * Input filter for money amounts that runs one edit through a fixed order of checks. It first
 * rejects characters other than digits and one decimal point, then caps the value at maxValue,
 * then limits digits after the point to PONTINT_LENGTH. When built with an EditText, it then
 * regroups whole numbers with thousands separators by rewriting the field's text directly. Each
 * check returns early, so a rejected edit never reaches the later ones. The setters return the
 * filter, so they can be chained before it is attached.
 */
package com.xx.base.ui.edittext.inputfilter;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 金额输入过滤器
 */

public class MoneyInputFilter implements InputFilter {

    EditText editText;


    public MoneyInputFilter(EditText editText) {
        this();
        this.editText = editText;
    }

    public MoneyInputFilter() {
    }

    /**
     * The pattern groups by thousands and keeps at most two fraction digits, so 1234567 formats as
     * "1,234,567".
     */
    private DecimalFormat formatMoney = new DecimalFormat(",##0.##");

    //金额最大数值
    public long maxValue = 10000000000l;
    //小数点后数值位数
    public int PONTINT_LENGTH = 2;

    Pattern p = Pattern.compile("[0-9]*");


    public MoneyInputFilter setMaxValue(long maxValue) {
        this.maxValue = maxValue;
        return this;
    }

    public MoneyInputFilter setPONTINT_LENGTH(int PONTINT_LENGTH) {
        this.PONTINT_LENGTH = PONTINT_LENGTH;
        return this;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                               int dend) {
        String oldStr = dest.toString();
        if ("".equals(source.toString())) {
            return null;
        }
        // Commas are stripped first, so grouped numbers in the source still pass the digit check.
        Matcher m = p.matcher(source.toString().replace(",", ""));
        if (oldStr.contains(".")) {
            if (!m.matches()) {
                return "";
            }
        } else {
            if (!m.matches()) {
                // With no point in the old text, the source may carry one point: "12.5" passes,
                // "1.2.3" is rejected.
                if (!source.toString().replace(",", "").matches("[0-9]*\\.?[0-9]*")) {
                    return "";
                }
            }
        }

        //判断金额当前值
        if (!source.toString().equals("")) {
            String money = oldStr + source.toString();
            money = money.replace(",", "");
            // Empty or bare-point text counts as zero, so parseDouble always gets a number.
            money = money.equals("") || money.equals(".") ? "0" : money;
            double value = Double.parseDouble(money);
            if (value > maxValue) {
                // Returning the replaced range of dest cancels the edit and leaves the old text as
                // it was.
                return dest.subSequence(dstart, dend);
            } else if (value == maxValue) {
                //金额不能大于 maxvalue
                if (source.toString().equals(".")) {
                    // At exactly maxValue, a point is refused, so no fraction can be added to the
                    // top value.
                    return dest.subSequence(dstart, dend);
                }
            }
        }
        //判断小数点后是否超过两位
        if ((oldStr.contains("."))) {
            // dend minus the point's index counts the characters after the point up to the edit
            // end: with "3.14" and dend 4, 4 - 1 = 3 > 2, so the edit is cancelled.
            if (dend - oldStr.indexOf(".") > PONTINT_LENGTH) {
                return dest.subSequence(dstart, dend);
            }
        }
        //判断当前是否有,
        oldStr = dest.toString();
        if (oldStr != null && oldStr.contains(",")) {
            oldStr = oldStr.replace(",", "");
        }
        // Grouping only applies to whole numbers typed into an EditText, once the text, without
        // commas, is longer than two characters.
        if ((oldStr != null && ((oldStr.length()) > 2) && !oldStr.contains(","))
                && !oldStr.contains(".") && !source.toString().contains(".") && editText != null) {
            // Splices source into dest to build the full new text, then strips commas before
            // reformatting.
            oldStr = (dest.subSequence(0, dstart).toString() + source
                    + dest.subSequence(dend, dest.length())).replace(",", "");
            double tmpDouble = Double.parseDouble(oldStr);
            String newNum = formatMoney.format(tmpDouble);
            //足够字符
            if (editText != null) {
                // The field is rewritten with the grouped text and the caret is moved to its end;
                // returning "" drops the original insertion.
                editText.setText("");
                editText.setText(newNum);
                editText.setSelection(newNum.length());
            }
            return "";
        }
        return null;
    }


}
