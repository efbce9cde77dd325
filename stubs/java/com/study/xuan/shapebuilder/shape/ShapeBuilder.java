// Stand-in for the ShapeBuilder library (com.study.xuan.shapebuilder), which no registry here serves:
// a fluent builder that sets a GradientDrawable (fill, corner radius, stroke, three-colour gradient) as a view's background.
package com.study.xuan.shapebuilder.shape;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class ShapeBuilder {
    private Integer solidColor;
    private float radius;
    private int strokeWidth;
    private int strokeColor;
    private int[] gradientColors;

    public static ShapeBuilder create() {
        return new ShapeBuilder();
    }

    /** Solid fill colour; replaces a gradient set before. */
    public ShapeBuilder Soild(int color) {
        solidColor = color;
        gradientColors = null;
        return this;
    }

    /** Corner radius in pixels, for all four corners. */
    public ShapeBuilder Radius(float radius) {
        this.radius = radius;
        return this;
    }

    /** Border of the given width in pixels. */
    public ShapeBuilder Stroke(int width, int color) {
        strokeWidth = width;
        strokeColor = color;
        return this;
    }

    /** Left-to-right gradient fill through three colours; replaces a solid fill set before. */
    public ShapeBuilder Gradient(int startColor, int centerColor, int endColor) {
        gradientColors = new int[]{startColor, centerColor, endColor};
        solidColor = null;
        return this;
    }

    /** Sets a new drawable of this shape as the view's background. */
    public void build(View view) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        if (gradientColors != null) {
            drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            drawable.setColors(gradientColors);
        } else if (solidColor != null) {
            drawable.setColor(solidColor);
        }
        drawable.setCornerRadius(radius);
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        view.setBackground(drawable);
    }
}
