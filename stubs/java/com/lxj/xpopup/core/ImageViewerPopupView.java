// Stand-in for XPopup (com.lxj.xpopup.core.ImageViewerPopupView): shows one picture full screen on black, loaded by
// the given XPopupImageLoader; a tap on it closes the viewer, and the save button (tv_save) puts it in the
// device's picture gallery.
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lxj.xpopup.interfaces.XPopupImageLoader;

public class ImageViewerPopupView extends BasePopupView {
    protected Object url;
    protected XPopupImageLoader imageLoader;
    protected ImageView imageView;
    protected TextView tv_save;

    public ImageViewerPopupView(Context context) {
        super(context);
    }

    /** The stand-in opens without an animation from srcView, so only the url is kept. */
    public ImageViewerPopupView setSingleSrcView(ImageView srcView, Object url) {
        this.url = url;
        return this;
    }

    public ImageViewerPopupView setXPopupImageLoader(XPopupImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    @Override
    protected FrameLayout.LayoutParams getContentLayoutParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initPopupContent();
    }

    /** Builds the viewer: the picture and the save button. */
    protected void initPopupContent() {
        Context context = getContext();
        contentContainer.setBackgroundColor(Color.BLACK);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(v -> dismiss());
        contentContainer.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        tv_save = new TextView(context);
        tv_save.setText("保存");
        tv_save.setTextColor(Color.WHITE);
        tv_save.setBackgroundColor(0x66FFFFFF);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        tv_save.setPadding(2 * padding, padding, 2 * padding, padding);
        tv_save.setOnClickListener(v -> save());
        FrameLayout.LayoutParams saveParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
        saveParams.setMargins(padding, padding, 2 * padding, 3 * padding);
        contentContainer.addView(tv_save, saveParams);
        if (imageLoader != null && url != null) imageLoader.loadImage(0, url, imageView);
    }

    /** Saves the shown picture into the gallery. */
    protected void save() {
        Drawable drawable = imageView == null ? null : imageView.getDrawable();
        Bitmap bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
        String saved = bitmap == null ? null : MediaStore.Images.Media.insertImage(getContext().getContentResolver(),
                bitmap, "IMG_" + System.currentTimeMillis(), null);
        Toast.makeText(getContext(), saved != null ? "已保存到相册" : "保存失败", Toast.LENGTH_SHORT).show();
    }
}
