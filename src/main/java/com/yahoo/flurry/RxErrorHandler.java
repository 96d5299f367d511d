/*
 * Global RxJava error consumer that logs every error, then quietly drops undeliverable,
 * interrupted and null-pointer errors and rethrows the rest.
 */
package com.yahoo.flurry;

import kotlin.jvm.internal.Intrinsics;
import io.reactivex.rxjava3.functions.Consumer;
import timber.log.Timber;

final class RxErrorHandler<T> implements Consumer<Throwable> {
  public static final RxErrorHandler<Object> INSTANCE = new RxErrorHandler<>();

  @Override public final void accept(Throwable e) throws Throwable {
    Timber.e(e, "Rx has thrown an error. If it needs to be handled, handle in FlappyApplication.kt.");
    // Only the outer type is checked, so an undeliverable wrapper is swallowed whatever cause it
    // carries.
    if (e instanceof io.reactivex.rxjava3.exceptions.UndeliverableException) {
      return;
    } else if (e instanceof InterruptedException) {
      return;
    } else if (e instanceof NullPointerException) {
      return;
    } else {
      // Rethrowing lets other errors leave the handler instead of being silently dropped.
      Intrinsics.checkNotNullExpressionValue(e, "e");
      throw e;
    }
  }
}
