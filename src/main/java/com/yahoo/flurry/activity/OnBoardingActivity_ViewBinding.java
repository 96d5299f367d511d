/*
 * Wires the onboarding screen's views. The constructor finds the pager and the three indicator
 * dots in source by id and assigns them to the target's fields, throwing if a required view is
 * missing. unbind clears all four fields and rejects a second call.
 */
package com.yahoo.flurry.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yahoo.flurry.R;

public final class OnBoardingActivity_ViewBinding implements Unbinder {
    private OnBoardingActivity target;

    public OnBoardingActivity_ViewBinding(OnBoardingActivity target, View source) {
        this.target = target;
        // The dot fields are filled in the same order that updateDots reads them, one field for
        // each of the indices 0, 1 and 2.
        target.mFragmentPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mFragmentPager'", ViewPager.class);
        target.mSelectedDotOne = Utils.findRequiredViewAsType(source, R.id.selected_dot_one, "field 'mSelectedDotOne'", ImageView.class);
        target.mSelectedDotTwo = Utils.findRequiredViewAsType(source, R.id.selected_dot_two, "field 'mSelectedDotTwo'", ImageView.class);
        target.mSelectedDotThree = Utils.findRequiredViewAsType(source, R.id.selected_dot_three, "field 'mSelectedDotThree'", ImageView.class);
    }

    @Override
    public void unbind() {
        OnBoardingActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the fields makes any repeated unbind fail with "Bindings already
        // cleared.".
        this.target = null;

        target.mFragmentPager = null;
        target.mSelectedDotOne = null;
        target.mSelectedDotTwo = null;
        target.mSelectedDotThree = null;
    }
}
