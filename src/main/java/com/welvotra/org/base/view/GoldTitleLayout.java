/*
 * Title bar that keeps all base title behavior and only switches the centre title text to the
 * sans-serif-medium family.
 */
package com.welvotra.org.base.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xx.base.ui.viewgroup.BaseTitleLayout;

public class GoldTitleLayout extends BaseTitleLayout {

    public GoldTitleLayout(@NonNull Context context) {
        super(context);
    }

    public GoldTitleLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GoldTitleLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initSetting() {
        // The base setup runs first, so the typeface set below overrides any typeface the base
        // gave view_layout_center_text.
        super.initSetting();

        Typeface typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
        view_layout_center_text.setTypeface(typeface);
    }
}
