// Stand-in for XPopup (com.lxj.xpopup.core.BasePopupView): a popup shown in its own full-window Dialog. The view
// itself is the window's root and its shadow; the subclass's layout (getImplLayoutId) sits in contentContainer,
// placed at the bottom, or along the right edge for PopupPosition.Right.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lxj.xpopup.enums.PopupPosition;

public abstract class BasePopupView extends FrameLayout {
    protected static final int SHADOW_COLOR = 0x7F000000;

    public PopupInfo popupInfo = new PopupInfo();
    public Dialog dialog;
    protected final FrameLayout contentContainer;
    private boolean innerContentAdded;
    private boolean created;

    public BasePopupView(Context context) {
        super(context);
        contentContainer = new FrameLayout(context);
        // taps on the content stay there; taps on the shadow around it close the popup when allowed
        contentContainer.setClickable(true);
        addView(contentContainer);
        setOnClickListener(v -> {
            if (popupInfo.dismissOnTouchOutside) dismiss();
        });
    }

    protected int getImplLayoutId() {
        return 0;
    }

    /** Inflates the subclass's layout into the content container, once. */
    protected void addInnerContent() {
        if (innerContentAdded || getImplLayoutId() == 0) return;
        innerContentAdded = true;
        LayoutInflater.from(getContext()).inflate(getImplLayoutId(), contentContainer, true);
    }

    /** Called once, before the first show, when the layout is in place. */
    protected void onCreate() {
    }

    /** Called each time the popup has closed. */
    protected void onDismiss() {
    }

    protected FrameLayout.LayoutParams getContentLayoutParams() {
        if (popupInfo.popupPosition == PopupPosition.Right) {
            return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END);
        }
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
    }

    protected void applyDarkTheme() {
        contentContainer.setBackgroundColor(Color.rgb(0x33, 0x33, 0x33));
    }

    protected void applyLightTheme() {
        contentContainer.setBackgroundColor(Color.WHITE);
    }

    public BasePopupView show() {
        if (dialog == null) {
            dialog = new Dialog(getContext(), android.R.style.Theme_Translucent_NoTitleBar);
            setBackgroundColor(SHADOW_COLOR);
            contentContainer.setLayoutParams(getContentLayoutParams());
            dialog.setContentView(this);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            dialog.setOnDismissListener(d -> {
                onDismiss();
                if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onDismiss(this);
            });
        }
        dialog.setCancelable(popupInfo.dismissOnBackPressed);
        if (!created) {
            created = true;
            addInnerContent();
            onCreate();
        }
        dialog.show();
        return this;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }
}
