package com.xx.base.project.http;

/**
 * 请求的时候返回的错误码
 */
public class HttpResultCode {


    /**
     * Token被踢出 或者超时了  10101004
     */
    public static final String ERROR_CODE_TOKEN_TIMEOUT = "10101004";

}
