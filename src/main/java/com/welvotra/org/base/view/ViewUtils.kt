/*
 * Extension and top-level functions that give views a rounded background through ShapeBuilder,
 * either a 1-pixel stroke outline or a solid fill, and that switch a view's enabled state together
 * with its look. Corner sizes are given in dp and turned into pixels with BaseDensityUtils.dip2px.
 * Multiplying that result by 1f makes it the Float that Radius takes. The top-level functions that
 * take the view as their first argument only forward to the extension forms.
 */
package com.welvotra.org.base.view

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.welvotra.org.R
import com.study.xuan.shapebuilder.shape.ShapeBuilder
import com.xx.base.org.util.BaseDensityUtils


/**
 * isEnabled is set before the colour is chosen, so the fill follows the new state: true gives the
 * darker blue, false the lighter one.
 */
fun View.enableRoundBtn(flag: Boolean) {
    isEnabled = flag
    ShapeBuilder.create().Radius(12f)
        .Soild(if (isEnabled) Color.parseColor("#3c87f6") else Color.parseColor("#6fbcfb"))
        .build(this)

}

/**
 * Enabled views get a three-colour gradient from the btn_click colours and disabled ones a solid
 * btn_no_click fill. Both use a 50 dp radius, which fully rounds the ends of any view up to 100 dp
 * tall.
 */
fun View.enable2CircleBtn(flag: Boolean) {
    isEnabled = flag
    if (isEnabled) {
        ShapeBuilder.create().Gradient(
            resources.getColor(R.color.btn_click_start),
            resources.getColor(R.color.btn_click_center),
            resources.getColor(R.color.btn_click_end)
        ).Radius(BaseDensityUtils.dip2px(50f) * 1f)
            .build(this)
    } else {
        ShapeBuilder.create().Soild(resources.getColor(R.color.btn_no_click)).Radius(BaseDensityUtils.dip2px(50f) * 1f)
            .build(this)
    }

}

/**
 * Only the text colour follows the flag. The view's background is not touched.
 */
fun TextView.enableText(flag: Boolean) {
    isEnabled = flag
    setTextColor(resources.getColor(if (isEnabled) R.color.text_click else R.color.text_no_click))

}

/**
 * Draws an outline only: a 1-pixel light grey stroke with no fill set.
 */
fun View.layout2CircleBack() {

    ShapeBuilder.create().Stroke(1, Color.parseColor("#d4d4d4"))
        .Radius(BaseDensityUtils.dip2px(50f) * 1f)
        .build(this)
}

fun View.layout2CircleBack(color: Int) {

    ShapeBuilder.create().Stroke(1, color)
        .Radius(BaseDensityUtils.dip2px(50f) * 1f)
        .build(this)
}

/**
 * The filled counterpart of layout2CircleBack, light grey by default.
 */
fun View.layout2CircleBackWithColor(color: Int = Color.parseColor("#F8F8F8")) {
    ShapeBuilder.create()
        .Soild(color)
        .Radius(BaseDensityUtils.dip2px(50f) * 1f)
        .build(this)
}

/** The same, with the view as the first argument, as the screens call it. */
@JvmName("layout2CircleBackWithColorOn")
fun layout2CircleBackWithColor(view: View, color: Int = Color.parseColor("#F8F8F8")) = view.layout2CircleBackWithColor(color)


fun View.layoutRoundBack(color: Int = Color.parseColor("#d4d4d4")) {

    ShapeBuilder.create().Stroke(1, color)
        .Radius(BaseDensityUtils.dip2px(12f) * 1f)
        .build(this)
}


/**
 * roundCorners is in dp. For example, 8f becomes dip2px(8f) pixels, and the multiplication by 1f
 * turns that into a Float.
 */
fun View.layoutRoundBack(roundCorners: Float = 12f, color: Int = Color.parseColor("#d4d4d4")) {

    ShapeBuilder.create().Stroke(1, color)
        .Radius(BaseDensityUtils.dip2px(roundCorners) * 1f)
        .build(this)
}

/**
 * Applies the same 12 dp outline to each view in the list. An empty list changes nothing.
 */
fun ArrayList<View>.layoutRoundBack(color: Int = Color.parseColor("#d4d4d4")) {
    for (view in this) {
        ShapeBuilder.create().Stroke(1, color)
            .Radius(BaseDensityUtils.dip2px(12f) * 1f)
            .build(view)
    }
}


/**
 * Solid fill with 12 dp corners, white by default.
 */
fun View.layoutRoundBackWithBack(color: Int = Color.parseColor("#ffffff")) {
    ShapeBuilder.create()
        .Soild(color)
        .Radius(BaseDensityUtils.dip2px(12f) * 1f)
        .build(this)
}
fun View.layoutRoundBackWithBack(roundCorners: Float = 12f, color: Int = Color.parseColor("#ffffff")) {
    ShapeBuilder.create()
        .Soild(color)
        .Radius(BaseDensityUtils.dip2px(roundCorners) * 1f)
        .build(this)
}
fun ArrayList<View>.layoutRoundBackWithBack(color: Int = Color.parseColor("#ffffff")) {
    for (view in this) {
        ShapeBuilder.create()
            .Soild(color)
            .Radius(BaseDensityUtils.dip2px(12f) * 1f)
            .build(view)
    }
}
/** layoutRoundBack and layoutRoundBackWithBack with the view as the first argument, as the screens call them. */
@JvmName("layoutRoundBackOn")
fun layoutRoundBack(view: View, color: Int = Color.parseColor("#d4d4d4")) = view.layoutRoundBack(color)

/**
 * JvmName keeps these forwarding functions apart on the JVM from the extensions. An extension
 * compiles to a static method with the receiver as its first parameter, so it would have the same
 * signature.
 */
@JvmName("layoutRoundBackOn")
fun layoutRoundBack(view: View, roundCorners: Float, color: Int) = view.layoutRoundBack(roundCorners, color)

@JvmName("layoutRoundBackWithBackOn")
fun layoutRoundBackWithBack(view: View, color: Int) = view.layoutRoundBackWithBack(color)
@JvmName("layoutRoundBackWithBackOn")
fun layoutRoundBackWithBack(views: ArrayList<View>, color: Int = Color.parseColor("#ffffff")) = views.layoutRoundBackWithBack(color)
@JvmName("layoutRoundBackWithBackOn")
fun layoutRoundBackWithBack(view: View, roundCorners: Float = 12f, color: Int = Color.parseColor("#ffffff")) = view.layoutRoundBackWithBack(roundCorners, color)
