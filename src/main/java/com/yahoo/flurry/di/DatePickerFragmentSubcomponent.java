package com.yahoo.flurry.di;

import com.yahoo.flurry.fragment.DatePickerFragment;
import com.yahoo.flurry.injector.AndroidInjector;

public interface DatePickerFragmentSubcomponent extends AndroidInjector<DatePickerFragment> {
    interface Builder extends AndroidInjector.Factory<DatePickerFragment> {}
}
