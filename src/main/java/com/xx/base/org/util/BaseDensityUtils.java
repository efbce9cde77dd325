package com.xx.base.org.util;

import android.content.Context;
import android.content.res.Resources;

public class BaseDensityUtils {
    /**
     * Uses the screen's density, so it needs no context.
     */
    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
