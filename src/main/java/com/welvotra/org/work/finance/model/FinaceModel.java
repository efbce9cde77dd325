/*
 * A summary row for incoming or outgoing finance, built by two factories that differ only in
 * finaceType: 0 for incoming and 1 for outgoing, as the field's comment says.
 */
package com.welvotra.org.work.finance.model;

import java.math.BigDecimal;

public class FinaceModel {

    public Integer finaceType = 0;//0:入款 1：出款
    public Integer finaceStatus = 0;

    public String name = "";
    public BigDecimal money;
    public Integer count;//单据数量

    /**
     * Sets the given status and count, but money is fixed at 500600700 for every row; name stays
     * the empty default.
     */
    public static FinaceModel getFinaceInModel(int status ,int count) {
        FinaceModel finaceModel = new FinaceModel();
        finaceModel.finaceType = 0;
        finaceModel.finaceStatus = status;
        finaceModel.count = count;
        finaceModel.money = new BigDecimal(500600700);
        return finaceModel;
    }

    /**
     * Same as getFinaceInModel, except that finaceType is 1.
     */
    public static FinaceModel getFinaceOutModel(int status ,int count) {
        FinaceModel finaceModel = new FinaceModel();
        finaceModel.finaceType = 1;
        finaceModel.finaceStatus = status;
        finaceModel.count = count;
        finaceModel.money = new BigDecimal(500600700);
        return finaceModel;
    }
}
