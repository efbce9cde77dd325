/*
 * Passes the message to Android's error-level log under the given tag.
 */
package com.xx.base.org.util;

import android.util.Log;

public class BaseLogUtils {
    public static void E(String tag, String msg) {
        Log.e(tag, msg);
    }
}
