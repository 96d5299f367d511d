/*
 * Static setters that write three fields of MetricRepository: the AppConfigManager goes to
 * settings, the database to mDatabase and the FilterStateManager to mUserDataManager.
 * DashboardPresenterFactory.get calls all three after construction; nothing here checks for null
 * or stops a later call from replacing a value.
 */
package com.yahoo.flurry.auth2;

import com.yahoo.flurry.config.AppConfigManager;
import com.yahoo.flurry.config.FilterStateManager;
import com.yahoo.flurry.database.FlappyDatabase;

public final class DashboardPresenterInjector {

    public static void setDataManager(MetricRepository dashboardPresenter,
                                                                 AppConfigManager appConfigManager) {
        dashboardPresenter.settings = appConfigManager;
    }

    public static void setDatabase(MetricRepository dashboardPresenter,
                                   FlappyDatabase flappyDatabase) {
        dashboardPresenter.mDatabase = flappyDatabase;
    }

    public static void setUserDataManager(MetricRepository dashboardPresenter,
                                                                     FilterStateManager filterStateManager) {
        dashboardPresenter.mUserDataManager = filterStateManager;
    }
}
