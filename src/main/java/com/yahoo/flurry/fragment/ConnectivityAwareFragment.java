/*
 * Base fragment that gets its dependencies injected on attach, records whether the large-screen
 * layout applies, and tracks network connectivity for subclasses. When the host activity is
 * created, it reads the current network state from connectivityManager and then observes a
 * ConnectivityViewModel's network state. On that first read and on every later change, it calls
 * onConnected or onDisconnected, which subclasses override. It also offers toast helpers and
 * clears a view cache when the view is destroyed.
 */
package com.yahoo.flurry.fragment;

import com.yahoo.flurry.R;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.yahoo.flurry.util.ExtensionsKt;
import com.yahoo.flurry.viewmodel.ConnectivityViewModel;
import dagger.android.support.AndroidSupportInjection;

import java.util.HashMap;

/**
 * This class detects network connectivity changes and provides utility functions for other fragments.
 */
public class ConnectivityAwareFragment extends Fragment {
    private HashMap viewCache;

    private ConnectivityViewModel connectivityViewModel;
    /** DI */
    public ConnectivityManager connectivityManager;

    /**
     * This field and connectivityManager are public so ConnectivityAwareFragmentInjector can
     * assign them; onActivityCreated dereferences both, so they must be set before then.
     */
    public ViewModelProvider.Factory viewModelFactory;

    public final ViewModelProvider.Factory getViewModelFactory() {
        return this.viewModelFactory;
    }

    private boolean isLargeScreen;
    /**
     * Starts true so the fragment counts as online until onActivityCreated takes its first
     * reading.
     */
    private boolean isConnected = true;


    public final boolean isLargeScreen() {
        return this.isLargeScreen;
    }

    public final void showToastResource(int strRes) {
        Context context = this.getContext();
        Toast.makeText(context, strRes, Toast.LENGTH_SHORT).show();
    }

    public final void showToastMessage(String message) {
        Context context = this.getContext();
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Injects only when the host activity implements HasAndroidInjector; otherwise the injected
     * fields keep whatever values they already hold.
     */
    private final void injectDagger() {
        if (this.getActivity() instanceof dagger.android.HasAndroidInjector) {
            AndroidSupportInjection.inject(this);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // Injection runs before super.onAttach so fields are filled before any later lifecycle
        // step reads them.
        this.injectDagger();
        super.onAttach(activity);
    }

    @Override
    public void onAttach(Context context) {
        this.injectDagger();
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads a boolean resource that Android resolves per configuration, so the value follows
        // the current screen's resource qualifiers.
        this.isLargeScreen = this.getResources().getBoolean(R.bool.is_large_screen);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        boolean connected;
        // No active network at all counts as disconnected, just like a network that exists but is
        // not connected.
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            connected = true;
        } else {
            connected = false;
        }

        this.isConnected = connected;
        // The subclass callback fires once here with the initial state, before any update from the
        // view model.
        if (connected) {
            this.onConnected();
        } else {
            this.onDisconnected();
        }

        // The view model is scoped to this fragment and created through the injected factory.
        ConnectivityViewModel viewModel =
                ViewModelProviders.of(this, this.viewModelFactory).get(ConnectivityViewModel.class);
        this.connectivityViewModel = viewModel;

        // Registers the observer with this fragment as its lifecycle owner through the project's
        // reObserve extension.
        ExtensionsKt.reObserve(viewModel.getNetworkState(), this, new Observer<Boolean>() {
            @Override
            public final void onChanged(Boolean connected) {
                // A null value is treated as offline, so onDisconnected runs.
                ConnectivityAwareFragment.this.isConnected = connected != null ? connected.booleanValue() : false;
                if (ConnectivityAwareFragment.this.isConnected) {
                    ConnectivityAwareFragment.this.onConnected();
                } else {
                    ConnectivityAwareFragment.this.onDisconnected();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    /**
     * Clears the cached views.
     */
    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    /**
     * No-op hooks for subclasses to override; called from onActivityCreated and on each network
     * state change.
     */
    protected void onConnected() {
    }

    protected void onDisconnected() {
    }
}
