package com.velmenia.lib.params;

import android.util.Pair;

import com.velmenia.lib.config.BaseHttpConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 一次网络请求的参数
 */
public class BaseHttpParams {
    public String url;
    /** "POST", "GET" or "PUT" */
    public String request_type = "POST";
    public BaseHttpConfig.RequestContentType request_contentType = BaseHttpConfig.RequestContentType.JSON;
    /** milliseconds */
    public int timeout_connect = 15000;
    public int timeout_read = 30000;
    public List<Pair<String, Object>> headerParamsList = new ArrayList<>();
    /** key/value pairs given to initParams; form fields of an upload */
    public List<Pair<String, Object>> paramsList = new ArrayList<>();
    /** the request body, built from paramsList by the service or given as JSON */
    public Object params;
    public List<File> fileList;
    public List<String> fileKeys;
    public BaseHttpConfig.DataParseType dataParseType = BaseHttpConfig.DataParseType.String;
    public Class aClass;
}
