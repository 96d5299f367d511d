package com.yahoo.flurry.di;

import com.yahoo.flurry.fragment.IndividualDashboardSettingFragment;
import com.yahoo.flurry.injector.AndroidInjector;

public interface IndividualDashboardSettingFragmentSubcomponent extends AndroidInjector<IndividualDashboardSettingFragment> {
    interface Builder extends AndroidInjector.Factory<IndividualDashboardSettingFragment> {}
}
