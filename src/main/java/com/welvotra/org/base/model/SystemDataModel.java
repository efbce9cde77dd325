/*
 * Dictionary entry: code, sort order, label, value, type, default and status, plus creator and
 * update fields.
 */
package com.welvotra.org.base.model;

public class SystemDataModel {
    public SystemDataModel() {

    }

    /**
     * Label-only entry: every other field stays null.
     */
    public SystemDataModel(String dictLabel) {
        this.dictLabel = dictLabel;
    }

    public Integer searchValue;
    public Long createBy;
    public String createTime;
    public Long updateBy;
    public Object updateTime;
    public String remark;
    public Integer dictCode;
    public Integer dictSort;
    public String dictLabel;
    public String dictValue;
    public String dictType;
    public Object cssClass;
    public Object listClass;
    public String isDefault;
    public String status;
    public Boolean defaultX;
    public Object params;
}
