/*
 * Supplies the DimensionApi client by passing the logging interceptor from its provider to
 * AppModule.provideDownloadApi. Unlike the authenticated clients, the module method receives no
 * token authenticator or token interceptor and passes null for the base URL, converter and both
 * token arguments.
 */
package com.yahoo.flurry.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import com.yahoo.flurry.alerts.DimensionService.DimensionApi;
import com.yahoo.flurry.alerts.LoggingInterceptor;

public final class ProvideDownloadApiFactory implements Factory<DimensionApi> {
  private final AppModule module;

  private final Provider<LoggingInterceptor> loggingInterceptorProvider;

  public ProvideDownloadApiFactory(AppModule module,
      Provider<LoggingInterceptor> loggingInterceptorProvider) {
    this.module = module;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
  }

  @Override
  public DimensionApi get() {
    // The logging interceptor is the only dependency and is fetched anew on every call.
    return proxyProvideDownloadApi(module, loggingInterceptorProvider.get());
  }

  public static ProvideDownloadApiFactory create(AppModule module,
      Provider<LoggingInterceptor> loggingInterceptorProvider) {
    return new ProvideDownloadApiFactory(module, loggingInterceptorProvider);
  }

  public static DimensionApi proxyProvideDownloadApi(AppModule instance,
      LoggingInterceptor loggingInterceptor) {
    // Throws if the module method returns null rather than letting a null client through.
    return Preconditions.checkNotNullFromProvides(instance.provideDownloadApi(loggingInterceptor));
  }
}
