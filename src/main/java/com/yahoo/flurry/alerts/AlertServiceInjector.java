package com.yahoo.flurry.alerts;

import com.yahoo.flurry.q2.f;

public final class AlertServiceInjector {
    public static void injectApi(AlertService alertService, AlertService.AlertApi alertApi) {
        alertService.api = alertApi;
    }

    public static void injectGson(AlertService alertService, f gson) {
        alertService.gson = gson;
    }
}
