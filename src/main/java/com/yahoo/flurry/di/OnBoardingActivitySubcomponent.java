package com.yahoo.flurry.di;

import com.yahoo.flurry.activity.OnBoardingActivity;

public interface OnBoardingActivitySubcomponent extends com.yahoo.flurry.w3.b<OnBoardingActivity> {

    interface Factory extends com.yahoo.flurry.w3.b.a<OnBoardingActivity> { }
}
