/*
 * Base for operators that read from one upstream Flowable; a null source is rejected at
 * construction, so subclasses can use it without checking.
 */
package com.yahoo.flurry.observable;

import java.util.Objects;

import io.reactivex.rxjava3.core.Flowable;

abstract class UpstreamObservable<T, R> extends Flowable<R> {

    protected final Flowable<T> source;

    UpstreamObservable(Flowable<T> source) {
        Objects.requireNonNull(source, "source is null");
        this.source = source;
    }
}
