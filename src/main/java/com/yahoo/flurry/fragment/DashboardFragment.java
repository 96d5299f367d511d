package com.yahoo.flurry.fragment;

import com.yahoo.flurry.model.dashboard.Dashboard;

public interface DashboardFragment {
    void onDashboardEditRequested();

    void onDashboardSettingsRequested();

    void onDashboardUpdated(Dashboard dashboard);

    void onRefreshRequested();
}
