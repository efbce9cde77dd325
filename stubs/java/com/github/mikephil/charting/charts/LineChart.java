// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves:
// lines through the points of each data set over a grid with value labels on the left and bottom axes.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;
import java.util.Locale;

public class LineChart extends Chart<LineData> {
    private static final int GRID_LINES = 5;
    private float xMin, xMax, yMin, yMax;
    private float left, top, right, bottom;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Takes the axis ranges from the data's range, with a tenth of room above and below. */
    @Override
    public void notifyDataSetChanged() {
        if (data != null) {
            float[] range = data.getRange();
            xMin = range[0];
            xMax = range[1];
            // Padding is at least 1 here even for a small non-zero range, where the library pads
            // by a tenth of the range and falls back to 1 only when the range is zero.
            float space = Math.max((range[3] - range[2]) * 0.1f, 1f);
            yMin = range[2] - space;
            yMax = range[3] + space;
        }
        super.notifyDataSetChanged();
    }

    private float px(float x) {
        return xMax > xMin ? left + (x - xMin) / (xMax - xMin) * (right - left) : (left + right) / 2;
    }

    private float py(float y) {
        return bottom - (y - yMin) / (yMax - yMin) * (bottom - top);
    }

    @Override
    protected void drawData(Canvas canvas, float chartBottom) {
        if (xMin > xMax) {
            return;
        }
        left = dp(36);
        top = dp(12);
        right = getWidth() - dp(12);
        bottom = chartBottom - dp(18);
        drawAxes(canvas);
        float lastX = xMin + (xMax - xMin) * phaseX;
        for (int s = 0; s < data.getDataSetCount(); s++) {
            ILineDataSet set = data.getDataSetByIndex(s);
            Path line = new Path();
            int drawn = 0;
            for (Entry e : set.getValues()) {
                if (e.getX() > lastX) {
                    break;
                }
                if (drawn++ == 0) {
                    line.moveTo(px(e.getX()), py(e.getY()));
                } else {
                    line.lineTo(px(e.getX()), py(e.getY()));
                }
            }
            if (drawn == 0) {
                continue;
            }
            List<Entry> shown = set.getValues().subList(0, drawn);
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(line);
                fill.lineTo(px(shown.get(drawn - 1).getX()), bottom);
                fill.lineTo(px(shown.get(0).getX()), bottom);
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setPathEffect(null);
                paint.setColor(set.getColor());
                // The fill reuses the line colour at a fixed alpha of 0x40, where the library uses
                // the set's own fill colour and fill alpha.
                paint.setAlpha(0x40);
                canvas.drawPath(fill, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getColor());
            paint.setStrokeWidth(dp(set.getLineWidth()));
            paint.setPathEffect(set.getDashPathEffect());
            canvas.drawPath(line, paint);
            drawPoints(canvas, set, shown);
            // Only the first data set is highlighted, and in a fixed red. The library finds the
            // nearest entry across all sets and uses the set's highlight colour.
            if (s == 0 && highlighted >= 0 && highlighted < drawn) {
                Entry e = shown.get(highlighted);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(dp(1));
                paint.setColor(Color.parseColor("#F15542"));
                paint.setPathEffect(set.getDashPathEffectHighlight());
                canvas.drawLine(px(e.getX()), top, px(e.getX()), bottom, paint);
                canvas.drawLine(left, py(e.getY()), right, py(e.getY()), paint);
            }
        }
        paint.setPathEffect(null);
    }

    private void drawPoints(Canvas canvas, ILineDataSet set, List<Entry> shown) {
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(set.getValueTextColor());
        textPaint.setTextSize(dp(set.getValueTextSize()));
        float r = dp(set.getCircleRadius());
        for (Entry e : shown) {
            float x = px(e.getX()), y = py(e.getY());
            paint.setColor(set.getCircleColor());
            canvas.drawCircle(x, y, r, paint);
            if (set.isDrawCircleHoleEnabled()) {
                paint.setColor(Color.WHITE);
                canvas.drawCircle(x, y, r / 2, paint);
            }
            canvas.drawText(label(e.getY()), x, y - r - dp(3), textPaint);
        }
    }

    /** Grid lines with their values: GRID_LINES steps on each axis. */
    private void drawAxes(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(0.5f));
        paint.setPathEffect(null);
        paint.setColor(Color.parseColor("#d4d4d4"));
        textPaint.setColor(Color.parseColor("#909399"));
        textPaint.setTextSize(dp(10));
        for (int i = 0; i <= GRID_LINES; i++) {
            float value = yMin + (yMax - yMin) * i / GRID_LINES;
            float y = py(value);
            canvas.drawLine(left, y, right, y, paint);
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(label(value), left - dp(4), y + dp(3), textPaint);
            float xValue = xMin + (xMax - xMin) * i / GRID_LINES;
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(label(xValue), px(xValue), bottom + dp(14), textPaint);
        }
        canvas.drawLine(left, top, left, bottom, paint);
    }

    private static String label(float value) {
        return value == Math.round(value) ? String.valueOf(Math.round(value)) : String.format(Locale.US, "%.1f", value);
    }

    @Override
    protected void drawLegend(Canvas canvas, float centerY) {
        float x = dp(8);
        for (int s = 0; s < data.getDataSetCount(); s++) {
            ILineDataSet set = data.getDataSetByIndex(s);
            x = drawLegendItem(canvas, x, centerY, set.getColor(), set.getLabel(),
                    set.getFormSize(), set.getFormLineWidth(), set.getFormLineDashEffect());
        }
    }

    /** The point of the first data set nearest to x. */
    @Override
    protected int indexAt(float x, float y) {
        if (data.getDataSetCount() == 0) {
            return -1;
        }
        List<Entry> values = data.getDataSetByIndex(0).getValues();
        int nearest = -1;
        float best = Float.MAX_VALUE;
        for (int i = 0; i < values.size(); i++) {
            float d = Math.abs(px(values.get(i).getX()) - x);
            if (d < best) {
                best = d;
                nearest = i;
            }
        }
        return nearest;
    }
}
