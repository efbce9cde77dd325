package com.velmenia.lib.model;

/**
 * 请求失败的信息
 */
public class BaseErrorInfo {
    private String errorMsg;

    public BaseErrorInfo(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /** The message alone, as callers show it. */
    @Override
    public String toString() {
        return errorMsg;
    }
}
