package com.yahoo.flurry;

import com.yahoo.flurry.collections.Intrinsics;
import com.yahoo.flurry.functions.Consumer;
import com.yahoo.flurry.logging.Logger;

final class RxErrorHandler<T> implements Consumer<Throwable> {
  public static final RxErrorHandler<Object> INSTANCE = new RxErrorHandler<>();

  @Override public final void accept(Throwable e) throws Throwable {
    Logger.error(e, "Rx has thrown an error. If it needs to be handled, handle in FlappyApplication.kt.");
    if (e instanceof com.yahoo.flurry.c4.f) {
      return;
    } else if (e instanceof InterruptedException) {
      return;
    } else if (e instanceof NullPointerException) {
      return;
    } else {
      Intrinsics.checkNotNullExpressionValue(e, "e");
      throw e;
    }
  }
}
