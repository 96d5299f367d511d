/*
 * Shows a three-slide onboarding screen built from OnboardingSlide instances and closes the
 * activity from either f or g.
 */
package com.yahoo.flurry.ui.activity;

import com.yahoo.flurry.R;
import com.yahoo.flurry.ui.fragment.OnboardingSlide;

public class OnboardingActivity extends com.github.paolorotolo.appintro.a {
    /**
     * Adds the applications, favorites and alerts slides in that order, each with its own title,
     * description, image and colour, then calls i, c(true) and b(true).
     */
    @Override
    public final void e() {
        a(OnboardingSlide.newInstance(
                getString(R.string.onboarding_applications_title),
                getString(R.string.onboarding_applications_description),
                R.drawable.img_nux_apps,
                R.color.onboarding_applications));
        a(OnboardingSlide.newInstance(
                getString(R.string.onboarding_favorites_title),
                getString(R.string.onboarding_favorites_description),
                R.drawable.img_nux_favorites,
                R.color.onboarding_favorites));
        a(OnboardingSlide.newInstance(
                getString(R.string.onboarding_alerts_title),
                getString(R.string.onboarding_alerts_description),
                R.drawable.img_nux_alerts,
                R.color.onboarding_alerts));
        i();
        c(true);
        b(true);
    }

    /**
     * f and g both just finish the activity.
     */
    @Override
    public final void f() {
        finish();
    }

    @Override
    public final void g() {
        finish();
    }

    /**
     * Passes true to c while j_3's current item is below l - 1: with l of 3, items 0 and 1 give
     * true and item 2 gives false.
     */
    @Override
    public final void h() {
        c(j_3.getCurrentItem() < l - 1);
    }
}
