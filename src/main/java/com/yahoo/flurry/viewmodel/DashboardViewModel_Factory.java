/*
 * Produces AlertViewModel instances for dependency injection. Each get call takes a
 * ViewModelBuilder and a FilterStateManager from the two providers and passes both to the
 * AlertViewModel constructor through newInstance. Both dependencies arrive through the
 * constructor, so no members injector is involved.
 */
package com.yahoo.flurry.viewmodel;

import com.yahoo.flurry.auth2.ViewModelBuilder;
import com.yahoo.flurry.config.FilterStateManager;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class DashboardViewModel_Factory implements Factory<AlertViewModel> {
  private final Provider<ViewModelBuilder> dataSourceProvider;
  private final Provider<FilterStateManager> userDataManagerProvider;

  public DashboardViewModel_Factory(Provider<ViewModelBuilder> dataSourceProvider, Provider<FilterStateManager> userDataManagerProvider) {
    this.dataSourceProvider = dataSourceProvider;
    this.userDataManagerProvider = userDataManagerProvider;
  }

  public static DashboardViewModel_Factory create(Provider<ViewModelBuilder> dataSourceProvider, Provider<FilterStateManager> userDataManagerProvider) {
    return new DashboardViewModel_Factory(dataSourceProvider, userDataManagerProvider);
  }

  public static AlertViewModel newInstance(ViewModelBuilder dataSource, FilterStateManager userDataManager) {
    return new AlertViewModel(dataSource, userDataManager);
  }

  @Override
  public AlertViewModel get() {
    return newInstance(dataSourceProvider.get(), userDataManagerProvider.get());
  }
}
