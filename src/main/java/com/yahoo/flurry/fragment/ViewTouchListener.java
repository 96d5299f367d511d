package com.yahoo.flurry.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.yahoo.flurry.util.UiHelpers;

/**
 * Records every touch event on the view, including moves and releases, because no action is
 * filtered.
 */
public final class ViewTouchListener implements View.OnTouchListener {
    ViewTouchListener() {
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        UiHelpers.INSTANCE.trackViewTouch(view);
        // The touch is not consumed, so the view still handles it.
        return false;
    }
}
