/*
 * Lets Dagger's Android injection fill a DatePickerFragment's dependencies; Builder is the factory
 * that creates that injector.
 */
package com.yahoo.flurry.di;

import com.yahoo.flurry.fragment.DatePickerFragment;
import dagger.android.AndroidInjector;

public interface DatePickerFragmentSubcomponent extends AndroidInjector<DatePickerFragment> {
    interface Builder extends AndroidInjector.Factory<DatePickerFragment> {}
}
