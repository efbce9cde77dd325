/*
 * A finance task entry holding a total amount, an amount already paid, and a payment date.
 */
package com.welvotra.org.work.finance.model;

import java.math.BigDecimal;

public class FinaceTaskModel {
    public Integer type;
    public String name;
    public String source;
    public BigDecimal amout;
    public BigDecimal payedAmout;
    public Long time;//付款日期

    public FinaceTaskModel() {

    }

    /**
     * Fills in sample text with an amount of 5800500 and a paid amount of 2400500, a difference of
     * 3400000; time stays null.
     */
    public FinaceTaskModel(Integer type) {
        this.type = type;
        this.name = "项目工程款-第一次中途款";
        this.source = "示例单位";
        this.amout = new BigDecimal(5800500);
        this.payedAmout = new BigDecimal(2400500);//已付款金额
    }
}
