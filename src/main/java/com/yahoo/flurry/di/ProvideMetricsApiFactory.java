/*
 * Supplies the v1 MetricsApi client by resolving a logging interceptor, token authenticator and
 * token interceptor and passing them to AppModule.provideMetricsApi. That method pairs
 * MetricsService's converter factory with the v1 stats base URL; ProvideMetricsV2ApiFactory is its
 * v2 counterpart, and both register under the client name Metrics, so anything keyed on that name
 * covers both.
 */
package com.yahoo.flurry.di;

import com.yahoo.flurry.auth.TokenAuthenticator;
import com.yahoo.flurry.auth.TokenInterceptor;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import com.yahoo.flurry.alerts.LoggingInterceptor;
import com.yahoo.flurry.alerts.MetricsService.MetricsApi;

public final class ProvideMetricsApiFactory implements Factory<MetricsApi> {
  private final AppModule module;

  private final Provider<LoggingInterceptor> loggingInterceptorProvider;

  /**
   * Authenticator and token interceptor are handed through unchanged to RetrofitFactory by the
   * module method.
   */
  private final Provider<TokenAuthenticator> tokenAuthenticatorProvider;

  private final Provider<TokenInterceptor> tokenInterceptorProvider;

  public ProvideMetricsApiFactory(AppModule module,
      Provider<LoggingInterceptor> loggingInterceptorProvider,
      Provider<TokenAuthenticator> tokenAuthenticatorProvider,
      Provider<TokenInterceptor> tokenInterceptorProvider) {
    this.module = module;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
    this.tokenAuthenticatorProvider = tokenAuthenticatorProvider;
    this.tokenInterceptorProvider = tokenInterceptorProvider;
  }

  @Override
  public MetricsApi get() {
    // Each call resolves all three providers afresh, in the order provideMetricsApi takes them.
    return proxyProvideMetricsApi(module, loggingInterceptorProvider.get(), tokenAuthenticatorProvider.get(), tokenInterceptorProvider.get());
  }

  public static ProvideMetricsApiFactory create(AppModule module,
      Provider<LoggingInterceptor> loggingInterceptorProvider,
      Provider<TokenAuthenticator> tokenAuthenticatorProvider,
      Provider<TokenInterceptor> tokenInterceptorProvider) {
    return new ProvideMetricsApiFactory(module, loggingInterceptorProvider, tokenAuthenticatorProvider, tokenInterceptorProvider);
  }

  public static MetricsApi proxyProvideMetricsApi(AppModule instance,
      LoggingInterceptor loggingInterceptor, TokenAuthenticator tokenAuthenticator,
      TokenInterceptor tokenInterceptor) {
    // Throws if provideMetricsApi returns null, keeping a null client out of the graph.
    return Preconditions.checkNotNullFromProvides(instance.provideMetricsApi(loggingInterceptor, tokenAuthenticator, tokenInterceptor));
  }
}
