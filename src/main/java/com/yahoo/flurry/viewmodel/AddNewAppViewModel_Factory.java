/*
 * Builds AddNewAppViewModel instances for dependency injection from two providers. Each get call
 * takes a fetcher from the first provider and constructs the view model. It then passes a
 * FilterStateManager from the second provider to the members injector. newInstance alone returns a
 * view model whose manager field is still unset.
 */
package com.yahoo.flurry.viewmodel;

import com.yahoo.flurry.auth2.RailSplitterFetcher;
import com.yahoo.flurry.config.FilterStateManager;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class AddNewAppViewModel_Factory implements Factory<AddNewAppViewModel> {
  private final Provider<RailSplitterFetcher> repositoryProvider;
  private final Provider<FilterStateManager> userDataManagerProvider;

  public AddNewAppViewModel_Factory(Provider<RailSplitterFetcher> repositoryProvider, Provider<FilterStateManager> userDataManagerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.userDataManagerProvider = userDataManagerProvider;
  }

  public static AddNewAppViewModel_Factory create(Provider<RailSplitterFetcher> repositoryProvider, Provider<FilterStateManager> userDataManagerProvider) {
    return new AddNewAppViewModel_Factory(repositoryProvider, userDataManagerProvider);
  }

  public static AddNewAppViewModel newInstance(RailSplitterFetcher addNewAppRepository) {
    return new AddNewAppViewModel(addNewAppRepository);
  }

  @Override
  public AddNewAppViewModel get() {
    // Construction must come first, because the manager is assigned to an existing instance rather
    // than passed to the constructor.
    AddNewAppViewModel instance = newInstance(repositoryProvider.get());
    AddNewAppViewModel_MembersInjector.injectUserDataManager(instance, userDataManagerProvider.get());
    return instance;
  }
}
