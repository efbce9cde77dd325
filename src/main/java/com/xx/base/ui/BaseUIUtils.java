package com.xx.base.ui;

import android.content.Context;

/**
 * Holds the application context for the widgets of this package (BasePrexUtils' dp and sp
 * conversions). The application sets it once at start with {@link #init(Context)}.
 */
public class BaseUIUtils {

    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
