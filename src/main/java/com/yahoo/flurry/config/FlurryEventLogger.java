/*
 * Turns dashboard, chart, filter, alert, network and session activity into named analytics events
 * and sends them to the FlurryAgent SDK, each as a flat map of string parameters or as
 * FlurryEvent.Params for the SDK's standard events. Many methods build shared parameters through
 * two helpers: getCompanyAndUserIds reads company and user IDs from a FilterStateManager, and
 * buildEventParams adds dashboard and chart identity on top of them. getAppIdsFilter turns a
 * custom dashboard filter into a comma-separated app ID list. Three events are timed, and each
 * must be ended by its matching end method under the same event name. The only shared mutable
 * state is the static cold-start flag.
 */
package com.yahoo.flurry.config;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryEvent;
import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import com.yahoo.flurry.model.config.SelectedFiltersData;
import com.yahoo.flurry.model.dashboard.CustomDashboardDimension;
import com.yahoo.flurry.model.dashboard.CustomDashboardFilter;
import com.yahoo.flurry.model.dashboard.CustomDashboardFilterGroup;
import com.yahoo.flurry.model.dashboard.Dashboard;
import com.yahoo.flurry.model.dashboard.FilterItem;
import com.yahoo.flurry.model.dashboard.ReportDefinition;
import com.yahoo.flurry.model.metric.ChartType;
import com.yahoo.flurry.model.metric.TimeGrain;
import com.yahoo.flurry.model.user.User;
import com.yahoo.flurry.model.user.UserCompany;
import com.yahoo.flurry.model.user.UserData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * FlurryEventLogger logs all of Flurry Dashboard Analytic events
 */
public final class FlurryEventLogger {

  /**
   * Shared instance; the private constructor below means no other instance can be made, while
   * every logging entry point is a static method.
   */
  public static final FlurryEventLogger INSTANCE = new FlurryEventLogger();

  private FlurryEventLogger() {
  }


  /**
   * Finds the app IDs in a custom filter, looking only at the first filter group and only at the
   * first item whose id is "app". Returns null when the filter, its groups, the first group or its
   * items are null, or when no "app" item exists; callers then leave out the "App IDs" key.
   */
  private static final String getAppIdsFilter(CustomDashboardFilter customFilter) {
    List<FilterItem> filterItems = null;
    if (customFilter != null) {
      CustomDashboardFilterGroup[] filterGroups = customFilter.getFilterGroups();
      if (filterGroups != null) {
        // Only the first group is read; app items in later groups are never reported.
        CustomDashboardFilterGroup firstGroup =  ArraysKt.firstOrNull(filterGroups);
        if (firstGroup != null) {
          filterItems = firstGroup.getFilterItems();
        }
      }
    }

    if (filterItems != null) {
      for (FilterItem filterItem: filterItems) {
        if (Intrinsics.areEqual(filterItem.getId(), "app") ) {
          Iterable<?> values = filterItem.getValues();
          // Sizes the list from the values collection, or uses 10 when its size can't be known.
          List<String> stringValues = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(values, 10));
          for (Object value : values) {
            // Each value is stringified with toString, so numeric IDs such as 123 and 456 become
            // "123" and "456".
            stringValues.add(value.toString());
          }
          // A limit of -1 means the list is never truncated, so the "..." marker is never added:
          // [123, 456] gives "123,456". An "app" item with no values gives an empty string, which
          // is still returned and logged.
          return CollectionsKt.joinToString(stringValues, ",", "", "", -1, "...", null);
        }
      }
    }

    return null;
  }


  /**
   * The dimension must be non-null; callers with an optional breakout check for null before
   * calling this.
   */
  private static final String getDimensionId(CustomDashboardDimension dimension) {
    return dimension.getId();
  }


  /**
   * Returns the chart type's string form for the "Chart Type" parameter; chartType must be
   * non-null.
   */
  private static final String getChartTypeValue(ChartType chartType){
    return chartType.getValue();
  }


  /**
   * Builds the parameters shared by dashboard events: company and user IDs, then either the custom
   * dashboard's numeric ID or the built-in dashboard's analytics name, then the chart's ID or name
   * when a chart is given. userDataManager must be non-null because getCompanyAndUserIds reads
   * from it directly. The returned map is new on each call, so callers add their own keys to it.
   */
  private static final HashMap<String, String> buildEventParams(FilterStateManager userDataManager,
                                                         Dashboard dashboard,
                                                         ReportDefinition chart) {
    Pair<String, String> companyAndUserIds = getCompanyAndUserIds(userDataManager);
    String companyId = companyAndUserIds.getFirst();
    String userId = companyAndUserIds.getSecond();


    HashMap<String, String> map = new HashMap<>();
    map.put("Company ID", companyId);
    map.put("User ID", userId);
    // Custom dashboards are identified by ID and never by name; a null dashboard goes to the else
    // branch.
    if (dashboard != null && dashboard.isCustomDashboard()) {
      Integer dashboardId = dashboard.getId();
      // String.valueOf turns a null Integer ID into the text "null" instead of throwing.
      map.put("Custom Dashboard ID", String.valueOf(dashboardId));
    } else {
      String dashboardName;
      if (dashboard != null) {
        dashboardName = dashboard.analyticsName();
      } else {
        dashboardName = null;
      }

      // Without a dashboard, or when its analytics name is null, the key is still present with an
      // empty value, so "Dashboard Name" appears in every non-custom event.
      map.put("Dashboard Name", dashboardName != null ? dashboardName : "");
    }


    // With no chart, neither chart key is added; custom charts get "Chart ID" and built-in charts
    // get "Chart Name", never both.
    if (chart != null) {
      if (chart.isCustom()) {
        map.put("Chart ID", String.valueOf(chart.getId()));
      } else {
        map.put("Chart Name", chart.getName());
      }
    }

    return map;
  }


  /**
   * Returns the time grain's string form for the "Time Grain" parameter; timeGrain must be
   * non-null.
   */
  private static final String getTimeGrainValue(TimeGrain timeGrain){
    return timeGrain.getValue();
  }


  /**
   * Reason a dashboard refresh began; its value is the text sent under the "Trigger" parameter of
   * the timed "Dashboard Refresh" event.
   */
  public enum RefreshTrigger {
    PULL_TO_REFRESH("Pull To Refresh"),
    FOREGROUND("Foreground"),
    REAL_TIME("Real Time"),
    NETWORK_CONNECTED("Network Connected");

    private final String value;

    RefreshTrigger(String value) {
      this.value = value;
    }

    public final String getValue() {
      return this.value;
    }
  }

  /**
   * Logs a breakout change on a custom dashboard chart. The app IDs are added only when the filter
   * has an "app" item. status is reported as "success" or "fail". breakout must be non-null
   * because getDimensionId reads it without a check.
   */
  public static void logChangeChartBreakout(
      String companyId, String userId, int customDashboardId,
      CustomDashboardFilter customFilter,
      CustomDashboardDimension breakout,
      String chartName, String dashName, boolean status) {
    Map<String, String> map = new HashMap<>();
    map.put("Company ID", companyId);
    map.put("User ID", userId);

    String appIds = getAppIdsFilter(customFilter);
    if (appIds != null) {
      map.put("App IDs", appIds);
    }
    map.put("Custom Dashboard ID", String.valueOf(customDashboardId));
    map.put("Chart Name", chartName);
    map.put("Breakout", getDimensionId(breakout));
    map.put("Favorite's Dashboard Name", dashName);
    map.put("status", status ? "success" : "fail");
    FlurryAgent.logEvent("Change Custom Dash Chart Breakout", map);
  }

  /**
   * Same parameter layout as the breakout event, with the chart type's value in place of the
   * breakout; chartType must be non-null.
   */
  public static void logChangeChartType(
          String companyId, String userId, int customDashboardId,
          CustomDashboardFilter customFilter,
          ChartType chartType,
          String chartName, String dashName, boolean status) {
    Map<String, String> map = new HashMap<>();
    map.put("Company ID", companyId);
    map.put("User ID", userId);

    String appIds = getAppIdsFilter(customFilter);
    if (appIds != null) {
      map.put("App IDs", appIds);
    }
    map.put("Custom Dashboard ID", String.valueOf(customDashboardId));
    map.put("Chart Name", chartName);
    map.put("Chart Type", getChartTypeValue(chartType));
    map.put("Favorite's Dashboard Name", dashName);
    map.put("status", status ? "success" : "fail");
    FlurryAgent.logEvent("Change Custom Dash Chart Type", map);
  }

  /**
   * Logs opening a custom dashboard chart's filter; unlike the change events it has no status
   * parameter.
   */
  public static void logViewChartFilter(
          String companyId, String userId, int customDashboardId,
          CustomDashboardFilter customFilter,
          String chartName, String dashName) {
    Map<String, String> map = new HashMap<>();
    map.put("Company ID", companyId);
    map.put("User ID", userId);

    String appIds = getAppIdsFilter(customFilter);
    if (appIds != null) {
      map.put("App IDs", appIds);
    }
    map.put("Custom Dashboard ID", String.valueOf(customDashboardId));
    map.put("Chart Name", chartName);
    map.put("Favorite's Dashboard Name", dashName);
    FlurryAgent.logEvent("View Custom Dash Chart Filter", map);
  }


  /**
   * Logs sharing a custom dashboard chart, with the same parameters as the filter-view event under
   * a different event name.
   */
  public static void logShareChart(
          String companyId, String userId, int customDashboardId,
          CustomDashboardFilter customFilter,
          String chartName, String dashName) {
    Map<String, String> map = new HashMap<>();
    map.put("Company ID", companyId);
    map.put("User ID", userId);

    String appIds = getAppIdsFilter(customFilter);
    if (appIds != null) {
      map.put("App IDs", appIds);
    }
    map.put("Custom Dashboard ID", String.valueOf(customDashboardId));
    map.put("Chart Name", chartName);
    map.put("Favorite's Dashboard Name", dashName);
    FlurryAgent.logEvent("Share Custom Dash Chart", map);
  }


  /**
   * Logs a time grain change on a custom dashboard chart, reporting the grain's value and the
   * success or failure of the change; timeGrain must be non-null.
   */
  public static void logChangeTimeGrain(
          String companyId, String userId, int customDashboardId,
          CustomDashboardFilter customFilter,
          TimeGrain timeGrain,
          String chartName, String dashName, boolean status) {
    Map<String, String> map = new HashMap<>();
    map.put("Company ID", companyId);
    map.put("User ID", userId);

    String appIds = getAppIdsFilter(customFilter);
    if (appIds != null) {
      map.put("App IDs", appIds);
    }
    map.put("Custom Dashboard ID", String.valueOf(customDashboardId));
    map.put("Chart Name", chartName);
    map.put("Time Grain", getTimeGrainValue(timeGrain));
    map.put("Favorite's Dashboard Name", dashName);
    map.put("status", status ? "success" : "fail");

    FlurryAgent.logEvent("Change Custom Dash Time Grain", map);
  }


  /**
   * Starts the timed "Dashboard Refresh" event (the true flag makes it timed);
   * endDashboardRefreshTimer ends it by the same name, so the two names must stay equal.
   */
  public static void logDashboardRefresh(
      RefreshTrigger trigger) {
    Map<String, String> map = new HashMap<>();
    map.put("Trigger", trigger.getValue());
    FlurryAgent.logEvent("Dashboard Refresh", map, true);
  }


  /**
   * Logs a dashboard view as the SDK's standard content-viewed event, with the content type fixed
   * to "dashboard" and the dashboard's analytics name as content name. dashboard must be non-null
   * because it is read without a check.
   */
  public static void logDashboardView(
      FilterStateManager userDataManager,
      Dashboard dashboard) {

    Pair<String, String> companyAndUserIds = getCompanyAndUserIds(userDataManager);
    String companyId = companyAndUserIds.getFirst();
    String userId = companyAndUserIds.getSecond();

    FlurryEvent.Params params = new FlurryEvent.Params()
            .putString("Company ID", companyId)
            .putString(FlurryEvent.Param.USER_ID, userId)
            .putString(FlurryEvent.Param.CONTENT_TYPE, ContentType.DASHBOARD.getValue())
            .putString(FlurryEvent.Param.CONTENT_NAME, dashboard.analyticsName());
    // Viewing any custom dashboard also marks the user with the "Custom Dashboard User" property,
    // along with adding the dashboard's ID.
    if (dashboard.isCustomDashboard()) {
      params.putString("Custom Dashboard ID", String.valueOf(dashboard.getId()));
      setCustomDashboardUserProperty();
    }
    FlurryAgent.logEvent(FlurryEvent.CONTENT_VIEWED, params);
  }


  /**
   * Adds the chosen range to the shared parameters as "start/end" in the caller's timestamp units,
   * so 1000 and 2000 are sent as "1000/2000".
   */
  public static void logDatePickerApply(
          FilterStateManager userDataManager,
          Dashboard dashboard, long startTimestamp, long endTimestamp) {
    Map<String, String> map = buildEventParams(userDataManager, dashboard, null);
    map.put("Date Range", String.valueOf(startTimestamp) + "/" + String.valueOf(endTimestamp));
    FlurryAgent.logEvent("DatePicker Apply Filter", map);
  }


  public static void logDatePickerScreenView() {
    FlurryAgent.logEvent("DatePicker Screen View");
  }


  public static void logDatePickerSelect() {
    FlurryAgent.logEvent("Date Picker Select");
  }


  /**
   * Records which date tag was picked; the tag name is sent as given, null included.
   */
  public static void logDateTagSelect(String tagName) {
    Map<String, String> map = new HashMap<>();
    map.put("Tag Name", tagName);
    FlurryAgent.logEvent("Date Tags Select", map);
  }


  /**
   * Null messages are dropped without logging, so only a non-null error text reaches the "Error"
   * event.
   */
  public static void logError(String err) {
    if (err == null) {
      return;
    }

    Map<String, String> map = new HashMap<>();
    map.put("Message", err);
    FlurryAgent.logEvent("Error", map);
  }


  public static void logFilterClearAll() {
    FlurryAgent.logEvent("Filter CLEAR ALL");
  }


  public static void logFilterScreenView() {
    FlurryAgent.logEvent("Filter Screen View");
  }


  /**
   * Sends only the shared dashboard parameters; which filter was selected is not part of the
   * event.
   */
  public static void logFilterSelected(
          FilterStateManager userDataManager,
          Dashboard dashboard) {
    Map<String, String> map = buildEventParams(userDataManager, dashboard, null);
    FlurryAgent.logEvent("Filter Selected", map);
  }


  /**
   * Reports the SDK start-up time, in the caller's milliseconds, as a decimal string.
   */
  public static void logSdkInitialize(
      long millis) {
    Map<String, String> map = new HashMap<>();
    map.put("Millis", String.valueOf(millis));
    FlurryAgent.logEvent("Flurry SDK Initialize", map);
  }


  /**
   * Uses buildEventParams with the chart, so the event carries the chart's ID for custom charts or
   * its name for built-in ones.
   */
  public static void logGraphDetail(
          FilterStateManager userDataManager,
          Dashboard dashboard,
          ReportDefinition chart) {

    Map<String, String> map = buildEventParams(userDataManager, dashboard, chart);
    FlurryAgent.logEvent("Graph Detail", map);
  }


  /**
   * Logged only when time grain, metric and dashboard are all non-null; if any is null the event
   * is skipped with no fallback.
   */
  public static void logGraphDetailItemClick(String timeGrain, String metric, String dashboard) {
    if (timeGrain != null && metric != null && dashboard != null) {
      Map<String, String> map = new HashMap<>();
      map.put("Time Grain", timeGrain);
      map.put("Metric", metric);
      map.put("Dashboard", dashboard);
      FlurryAgent.logEvent("Graph Detail Item Click", map);
    }
  }


  /**
   * Same all-or-nothing null check as the item-click event: with any argument null no favorite
   * event is sent.
   */
  public static void logGraphFavorite(
          String timeGrain, String metric, String dashboard) {
    if (timeGrain != null && metric != null && dashboard != null) {
      Map<String, String> map = new HashMap<>();
      map.put("Time Grain", timeGrain);
      map.put("Metric", metric);
      map.put("Dashboard", dashboard);
      FlurryAgent.logEvent("Graph Favorite", map);
    }
  }


  /**
   * Sent only when all three strings are present, with the same three keys as the other graph
   * events.
   */
  public static void logGraphHighlight(
          String timeGrain, String metric, String dashboard) {
    if (timeGrain != null && metric != null && dashboard != null) {
      Map<String, String> map = new HashMap<>();
      map.put("Time Grain", timeGrain);
      map.put("Metric", metric);
      map.put("Dashboard", dashboard);
      FlurryAgent.logEvent("Graph Highlight", map);
    }
  }


  /**
   * Skips the event when there is no dashboard; otherwise it carries the shared parameters built
   * from the dashboard and chart.
   */
  public static void logGraphShare(
          FilterStateManager userDataManager,
          Dashboard dashboard,
          String timeGrain,
          String metric,
          ReportDefinition chart) {

    if (dashboard == null) {
      return;
    }
    Map<String, String> map = buildEventParams(userDataManager, dashboard, chart);
    FlurryAgent.logEvent("Graph Share", map);
  }


  /**
   * Both the time grain and the dashboard are required; with either null nothing is logged.
   */
  public static void logGraphTimeGrainChange(
          FilterStateManager userDataManager,
          Dashboard dashboard,
          String timeGrain,
          String metric) {

    if (timeGrain == null || dashboard == null) {
      return;
    }
    Map<String, String> map = buildEventParams(userDataManager, dashboard, null);
    map.put("Time Grain", timeGrain);
    FlurryAgent.logEvent("Graph TimeGrain Change", map);
  }


  /**
   * Logs the SDK's standard login event, with only the user ID taken from the user data, which is
   * empty when not yet known.
   */
  public static void logLogin(
          FilterStateManager userDataManager) {

    Pair<String, String> companyAndUserIds = getCompanyAndUserIds(userDataManager);
    String companyId = companyAndUserIds.getFirst();
    String userId = companyAndUserIds.getSecond();

    FlurryEvent.Params params = new FlurryEvent.Params()
            .putString(FlurryEvent.Param.USER_ID, userId);
    FlurryAgent.logEvent(FlurryEvent.LOGIN, params);
  }


  public static void logLoginFailed() {
    FlurryAgent.logEvent("Login Failed");
  }


  public static void logLoginScreenView() {
    FlurryAgent.logEvent("Login Screen View");
  }


  /**
   * Mirrors logLogin with the standard logout event and the same user ID lookup.
   */
  public static void logLogout(
          FilterStateManager userDataManager) {

    Pair<String, String> companyAndUserIds = getCompanyAndUserIds(userDataManager);
    String companyId = companyAndUserIds.getFirst();
    String userId = companyAndUserIds.getSecond();

    FlurryEvent.Params params = new FlurryEvent.Params()
            .putString(FlurryEvent.Param.USER_ID, userId);
    FlurryAgent.logEvent(FlurryEvent.LOGOUT, params);
  }


  /**
   * Set only by endColdStartTimer; once it is true, logColdStart no longer starts the timer and
   * later end calls do nothing, so cold start is timed at most once per process after it ends.
   */
  private static boolean coldStartLogged = false;


  /**
   * Ends the timed "Cold Start" event started by logColdStart and sets the flag first, so a second
   * call is ignored.
   */
  public static void endColdStartTimer() {
    if (!coldStartLogged) {
      coldStartLogged = true;
      FlurryAgent.endTimedEvent("Cold Start");
    }
  }


  /**
   * Reports a failed request with its URL, method, duration, response code and message; duration
   * and code are sent as decimal text.
   */
  public static void logNetworkRequestFailed(
          String url,
          String method,
          long duration,
          int responseCode,
          String msg) {
    Map<String, String> map = new HashMap<>();
    map.put("URL", url);
    map.put("Method", method);
    map.put("Duration", String.valueOf(duration));
    map.put("Response Code", String.valueOf(responseCode));
    map.put("Message", msg);
    FlurryAgent.logEvent("Network Request Failed", map);
  }


  /**
   * Closes the timer opened by logDashboardRefresh; the event name must match exactly for the SDK
   * to pair them.
   */
  public static void endDashboardRefreshTimer() {
    FlurryAgent.endTimedEvent("Dashboard Refresh");
  }


  /**
   * Reports a successful request with URL, method and duration only; no response code is sent.
   */
  public static void logNetworkRequestSucceeded(
          String url,
          String method,
          long duration) {
    Map<String, String> map = new HashMap<>();
    map.put("URL", url);
    map.put("Method", method);
    map.put("Duration", String.valueOf(duration));
    FlurryAgent.logEvent("Network Request Succeed", map);

  }

  /**
   * Ends the timed onboarding event started by logOnboardingScreenView and attaches whether
   * onboarding completed ("true" or "false") and the page where it was skipped.
   */
  public static void endOnboardingTimer(
      boolean completed, String skipPageName) {
    Map<String, String> map = new HashMap<>();
    map.put("Completed", String.valueOf(completed));
    map.put("Skip Page Name", skipPageName);
    FlurryAgent.endTimedEvent("OnBoarding Screen View", map);
  }


  /**
   * Starts the onboarding screen view as a timed event; endOnboardingTimer must end it under the
   * same name.
   */
  public static void logOnboardingScreenView() {
    FlurryAgent.logEvent("OnBoarding Screen View", true);
  }


  public static void logRateLimitExceeded() {
    FlurryAgent.logEvent("Rate Limit Exceeded");
  }


  /**
   * Logs removing a chart from a custom dashboard; chartType and displayGrainType must be
   * non-null, while the breakout is optional and its key is left out when absent.
   */
  public static void logRemoveChartFromCustomDash(
          String companyId,
          String userId,
          ChartType chartType,
          TimeGrain displayGrainType,
          CustomDashboardDimension dimension,
          boolean status) {
    Map<String, String> map = new HashMap<>();
    map.put("Company ID", companyId);
    map.put("User ID", userId);

    map.put("Chart Type", getChartTypeValue(chartType));
    map.put("Time Grain", getTimeGrainValue(displayGrainType));
    if (dimension != null) {
      map.put("Breakout", getDimensionId(dimension));
    }
    map.put("status", status ? "success" : "fail");

    FlurryAgent.logEvent("Remove Chart from Custom Dash", map);
  }


  public static void logSettingsScreenView() {
    FlurryAgent.logEvent("Settings Screen View");
  }


  /**
   * Sends the SDK's standard registration event with an empty parameter set.
   */
  public static void logUserRegistered() {
    FlurryEvent.Params params = new FlurryEvent.Params();
    FlurryAgent.logEvent(FlurryEvent.USER_REGISTERED, params);
  }


  public static void logSubFilterScreenView(
      String filterName) {
    Map<String, String> map = new HashMap<>();
    map.put("Filter Name", filterName);
    FlurryAgent.logEvent("SubFilter Screen View", map);
  }


  public static void logSubFilterSearch() {
    FlurryAgent.logEvent("SubFilter Search");
  }


  /**
   * Returns company and user IDs as a pair, with an empty string standing for any missing step: no
   * user data, no selected company or user, or a null ID. For example, user data with a user ID
   * but no selected company gives ("", userId). userDataManager itself must be non-null.
   */
  public static Pair<String, String> getCompanyAndUserIds(
      FilterStateManager userDataManager) {

     UserData userData = userDataManager.getUserData();
     String companyId = "";
     if (userData != null) {
       UserCompany selectedCompany = userData.getSelectedCompany();
       if (selectedCompany != null) {
         String companyIdNullable = selectedCompany.getId();
         if (companyIdNullable != null) {
           companyId = companyIdNullable;
         }
       }
     }

     String userId = "";
     // User data is fetched again for the user ID, so each ID reflects its own getUserData call.
     userData = userDataManager.getUserData();
     if (userData != null) {
       User user = userData.getUser();
       if (user != null ) {
         String userIdNullable = user.getId();
         if (userIdNullable != null) {
           userId = userIdNullable;
         }
       }
     }

     return new Pair<>(companyId, userId);
  }


  /**
   * Reports the token refresh time in the caller's units as a decimal string.
   */
  public static void logTokenRefresh(long refreshTime) {
    Map<String, String> map = new HashMap<>();
    map.put("Refresh Time", String.valueOf(refreshTime));
    FlurryAgent.logEvent("Token Refresh", map);
  }


  /**
   * Logs adding a chart to one or more custom dashboards, with the chart's metric, source
   * dashboard name, type, grain, optional breakout and the result.
   */
  public static void logAddChartToCustomDash(
          String companyId,
          String userId,
          CustomDashboardFilter customFilter,
          String dashboardName,
          String metric,
          ChartType chartType,
          TimeGrain displayGrainType,
          CustomDashboardDimension dimension,
          Set<Integer> customDashboardIds,
          boolean status) {

    Map<String, String> map = new HashMap<>();
    map.put("Company ID", companyId);
    map.put("User ID", userId);
    String appIds = getAppIdsFilter(customFilter);
    if (appIds != null) {
      map.put("App IDs", appIds);
    }
    map.put("Metric Name", metric);
    map.put("Dashboard Name", dashboardName);
    map.put("Chart Type", getChartTypeValue(chartType));
    map.put("Time Grain", getTimeGrainValue(displayGrainType));
    if (dimension != null) {
      map.put("Breakout", getDimensionId(dimension));
    }
    map.put("status", status ? "success" : "fail");
    // Target dashboard IDs are joined without a limit, so {3, 7} becomes "3,7" and an empty set
    // gives an empty string; the order follows the set's iteration order.
    map.put("Custom Dashboard IDs", CollectionsKt.joinToString(customDashboardIds, ",", "", "", -1, "...", null));

    FlurryAgent.logEvent("Add Chart To Custom Dash", map);
  }


  public static void logViewAppGroupDetail() {
    FlurryAgent.logEvent("ViewAppGroupDetail");
  }


  public static void logAlertPushCancelled(String metric) {
    Map<String, String> map = new HashMap<>();
    map.put("Metric", metric);
    FlurryAgent.logEvent("Alert Push Notification Cancelled", map);
  }


  /**
   * Passes the ID straight to the SDK so later events are tied to this user.
   */
  public static void setUserId(String userId) {
    FlurryAgent.setUserId(userId);
  }


  public static void logAlertPushOpened(String metric) {
    Map<String, String> map = new HashMap<>();
    map.put("Metric", metric);
    FlurryAgent.logEvent("Alert Push Notification Opened", map);
  }


  /**
   * Sets the user property to the string "true"; logDashboardView calls it each time a custom
   * dashboard is viewed.
   */
  public static void setCustomDashboardUserProperty() {
    FlurryAgent.UserProperties.set("Custom Dashboard User", "true");
  }


  public static void logAlertPushReceived(String metric) {
    Map<String, String> map = new HashMap<>();
    map.put("Metric", metric);
    FlurryAgent.logEvent("Alert Push Notification Received", map);
  }


  /**
   * Reports an alert save with its settings; the two flags are sent as "true" or "false".
   */
  public static void logAlertSave(
          String metric,
          String evaluationType,
          String comparisonType,
          String interval,
          boolean suppressionRange,
          boolean saveSuccess) {
    Map<String, String> map = new HashMap<>();
    map.put("Metric", metric);
    map.put("Evaluation Type", evaluationType);
    map.put("Comparison Type", comparisonType);
    map.put("Interval", interval);
    map.put("Suppression Range", String.valueOf(suppressionRange));
    map.put("Save Success", String.valueOf(saveSuccess));
    FlurryAgent.logEvent("Alert Save", map);
  }


  public static void logAlertsScreenView() {
    FlurryAgent.logEvent("Alerts Screen View");
  }


  public static void logAppsScreenView(String companyId) {
    Map<String, String> map = new HashMap<>();
    map.put("Company ID", companyId);
    FlurryAgent.logEvent("Apps Screen View", map);
  }


  public static void logAppsSearch() {
    FlurryAgent.logEvent("Apps Search");
  }


  /**
   * Adds "App IDs" only when selected filters exist and their app ID string is non-empty;
   * getSelectedAppIds must not return null when selectedFiltersData is set.
   */
  public static void logAppsSelect(
          FilterStateManager userDataManager,
          Dashboard dashboard,
          SelectedFiltersData selectedFiltersData) {
    Map<String, String> map = buildEventParams(userDataManager, dashboard, null);
    if (selectedFiltersData != null) {
      String selectedAppIds = selectedFiltersData.getSelectedAppIds();
      if (selectedAppIds.length() > 0) {
        map.put("App IDs", selectedAppIds);
      }
    }
    FlurryAgent.logEvent("Apps Select", map);
  }


  /**
   * Adds the chosen breakout dimension, as given, to the shared dashboard parameters.
   */
  public static void logBreakout(
          FilterStateManager userDataManager,
          Dashboard dashboard,
          String dimension) {
    Map<String, String> map = buildEventParams(userDataManager, dashboard, null);
    map.put("Breakout Dimension", dimension);
    FlurryAgent.logEvent("Breakout", map);
  }


  /**
   * Adds the chart type under the lowercase key "type" to the shared parameters, which include the
   * chart's ID or name.
   */
  public static void logChartType(
          FilterStateManager userDataManager,
          Dashboard dashboard,
          String type,
          ReportDefinition chart) {
    Map<String, String> map = buildEventParams(userDataManager, dashboard, chart);
    map.put("type", type);
    FlurryAgent.logEvent("Chart Type", map);
  }


  /**
   * Starts the timed "Cold Start" event unless the timer has already been ended; the flag is not
   * set here, so calling this again before endColdStartTimer starts the timer again.
   */
  public static void logColdStart() {
    if (!coldStartLogged) {
      FlurryAgent.logEvent("Cold Start", true);
    }
  }


  /**
   * Takes the IDs as arguments, not from user data, so the caller decides whether they are the old
   * or the new company.
   */
  public static void logCompanySwitch(
      String companyId,
      String userId) {
    Map<String, String> map = new HashMap<>();
    map.put("Company ID", companyId);
    map.put("User ID", userId);
    FlurryAgent.logEvent("Company Switch", map);
  }


  /**
   * Logs a non-dashboard screen as the standard content-viewed event, with the enum's text as
   * content name and no content type.
   */
  public static void logContentViewed(FilterStateManager userDataManager, ContentName contentName) {
    Pair<String, String> companyAndUserIds = getCompanyAndUserIds(userDataManager);
    String companyId = companyAndUserIds.getFirst();
    String userId = companyAndUserIds.getSecond();
    FlurryEvent.Params params = new FlurryEvent.Params()
            .putString("Company ID", companyId)
            .putString(FlurryEvent.Param.USER_ID, userId)
            .putString(FlurryEvent.Param.CONTENT_NAME, contentName.getValue());
    FlurryAgent.logEvent(FlurryEvent.CONTENT_VIEWED, params);
  }


  public static void logCreateAlertScreenView() {
    FlurryAgent.logEvent("Create Alert Screen View");
  }


  /**
   * The dashboard ID is optional, for example when creation failed; its key is added only when
   * non-null.
   */
  public static void logAddCustomDash(
          String companyId,
          String userId,
          Integer customDashboardId,
          boolean status) {
    Map<String, String> map = new HashMap<>();
    map.put("Company ID", companyId);
    map.put("User ID", userId);

    if (customDashboardId != null) {
      map.put("Custom Dashboard ID", String.valueOf(customDashboardId));
    }
    map.put("status", status ? "success" : "fail");
    FlurryAgent.logEvent("Add Custom Dash", map);
  }


  /**
   * Screen names sent as the content name in logContentViewed.
   */
  public enum ContentName {
    ALERTS("Alerts"),
    SETTINGS("Settings"),
    CUSTOM_DASH_MANAGE("Custom Dashboards Manage"),
    PROFILE("Profile");

    public final String getValue() { return value; }

    private final String value;

    private ContentName(String value) {
      this.value = value;
    }

  }


  /**
   * Content type sent with dashboard content views; "dashboard" is its only value.
   */
  public enum ContentType {
    DASHBOARD("dashboard");

    public final String getValue() { return value; }

    private final String value;

    private ContentType(String value) {
      this.value = value;
    }

  }
}
