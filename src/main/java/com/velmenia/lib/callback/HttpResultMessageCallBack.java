/*
 * Abstract result callback that shows a failed request's error text as a short Toast on the
 * Activity passed in, and leaves the before-request and final hooks empty for subclasses.
 */
package com.velmenia.lib.callback;

import android.app.Activity;
import android.widget.Toast;

import com.velmenia.lib.BaseResult;
import com.velmenia.lib.interfaces.callback.IHttpResultCallBack;
import com.velmenia.lib.model.BaseErrorInfo;
import com.velmenia.lib.params.BaseHttpParams;

import java.lang.ref.WeakReference;

public abstract class HttpResultMessageCallBack implements IHttpResultCallBack {
	/**
	 * Held weakly so a pending request does not keep the Activity alive; get() returns null once
	 * it is collected, and the toast is then skipped.
	 */
	private WeakReference<Activity> mContext ;

	public HttpResultMessageCallBack(Activity context){
		mContext = new WeakReference<>(context);
	}

	@Override
	public void onBeforeRequest(BaseHttpParams params) {

	}

	@Override
	public void onFail(BaseErrorInfo errorInfo) {
		Activity activity = mContext.get();
		if (activity != null) {
			Toast.makeText(activity,errorInfo.toString(),Toast.LENGTH_SHORT).show();
		}
	}


	@Override
	public void onFinal(BaseResult baseResult) {

	}


}
