/*
 * Writes values straight into ClientConfig's reporter and source fields, so those fields must be
 * reachable from this package.
 */
package com.yahoo.flurry.alerts;

import com.google.gson.Gson;

public final class ClientConfigSetter {
  public static void injectReporter(ClientConfig instance, ClientConfig.Reporter reporter) {
    instance.reporter = reporter;
  }

  public static void injectSource(ClientConfig instance, Gson source) {
    instance.source = source;
  }
}
