package com.yahoo.flurry.observable;

import com.yahoo.flurry.operators.ConstantSupplier;
import com.yahoo.flurry.reactive.ApiCall;
import com.yahoo.flurry.streams.Subscriber;
import com.yahoo.flurry.subscriptions.EmptySubscriptionUtil;

/**
 * An empty source whose constant value is null; each subscriber is
 * handed straight to the empty-subscription completion.
 */
public final class EmptyObservable extends ApiCall<Object> implements ConstantSupplier<Object> {

    public static final ApiCall<Object> EMPTY = new EmptyObservable();

    private EmptyObservable() {}

    @Override
    public Object get() {
        return null;
    }

    @Override
    public void subscribeActual(Subscriber<? super Object> subscriber) {
            EmptySubscriptionUtil.complete(subscriber);
    }
}
