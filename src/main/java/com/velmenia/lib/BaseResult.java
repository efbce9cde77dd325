package com.velmenia.lib;

import com.velmenia.lib.model.BaseErrorInfo;
import com.velmenia.lib.model.BaseResultData;

import java.util.List;

/**
 * 请求结果：解析后的数据，服务器的返回码和信息，失败时的错误信息
 */
public class BaseResult {
    final Result result = new Result();
    BaseResultData baseResultData;
    BaseErrorInfo errorInfo;

    public Result getResult() {
        return result;
    }

    /** null when no answer could be read */
    public BaseResultData getBaseResultData() {
        return baseResultData;
    }

    /** null on success */
    public BaseErrorInfo getErrorInfo() {
        return errorInfo;
    }

    /**
     * The data in the form the request asked for: post/get/put give result_str,
     * postObject/getObject result_object, postList/getList result_list.
     */
    public static class Result {
        public Object result_object;
        public List result_list;
        public String result_str;

        @SuppressWarnings("unchecked")
        public <T> T getResult_object() {
            return (T) result_object;
        }

        public List getResult_list() {
            return result_list;
        }

        public String getResult_str() {
            return result_str;
        }
    }
}
