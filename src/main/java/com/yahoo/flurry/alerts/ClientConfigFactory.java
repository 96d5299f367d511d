package com.yahoo.flurry.alerts;

import com.yahoo.flurry.factory.Factory;
import com.yahoo.flurry.inject.Provider;
import com.yahoo.flurry.json.Gson;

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
