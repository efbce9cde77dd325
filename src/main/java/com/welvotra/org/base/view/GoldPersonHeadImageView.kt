/*
 * Round avatar image view that builds a generated placeholder drawable from a person's name. It
 * then gives that placeholder, together with an image URL, to BaseImageUtils for loading. Only the
 * constructors that take attributes set CENTER_CROP, so instances created in code must set it
 * themselves.
 */
package com.welvotra.org.base.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet

import com.google.android.material.imageview.ShapeableImageView
import com.xx.base.org.util.image.BaseImageUtils
import com.xx.base.ui.util.BaseMakeRandomPhoto

class GoldPersonHeadImageView : ShapeableImageView {
    /**
     * Placeholder from the most recent setName call.
     */
    var mDrawable: Drawable? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        scaleType = ScaleType.CENTER_CROP
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        scaleType = ScaleType.CENTER_CROP
    }

    fun setName(name: String) {
        // Clears the current image first, so a reused view stops showing the previous person
        // before the new image is set.
        setImageDrawable(null)
        mDrawable = BaseMakeRandomPhoto
            .getInstance()
            .setView(this)
            .setShowNum(2)
            .makeRandomPhotoDrawable(name)
        // This overload has no URL, so an empty string is passed with the placeholder.
        BaseImageUtils.create().load_http_image(this, "", mDrawable)
    }

    fun setName(url: String?, name: String) {
        setImageDrawable(null)
        mDrawable = BaseMakeRandomPhoto
            .getInstance()
            .setView(this)
            .setShowNum(2)
            .makeRandomPhotoDrawable(name)
        // A null URL becomes an empty string, which matches the one-argument overload.
        BaseImageUtils.create().load_http_image(this, url ?: "", mDrawable)
    }
}
