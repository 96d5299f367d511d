/*
 * Supplies the ClientConfig Reporter client by resolving a logging interceptor, token
 * authenticator and token interceptor and passing them to AppModule.provideRailSplitterApi. That
 * method builds the client with ClientConfig's converter factory against the same base URL and
 * name as the AlertApi client from ProvideEctoApiFactory; only the converter and the service
 * interface set the two apart.
 */
package com.yahoo.flurry.di;

import com.yahoo.flurry.auth.TokenAuthenticator;
import com.yahoo.flurry.auth.TokenInterceptor;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import com.yahoo.flurry.alerts.LoggingInterceptor;
import com.yahoo.flurry.alerts.ClientConfig.Reporter;

public final class ProvideRailSplitterApiFactory implements Factory<Reporter> {
  private final AppModule module;

  private final Provider<LoggingInterceptor> loggingInterceptorProvider;

  /**
   * Token authenticator and interceptor are passed unchanged to RetrofitFactory through the module
   * method.
   */
  private final Provider<TokenAuthenticator> tokenAuthenticatorProvider;

  private final Provider<TokenInterceptor> tokenInterceptorProvider;

  public ProvideRailSplitterApiFactory(AppModule module,
      Provider<LoggingInterceptor> loggingInterceptorProvider,
      Provider<TokenAuthenticator> tokenAuthenticatorProvider,
      Provider<TokenInterceptor> tokenInterceptorProvider) {
    this.module = module;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
    this.tokenAuthenticatorProvider = tokenAuthenticatorProvider;
    this.tokenInterceptorProvider = tokenInterceptorProvider;
  }

  @Override
  public Reporter get() {
    // All three providers are resolved anew on every call, matching the parameter order of
    // provideRailSplitterApi.
    return proxyProvideRailSplitterApi(module, loggingInterceptorProvider.get(), tokenAuthenticatorProvider.get(), tokenInterceptorProvider.get());
  }

  public static ProvideRailSplitterApiFactory create(AppModule module,
      Provider<LoggingInterceptor> loggingInterceptorProvider,
      Provider<TokenAuthenticator> tokenAuthenticatorProvider,
      Provider<TokenInterceptor> tokenInterceptorProvider) {
    return new ProvideRailSplitterApiFactory(module, loggingInterceptorProvider, tokenAuthenticatorProvider, tokenInterceptorProvider);
  }

  public static Reporter proxyProvideRailSplitterApi(AppModule instance,
      LoggingInterceptor loggingInterceptor, TokenAuthenticator tokenAuthenticator,
      TokenInterceptor tokenInterceptor) {
    // Throws if provideRailSplitterApi returns null, so no null Reporter enters the graph.
    return Preconditions.checkNotNullFromProvides(instance.provideRailSplitterApi(loggingInterceptor, tokenAuthenticator, tokenInterceptor));
  }
}
