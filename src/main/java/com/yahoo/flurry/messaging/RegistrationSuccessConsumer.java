/*
 * Handles the response to one device registration request. A response outside the 2xx range only
 * logs its status code. A successful one records the token as registered in AccountManager, and
 * updateDeviceRegistration compares against that record later.
 */
package com.yahoo.flurry.messaging;

import com.yahoo.flurry.account.AccountManager;
import io.reactivex.rxjava3.functions.Consumer;
import timber.log.Timber;

import retrofit2.Response;

final class RegistrationSuccessConsumer<T> implements Consumer<Response<Void>> {
    /**
     * The token that triggered this request, captured when the subscription was made.
     */
    final String token;

    @Override
    public final void accept(Response<Void> response) {
        if (!response.isSuccessful()) {
            Timber.w("Device registration failed with status %d", response.code());
            return;
        }
        Timber.i("Device registration updated successfully");
        AccountManager.INSTANCE.setRegisteredPushToken(token);
    }
    RegistrationSuccessConsumer(String token) {
        this.token = token;
    }
}
