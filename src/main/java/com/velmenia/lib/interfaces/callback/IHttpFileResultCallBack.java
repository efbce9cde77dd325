/*
 * Callbacks a file request reports to: two taking error info, one taking the final result, and one
 * giving byte progress per file.
 */
package com.velmenia.lib.interfaces.callback;

import com.velmenia.lib.BaseResult;
import com.velmenia.lib.model.BaseErrorInfo;

import java.io.File;

/**
 * Callbacks of a file request.
 */
public interface IHttpFileResultCallBack {
    void onFail(BaseErrorInfo errorInfo);

    void onEmpty(BaseErrorInfo errorInfo);

    void onFinal(BaseResult baseResult);

    void onFileProgress(int which, File file, long current, long total);
}
