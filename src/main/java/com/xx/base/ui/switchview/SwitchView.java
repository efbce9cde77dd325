/*
 * Keeps its whole state in one flag, opened, which onDraw reads for the track colour and the
 * knob's side. setOpened and toggleSwitch change that flag and redraw without calling the
 * listener, so a change made from inside toggleToOn or toggleToOff does not loop back into it.
 */
package com.xx.base.ui.switchview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * An on/off switch drawn as a track with a knob. A tap flips it, unless an
 * {@link OnStateChangedListener} is set: then the tap only asks the listener (toggleToOn or
 * toggleToOff), which switches it with {@link #toggleSwitch(boolean)} when it agrees. Click
 * listeners run after the tap, when the state has flipped.
 */
public class SwitchView extends View {

    public interface OnStateChangedListener {
        void toggleToOn(SwitchView view);

        void toggleToOff(SwitchView view);
    }

    private static final int COLOR_ON = Color.parseColor("#3C87F6");
    private static final int COLOR_OFF = Color.parseColor("#D4D4D4");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean opened;
    private OnStateChangedListener listener;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Clickable, so that a tap reaches performClick.
        setClickable(true);
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
        invalidate();
    }

    public void toggleSwitch(boolean on) {
        setOpened(on);
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        if (listener == null) {
            setOpened(!opened);
        } else if (opened) {
            listener.toggleToOff(this);
        } else {
            listener.toggleToOn(this);
        }
        // super runs the OnClickListener, if any, after setOpened. When no OnStateChangedListener
        // is set, that listener therefore reads the new state.
        return super.performClick();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wraps to 44 by 24 dp; resolveSize takes an exact size from the parent instead, and caps
        // the wrap size at an AT_MOST limit.
        setMeasuredDimension(resolveSize(dp(44), widthMeasureSpec), resolveSize(dp(24), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float r = h / 2;
        track.set(0, 0, getWidth(), h);
        paint.setColor(opened ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(track, r, r, paint);
        paint.setColor(Color.WHITE);
        // The track's ends are semicircles of radius r. The knob is 2 dp smaller in radius and
        // sits one radius in from the chosen end: at density 2, a view of 88 by 48 px draws a knob
        // of radius 20 centred at x 24 when off and at x 64 when on.
        canvas.drawCircle(opened ? getWidth() - r : r, r, r - dp(2), paint);
    }
}
