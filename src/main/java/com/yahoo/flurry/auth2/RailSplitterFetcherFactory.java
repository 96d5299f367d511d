/*
 * Dagger factory for RailSplitterFetcher. Each get call asks the provider for an AlertService and
 * wraps it in a new fetcher.
 */
package com.yahoo.flurry.auth2;

import com.yahoo.flurry.alerts.AlertService;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class RailSplitterFetcherFactory implements Factory<RailSplitterFetcher> {
    private final Provider<AlertService> railSplitterServiceProvider;

    public RailSplitterFetcherFactory(Provider<AlertService> railSplitterServiceProvider) {
        this.railSplitterServiceProvider = railSplitterServiceProvider;
    }

    public static RailSplitterFetcherFactory create(Provider<AlertService> railSplitterServiceProvider) {
        return new RailSplitterFetcherFactory(railSplitterServiceProvider);
    }

    /**
     * Builds a fetcher straight from a given service, without a provider, for callers that already
     * hold one.
     */
    public static RailSplitterFetcher newInstance(AlertService railSplitterService) {
        return new RailSplitterFetcher(railSplitterService);
    }

    @Override
    public RailSplitterFetcher get() {
        return newInstance(railSplitterServiceProvider.get());
    }
}
