/*
 * Supplies MetricsService instances: get() builds one through the no-arg constructor and then sets
 * its api field through MetricsServiceSetter, so fetchMetrics and fetchDimensionValues have an api
 * to call.
 */
package com.yahoo.flurry.alerts;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class MetricsServiceFactory implements Factory<MetricsService> {
  private final Provider<MetricsService.MetricsApi> apiProvider;

  public MetricsServiceFactory(Provider<MetricsService.MetricsApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public MetricsService get() {
    MetricsService instance = newMetricsService();
    // The provider is asked on every get(), so each service may receive a separate MetricsApi.
    MetricsServiceSetter.injectApi(instance, apiProvider.get());
    return instance;
  }

  public static MetricsServiceFactory create(Provider<MetricsService.MetricsApi> apiProvider) {
    return new MetricsServiceFactory(apiProvider);
  }

  /** Proxies {@link MetricsService#MetricsService()} */
  public static MetricsService newMetricsService() {
    return new MetricsService();
  }
}
