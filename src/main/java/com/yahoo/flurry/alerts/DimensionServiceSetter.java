/*
 * Assigns the public api field that fetchDimensions calls through.
 */
package com.yahoo.flurry.alerts;

public final class DimensionServiceSetter {
  public static void injectApi(DimensionService instance, DimensionService.DimensionApi api) {
    instance.api = api;
  }
}
