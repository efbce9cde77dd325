/*
 * Abstract base that gives empty bodies to the fail, empty, final and file-progress callbacks of
 * IHttpFileResultCallBack, so a subclass overrides just the events it needs.
 */
package com.velmenia.lib.callback;

import com.velmenia.lib.BaseResult;
import com.velmenia.lib.interfaces.callback.IHttpFileResultCallBack;
import com.velmenia.lib.model.BaseErrorInfo;

import java.io.File;

public abstract class HttpFileResultCallBack implements IHttpFileResultCallBack {

	@Override
	public void onFail(BaseErrorInfo errorInfo) {

	}

	@Override
	public void onEmpty(BaseErrorInfo errorInfo) {

	}

	@Override
	public void onFinal(BaseResult baseResult) {

	}

	@Override
	public void onFileProgress(int which, File file, long current,long total) {

	}

}
