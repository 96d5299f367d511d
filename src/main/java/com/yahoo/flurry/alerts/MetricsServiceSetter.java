/*
 * Fills the public api field that both fetch methods delegate to.
 */
package com.yahoo.flurry.alerts;

public final class MetricsServiceSetter {
  public static void injectApi(MetricsService instance, MetricsService.MetricsApi api) {
    instance.api = api;
  }
}
