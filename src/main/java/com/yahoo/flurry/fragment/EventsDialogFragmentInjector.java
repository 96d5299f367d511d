/*
 * Two static setters write a FilterStateManager and a ViewModelProvider.Factory into an
 * EventsDialogFragment's mUserDataManager and mViewModelFactory fields, so the dialog gets its
 * dependencies from outside. Each writes only its own field, so the order of the calls does not
 * matter.
 */
package com.yahoo.flurry.fragment;

import com.yahoo.flurry.config.FilterStateManager;

public final class EventsDialogFragmentInjector {

    /**
     * Injects the value of {@link EventsDialogFragment}.userDataManager.
     */
    public static void injectUserDataManager(
        EventsDialogFragment fragment, FilterStateManager userDataManager) {
        fragment.mUserDataManager = userDataManager;
    }

    /**
     * Injects the value of {@link EventsDialogFragment}.viewModelFactory.
     */
    public static void injectViewModelFactory(
        EventsDialogFragment fragment, androidx.lifecycle.ViewModelProvider.Factory viewModelFactory) {
        fragment.mViewModelFactory = viewModelFactory;
    }
}
