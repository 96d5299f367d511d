package com.yahoo.flurry.config;

import com.yahoo.flurry.FlappyApplication;
import com.yahoo.flurry.model.config.AppConfig;
import com.yahoo.flurry.util.AppUtils;
import kotlin.jvm.internal.Intrinsics;
import com.google.gson.Gson;
import com.yahoo.flurry.model.config.FilterDimension;
import com.yahoo.flurry.model.config.FilterOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the app configuration (settings, dimensions, standard dashboards, filter options) read from the
 * bundled config file.
 */
public final class AppConfigManager {

    private static final String CONFIG_FILE_NAME = "app_config.json";

    private final Gson gson;

    /**
     * Volatile so that a config stored by initialize() on a background thread is seen by readers
     * on other threads. It is null before initialize() runs and after clear().
     */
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
        // Resolved before the field is assigned, so a reader never sees filter options with empty
        // dimension lists.
        resolveDimensions(config);
        this.appConfig = config;
        return config;
    }

    /**
     * The filter options name their filter and breakout dimensions by id: resolves them against the config's
     * dimensions; an option with breakout dimensions offers breakouts.
     */
    private static void resolveDimensions(AppConfig config) {
        Map<String, FilterDimension> byId = new HashMap<>();
        for (FilterDimension dimension : config.getDimensions()) {
            // If two dimensions share an id, the later one replaces the earlier one.
            byId.put(dimension.getId(), dimension);
        }
        for (FilterOption option : config.getFilterOptions()) {
            option.setFilterDimensions(lookUp(option.getDimensions(), byId));
            option.setBreakoutDimensions(lookUp(option.getBreakouts(), byId));
            // Derived from the resolved list, so ids that match no dimension don't count. For
            // example, breakouts ["a", "x"] with only "a" defined gives one dimension and true;
            // only unknown ids gives false.
            option.setBreakout(!option.getBreakoutDimensions().isEmpty());
        }
    }

    /**
     * Keeps the order of the ids and skips unknown ones. A null list gives an empty, mutable list.
     */
    private static List<FilterDimension> lookUp(List<String> ids, Map<String, FilterDimension> byId) {
        List<FilterDimension> dimensions = new ArrayList<>();
        if (ids != null) {
            for (String id : ids) {
                FilterDimension dimension = byId.get(id);
                if (dimension != null) {
                    dimensions.add(dimension);
                }
            }
        }
        return dimensions;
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
