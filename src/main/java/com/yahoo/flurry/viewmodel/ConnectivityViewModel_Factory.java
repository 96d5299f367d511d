/*
 * Builds ConnectivityViewModel instances for dependency injection. Each get call takes a
 * ConnectivityManager from the provider and passes it to the constructor through newInstance,
 * which can also be called directly. No members-injection step follows.
 */
package com.yahoo.flurry.viewmodel;

import android.net.ConnectivityManager;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class ConnectivityViewModel_Factory implements Factory<ConnectivityViewModel> {
  private final Provider<ConnectivityManager> connectivityManagerProvider;

  public ConnectivityViewModel_Factory(Provider<ConnectivityManager> connectivityManagerProvider) {
    this.connectivityManagerProvider = connectivityManagerProvider;
  }

  public static ConnectivityViewModel_Factory create(Provider<ConnectivityManager> connectivityManagerProvider) {
    return new ConnectivityViewModel_Factory(connectivityManagerProvider);
  }

  public static ConnectivityViewModel newInstance(ConnectivityManager connectivityManager) {
    return new ConnectivityViewModel(connectivityManager);
  }

  @Override
  public ConnectivityViewModel get() {
    return newInstance(connectivityManagerProvider.get());
  }
}
