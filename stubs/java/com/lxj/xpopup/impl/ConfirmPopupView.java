// Stand-in for XPopup (com.lxj.xpopup.impl.ConfirmPopupView): the centred confirm dialog of XPopup.Builder.asConfirm.
// It shows the caller's layout (bindLayoutId), whose views it finds by the names tv_title, tv_content, tv_cancel
// and tv_confirm; an empty title or content is hidden, and so is the cancel button when isHideCancel.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

public class ConfirmPopupView extends CenterPopupView {
    private final int bindLayoutId;
    private final TextView titleView;
    private final TextView contentView;
    private final TextView cancelView;
    private final TextView confirmView;

    public ConfirmPopupView(Context context, int bindLayoutId) {
        super(context);
        this.bindLayoutId = bindLayoutId;
        addInnerContent();
        titleView = findNamed("tv_title");
        contentView = findNamed("tv_content");
        cancelView = findNamed("tv_cancel");
        confirmView = findNamed("tv_confirm");
    }

    @Override
    protected int getImplLayoutId() {
        // A layout id of 0 is returned as it is in this stub, unlike XPopup, which then falls back
        // to its own built-in confirm layout.
        return bindLayoutId;
    }

    private TextView findNamed(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id == 0 ? null : findViewById(id);
    }

    public ConfirmPopupView setTitleContent(CharSequence title, CharSequence content) {
        showText(titleView, title);
        showText(contentView, content);
        // clickable spans in the content (links) need a movement method to answer taps
        if (contentView != null && content instanceof Spanned) {
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        return this;
    }

    private static void showText(TextView view, CharSequence text) {
        if (view == null) return;
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(GONE);
        } else {
            view.setText(text);
        }
    }

    public ConfirmPopupView setButtons(CharSequence cancelText, CharSequence confirmText, boolean isHideCancel,
                                       OnConfirmListener confirmListener, OnCancelListener cancelListener) {
        if (cancelView != null) {
            if (!TextUtils.isEmpty(cancelText)) cancelView.setText(cancelText);
            cancelView.setVisibility(isHideCancel ? GONE : VISIBLE);
            cancelView.setOnClickListener(v -> {
                if (cancelListener != null) cancelListener.onCancel();
                if (popupInfo.autoDismiss) dismiss();
            });
        }
        if (confirmView != null) {
            if (!TextUtils.isEmpty(confirmText)) confirmView.setText(confirmText);
            confirmView.setOnClickListener(v -> {
                if (confirmListener != null) confirmListener.onConfirm();
                if (popupInfo.autoDismiss) dismiss();
            });
        }
        return this;
    }

    public TextView getCancelTextView() {
        return cancelView;
    }

    public TextView getConfirmTextView() {
        return confirmView;
    }
}
