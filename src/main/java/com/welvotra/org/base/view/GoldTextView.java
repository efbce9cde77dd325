/*
 * Text view that switches to the sans-serif-medium family at normal style. Each constructor calls
 * initTextView after super, so this typeface replaces any set by XML attributes or styles.
 */
package com.welvotra.org.base.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class GoldTextView extends AppCompatTextView {
    public GoldTextView(Context context) {
        super(context);
        initTextView();
    }

    public GoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTextView();
    }

    public GoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTextView();
    }

    public void initTextView() {
        Typeface typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
        setTypeface(typeface);
    }

}
