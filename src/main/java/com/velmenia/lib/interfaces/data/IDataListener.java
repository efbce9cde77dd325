package com.velmenia.lib.interfaces.data;

import com.velmenia.lib.BaseResult;
import com.velmenia.lib.model.BaseResultData;
import com.velmenia.lib.params.BaseHttpParams;

import java.util.List;

/**
 * Reads the server's answer: parseResult turns the body into result data, the getters turn its
 * data into what the request asked for, and isFailResult tells a failing answer.
 */
public interface IDataListener<T extends BaseResultData> {
    /** null when the body cannot be read */
    T parseResult(BaseHttpParams params, String data);

    <E> List<E> getList(BaseHttpParams params, T baseResultData);

    <E> E getObject(BaseHttpParams params, T baseResultData);

    String getString(BaseHttpParams params, T baseResultData);

    boolean isFailResult(BaseHttpParams params, T baseResultData, BaseResult.Result result);
}
