/*
 * Gives static access to the application context from BaseApplication.getInstance and to string
 * resources through it, plus a handler bound to the main looper.
 */
package com.xx.base.org.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xx.base.org.BaseApplication;

public class BaseUtils {
    /**
     * Runs posted work on the main thread.
     */
    public static final Handler mHandler = new Handler(Looper.getMainLooper());

    public static Context getContext() {
        return BaseApplication.getInstance();
    }

    public static String getString(int resId) {
        return getContext().getString(resId);
    }
}
