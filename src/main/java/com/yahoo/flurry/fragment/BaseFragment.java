package com.yahoo.flurry.fragment;

/**
 * Base class of the app's screens: Dagger injection, view model factory, connectivity callbacks
 * ({@link #onConnected()}, {@link #onDisconnected()}), toasts and view cache, all from {@link ConnectivityAwareFragment}.
 */
public class BaseFragment extends ConnectivityAwareFragment {
}
