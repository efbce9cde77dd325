/*
 * Builds a vertical stack in code: a status bar spacer, then a 48 dp RelativeLayout holding the
 * back icon, the centred title, and a right text and a right icon that share the right edge. The
 * constructor runs initView and then initSetting. After that, the chained setters show or hide
 * views and attach click handlers. setRightText and setRightIcon each hide the other, so only the
 * one called last shows. The back action in setDefault finds its Activity by unwrapping the view's
 * context when clicked.
 */
package com.xx.base.ui.viewgroup;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xx.base.ui.R;
import com.xx.base.ui.util.BaseStatusBarUtils;

/**
 * A page's title bar: a back button on the left, the title in the centre and an optional text or
 * icon button on the right, with an optional spacer for the status bar above it.
 */
public class BaseTitleLayout extends LinearLayout {

    /**
     * The spacer starts GONE and 0 high; only setStatuBarView gives it a height.
     */
    private View statusBarView;
    public ImageView view_layout_title_left;
    protected TextView view_layout_center_text;
    public TextView view_layout_right_text;
    /**
     * Unlike the other views, this one is private and reached only through setRightIcon.
     */
    private ImageView view_layout_right_icon;

    public BaseTitleLayout(Context context) {
        this(context, null);
    }

    public BaseTitleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseTitleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        initView();
        initSetting();
    }

    /**
     * Converts dp to pixels for this screen: at xhdpi (density 3), 48 dp gives 144 px; the cast
     * drops any fraction.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void initView() {
        statusBarView = new View(getContext());
        statusBarView.setVisibility(GONE);
        // setStatuBarView later edits the height of this same LayoutParams object in place.
        addView(statusBarView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));

        RelativeLayout bar = new RelativeLayout(getContext());
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, dp(48)));

        view_layout_title_left = new ImageView(getContext());
        view_layout_title_left.setImageResource(R.mipmap.base_title_back);
        view_layout_title_left.setPadding(dp(12), dp(12), dp(12), dp(12));
        // The back button stays hidden until setDefault or setTitleText shows it.
        view_layout_title_left.setVisibility(GONE);
        RelativeLayout.LayoutParams left = new RelativeLayout.LayoutParams(dp(48), dp(48));
        left.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        left.addRule(RelativeLayout.CENTER_VERTICAL);
        bar.addView(view_layout_title_left, left);

        view_layout_center_text = new TextView(getContext());
        view_layout_center_text.setSingleLine();
        view_layout_center_text.setEllipsize(TextUtils.TruncateAt.END);
        view_layout_center_text.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams center = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The equal 72 dp margins keep the title centred on the bar while leaving room beside the
        // 48 dp side buttons. A title that still does not fit is cut at its end with an ellipsis.
        center.leftMargin = center.rightMargin = dp(72);
        center.addRule(RelativeLayout.CENTER_IN_PARENT);
        bar.addView(view_layout_center_text, center);

        view_layout_right_text = new TextView(getContext());
        view_layout_right_text.setGravity(Gravity.CENTER);
        view_layout_right_text.setPadding(dp(16), 0, dp(16), 0);
        view_layout_right_text.setVisibility(GONE);
        RelativeLayout.LayoutParams rightText = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rightText.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bar.addView(view_layout_right_text, rightText);

        view_layout_right_icon = new ImageView(getContext());
        view_layout_right_icon.setPadding(dp(12), dp(12), dp(12), dp(12));
        view_layout_right_icon.setVisibility(GONE);
        RelativeLayout.LayoutParams rightIcon = new RelativeLayout.LayoutParams(dp(48), dp(48));
        // This sits in the same right-edge slot as the right text; the setters keep only one of
        // the two visible.
        rightIcon.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightIcon.addRule(RelativeLayout.CENTER_VERTICAL);
        bar.addView(view_layout_right_icon, rightIcon);
    }

    /**
     * Styles the bar's views; runs once the views exist, at the end of construction.
     */
    public void initSetting() {
        // initSetting is public and called from the constructor, so a subclass override runs
        // before the subclass's own field initialisers. It may rely only on the views that
        // initView built.
        view_layout_center_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        view_layout_center_text.setTextColor(Color.parseColor("#303133"));
        view_layout_center_text.setTypeface(Typeface.DEFAULT_BOLD);
        view_layout_right_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view_layout_right_text.setTextColor(Color.parseColor("#3C87F6"));
    }

    /**
     * Shows the title and the back button, which leaves the page as the system back key does:
     * it pops the navigation stack or finishes the activity.
     */
    public BaseTitleLayout setDefault(CharSequence title) {
        view_layout_center_text.setText(title);
        view_layout_title_left.setVisibility(VISIBLE);
        // The Activity is looked up at click time, not here, so the lookup uses the context the
        // view has when tapped.
        view_layout_title_left.setOnClickListener(v -> {
            Activity activity = findActivity(getContext());
            if (activity != null) {
                activity.onBackPressed();
            }
        });
        return this;
    }

    private static Activity findActivity(Context context) {
        // A view's context may wrap the Activity, e.g. in a theme wrapper, so the chain of base
        // contexts is walked. It returns null once the chain reaches a context that is not a
        // wrapper, as from the application context, and the click then does nothing.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Shows the title without a back button.
     */
    public BaseTitleLayout setTitleOnly(CharSequence title) {
        view_layout_center_text.setText(title);
        // Hiding the button leaves any listener from an earlier setDefault attached, so a later
        // setTitleText brings it back working.
        view_layout_title_left.setVisibility(GONE);
        return this;
    }

    /**
     * Shows the title and the back button, leaving the button's click to the caller.
     */
    public BaseTitleLayout setTitleText(CharSequence title) {
        view_layout_center_text.setText(title);
        // No listener is set here; one from an earlier setDefault, or one the caller sets on the
        // public view, handles the click.
        view_layout_title_left.setVisibility(VISIBLE);
        return this;
    }

    public BaseTitleLayout setRightText(CharSequence text, View.OnClickListener listener) {
        view_layout_right_icon.setVisibility(GONE);
        view_layout_right_text.setText(text);
        view_layout_right_text.setVisibility(VISIBLE);
        view_layout_right_text.setOnClickListener(listener);
        return this;
    }

    public BaseTitleLayout setRightIcon(int resId, View.OnClickListener listener) {
        view_layout_right_text.setVisibility(GONE);
        view_layout_right_icon.setImageResource(resId);
        view_layout_right_icon.setVisibility(VISIBLE);
        view_layout_right_icon.setOnClickListener(listener);
        return this;
    }

    /**
     * Puts a spacer of the status bar's height above the bar, for pages drawn under the status bar.
     */
    public BaseTitleLayout setStatuBarView() {
        // The height comes from BaseStatusBarUtils and is written into the spacer's existing
        // LayoutParams; requestLayout makes the new height take effect.
        statusBarView.getLayoutParams().height = BaseStatusBarUtils.getStatusBarHeight(getContext());
        statusBarView.setVisibility(VISIBLE);
        statusBarView.requestLayout();
        return this;
    }

    /**
     * Pads the whole layout by the status bar's height, so its background runs under the bar.
     */
    public BaseTitleLayout setStatuBarPadding() {
        BaseStatusBarUtils.setPaddingSmart(getContext(), this);
        return this;
    }

    /**
     * The two getters return the same public fields that callers can also use directly.
     */
    public ImageView getView_layout_title_left() {
        return view_layout_title_left;
    }

    public TextView getView_layout_right_text() {
        return view_layout_right_text;
    }
}
