/*
 * Gives every screen a shared start-up routine. Before super.onCreate it fills the injected
 * fields. It then records whether the device is online and sends the user to LauncherActivity when
 * a required login or required user data is missing. After that it subscribes to a
 * ConnectivityViewModel, whose network-state updates keep connected current and call the
 * onConnected or onDisconnected hooks. Subclasses choose the checks by setting requiresLogin and
 * requiresUserData before this onCreate reads them, and they react to connectivity by overriding
 * the two hooks.
 */
package com.yahoo.flurry.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.yahoo.flurry.account.AccountManager;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.yahoo.flurry.config.FilterStateManager;
import dagger.android.AndroidInjection;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasAndroidInjector;
import timber.log.Timber;
import com.yahoo.flurry.util.ExtensionsKt;
import com.yahoo.flurry.viewmodel.ConnectivityViewModel;

/**
 * Suppresses the lint warning for an activity that is not in the manifest; this abstract class is
 * only ever created as one of its subclasses.
 */
@SuppressLint("Registered")
public abstract class BaseActivity extends AppCompatActivity implements HasAndroidInjector {

    public static final Companion Companion = new Companion(null);

    /**
     * Injected from outside; onCreate reads it once to take the first connectivity snapshot and
     * throws if it is still null.
     */
    public ConnectivityManager connectivityManager;

    private ConnectivityViewModel connectivityViewModel;

    public DispatchingAndroidInjector<Object> dispatchingInjector;

    protected FilterStateManager userDataManager;

    public ViewModelProvider.Factory viewModelFactory;

    /**
     * Starts as true only until onCreate replaces it with the active network's state; from then on
     * the observer's values overwrite it.
     */
    private boolean connected = true;
    /**
     * Both flags are read only inside onCreate, so a subclass must set them before calling
     * super.onCreate for them to take effect.
     */
    protected boolean requiresLogin;
    protected boolean requiresUserData;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Bit value 4 in the mask means the caller left out the third argument, so intent becomes
         * null; for example, mask 4 gives a bare VIEW intent, while mask 0 keeps the given one.
         * The last parameter is ignored.
         */
        public static Intent createIntent$default(Companion companion, Context context, Class cls, Intent intent, int i, Object obj) {
            if ((i & 4) != 0) {
                intent = null;
            }
            return companion.createIntent(context, cls, intent);
        }

        /**
         * Builds an explicit VIEW intent for activityClass and copies over the extras of the
         * optional intent, not its action or data.
         */
        public static Intent createIntent(Context context, Class<?> activityClass, Intent intent) {
            Intrinsics.checkNotNullParameter(activityClass, "activityClass");
            Intent viewIntent = new Intent(context, activityClass);
            viewIntent.setAction("android.intent.action.VIEW");
            if (intent != null) {
                viewIntent.putExtras(intent);
            }
            return viewIntent;
        }
    }

    /**
     * Static accessors give the anonymous observer access to the private connected field.
     */
    public static final boolean access$getConnected$p(BaseActivity baseActivity) {
        return baseActivity.connected;
    }

    /**
     * Each getter throws UninitializedPropertyAccessException instead of returning null when
     * injection has not filled the field.
     */
    protected final FilterStateManager getUserDataManager() {
        FilterStateManager filterStateManager = this.userDataManager;
        if (filterStateManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mUserDataManager");
        }
        return filterStateManager;
    }

    public final ViewModelProvider.Factory getViewModelFactory() {
        ViewModelProvider.Factory factory = this.viewModelFactory;
        if (factory == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mViewModelFactory");
        }
        return factory;
    }

    protected final boolean isConnected() {
        return connected;
    }

    protected final void setRequiresUserData(boolean requiresUserData) {
        this.requiresUserData = requiresUserData;
    }

    protected final void setRequiresLogin(boolean requiresLogin) {
        this.requiresLogin = requiresLogin;
    }

    public static final void access$setConnected$p(BaseActivity baseActivity, boolean z) {
        baseActivity.connected = z;
    }

    @Override
    public AndroidInjector<Object> androidInjector() {
        DispatchingAndroidInjector<Object> dispatchingInjector = this.dispatchingInjector;
        if (dispatchingInjector == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDispatchingInjector");
        }
        return dispatchingInjector;
    }

    /**
     * Empty hooks, called from the network-state observer each time it delivers a value, even if
     * the state has not changed.
     */
    protected void onConnected() {
    }

    protected void onDisconnected() {
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Injection has to come first because connectivityManager and the other fields are read in
        // the lines below.
        AndroidInjection.inject(this);
        super.onCreate(bundle);
        ConnectivityManager manager = this.connectivityManager;
        if (manager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mConnectivityManager");
        }
        boolean userDataMissing = true;
        NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
        // A missing active network counts as disconnected.
        this.connected = activeNetworkInfo != null && activeNetworkInfo.isConnected();
        boolean loginOk = !this.requiresLogin || AccountManager.INSTANCE.isLoggedIn();
        if (!loginOk) {
            Timber.i("User is not logged in. Launching LoginActivity");
        }
        // userDataManager is touched only when requiresUserData is set, so screens that skip this
        // check don't need that field injected.
        boolean checkUserData = this.requiresUserData;
        if (checkUserData) {
            FilterStateManager filterStateManager = this.userDataManager;
            if (filterStateManager == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mUserDataManager");
            }
            if (filterStateManager.getUserData() == null) {
                Timber.i("User data is null. can't use the app without it. Launching LauncherActivity");
            } else {
                userDataMissing = false;
            }
        } else {
            userDataMissing = false;
        }
        // Send the user back to the launcher when login or user data is missing
        if (!loginOk || userDataMissing) {
            Intent intent = new Intent(this, LauncherActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses a launcher instance that is already in the task and
            // removes the activities above it, rather than stacking a new copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            // finish() does not return from onCreate; the ViewModel setup below still runs for a
            // redirected activity.
            finish();
        }
        ViewModelProvider.Factory factory = this.viewModelFactory;
        if (factory == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mViewModelFactory");
        }
        // The ViewModel is scoped to this activity, so it outlives configuration changes while the
        // observer is registered again with each new instance.
        ViewModel provided = ViewModelProviders.of(this, factory).get(ConnectivityViewModel.class);
        Intrinsics.checkNotNullExpressionValue(provided, "ViewModelProviders.of(th\u2026ityViewModel::class.java)");
        ConnectivityViewModel viewModel = (ConnectivityViewModel) provided;
        this.connectivityViewModel = viewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mConnectivityViewModel");
        }
        ExtensionsKt.reObserve(viewModel.getNetworkState(), this, new Observer<Boolean>() {
            @Override
            public final void onChanged(Boolean value) {
                // A null network-state value counts as disconnected before the matching hook is
                // chosen.
                BaseActivity.this.connected = value != null ? value.booleanValue() : false;
                if (BaseActivity.access$getConnected$p(BaseActivity.this)) {
                    BaseActivity.this.onConnected();
                } else {
                    BaseActivity.this.onDisconnected();
                }
            }
        });
    }
}
