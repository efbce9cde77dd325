// Stand-in for XPopup (com.lxj.xpopup.impl.PartShadowPopupView): a popup that drops down under the Builder's atView
// at full width, with the shadow only below that view.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.core.BasePopupView;

public class PartShadowPopupView extends BasePopupView {
    public PartShadowPopupView(Context context) {
        super(context);
    }

    @Override
    protected FrameLayout.LayoutParams getContentLayoutParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
    }

    @Override
    public BasePopupView show() {
        View atView = popupInfo.atView;
        if (atView != null) contentContainer.setVisibility(INVISIBLE);
        super.show();
        if (atView != null) {
            // the window is laid out once shown: then the content moves under the anchor
            post(() -> {
                int[] anchor = new int[2];
                int[] root = new int[2];
                atView.getLocationOnScreen(anchor);
                getLocationOnScreen(root);
                int top = Math.max(0, anchor[1] + atView.getHeight() - root[1]);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentContainer.getLayoutParams();
                params.topMargin = top;
                contentContainer.setLayoutParams(params);
                setBackground(new InsetDrawable(new ColorDrawable(SHADOW_COLOR), 0, top, 0, 0));
                contentContainer.setVisibility(VISIBLE);
            });
        }
        return this;
    }
}
