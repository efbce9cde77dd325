/*
 * Implements the image loader with Glide. Each method builds a request from the URL and may add a
 * placeholder that is also shown on error; into() then starts the load. The rounded variants share
 * round(), which center-crops and then rounds the corners with a radius given in dp and converted
 * to pixels.
 */
package com.xx.base.org.util.image.impl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.xx.base.org.util.BaseDensityUtils;
import com.xx.base.org.util.image.BaseImageLoader;

/**
 * The image loader on Glide.
 */
public class GlideUtils implements BaseImageLoader {
    /**
     * This is the corner radius for loadRoundImage, which takes no radius argument.
     */
    private static final int ROUND_RADIUS_DP = 5;

    @Override
    public void load_http_image(ImageView imageView, String url) {
        // Glide.with(view) ties the request to the lifecycle of whatever hosts the view.
        Glide.with(imageView).load(url).into(imageView);
    }

    @Override
    public void load_http_image(ImageView imageView, String url, Drawable placeholder) {
        Glide.with(imageView).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    @Override
    public void loadCircleImage(ImageView imageView, String url, Drawable placeholder) {
        Glide.with(imageView).load(url).placeholder(placeholder).error(placeholder).circleCrop().into(imageView);
    }

    @Override
    public void loadRoundImage(ImageView imageView, String url, int placeholderRes) {
        round(Glide.with(imageView).load(url).placeholder(placeholderRes).error(placeholderRes), ROUND_RADIUS_DP).into(imageView);
    }

    @Override
    public void loadRoundImageByDp(Context context, ImageView imageView, String url, int radiusDp) {
        // Given a context rather than the view, the request follows that context's lifecycle
        // instead.
        round(Glide.with(context).load(url), radiusDp).into(imageView);
    }

    @Override
    public void loadRoundImageByDp(Context context, ImageView imageView, String url, int placeholderRes, int radiusDp) {
        round(Glide.with(context).load(url).placeholder(placeholderRes).error(placeholderRes), radiusDp).into(imageView);
    }

    private static RequestBuilder<Drawable> round(RequestBuilder<Drawable> request, int radiusDp) {
        // CenterCrop runs before RoundedCorners, so the corners are cut on the cropped image. For
        // example, 5 dp on a density-2 screen gives dip2px 10.5, truncated to a 10 px radius.
        return request.transform(new CenterCrop(), new RoundedCorners(BaseDensityUtils.dip2px(radiusDp)));
    }
}
