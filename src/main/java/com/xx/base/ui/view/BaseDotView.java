/*
 * Draws one circle, centred in the area inside the padding, in the paint colour. That colour is
 * set at construction or by setDotViewColor, which redraws at once.
 */
package com.xx.base.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A filled dot, e.g. a status marker, in the colour given by setDotViewColor.
 */
public class BaseDotView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BaseDotView(Context context) {
        this(context, null);
    }

    public BaseDotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseDotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.parseColor("#3C87F6"));
    }

    public void setDotViewColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // The radius is half the shorter side, so a view that is not square still shows a circle.
        // Content of 30 by 20 px gives radius 10, centred 15 and 10 px in from the padding corner.
        canvas.drawCircle(getPaddingLeft() + w / 2, getPaddingTop() + h / 2, Math.min(w, h) / 2, paint);
    }
}
