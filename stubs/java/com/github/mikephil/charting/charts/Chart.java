// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves:
// the base of the chart views: data, legend, description, tap highlighting and the drawing animation.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;

public abstract class Chart<T> extends View {
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private boolean touchEnabled = true;
    private boolean highlightPerTapEnabled = true;
    protected T data;
    /** Index of the tapped entry, -1 for none. */
    protected int highlighted = -1;
    /** Share of the x range drawn, below 1 while animateX runs. */
    protected float phaseX = 1f;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
        highlighted = -1;
        notifyDataSetChanged();
    }

    /** Takes in changed data: works out the axes again and redraws. */
    public void notifyDataSetChanged() {
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public boolean isHighlightPerTapEnabled() {
        return highlightPerTapEnabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTapEnabled = enabled;
    }

    /** Draws the data from left to right over the given time. */
    public void animateX(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            phaseX = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP && highlightPerTapEnabled) {
            int index = indexAt(event.getX(), event.getY());
            highlighted = index == highlighted ? -1 : index;
            invalidate();
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.parseColor("#909399"));
        textPaint.setTextSize(dp(12));
        if (data == null) {
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        float bottom = getHeight() - (legend.isEnabled() ? legendHeight() : 0f);
        drawData(canvas, bottom);
        if (!description.getText().isEmpty()) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), getWidth() - dp(4), getHeight() - dp(4), textPaint);
        }
        if (legend.isEnabled()) {
            drawLegend(canvas, getHeight() - legendHeight() / 2f);
        }
    }

    /** Draws the data above y = bottom. */
    protected abstract void drawData(Canvas canvas, float bottom);

    /** Draws the legend items along the line y = centerY, each through drawLegendItem. */
    protected abstract void drawLegend(Canvas canvas, float centerY);

    /** Index of the entry drawn at (x, y), or -1. */
    protected abstract int indexAt(float x, float y);

    protected float legendHeight() {
        return dp(24);
    }

    /** Draws the legend's form and the label from x and gives the x where the next item starts. */
    protected float drawLegendItem(Canvas canvas, float x, float centerY, int color, String label,
                                   float formSize, float formLineWidth, DashPathEffect formDash) {
        float size = dp(formSize);
        paint.setColor(color);
        paint.setPathEffect(null);
        if (legend.getForm() == Legend.LegendForm.LINE) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(formLineWidth));
            paint.setPathEffect(formDash);
            canvas.drawLine(x, centerY, x + size, centerY, paint);
            paint.setPathEffect(null);
        } else {
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(x, centerY - size / 2, x + size, centerY + size / 2, paint);
        }
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(Color.parseColor("#303133"));
        textPaint.setTextSize(dp(11));
        float textX = x + size + dp(4);
        canvas.drawText(label == null ? "" : label, textX, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        return textX + textPaint.measureText(label == null ? "" : label) + dp(12);
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }
}
