/*
 * Supplies the v2 ReportService client by resolving a logging interceptor, token authenticator and
 * token interceptor from their providers and passing them to AppModule.provideMetricsV2Api. That
 * method pairs UnifiedApiMetricsService's converter factory with the v2 stats base URL and reuses
 * the client name Metrics from the v1 client, so the two differ only in base URL, converter and
 * service interface.
 */
package com.yahoo.flurry.di;

import com.yahoo.flurry.auth.TokenAuthenticator;
import com.yahoo.flurry.auth.TokenInterceptor;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import com.yahoo.flurry.alerts.LoggingInterceptor;
import com.yahoo.flurry.alerts.UnifiedApiMetricsService;

public final class ProvideMetricsV2ApiFactory implements Factory<UnifiedApiMetricsService.ReportService> {
  private final AppModule module;

  private final Provider<LoggingInterceptor> loggingInterceptorProvider;

  /**
   * Authenticator and token interceptor go straight through to RetrofitFactory; this factory never
   * inspects them.
   */
  private final Provider<TokenAuthenticator> tokenAuthenticatorProvider;

  private final Provider<TokenInterceptor> tokenInterceptorProvider;

  public ProvideMetricsV2ApiFactory(AppModule module,
      Provider<LoggingInterceptor> loggingInterceptorProvider,
      Provider<TokenAuthenticator> tokenAuthenticatorProvider,
      Provider<TokenInterceptor> tokenInterceptorProvider) {
    this.module = module;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
    this.tokenAuthenticatorProvider = tokenAuthenticatorProvider;
    this.tokenInterceptorProvider = tokenInterceptorProvider;
  }

  @Override
  public UnifiedApiMetricsService.ReportService get() {
    // All three providers are resolved on every call, in the order provideMetricsV2Api declares
    // its parameters.
    return proxyProvideMetricsV2Api(module, loggingInterceptorProvider.get(), tokenAuthenticatorProvider.get(), tokenInterceptorProvider.get());
  }

  public static ProvideMetricsV2ApiFactory create(AppModule module,
      Provider<LoggingInterceptor> loggingInterceptorProvider,
      Provider<TokenAuthenticator> tokenAuthenticatorProvider,
      Provider<TokenInterceptor> tokenInterceptorProvider) {
    return new ProvideMetricsV2ApiFactory(module, loggingInterceptorProvider, tokenAuthenticatorProvider, tokenInterceptorProvider);
  }

  public static UnifiedApiMetricsService.ReportService proxyProvideMetricsV2Api(AppModule instance,
      LoggingInterceptor loggingInterceptor, TokenAuthenticator tokenAuthenticator,
      TokenInterceptor tokenInterceptor) {
    // Throws if provideMetricsV2Api returns null, so callers never receive a null ReportService.
    return Preconditions.checkNotNullFromProvides(instance.provideMetricsV2Api(loggingInterceptor, tokenAuthenticator, tokenInterceptor));
  }
}
