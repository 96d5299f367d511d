/*
 * Callbacks for filter updates, item selection, refresh, dashboard reload and routing, and a
 * coachmark.
 */
package com.yahoo.flurry.fragment;

public interface MainListener {
   void onFiltersUpdated();

   void onItemSelected(int position, Integer value);

   void onRefreshRequested();

   void reloadDashboard();

   void routeToDashboard(int dashboardId, Integer widgetId);

   void showBottomNavCoachmark();
}
