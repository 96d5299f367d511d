/*
 * Builds ClientConfig instances for Dagger: get() creates one through the no-arg constructor, then
 * sets its reporter and source fields through ClientConfigSetter. Each get() asks both providers
 * again, so whether those values are shared depends on the providers.
 */
package com.yahoo.flurry.alerts;

import dagger.internal.Factory;
import javax.inject.Provider;
import com.google.gson.Gson;

public final class ClientConfigFactory implements Factory<ClientConfig> {
  private final Provider<ClientConfig.Reporter> reporterProvider;
  private final Provider<Gson> sourceProvider;

  public ClientConfigFactory(Provider<ClientConfig.Reporter> reporterProvider,
                             Provider<Gson> sourceProvider) {
    this.reporterProvider = reporterProvider;
    this.sourceProvider = sourceProvider;
  }

  @Override
  public ClientConfig get() {
    ClientConfig instance = newClientConfig();
    // The fields are set after construction, so ClientConfig's constructor cannot rely on reporter
    // or source.
    ClientConfigSetter.injectReporter(instance, reporterProvider.get());
    ClientConfigSetter.injectSource(instance, sourceProvider.get());
    return instance;
  }

  public static ClientConfigFactory create(Provider<ClientConfig.Reporter> reporterProvider,
                                           Provider<Gson> sourceProvider) {
    return new ClientConfigFactory(reporterProvider, sourceProvider);
  }

  /** Proxies {@link ClientConfig#ClientConfig()} */
  public static ClientConfig newClientConfig() {
    return new ClientConfig();
  }
}
