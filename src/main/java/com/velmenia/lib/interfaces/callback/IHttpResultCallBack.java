package com.velmenia.lib.interfaces.callback;

import com.velmenia.lib.BaseResult;
import com.velmenia.lib.model.BaseErrorInfo;
import com.velmenia.lib.params.BaseHttpParams;

/**
 * Callbacks of a request, all on the main thread.
 */
public interface IHttpResultCallBack {
    /** before the request is sent */
    void onBeforeRequest(BaseHttpParams params);

    void onSuccess(BaseResult baseResult);

    /**
     * The server answered with a failing result. Returns true when the failure is handled here, so
     * that onFail is not called.
     */
    boolean onFailForResult(BaseResult baseResult);

    void onFail(BaseErrorInfo errorInfo);

    /** after onSuccess or onFail */
    void onFinal(BaseResult baseResult);
}
