/*
 * Holds one shared image loader for the whole process. init stores the loader it is given, or a
 * new GlideUtils when given null, while create() builds a GlideUtils only if nothing is stored yet
 * and then returns the stored instance.
 */
package com.xx.base.org.util.image;

import com.xx.base.org.util.image.impl.GlideUtils;

/**
 * 图片显示工具类
 */
public class BaseImageUtils {
    static BaseImageLoader imageShowInterface;

    private BaseImageUtils() {
        // Throws even when the constructor is reached by reflection, because every member is
        // static.
        throw new RuntimeException(" only static method ");
    }

    /**
     * 初始化
     */
    public static void init(BaseImageLoader imageShow) {
        imageShowInterface = create(imageShow);
    }

    /**
     * 创建出
     */
    public static BaseImageLoader create() {
        if (imageShowInterface == null) {
            imageShowInterface = new GlideUtils();
        }
        return imageShowInterface;
    }

    /**
     * 创建
     */
    private static BaseImageLoader create(BaseImageLoader imageShow) {
        if (imageShow == null) {
            return new GlideUtils();
        } else {
            return imageShow;
        }
    }


}
