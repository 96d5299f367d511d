package com.yahoo.flurry.viewmodel;

import com.yahoo.flurry.functions.Consumer;
import com.yahoo.flurry.logging.Logger;

final class LanguageErrorConsumer<T> implements Consumer<Throwable> {

  public static final LanguageErrorConsumer INSTANCE = new LanguageErrorConsumer<>();

  @Override
  public void accept(Throwable throwable) {
    Logger.logError(throwable, "Error in download and storing languages. Throwable = " + throwable);
  }

}
