/*
 * Creates DashboardViewModel instances for dependency injection. get() builds a bare instance with
 * newInstance and then fills its two manager fields from the providers through
 * DashboardViewModel_MembersInjector.
 */
package com.yahoo.flurry.viewmodel;

import com.yahoo.flurry.config.AppConfigManager;
import com.yahoo.flurry.config.FilterStateManager;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class DashboardViewModel_Factory2 implements Factory<DashboardViewModel> {
  private final Provider<FilterStateManager> dataManagerProvider;

  private final Provider<AppConfigManager> appConfigProvider;

  public DashboardViewModel_Factory2(
      Provider<FilterStateManager> dataManagerProvider,
      Provider<AppConfigManager> appConfigProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.appConfigProvider = appConfigProvider;
  }

  @Override
  public DashboardViewModel get() {
    // The managers are set after construction, so the instance is unusable until both injector
    // calls below have run.
    DashboardViewModel instance = newInstance();
    DashboardViewModel_MembersInjector.setUserDataManager(instance, dataManagerProvider.get());
    DashboardViewModel_MembersInjector.setAppConfigManager(instance, appConfigProvider.get());
    return instance;
  }

  public static DashboardViewModel_Factory2 create(
      Provider<FilterStateManager> dataManagerProvider,
      Provider<AppConfigManager> appConfigProvider) {
    return new DashboardViewModel_Factory2(dataManagerProvider, appConfigProvider);
  }

  public static DashboardViewModel newInstance() {
    return new DashboardViewModel();
  }
}
