package com.velmenia.lib.impl.file;

import com.velmenia.lib.interfaces.callback.IFileUploadListener;
import com.velmenia.lib.model.BaseRequestResult;
import com.velmenia.lib.params.BaseHttpParams;
import com.velmenia.lib.rquest.BaseHttpRequestUtils;

/**
 * Uploads params.fileList as a multipart form. Subclasses add headers. Runs off the main thread.
 */
public class DefaultFileService {

    public BaseRequestResult uploadFile(BaseHttpParams params, IFileUploadListener fileUploadListener) {
        return new BaseHttpRequestUtils(params).fileRequest(params, fileUploadListener);
    }
}
