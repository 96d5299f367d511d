/*
 * Lets Dagger's Android injection fill an EventsDialogFragment's dependencies; the nested Builder
 * is the factory that creates the injector.
 */
package com.yahoo.flurry.di;

import com.yahoo.flurry.fragment.EventsDialogFragment;
import dagger.android.AndroidInjector;

public interface EventsDialogFragmentSubcomponent extends AndroidInjector<EventsDialogFragment> {
    interface Builder extends AndroidInjector.Factory<EventsDialogFragment> {}
}
