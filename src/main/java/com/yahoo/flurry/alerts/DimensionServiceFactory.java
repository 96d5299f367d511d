/*
 * Supplies DimensionService instances: get() builds one with the no-arg constructor and then sets
 * its api field through DimensionServiceSetter, so fetchDimensions works only on an instance that
 * went through get().
 */
package com.yahoo.flurry.alerts;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class DimensionServiceFactory implements Factory<DimensionService> {
  private final Provider<DimensionService.DimensionApi> apiProvider;

  public DimensionServiceFactory(Provider<DimensionService.DimensionApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public DimensionService get() {
    DimensionService instance = newDimensionService();
    // The provider is asked on every get(), so whether services share one api depends on the
    // provider.
    DimensionServiceSetter.injectApi(instance, apiProvider.get());
    return instance;
  }

  public static DimensionServiceFactory create(Provider<DimensionService.DimensionApi> apiProvider) {
    return new DimensionServiceFactory(apiProvider);
  }

  /** Proxies {@link DimensionService#DimensionService()} */
  public static DimensionService newDimensionService() {
    return new DimensionService();
  }
}
