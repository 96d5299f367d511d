/*
 * Assigns AlertService's public api and gson fields after construction; AlertServiceFactory.get
 * calls both.
 */
package com.yahoo.flurry.alerts;

import com.google.gson.Gson;

public final class AlertServiceInjector {
    public static void injectApi(AlertService alertService, AlertService.AlertApi alertApi) {
        alertService.api = alertApi;
    }

    public static void injectGson(AlertService alertService, Gson gson) {
        alertService.gson = gson;
    }
}
