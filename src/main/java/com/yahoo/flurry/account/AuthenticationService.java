/*
 * Android service that hosts AccountAuthenticator and returns its binder when the account
 * framework binds to it.
 */
package com.yahoo.flurry.account;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import kotlin.jvm.internal.Intrinsics;

public final class AuthenticationService extends Service {
    private AccountAuthenticator authenticator;

    @Override
    public final IBinder onBind(Intent intent) {
        AccountAuthenticator accountAuthenticator = authenticator;
        if (accountAuthenticator == null) {
            // onCreate runs before onBind, so the authenticator is normally set by now; this only
            // guards against it being missing.
            Intrinsics.throwUninitializedPropertyAccessException("mAccountAuthenticator");
        }
        IBinder binder = accountAuthenticator.getIBinder();
        Intrinsics.checkNotNullExpressionValue(binder, "mAccountAuthenticator.iBinder");
        return binder;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // One authenticator per service instance, with the service as its context.
        authenticator = new AccountAuthenticator(this);
    }
}
