// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves:
// a ring of slices sized by their share of the total, with a hole, a see-through circle round it and a text in its centre.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;
import java.util.Locale;

public class PieChart extends Chart<PieData> {
    private static final float HOLE = 0.5f;
    private static final float TRANSPARENT_CIRCLE = 0.55f;
    private boolean usePercentValues;
    private boolean drawEntryLabels = true;
    private CharSequence centerText = "";
    private int centerTextColor = Color.BLACK;
    private float centerTextRadiusPercent = 100f;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private float maxAngle = 360f;
    private float centerX, centerY, radius;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows each slice's share in percent instead of its value. */
    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    public CharSequence getCenterText() {
        return centerText;
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
    }

    public void setCenterTextColor(int color) {
        centerTextColor = color;
    }

    /** How much of the hole's width the centre text may take, in percent. */
    public void setCenterTextRadiusPercent(float percent) {
        centerTextRadiusPercent = percent;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    public float getMaxAngle() {
        return maxAngle;
    }

    /** The angle the whole ring takes: 360 for a full circle, less for an arc. */
    public void setMaxAngle(float angle) {
        // No clamp here, where the library keeps the angle between 90 and 360.
        maxAngle = angle;
    }

    @Override
    protected void drawData(Canvas canvas, float bottom) {
        PieDataSet set = data.getDataSet();
        List<PieEntry> entries = set.getValues();
        centerX = getWidth() / 2f;
        centerY = bottom / 2f;
        radius = Math.max(0f, Math.min(getWidth(), bottom) / 2f - dp(10));
        float total = total(entries);
        float gap = (float) Math.toDegrees(dp(set.getSliceSpace()) / Math.max(radius, 1f));
        float angle = 270f;
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        for (int i = 0; i < entries.size(); i++) {
            float sweep = total > 0 ? entries.get(i).getY() / total * maxAngle : 0f;
            // A tapped slice grows by 6dp here, where the library's default selection shift is
            // 18dp.
            float r = i == highlighted ? radius + dp(6) : radius;
            paint.setColor(set.getColor(i));
            if (sweep > gap) {
                canvas.drawArc(new RectF(centerX - r, centerY - r, centerX + r, centerY + r),
                        angle + gap / 2, sweep - gap, true, paint);
            }
            drawValue(canvas, set, entries.get(i), total, angle + sweep / 2);
            angle += sweep;
        }
        paint.setColor(transparentCircleColor);
        paint.setAlpha(transparentCircleAlpha);
        canvas.drawCircle(centerX, centerY, radius * TRANSPARENT_CIRCLE, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(centerX, centerY, radius * HOLE, paint);
        drawCenterText(canvas);
    }

    private void drawValue(Canvas canvas, PieDataSet set, PieEntry entry, float total, float midAngle) {
        float r = radius * (1 + HOLE) / 2;
        double rad = Math.toRadians(midAngle);
        float x = centerX + (float) (r * Math.cos(rad));
        float y = centerY + (float) (r * Math.sin(rad));
        String value = usePercentValues
                ? String.format(Locale.US, "%.1f %%", total > 0 ? entry.getY() / total * 100 : 0f)
                : String.format(Locale.US, "%.1f", entry.getY());
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(set.getValueTextColor());
        textPaint.setTextSize(dp(set.getValueTextSize()));
        canvas.drawText(value, x, y, textPaint);
        if (drawEntryLabels && entry.getLabel() != null && !entry.getLabel().isEmpty()) {
            textPaint.setColor(Color.WHITE);
            canvas.drawText(entry.getLabel(), x, y + textPaint.getTextSize() * 1.2f, textPaint);
        }
    }

    /** The centre text, one line a row, shrunk until its widest row fits the allowed share of the hole. */
    private void drawCenterText(Canvas canvas) {
        String[] lines = centerText.toString().split("\n");
        float maxWidth = 2 * radius * HOLE * centerTextRadiusPercent / 100f;
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(centerTextColor);
        textPaint.setTextSize(dp(12));
        for (String line : lines) {
            float width = textPaint.measureText(line);
            if (width > maxWidth && width > 0) {
                textPaint.setTextSize(textPaint.getTextSize() * maxWidth / width);
            }
        }
        float lineHeight = textPaint.getTextSize() * 1.2f;
        float y = centerY - lineHeight * (lines.length - 1) / 2 - (textPaint.descent() + textPaint.ascent()) / 2;
        for (String line : lines) {
            canvas.drawText(line, centerX, y, textPaint);
            y += lineHeight;
        }
    }

    @Override
    protected void drawLegend(Canvas canvas, float centerY) {
        PieDataSet set = data.getDataSet();
        float x = dp(8);
        for (int i = 0; i < set.getValues().size(); i++) {
            x = drawLegendItem(canvas, x, centerY, set.getColor(i), set.getValues().get(i).getLabel(), 8f, 3f, null);
        }
    }

    @Override
    protected int indexAt(float x, float y) {
        float dx = x - centerX, dy = y - centerY;
        double distance = Math.hypot(dx, dy);
        if (distance < radius * HOLE || distance > radius) {
            return -1;
        }
        float angle = (float) ((Math.toDegrees(Math.atan2(dy, dx)) - 270 + 720) % 360);
        List<PieEntry> entries = data.getDataSet().getValues();
        float total = total(entries);
        float start = 0f;
        for (int i = 0; i < entries.size() && total > 0; i++) {
            start += entries.get(i).getY() / total * maxAngle;
            if (angle < start) {
                return i;
            }
        }
        return -1;
    }

    private static float total(List<PieEntry> entries) {
        float total = 0f;
        for (PieEntry e : entries) {
            total += e.getY();
        }
        return total;
    }
}
