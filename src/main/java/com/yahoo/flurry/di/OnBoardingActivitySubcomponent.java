/*
 * Dagger Android injector for OnBoardingActivity; its nested Factory creates the injector that
 * fills its injected members.
 */
package com.yahoo.flurry.di;

import com.yahoo.flurry.activity.OnBoardingActivity;

public interface OnBoardingActivitySubcomponent extends dagger.android.AndroidInjector<OnBoardingActivity> {

    interface Factory extends dagger.android.AndroidInjector.Factory<OnBoardingActivity> { }
}
