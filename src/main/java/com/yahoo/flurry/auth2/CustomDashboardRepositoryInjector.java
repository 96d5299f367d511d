/*
 * Static setters that write the three public injectable fields of CustomDashboardRepository;
 * CustomDashboardRepositoryFactory.get calls them right after construction. They do no checks, so
 * passing null puts the repository back in the state where its getters throw.
 */
package com.yahoo.flurry.auth2;

import com.yahoo.flurry.config.AppConfigManager;
import com.yahoo.flurry.config.FilterStateManager;
import com.google.gson.Gson;

public final class CustomDashboardRepositoryInjector {

    public static void setGson(CustomDashboardRepository customDashboardRepository, Gson gson) {
        customDashboardRepository.gson = gson;
    }

    public static void setDataManager(CustomDashboardRepository customDashboardRepository, AppConfigManager appConfigManager) {
        customDashboardRepository.dataManager = appConfigManager;
    }

    public static void setUserDataManager(CustomDashboardRepository customDashboardRepository, FilterStateManager filterStateManager) {
        customDashboardRepository.userDataManager = filterStateManager;
    }
}
