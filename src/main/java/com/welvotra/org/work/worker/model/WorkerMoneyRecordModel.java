/*
 * Money record labelled "打款" for type 0 and "收款" for any other type, with fixed sample number,
 * title, time and amount.
 */
package com.welvotra.org.work.worker.model;

public class WorkerMoneyRecordModel {
    public int type;
    public String typeName; // 打款 收款

    public String moneyNo = "A203245487813120333";
    public String moneyTitle = "年度薪资结算";
    public String moneyTime = "2021年1月24日";
    public String money = "12500.12";


    public WorkerMoneyRecordModel(int type){
        this.type = type;
        typeName = type == 0 ?"打款" : "收款";
    }
}
