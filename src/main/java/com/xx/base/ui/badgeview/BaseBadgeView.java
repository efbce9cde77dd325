/*
 * Keeps a static map from each target to its badge, so that bindTarget can take off whatever badge
 * sat on the same target before. Once bound, every setter and each layout change of the target
 * calls place, which sizes the badge from its text and lays it out in the parent's coordinates;
 * onDraw then paints the pill and the text within those bounds. A view in an overlay gets no
 * layout pass from its parent, which is why place calls layout itself.
 */
package com.xx.base.ui.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A count badge (a red pill with the number in white; "99+" past 99, hidden at 0) drawn over a
 * target view, in the corner that setBadgeGravity gives, moved inwards by setGravityOffset. It
 * sits in the overlay of the target's parent and follows the target's layout; binding a new
 * badge to a target replaces the old one.
 */
public class BaseBadgeView extends View {

    /** The badge of each target; weak both ways, as the badge itself holds its target. */
    private static final Map<View, WeakReference<BaseBadgeView>> BADGES = new WeakHashMap<>();

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF pill = new RectF();
    /**
     * Re-places the badge whenever the target's bounds change, so it follows moves and resizes of
     * the target.
     */
    private final View.OnLayoutChangeListener follow = (v, l, t, r, b, ol, ot, or, ob) -> place();
    private View target;
    private int number;
    private int gravity = Gravity.END | Gravity.TOP;
    private float offsetX, offsetY;

    public BaseBadgeView(Context context) {
        super(context);
        backgroundPaint.setColor(Color.parseColor("#F56C6C"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
        // Hidden until setBadgeNumber gives a non-zero number.
        setVisibility(GONE);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public BaseBadgeView bindTarget(View target) {
        // put returns the weak reference it replaced; the badge that reference still points to is
        // taken off the target before this one is added.
        WeakReference<BaseBadgeView> previous = BADGES.put(target, new WeakReference<>(this));
        BaseBadgeView old = previous == null ? null : previous.get();
        if (old != null && old != this) {
            old.unbind();
        }
        this.target = target;
        // A target not yet inside a ViewGroup gets no overlay entry, so the badge is not drawn
        // over it.
        if (target.getParent() instanceof ViewGroup) {
            ((ViewGroup) target.getParent()).getOverlay().add(this);
        }
        target.addOnLayoutChangeListener(follow);
        place();
        return this;
    }

    private void unbind() {
        target.removeOnLayoutChangeListener(follow);
        if (target.getParent() instanceof ViewGroup) {
            ((ViewGroup) target.getParent()).getOverlay().remove(this);
        }
    }

    public BaseBadgeView setBadgeNumber(int number) {
        this.number = number;
        // Only zero hides the badge; a negative number is shown as it is.
        setVisibility(number == 0 ? GONE : VISIBLE);
        place();
        return this;
    }

    public BaseBadgeView setBadgeGravity(int gravity) {
        this.gravity = gravity;
        place();
        return this;
    }

    public BaseBadgeView setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        this.offsetX = isDpValue ? dp(offsetX) : offsetX;
        this.offsetY = isDpValue ? dp(offsetY) : offsetY;
        place();
        return this;
    }

    private String text() {
        return number > 99 ? "99+" : String.valueOf(number);
    }

    /** Lays the badge out in the parent's coordinates, at the target's corner. */
    private void place() {
        if (target == null) {
            return;
        }
        int h = (int) dp(16);
        // The height is fixed at 16 dp and the width never drops below it, so a single digit gives
        // a circle. At density 2, a text 20 px wide gives max(32, 20 + 16) = 36 px.
        int w = Math.max(h, (int) (textPaint.measureText(text()) + dp(8)));
        // START and END become LEFT or RIGHT by the badge's layout direction; any other horizontal
        // gravity, none included, takes the right-hand branch.
        int horizontal = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        int x = horizontal == Gravity.LEFT ? (int) (target.getLeft() + offsetX)
                : horizontal == Gravity.CENTER_HORIZONTAL ? (target.getLeft() + target.getRight() - w) / 2
                : (int) (target.getRight() - w - offsetX);
        int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        // The offsets push the badge inwards from the chosen edge and are ignored when it is
        // centred. Any vertical gravity other than BOTTOM or CENTER_VERTICAL counts as top. For a
        // target with right edge 200, w 36 and offsetX 4 at END in left-to-right, x = 160.
        int y = vertical == Gravity.BOTTOM ? (int) (target.getBottom() - h - offsetY)
                : vertical == Gravity.CENTER_VERTICAL ? (target.getTop() + target.getBottom() - h) / 2
                : (int) (target.getTop() + offsetY);
        layout(x, y, x + w, y + h);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = getHeight() / 2f;
        pill.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(pill, r, r, backgroundPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // The ascent is negative, so this baseline puts the middle of the glyphs'
        // ascent-to-descent box on the pill's centre line.
        canvas.drawText(text(), getWidth() / 2f, r - (fm.ascent + fm.descent) / 2, textPaint);
    }
}
