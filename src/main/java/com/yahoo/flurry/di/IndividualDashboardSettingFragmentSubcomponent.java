/*
 * Lets Dagger's Android injection fill an IndividualDashboardSettingFragment's dependencies; the
 * nested Builder is the factory that creates that injector for it.
 */
package com.yahoo.flurry.di;

import com.yahoo.flurry.fragment.IndividualDashboardSettingFragment;
import dagger.android.AndroidInjector;

public interface IndividualDashboardSettingFragmentSubcomponent extends AndroidInjector<IndividualDashboardSettingFragment> {
    interface Builder extends AndroidInjector.Factory<IndividualDashboardSettingFragment> {}
}
