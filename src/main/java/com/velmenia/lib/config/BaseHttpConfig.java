package com.velmenia.lib.config;

/**
 * 网络请求的配置项
 */
public class BaseHttpConfig {

    /** How the result data is handed to the callback: result_str, result_object or result_list. */
    public enum DataParseType {
        String, Object, List
    }

    /** Parameter kinds that RequestUtil sends in another form than the request body. */
    public enum ParamType {
        FILE
    }

    /** Content-Type of the request body; toString() gives the header value. */
    public enum RequestContentType {
        JSON("application/json; charset=utf-8");

        private final String value;

        RequestContentType(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }
}
