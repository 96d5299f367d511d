/*
 * Supplies AppConfigManager to the graph by taking a Gson from gsonProvider and passing it to
 * AppModule.provideConverter; each get() constructs a new manager.
 */
package com.yahoo.flurry.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import com.google.gson.Gson;
import javax.inject.Provider;
import com.yahoo.flurry.config.AppConfigManager;

public final class ProvideConverterFactory implements Factory<AppConfigManager> {
  private final AppModule module;

  private final Provider<Gson> gsonProvider;

  public ProvideConverterFactory(AppModule module, Provider<Gson> gsonProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public AppConfigManager get() {
    return proxyProvideConverter(module, gsonProvider.get());
  }

  public static ProvideConverterFactory create(
      AppModule module, Provider<Gson> gsonProvider) {
    return new ProvideConverterFactory(module, gsonProvider);
  }

  public static AppConfigManager proxyProvideConverter(AppModule instance, Gson gson) {
    // Throws if the module method returns null, so no null manager is injected.
    return Preconditions.checkNotNullFromProvides(instance.provideConverter(gson));
  }
}
