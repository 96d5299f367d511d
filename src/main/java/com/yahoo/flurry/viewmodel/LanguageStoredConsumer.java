package com.yahoo.flurry.viewmodel;

import com.yahoo.flurry.functions.Consumer;
import com.yahoo.flurry.logging.Logger;

final class LanguageStoredConsumer<T> implements Consumer<Boolean> {

  public static final LanguageStoredConsumer INSTANCE = new LanguageStoredConsumer<>();

  @Override
  public void accept(Boolean stored) {
    Logger.log(stored ? "languages downloaded and stored in database" : "Languages exist in database");
  }

}
