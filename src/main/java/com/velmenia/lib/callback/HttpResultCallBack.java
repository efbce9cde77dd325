package com.velmenia.lib.callback;

import com.velmenia.lib.BaseResult;
import com.velmenia.lib.interfaces.callback.IHttpResultCallBack;
import com.velmenia.lib.model.BaseErrorInfo;
import com.velmenia.lib.params.BaseHttpParams;

/**
 * Request callback with empty defaults; subclasses give onSuccess and override what they need.
 */
public abstract class HttpResultCallBack implements IHttpResultCallBack {

    @Override
    public void onBeforeRequest(BaseHttpParams params) {
    }

    /** By default a failing result goes on to onFail. */
    @Override
    public boolean onFailForResult(BaseResult baseResult) {
        return false;
    }

    @Override
    public void onFail(BaseErrorInfo errorInfo) {
    }

    /** Called by subclasses that find the result empty. */
    public void onEmpty(BaseResult baseResult) {
    }

    @Override
    public void onFinal(BaseResult baseResult) {
    }
}
