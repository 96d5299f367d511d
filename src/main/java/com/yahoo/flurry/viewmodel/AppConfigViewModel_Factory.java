/*
 * Builds AppConfigViewModel instances for dependency injection from two providers. Each get call
 * constructs the view model with a LanguageConfigLoader from the first provider. The members
 * injector then sets its user data manager from the second provider. newInstance alone returns a
 * view model whose manager field is unset.
 */
package com.yahoo.flurry.viewmodel;

import com.yahoo.flurry.auth2.LanguageConfigLoader;
import com.yahoo.flurry.config.FilterStateManager;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class AppConfigViewModel_Factory implements Factory<AppConfigViewModel> {
  private final Provider<LanguageConfigLoader> appConfigRepositoryProvider;
  private final Provider<FilterStateManager> userDataManagerProvider;

  public AppConfigViewModel_Factory(Provider<LanguageConfigLoader> appConfigRepositoryProvider,
      Provider<FilterStateManager> userDataManagerProvider) {
    this.appConfigRepositoryProvider = appConfigRepositoryProvider;
    this.userDataManagerProvider = userDataManagerProvider;
  }

  public static AppConfigViewModel_Factory create(Provider<LanguageConfigLoader> appConfigRepositoryProvider,
      Provider<FilterStateManager> userDataManagerProvider) {
    return new AppConfigViewModel_Factory(appConfigRepositoryProvider, userDataManagerProvider);
  }

  public static AppConfigViewModel newInstance(LanguageConfigLoader appConfigRepository) {
    return new AppConfigViewModel(appConfigRepository);
  }

  @Override
  public AppConfigViewModel get() {
    // The instance must exist before the injector can assign its field.
    AppConfigViewModel instance = newInstance(appConfigRepositoryProvider.get());
    AppConfigViewModel_MembersInjector.injectUserDataManager(instance, userDataManagerProvider.get());
    return instance;
  }
}
