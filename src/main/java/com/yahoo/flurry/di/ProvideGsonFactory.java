/*
 * Supplies Gson through AppModule.provideGson, which maps Java field names to lower-case
 * underscore JSON keys, so a field named appName reads and writes as app_name; each get() builds a
 * new Gson.
 */
package com.yahoo.flurry.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import com.google.gson.Gson;

public final class ProvideGsonFactory implements Factory<Gson> {
  private final AppModule module;

  public ProvideGsonFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return proxyProvideGson(module);
  }

  public static ProvideGsonFactory create(AppModule module) {
    return new ProvideGsonFactory(module);
  }

  public static Gson proxyProvideGson(AppModule instance) {
    // Throws if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideGson());
  }
}
