package com.xx.base.org.util.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Loads images from a URL (or a local path) into ImageViews; BaseImageUtils hands out the one in use.
 */
public interface BaseImageLoader {
    void load_http_image(ImageView imageView, String url);

    void load_http_image(ImageView imageView, String url, Drawable placeholder);

    void loadCircleImage(ImageView imageView, String url, Drawable placeholder);

    void loadRoundImage(ImageView imageView, String url, int placeholderRes);

    void loadRoundImageByDp(Context context, ImageView imageView, String url, int radiusDp);

    void loadRoundImageByDp(Context context, ImageView imageView, String url, int placeholderRes, int radiusDp);
}
