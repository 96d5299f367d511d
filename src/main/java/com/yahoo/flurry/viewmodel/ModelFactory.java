/*
 * Dagger factory for MetricViewModel: it holds one MetricRepository Provider, and each get call
 * resolves it and passes the result through newInstance to a new view model.
 */
package com.yahoo.flurry.viewmodel;

import com.yahoo.flurry.auth2.MetricRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ModelFactory implements Factory<MetricViewModel> {
    private final Provider<MetricRepository> provider;

    public ModelFactory(Provider<MetricRepository> metricRepositoryProvider) {
        provider = metricRepositoryProvider;
    }

    public static ModelFactory create(Provider<MetricRepository> metricRepositoryProvider) {
        return new ModelFactory(metricRepositoryProvider);
    }

    public static MetricViewModel newInstance(MetricRepository metricRepository) {
        return new MetricViewModel(metricRepository);
    }

    /**
     * Yields a new MetricViewModel on every call.
     */
    @Override public MetricViewModel get() {
        return newInstance(provider.get());
    }
}
