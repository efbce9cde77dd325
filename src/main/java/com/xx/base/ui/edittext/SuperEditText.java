/*
 * Adds nothing to AppCompatEditText. Each constructor passes its arguments straight to the
 * matching superclass constructor, so XML attributes and styles apply unchanged.
 */
package com.xx.base.ui.edittext;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The app's text field; it behaves as an AppCompatEditText.
 */
public class SuperEditText extends AppCompatEditText {

    public SuperEditText(Context context) {
        super(context);
    }

    public SuperEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
