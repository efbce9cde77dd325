/*
 * Blocks paging by touch while noScroll is set, by answering false from both touch callbacks. The
 * pager then neither claims nor intercepts gestures, so its children still receive them.
 * setCurrentItem from code is unaffected.
 */
package com.xx.base.ui.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be turned off (setNoScroll(true)); pages then change only from
 * code, e.g. by tabs.
 */
public class CanNoScrollViewPager extends ViewPager {

    private boolean noScroll = false;

    public CanNoScrollViewPager(Context context) {
        super(context);
    }

    public CanNoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isNoScroll() {
        return noScroll;
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The && short-circuits: while noScroll is set, super never sees the event.
        return !noScroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !noScroll && super.onInterceptTouchEvent(ev);
    }
}
