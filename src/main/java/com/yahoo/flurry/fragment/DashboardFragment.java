/*
 * Contract for dashboard screens: accept a dashboard, refresh, and react to visibility changes.
 */
package com.yahoo.flurry.fragment;

import com.yahoo.flurry.model.dashboard.Dashboard;

public interface DashboardFragment {
    void onHidden();

    void onShown();

    void refresh();

    void setDashboard(Dashboard dashboard);
}
