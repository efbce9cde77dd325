/*
 * Shows a toast with a custom layout, an optional spinning icon and a line of text. One toast is
 * kept in a static field; showToast rebuilds it on every call, and cancelToast or cancel clears
 * it. show and cancel catch exceptions thrown by the platform Toast so they do not reach the
 * caller. toastNomal is the icon-less shortcut into showToast.
 */
package com.xx.base.ui.toast;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.xx.base.ui.R;

/**
 * 重写toast 屏蔽显示和取消时的异常
 */
public class XToast extends Toast {

    /**
     * The toast and its icon view from the last showToast; both are replaced each time a toast is
     * built.
     */
    private static XToast toast;
    private static ImageView toast_img;

    public XToast(Context context) {
        super(context);
    }

    /**
     * Does nothing when no toast is held. Otherwise it cancels the toast and drops the reference,
     * so a second call finds nothing to cancel.
     */
    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    @Override
    public void cancel() {
        try {
            super.cancel();
            // Only reached when super.cancel returns normally; an exception is swallowed without
            // any output.
            toast = null;
        } catch (Exception igone) {
        }
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception igone) {
            igone.printStackTrace();
        }
    }

    /**
     * Only TYPE_HIDE is checked, so any other type value shows the spinning icon.
     */
    private static final int TYPE_HIDE = -1;
    private static final int TYPE_TRUE = 0;
    private static final int TYPE_FALSE = 1;


    private static void initToast(Context context, CharSequence text, int gravity) {
        try {
            // The static toast then holds the application context rather than the context passed
            // by the caller.
            context = context.getApplicationContext();
            toast = new XToast(context);

            LayoutInflater adjustInflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            View view = adjustInflater.inflate(R.layout.toast_layout, null);
            toast_img = (ImageView) view.findViewById(R.id.toast_img);
            TextView toast_text = (TextView) view.findViewById(R.id.toast_text);
            toast_text.setText(text);
            toast.setView(view);
            // The y offset is 70 pixels from the chosen gravity edge, with no x offset.
            toast.setGravity(gravity, 0, 70);
        } catch (Exception igone) {
            igone.printStackTrace();
        }
    }


    public static void showToast(Context context, CharSequence text, int duration, int type, int gravity) {
        // Zero is taken as unset gravity and becomes centre.
        if (gravity == 0) {
            gravity = Gravity.CENTER;
        }
        initToast(context, text, gravity);
        // Any duration other than LENGTH_LONG, including custom millisecond values, becomes
        // LENGTH_SHORT.
        if (duration == Toast.LENGTH_LONG) {
            toast.setDuration(Toast.LENGTH_LONG);
        } else {
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        if (type == TYPE_HIDE) {
            toast_img.setVisibility(View.GONE);
        } else {
            toast_img.setVisibility(View.VISIBLE);
            // Spins the icon one full turn around its vertical axis over 1700 ms.
            ObjectAnimator.ofFloat(toast_img, "rotationY", 0.0F, 360.0F)
                    .setDuration(1700)
                    .start();
        }
        toast.show();
    }

    public static void toastNomal(Context context, CharSequence text, int duration, int gravity) {
        showToast(context, text, duration, TYPE_HIDE, gravity);
    }
}
