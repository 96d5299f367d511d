/*
 * Dagger factory for CustomDashboardViewModel, fed by a provider of CustomDashboardRepository.
 * create wraps the provider and newInstance passes a repository straight to the view model's
 * constructor.
 */
package com.yahoo.flurry.viewmodel;

import com.yahoo.flurry.auth2.CustomDashboardRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ProviderViewModelFactory implements Factory<CustomDashboardViewModel> {
    private final Provider<CustomDashboardRepository> provider;

    /** Construct a new {@link ProviderViewModelFactory}. */
    public ProviderViewModelFactory(Provider<CustomDashboardRepository> provider) {
        this.provider = provider;
    }

    /** Create a new instance of {@link ProviderViewModelFactory}. */
    public static ProviderViewModelFactory create(Provider<CustomDashboardRepository> provider) {
        return new ProviderViewModelFactory(provider);
    }

    /** Create a new instance of {@link CustomDashboardViewModel}. */
    public static CustomDashboardViewModel newInstance(CustomDashboardRepository repository) {
        return new CustomDashboardViewModel(repository);
    }

    @Override
    public CustomDashboardViewModel get() {
        // The provider is queried on every call, so each get builds a separate
        // CustomDashboardViewModel.
        return newInstance(provider.get());
    }
}
