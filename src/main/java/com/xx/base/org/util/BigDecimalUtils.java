package com.xx.base.org.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * Money arithmetic on decimal strings: sums, differences and products to the fen (2 places, half up).
 */
public class BigDecimalUtils {
    public static String moneyAdd(String a, String b) {
        return money(new BigDecimal(a).add(new BigDecimal(b)));
    }

    public static String moneySub(String a, String b) {
        return money(new BigDecimal(a).subtract(new BigDecimal(b)));
    }

    public static String moneyMul(String a, String b) {
        return money(new BigDecimal(a).multiply(new BigDecimal(b)));
    }

    /**
     * The quotient to 4 places, so that moneyMul(quotient, "100") is a percentage to 2 places; a zero
     * divisor (an amount typed before the total) gives "0.0000".
     */
    public static String moneyDiv(String a, String b) {
        BigDecimal divisor = new BigDecimal(b);
        if (divisor.signum() == 0) {
            return BigDecimal.ZERO.setScale(4).toPlainString();
        }
        return new BigDecimal(a).divide(divisor, 4, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * The value in a DecimalFormat pattern, e.g. ",##0.00" gives 1,234.50.
     */
    public static String decimalFormatMoney(String value, String pattern) {
        DecimalFormat format = new DecimalFormat(pattern);
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(new BigDecimal(value));
    }

    private static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
