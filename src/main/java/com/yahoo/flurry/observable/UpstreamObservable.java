package com.yahoo.flurry.observable;

import java.util.Objects;

import com.yahoo.flurry.reactive.ApiCall;

abstract class UpstreamObservable<T, R> extends ApiCall<R> {

    protected final ApiCall<T> source;

    UpstreamObservable(ApiCall<T> source) {
        Objects.requireNonNull(source, "source is null");
        this.source = source;
    }
}
