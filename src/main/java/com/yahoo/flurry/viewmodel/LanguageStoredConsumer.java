/*
 * Logs the language sync result: true is logged as freshly downloaded and stored, false as already
 * present in the database. INSTANCE is a single shared consumer.
 */
package com.yahoo.flurry.viewmodel;

import io.reactivex.rxjava3.functions.Consumer;
import timber.log.Timber;

final class LanguageStoredConsumer<T> implements Consumer<Boolean> {

  public static final LanguageStoredConsumer INSTANCE = new LanguageStoredConsumer<>();

  @Override
  public void accept(Boolean stored) {
    Timber.i(stored ? "languages downloaded and stored in database" : "Languages exist in database");
  }

}
