/*
 * Single static helper that stores a FilterStateManager in a NoAppEmptyViewFragment's model field,
 * overwriting its previous value.
 */
package com.yahoo.flurry.fragment;

import com.yahoo.flurry.config.FilterStateManager;

public final class NoAppEmptyViewFragmentInjector {
    public static void injectNavigator(NoAppEmptyViewFragment instance,
            FilterStateManager model) {
        instance.model = model;
    }
}
