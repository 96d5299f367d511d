/*
 * Exposes network connectivity as a LiveData that listens only while it is observed. onActive
 * posts the current state and registers a callback that posts true when a network becomes
 * available and false when one is lost. onInactive unregisters that callback.
 */
package com.yahoo.flurry.viewmodel;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class ConnectivityViewModel extends ViewModel {

  private final NetworkStateLiveData networkState;

  public ConnectivityViewModel(ConnectivityManager connectivityManager) {
    networkState = new NetworkStateLiveData(connectivityManager);
  }

  public final NetworkStateLiveData getNetworkState() {
    return networkState;
  }

  public final class NetworkStateLiveData extends MutableLiveData<Boolean> {

    private final ConnectivityManager connectivityManager;
    private final ConnectivityManager.NetworkCallback networkCallback;

    public NetworkStateLiveData(ConnectivityManager connectivityManager) {
      this.connectivityManager = connectivityManager;
      this.networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
          postValue(true);
        }

        @Override
        public void onLost(Network network) {
          postValue(false);
        }
      };
    }

    @Override
    protected void onActive() {
      super.onActive();
      NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
      // Posts null rather than false when there is no active network, so observers must handle a
      // null Boolean.
      postValue(activeNetworkInfo != null ? activeNetworkInfo.isConnected() : null);
      // From API 24 the callback follows the default network. Earlier versions register with a
      // request built from an unmodified builder.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        connectivityManager.registerDefaultNetworkCallback(networkCallback);
      } else {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        NetworkRequest request = builder.build();
        connectivityManager.registerNetworkCallback(request, networkCallback);
      }
    }

    @Override
    protected void onInactive() {
      super.onInactive();
      // This unregistering pairs with the registration in onActive, so the callback is registered
      // only while there are active observers.
      connectivityManager.unregisterNetworkCallback(networkCallback);
    }

  }

}
