/*
 * Loads each image the XPopup viewer asks for with Glide; override(SIZE_ORIGINAL) decodes it at
 * its own pixel size rather than scaled down to the ImageView.
 */
package com.xx.base.project.util.image;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

/**
 * XPopup 大图查看的图片加载：由 Glide 加载原图。
 */
public class ImageLoader implements XPopupImageLoader {

    @Override
    public void loadImage(int position, Object uri, ImageView imageView) {
        Glide.with(imageView).load(uri).override(Target.SIZE_ORIGINAL).into(imageView);
    }
}
