package com.velmenia.lib.model;

/**
 * What came back from the connection: the HTTP status and body, or the error when none came.
 */
public class BaseRequestResult {
    /** HTTP status, 0 when the request did not get an answer */
    public int code;
    public String data;
    /** set when the request failed */
    public String errorMsg;
}
