/*
 * Holds the default HTTP logging level, which logs nothing.
 */
package com.yahoo.flurry;

import okhttp3.logging.HttpLoggingInterceptor;

public final class DefaultLogLevel {
  public static final HttpLoggingInterceptor.Level DEFAULT_LEVEL = HttpLoggingInterceptor.Level.NONE;
}
