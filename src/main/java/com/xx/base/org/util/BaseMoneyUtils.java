/*
 * Converts a decimal amount string into Chinese uppercase money words. It walks the integer part
 * digit by digit from the left, adding place and group words, then appends jiao and fen.
 */
package com.xx.base.org.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Amounts in Chinese capital money words (大写金额), as shown under the amount fields.
 */
public class BaseMoneyUtils {
    private static final String[] DIGITS = {"零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖"};
    private static final String[] UNITS = {"", "拾", "佰", "仟"};
    private static final String[] GROUPS = {"", "万", "亿", "万"};

    /**
     * E.g. "1001.5" gives 壹仟零壹元伍角整 and "0" gives 零元整; the amount is rounded to the fen.
     */
    public static String toChinese(String amount) {
        // Rounding happens first, so 0.005 becomes 0.01. A string that is not a number throws
        // NumberFormatException from BigDecimal.
        BigDecimal value = new BigDecimal(amount.trim()).setScale(2, RoundingMode.HALF_UP);
        StringBuilder sb = new StringBuilder();
        if (value.signum() < 0) {
            sb.append("负");
            value = value.negate();
        }
        String yuan = value.toBigInteger().toString();
        // This is the fractional part times 100; for example, 1001.50 gives 0.50 and then cents
        // 50.
        int cents = value.remainder(BigDecimal.ONE).movePointRight(2).intValue();
        boolean zero = false;
        boolean groupHasDigit = false;
        for (int i = 0; i < yuan.length(); i++) {
            int digit = yuan.charAt(i) - '0';
            // pos counts places from the right: pos % 4 picks 拾, 佰 or 仟, and pos / 4 picks the 万
            // or 亿 group.
            int pos = yuan.length() - 1 - i;
            if (digit == 0) {
                zero = true;
            } else {
                // A run of zeros is written as one 零, and only when a non-zero digit follows. For
                // example, 1001 gives 壹仟, skips both zeros, then writes 零壹.
                if (zero) {
                    sb.append(DIGITS[0]);
                }
                zero = false;
                groupHasDigit = true;
                sb.append(DIGITS[digit]).append(UNITS[pos % 4]);
            }
            // At each group boundary the group word is added only if the group held a non-zero
            // digit. For example, 100000000 gives 壹亿 with no 万.
            if (pos % 4 == 0 && pos > 0) {
                if (groupHasDigit) {
                    sb.append(GROUPS[pos / 4 % 4]);
                }
                groupHasDigit = false;
            }
        }
        // 元 is written only for a non-zero yuan part, so 0.50 gives 伍角整.
        if (!"0".equals(yuan)) {
            sb.append("元");
        }
        int jiao = cents / 10;
        int fen = cents % 10;
        if (jiao > 0) {
            sb.append(DIGITS[jiao]).append("角");
        } else if (fen > 0 && !"0".equals(yuan)) {
            sb.append(DIGITS[0]);
        }
        if (fen > 0) {
            sb.append(DIGITS[fen]).append("分");
        } else if ("0".equals(yuan) && jiao == 0) {
            sb.append("零元整");
        } else {
            sb.append("整");
        }
        return sb.toString();
    }
}
