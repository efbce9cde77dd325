package com.velmenia.lib.params;

/**
 * Given to BaseHttpUtils.initShowMessage: the library then shows the failure message of the request
 * as a toast.
 */
public class BaseHttpMessageParams {
}
