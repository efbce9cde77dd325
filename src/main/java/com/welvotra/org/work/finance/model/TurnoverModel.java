/*
 * A turnover line whose fields are all set by one constructor. Amounts arrive as ready-made
 * strings in money and moneyUp, so no formatting happens here.
 */
package com.welvotra.org.work.finance.model;

public class TurnoverModel {
    public String turnoverNo;
    /**
     * The default of 0 is always replaced, since the only constructor assigns turnoverType.
     */
    public int turnoverType = 0;
    public String money;
    public String moneyUp;
    public String userName;
    public String projectName;

    public TurnoverModel(String projectName, String turnoverNo, int turnoverType, String money, String moneyUp, String userName) {
        this.projectName = projectName;
        this.turnoverNo = turnoverNo;
        this.turnoverType = turnoverType;
        this.money = money;
        this.moneyUp = moneyUp;
        this.userName = userName;
    }
}
