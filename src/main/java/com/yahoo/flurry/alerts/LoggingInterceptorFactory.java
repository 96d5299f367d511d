/*
 * Hands out LoggingInterceptor instances. A single shared factory sits in the lazily loaded
 * InstanceHolder, and each get() builds a new interceptor because it needs no dependencies.
 */
package com.yahoo.flurry.alerts;

import dagger.internal.Factory;

public final class LoggingInterceptorFactory implements Factory<LoggingInterceptor> {
  @Override
  public LoggingInterceptor get() {
    return newLoggingInterceptor();
  }

  public static LoggingInterceptorFactory getInstance() {
    return InstanceHolder.INSTANCE;
  }

  /** Proxies {@link LoggingInterceptor#LoggingInterceptor()} */
  public static LoggingInterceptor newLoggingInterceptor() {
    return new LoggingInterceptor();
  }

  private static final class InstanceHolder {
    private static final LoggingInterceptorFactory INSTANCE = new LoggingInterceptorFactory();
  }
}
