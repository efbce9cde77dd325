/*
 * Sends HTTP requests through a fresh RequestUtil built on each call, copying headers, content
 * type, request method and both timeouts into it before sending. request() posts a string body to
 * the url held in the stored params. fileRequest() instead reads everything from the params passed
 * to it, forces the file content type, and relays upload progress to an optional listener.
 */
package com.velmenia.lib.rquest;

import com.velmenia.lib.config.BaseHttpConfig;
import com.velmenia.lib.interfaces.callback.IFileUploadListener;
import com.velmenia.lib.model.BaseRequestResult;
import com.velmenia.lib.params.BaseHttpParams;

import java.io.File;

/**
 * @Description :请求工具类
 */
public class BaseHttpRequestUtils {

    /** 网络请求配置 */
    private BaseHttpParams mBaseHttpParams;
    
    /**
     * 构造
     * @param mBaseHttpParams 网络请求配置
     */
    public BaseHttpRequestUtils(BaseHttpParams mBaseHttpParams) {
        // The object is kept by reference and read again on every request() call, so later changes
        // to it affect later requests.
        this.mBaseHttpParams = mBaseHttpParams;
    }
    
    /**
     * 参数请求
     * @param params 请求参数
     * @return BaseRequestResult 请求结果
     */
    public BaseRequestResult request(Object params){
        // The body is params.toString(), so a null params throws NullPointerException before
        // anything is sent.
        return new RequestUtil(mBaseHttpParams)
        .Request_HeaderParams(mBaseHttpParams.headerParamsList)
        .Request_ContentType(mBaseHttpParams.request_contentType.toString())
        .Request_requestType(mBaseHttpParams.request_type)
        .Reqeust_ConnectTimeOut(mBaseHttpParams.timeout_connect)
        .Reqeust_ReadTimeOut(mBaseHttpParams.timeout_read)
        .request(params.toString(),mBaseHttpParams.url);
    }
    
    /**
     * 文件上传请求
     * @param mRequestParams 请求参数
     * @param fileUploadListener 上传进度监听
     * @return BaseRequestResult 请求结果
     */
    public BaseRequestResult fileRequest (BaseHttpParams mRequestParams,IFileUploadListener fileUploadListener){
        // The stored mBaseHttpParams is not used here; url, files, keys and timeouts all come from
        // mRequestParams.
        return new RequestUtil(mRequestParams)
        .Reqeust_ConnectTimeOut(mRequestParams.timeout_connect)
        .Request_HeaderParams(mRequestParams.headerParamsList)
        .Reqeust_ReadTimeOut(mRequestParams.timeout_read)
        .Request_ContentType(BaseHttpConfig.ParamType.FILE)
        .Request_requestType(mRequestParams.request_type)
        .uploadFileByFiles(mRequestParams.fileList, mRequestParams.fileKeys, mRequestParams.url,
                           new RequestUtil.RequestUtilFileListener() {
            @Override
            public void onFileProgress(int fileIndex , File uploadFile, long uploaded, long total) {
                // A null listener is allowed: progress events are then dropped.
                if(fileUploadListener != null )fileUploadListener.onFileProgress(fileIndex,uploadFile,uploaded, total);
            }
        });
    }
}
