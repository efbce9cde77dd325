/*
 * Lets a layout give the left compound drawable a fixed size. The two dimensions are read from
 * styled attributes at construction and set as the drawable's bounds, replacing its intrinsic
 * size.
 */
package com.xx.base.ui.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.xx.base.ui.R;

/**
 * 支持设置左侧图片宽高
 */
public class DrawableWHTextView extends AppCompatTextView {
    /**
     * Takes no attributes and skips init, so the drawable keeps its own size.
     */
    public DrawableWHTextView(Context context) {
        super(context);
    }

    public DrawableWHTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DrawableWHTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Sizes are in pixels as returned by getDimension; the default zero means no resizing.
     */
    public float drawable_width = 0f, drawable_height = 0f;

    private void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DrawableWHTextView);
        drawable_width = ta.getDimension(R.styleable.DrawableWHTextView_drawable_width, drawable_width);
        drawable_height = ta.getDimension(R.styleable.DrawableWHTextView_drawable_height, drawable_height);
        ta.recycle();
        drawDrawable();
    }

    protected void drawDrawable() {
        Drawable[] em_drawables = getCompoundDrawables();
        if (null != em_drawables) {
            Drawable drawable = em_drawables[0];
            // Both sizes must be positive. If either is zero, or no left drawable is set, the view
            // is left unchanged.
            if (drawable != null && drawable_width > 0 && drawable_height > 0) {
                // Fractional sizes are truncated by the cast, e.g. 20.7 becomes 20.
                drawable.setBounds(0, 0, (int) drawable_width, (int) drawable_height);
                // Passing null for the other three sides removes any top, right or bottom
                // drawable.
                setCompoundDrawables(drawable, null, null, null);
            }
        }
    }
}
