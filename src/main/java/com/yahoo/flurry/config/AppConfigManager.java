package com.yahoo.flurry.config;

import com.yahoo.flurry.FlappyApplication;
import com.yahoo.flurry.model.config.AppConfig;
import com.yahoo.flurry.util.AppUtils;
import kotlin.jvm.internal.Intrinsics;
import com.google.gson.Gson;

/**
 * Holds the app configuration (settings, dimensions, standard dashboards, filter options) read from the
 * bundled config file.
 */
public final class AppConfigManager {

    private static final String CONFIG_FILE_NAME = "app_config.json";

    private final Gson gson;

    private volatile AppConfig appConfig;

    public AppConfigManager(Gson gson) {
        Intrinsics.checkNotNullParameter(gson, "gson");
        this.gson = gson;
    }

    /**
     * Reads and parses the config file; called off the main thread.
     */
    public final AppConfig initialize() {
        String json = AppUtils.INSTANCE.readAssetFile(FlappyApplication.Companion.getContext(), CONFIG_FILE_NAME);
        AppConfig config = this.gson.fromJson(json, AppConfig.class);
        this.appConfig = config;
        return config;
    }

    public final AppConfig getAppConfig() {
        return this.appConfig;
    }

    public final boolean isReady() {
        return this.appConfig != null;
    }

    public final void clear() {
        this.appConfig = null;
    }
}
