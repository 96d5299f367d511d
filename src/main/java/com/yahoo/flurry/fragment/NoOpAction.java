package com.yahoo.flurry.fragment;

import com.yahoo.flurry.collections.Lambda;
import com.yahoo.flurry.functions.Function0;
import com.yahoo.flurry.kotlin.Unit;

final class NoOpAction extends Lambda implements Function0<Unit> {
    public static final NoOpAction INSTANCE = new NoOpAction();

    NoOpAction() {
        super(0);
    }

    @Override
    public Unit invoke() {
        doNothing();
        return Unit.INSTANCE;
    }

    public final void doNothing() {
    }
}
