/*
 * Static setter that writes a FilterStateManager straight into CreateFunnelFragment's
 * mUserDataManager field, overwriting any earlier value.
 */
package com.yahoo.flurry.fragment;

import com.yahoo.flurry.config.FilterStateManager;

public final class CreateFunnelFragmentInjector {
    public static void injectUserDataManager(CreateFunnelFragment createFunnelFragment, FilterStateManager filterStateManager) {
        createFunnelFragment.mUserDataManager = filterStateManager;
    }
}
