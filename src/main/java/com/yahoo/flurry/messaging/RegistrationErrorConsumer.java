package com.yahoo.flurry.messaging;

import com.yahoo.flurry.functions.Consumer;
import com.yahoo.flurry.logging.Logger;

final class RegistrationErrorConsumer<T> implements Consumer<Throwable> {
    public static final RegistrationErrorConsumer INSTANCE = new RegistrationErrorConsumer<>();

    @Override
    public final void accept(Throwable throwable) {
        Logger.error(throwable, "Device registration update failed");
    }

}
