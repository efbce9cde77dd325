/*
 * Shows toasts from any thread by posting the call to a Handler bound to the main looper, where
 * Toast must be shown.
 */
package com.xx.base.org.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class BaseToastUtils {
    static Handler handler = new Handler(Looper.getMainLooper());

    public static void toast(final String msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }

    public static void toastLong(final String msg) {
        toast(msg, Toast.LENGTH_LONG);
    }

    public static void toast(final String msg ,final int type) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Any type other than LENGTH_SHORT is shown as LENGTH_LONG.
                Toast.makeText(
                        BaseUtils.getContext(),
                        msg,
                        type == Toast.LENGTH_SHORT?Toast.LENGTH_SHORT:Toast.LENGTH_LONG
                ).show();
            }
        });
    }
}
