/*
 * Dagger factory that builds CreateFunnelViewModel from a provider of FilterStateManager. create
 * wraps the provider and newInstance calls the view model's constructor directly.
 */
package com.yahoo.flurry.viewmodel;

import com.yahoo.flurry.config.FilterStateManager;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class CreateFunnelViewModel_Factory implements Factory<CreateFunnelViewModel> {
    private final Provider<FilterStateManager> provider;

    /** Construct a new {@link CreateFunnelViewModel_Factory}. */
    public CreateFunnelViewModel_Factory(Provider<FilterStateManager> provider) {
        this.provider = provider;
    }

    /** Create a new instance of {@link CreateFunnelViewModel_Factory}. */
    public static CreateFunnelViewModel_Factory create(Provider<FilterStateManager> provider) {
        return new CreateFunnelViewModel_Factory(provider);
    }

    /** Create a new instance of {@link CreateFunnelViewModel}. */
    public static CreateFunnelViewModel newInstance(FilterStateManager userDataManager) {
        return new CreateFunnelViewModel(userDataManager);
    }

    @Override
    public CreateFunnelViewModel get() {
        // The provider is asked on each call, so each get yields a new view model with the manager
        // supplied at that moment.
        return newInstance(provider.get());
    }
}
