/*
 * A finance plan entry with type, status, name, source, amount, and two dates held as Long values.
 */
package com.welvotra.org.work.finance.model;

import java.math.BigDecimal;

public class FinacePlanModel {
    public Integer type;
    public Integer status;
    public String name;
    public String source;
    public BigDecimal amout;
    public Long planEffectTime;//计划生效日期
    public Long time;//最晚收款日期

    public FinacePlanModel() {

    }

    /**
     * Fills in a sample name and source with an amount of 5800500 and status 0; both date fields
     * stay null.
     */
    public FinacePlanModel(Integer type) {
        this.type = type;
        this.name = "项目工程款-第一次中途款";
        this.source = "示例单位";
        this.amout = new BigDecimal(5800500);
        this.status = 0;
    }

    /**
     * Uses the same sample values as the single-argument constructor, but takes status from the
     * caller.
     */
    public FinacePlanModel(Integer type, Integer status) {
        this.type = type;
        this.name = "项目工程款-第一次中途款";
        this.source = "示例单位";
        this.amout = new BigDecimal(5800500);
        this.status = status;
    }
}
