/*
 * Supplies the OktaApi client by passing the logging interceptor from its provider to
 * AppModule.provideOktaApi. That method sets its own base URL and client name but passes null for
 * the converter, token authenticator and token interceptor, so this client is built without the
 * token objects the other clients receive.
 */
package com.yahoo.flurry.di;

import com.yahoo.flurry.auth.OktaService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import com.yahoo.flurry.alerts.LoggingInterceptor;

public final class ProvideOktaApiFactory implements Factory<OktaService.OktaApi> {
  private final AppModule module;

  private final Provider<LoggingInterceptor> loggingInterceptorProvider;

  public ProvideOktaApiFactory(AppModule module,
      Provider<LoggingInterceptor> loggingInterceptorProvider) {
    this.module = module;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
  }

  @Override
  public OktaService.OktaApi get() {
    // The logging interceptor is resolved on each call.
    return proxyProvideOktaApi(module, loggingInterceptorProvider.get());
  }

  public static ProvideOktaApiFactory create(AppModule module,
      Provider<LoggingInterceptor> loggingInterceptorProvider) {
    return new ProvideOktaApiFactory(module, loggingInterceptorProvider);
  }

  public static OktaService.OktaApi proxyProvideOktaApi(AppModule instance,
      LoggingInterceptor loggingInterceptor) {
    // Throws if provideOktaApi returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideOktaApi(loggingInterceptor));
  }
}
