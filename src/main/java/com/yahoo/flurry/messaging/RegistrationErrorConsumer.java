/*
 * Error handler for the registration request made in FlurryMarketingManager. It only logs the
 * throwable, so the registered token stays unchanged after a failure.
 */
package com.yahoo.flurry.messaging;

import io.reactivex.rxjava3.functions.Consumer;
import timber.log.Timber;

final class RegistrationErrorConsumer<T> implements Consumer<Throwable> {
    public static final RegistrationErrorConsumer INSTANCE = new RegistrationErrorConsumer<>();

    @Override
    public final void accept(Throwable throwable) {
        Timber.e(throwable, "Device registration update failed");
    }

}
