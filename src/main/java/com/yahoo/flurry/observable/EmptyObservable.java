package com.yahoo.flurry.observable;

import io.reactivex.rxjava3.operators.ScalarSupplier;
import io.reactivex.rxjava3.core.Flowable;
import org.reactivestreams.Subscriber;
import io.reactivex.rxjava3.internal.subscriptions.EmptySubscription;

/**
 * An empty source whose constant value is null; each subscriber is
 * handed straight to the empty-subscription completion.
 */
public final class EmptyObservable extends Flowable<Object> implements ScalarSupplier<Object> {

    /**
     * Single shared instance; the private constructor prevents any other from being created.
     */
    public static final Flowable<Object> EMPTY = new EmptyObservable();

    private EmptyObservable() {}

    @Override
    public Object get() {
        return null;
    }

    @Override
    public void subscribeActual(Subscriber<? super Object> subscriber) {
            // Emits no items: the subscriber gets onSubscribe and then onComplete straight away.
            EmptySubscription.complete(subscriber);
    }
}
