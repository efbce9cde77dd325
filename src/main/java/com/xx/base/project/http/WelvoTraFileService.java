/*
 * Extends the library file service so that each upload carries the stored login token, when one
 * exists, plus a From-Type header of 1, and then lets the base class do the upload.
 */
package com.xx.base.project.http;

import android.util.Pair;

import com.velmenia.lib.impl.file.DefaultFileService;
import com.velmenia.lib.interfaces.callback.IFileUploadListener;
import com.velmenia.lib.model.BaseRequestResult;
import com.velmenia.lib.params.BaseHttpParams;
import com.xx.base.org.util.BaseLocalDbUtils;
import com.xx.base.org.util.BaseLogUtils;
import com.xx.base.org.util.BaseStringUtils;

/**
 * 文件上传的方式
 */
public class WelvoTraFileService extends DefaultFileService {

    @Override
    public BaseRequestResult uploadFile(BaseHttpParams params, IFileUploadListener onGoLoadingListener) {
        String token = BaseLocalDbUtils.readDefaultWithDefault("token", "");
        // Only a mask is logged, never the token text itself.
        BaseLogUtils.E("WelvoTraHttpService", "header中的请求token = " + (BaseStringUtils.isNotEmpty(token) ? "***" : ""));
        if (BaseStringUtils.isNotEmpty(token)) {
            // Headers are appended to the caller's list, so reusing the same params object for
            // another upload adds them a second time.
            params.headerParamsList.add(new Pair("token", token));
        }
        params.headerParamsList.add(new Pair("From-Type", 1));

        return super.uploadFile(params, onGoLoadingListener);
    }
}
