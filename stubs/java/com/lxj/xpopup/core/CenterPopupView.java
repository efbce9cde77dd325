// Stand-in for XPopup (com.lxj.xpopup.core.CenterPopupView): a popup whose layout sits in the middle of the screen,
// at most four fifths of its width.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class CenterPopupView extends BasePopupView {
    public CenterPopupView(Context context) {
        super(context);
    }

    @Override
    protected FrameLayout.LayoutParams getContentLayoutParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        int margin = getResources().getDisplayMetrics().widthPixels / 10;
        params.leftMargin = margin;
        params.rightMargin = margin;
        return params;
    }
}
