package com.xx.base.org.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The amounts of the contract and finance forms: capital money words and the payment split. */
public class MoneyTest {

    @Test
    public void amountsInCapitalMoneyWords() {
        assertEquals("零元整", BaseMoneyUtils.toChinese("0"));
        assertEquals("壹佰元整", BaseMoneyUtils.toChinese("100.0"));
        assertEquals("壹仟零壹元伍角整", BaseMoneyUtils.toChinese("1001.5"));
        assertEquals("壹佰元零伍分", BaseMoneyUtils.toChinese("100.05"));
        assertEquals("壹拾万零叁佰元整", BaseMoneyUtils.toChinese("100300"));
        assertEquals("壹亿零壹万元整", BaseMoneyUtils.toChinese("100010000"));
        assertEquals("伍角陆分", BaseMoneyUtils.toChinese("0.555"));
        assertEquals("负叁元整", BaseMoneyUtils.toChinese("-3"));
    }

    @Test
    public void balanceAndRatiosOfAContract() {
        // total 10000, first 3000, sub payments 2000 and 1000, retention 500, as checkMoneyForEnd sums them
        String subs = BigDecimalUtils.moneyAdd("1000", BigDecimalUtils.moneyAdd("2000", "0.00"));
        String end = BigDecimalUtils.moneySub(BigDecimalUtils.moneySub(BigDecimalUtils.moneySub("10000", "3000"), subs), "500");
        assertEquals("3500.00", end);
        assertEquals("35.00", BigDecimalUtils.moneyMul(BigDecimalUtils.moneyDiv(end, "10000"), "100"));
        assertEquals("33.33", BigDecimalUtils.moneyMul(BigDecimalUtils.moneyDiv("1", "3"), "100"));
        // an amount typed before the total has no ratio yet
        assertEquals("0.00", BigDecimalUtils.moneyMul(BigDecimalUtils.moneyDiv("3000", "0.00"), "100"));
        assertEquals("1,234.50", BigDecimalUtils.decimalFormatMoney("1234.5", ",##0.00"));
        assertEquals("0.00", BigDecimalUtils.decimalFormatMoney("0", ",##0.00"));
    }
}
