/*
 * Supplies the AlertApi client by resolving a logging interceptor, token authenticator and token
 * interceptor from three providers and passing them to AppModule.provideEctoApi. That module
 * method uses the same base URL and client name as provideRailSplitterApi but passes null for the
 * converter, whereas provideRailSplitterApi passes ClientConfig's converter factory, so changing
 * either one does not change the other.
 */
package com.yahoo.flurry.di;

import com.yahoo.flurry.auth.TokenAuthenticator;
import com.yahoo.flurry.auth.TokenInterceptor;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import com.yahoo.flurry.alerts.AlertService.AlertApi;
import com.yahoo.flurry.alerts.LoggingInterceptor;

public final class ProvideEctoApiFactory implements Factory<AlertApi> {
  private final AppModule module;

  private final Provider<LoggingInterceptor> loggingInterceptorProvider;

  /**
   * Authenticator and token interceptor are only required by this and the other clients that take
   * them; the download, Okta and Zuul clients omit them.
   */
  private final Provider<TokenAuthenticator> tokenAuthenticatorProvider;

  private final Provider<TokenInterceptor> tokenInterceptorProvider;

  public ProvideEctoApiFactory(AppModule module,
      Provider<LoggingInterceptor> loggingInterceptorProvider,
      Provider<TokenAuthenticator> tokenAuthenticatorProvider,
      Provider<TokenInterceptor> tokenInterceptorProvider) {
    this.module = module;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
    this.tokenAuthenticatorProvider = tokenAuthenticatorProvider;
    this.tokenInterceptorProvider = tokenInterceptorProvider;
  }

  @Override
  public AlertApi get() {
    // All three providers are resolved on each call, in the argument order the module method
    // expects.
    return proxyProvideEctoApi(module, loggingInterceptorProvider.get(), tokenAuthenticatorProvider.get(), tokenInterceptorProvider.get());
  }

  public static ProvideEctoApiFactory create(AppModule module,
      Provider<LoggingInterceptor> loggingInterceptorProvider,
      Provider<TokenAuthenticator> tokenAuthenticatorProvider,
      Provider<TokenInterceptor> tokenInterceptorProvider) {
    return new ProvideEctoApiFactory(module, loggingInterceptorProvider, tokenAuthenticatorProvider, tokenInterceptorProvider);
  }

  public static AlertApi proxyProvideEctoApi(AppModule instance,
      LoggingInterceptor loggingInterceptor, TokenAuthenticator tokenAuthenticator,
      TokenInterceptor tokenInterceptor) {
    // Throws if provideEctoApi returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideEctoApi(loggingInterceptor, tokenAuthenticator, tokenInterceptor));
  }
}
