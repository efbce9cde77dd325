/*
 * Converts between dp, sp and pixels using the display metrics of the context held by BaseUIUtils,
 * rounding each result to an int. dip2px and px2dip only forward to dp2px and px2dp.
 */
package com.xx.base.ui.util;

import com.xx.base.ui.BaseUIUtils;

public class BasePrexUtils {
    /**
     * 将dip或dp值转换为px值，保证尺寸大小不变
     *
     * @param dipValue （DisplayMetrics类中属性density）
     * @return
     */
    public static int dip2px(float dipValue) {
        return dp2px(dipValue);
    }

    /**
     * 将dip或dp值转换为px值，保证尺寸大小不变
     *
     * @param dipValue （DisplayMetrics类中属性density）
     * @return
     */
    public static int dp2px(float dipValue) {
        // density is pixels per dp; at 2.75, 10 dp gives 27.5 + 0.5 = 28 px.
        float scale = BaseUIUtils.getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds half up for non-negative values. For negative input
        // the cast truncates toward zero, so -1.2 becomes -0.7 and then 0.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 将px值转换为dip或dp值，保证尺寸大小不变
     *
     * @param pxValue （DisplayMetrics类中属性density）
     * @return
     */
    public static int px2dip(float pxValue) {
        return px2dp(pxValue);
    }


    /**
     * 将px值转换为dip或dp值，保证尺寸大小不变
     *
     * @param pxValue （DisplayMetrics类中属性density）
     * @return
     */
    public static int px2dp(float pxValue) {
        final float scale = BaseUIUtils.getContext().getResources().getDisplayMetrics().density;
        // Example: 28 px at density 2.75 gives 10.18 + 0.5, which is cast to 10 dp.
        return (int) (pxValue / scale + 0.5f);
    }


    /**
     * 将sp值转换为px值，保证文字大小不变
     *
     * @param spValue （DisplayMetrics类中属性scaledDensity）
     * @return
     */
    public static int sp2px(float spValue) {
        // scaledDensity also includes the user's font size setting, so results differ from dp2px
        // when that setting is not the default.
        float fontScale = BaseUIUtils.getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * 将px值转换为sp值，保证文字大小不变
     *
     * @param pxValue （DisplayMetrics类中属性scaledDensity）
     * @return
     */
    public static int px2sp(float pxValue) {
        float fontScale = BaseUIUtils.getContext().getResources().getDisplayMetrics().scaledDensity;
        // Same rounding as px2dp, dividing by the font scale instead of the density.
        return (int) (pxValue / fontScale + 0.5f);
    }

}
