package com.yahoo.flurry.messaging;

import com.yahoo.flurry.account.AccountManager;
import com.yahoo.flurry.functions.Consumer;
import com.yahoo.flurry.logging.Logger;

import retrofit2.Response;

final class RegistrationSuccessConsumer<T> implements Consumer<Response<Void>> {
    final String token;

    @Override
    public final void accept(Response<Void> response) {
        Logger.info("Device registration updated successfully");
        AccountManager.instance.setRegisteredPushToken(token);
    }
    RegistrationSuccessConsumer(String token) {
        this.token = token;
    }
}
