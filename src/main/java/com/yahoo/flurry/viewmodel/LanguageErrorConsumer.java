/*
 * Logs a failure from the language download-and-store step and does not rethrow, so the error
 * stops here. INSTANCE is a single shared consumer.
 */
package com.yahoo.flurry.viewmodel;

import io.reactivex.rxjava3.functions.Consumer;
import timber.log.Timber;

final class LanguageErrorConsumer<T> implements Consumer<Throwable> {

  public static final LanguageErrorConsumer INSTANCE = new LanguageErrorConsumer<>();

  @Override
  public void accept(Throwable throwable) {
    Timber.e(throwable, "Error in download and storing languages. Throwable = " + throwable);
  }

}
