/*
 * When swipeLocked is set, the pager reports no horizontal scroll and neither intercepts nor
 * handles touches, so drags and parent scroll checks cannot change the page.
 */
package com.yahoo.flurry.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be locked.
 */
public final class SwipeViewPager extends ViewPager {

    /**
     * False by default, so the pager swipes normally until setSwipeLocked(true) is called.
     */
    private boolean swipeLocked;

    public SwipeViewPager(Context context) {
        super(context);
    }

    public SwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setSwipeLocked(boolean swipeLocked) {
        this.swipeLocked = swipeLocked;
    }

    @Override
    public final boolean canScrollHorizontally(int direction) {
        return !swipeLocked && super.canScrollHorizontally(direction);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves the touches to the child pages.
        return !swipeLocked && super.onInterceptTouchEvent(ev);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        return !swipeLocked && super.onTouchEvent(ev);
    }
}
