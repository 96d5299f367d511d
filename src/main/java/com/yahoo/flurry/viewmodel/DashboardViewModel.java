/*
 * Holds the dashboard state behind the bottom navigation: which tab is selected, which dashboard
 * each tab shows, and the icon and menu id for each tab. loadConfig copies report definitions,
 * widgets and dashboards from the app config into the filter cache, and loadDashboards then reads
 * them back into dashboardsByTab. The lookup methods depend on that map, so they return null or
 * fall back until it is filled. The chosen tab and the dashboard chosen per tab are kept in
 * GlobalPreferences. parseDeeplink turns a graph link into a DeeplinkInfo.
 */
package com.yahoo.flurry.viewmodel;

import android.net.Uri;
import android.view.MenuItem;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;

import com.yahoo.flurry.R;
import com.yahoo.flurry.activity.DashboardTab;
import com.yahoo.flurry.api.model.Data;
import com.yahoo.flurry.api.response.dashboard.CustomDashboardRelationshipDataList;
import com.yahoo.flurry.api.response.dashboard.CustomDashboardRelationships;
import com.yahoo.flurry.api.response.dashboard.DashboardApiModel;
import com.yahoo.flurry.api.response.dashboard.DashboardWidgetApiModel;
import com.yahoo.flurry.api.response.dashboard.ReportDefinitionApiModel;
import kotlin.collections.CollectionsKt;
import com.yahoo.flurry.config.AppConfigManager;
import com.yahoo.flurry.config.FilterStateManager;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.format.DateTimeParseException;
import kotlin.jvm.internal.Intrinsics;
import org.threeten.bp.ZonedDateTime;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import timber.log.Timber;
import com.yahoo.flurry.model.config.AppConfig;
import com.yahoo.flurry.model.dashboard.CustomDashboardMeasureReportDefinition;
import com.yahoo.flurry.model.dashboard.CustomDashboardWidget;
import com.yahoo.flurry.model.dashboard.Dashboard;
import com.yahoo.flurry.model.user.UserCompany;
import com.yahoo.flurry.model.user.UserData;
import com.yahoo.flurry.model.user.UserProject;
import kotlin.text.StringsKt;
import org.threeten.bp.ZoneId;
import com.yahoo.flurry.util.GlobalPreferences;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Manages top level dash board
 */
public final class DashboardViewModel extends ViewModel {

  public static final Companion Companion = new Companion();

  /**
   * Hour-precision pattern pinned to one fixed zone, so deeplink hours are read in that zone
   * whatever the device zone is.
   */
  private static final DateTimeFormatter DATE_FORMATTER_YEAH_MONTH_DAY_HOUR;

  static {
    DATE_FORMATTER_YEAH_MONTH_DAY_HOUR = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH")
      .withZone(ZoneId.of("America/Los_Angeles"));
  }

  /**
   * Set through DashboardViewModel_MembersInjector; it supplies the user data and the filter cache
   * that every load and lookup here reads.
   */
  @Inject public FilterStateManager mUserDataManager;

  @Inject public AppConfigManager mAppConfigManager;

  /**
   * Kept only in memory; it picks which preference key saveSelectedDashboard writes to.
   */
  private DashboardTab selectedTab = DashboardTab.REALTIME;

  /**
   * Filled by loadDashboards. Insertion order is kept, so CUSTOM_DASH comes first and REALTIME and
   * ANALYTICS follow in the order their parents appear among the standard dashboards.
   */
  private Map<DashboardTab, List<Dashboard>> dashboardsByTab = new LinkedHashMap<>();

  /** find a dashboard that previously selected for a tab, else the first one of the tab */
  private Dashboard findSelectedDashboard(final DashboardTab tab, final String prefKey) {
    Dashboard selectedDashboard = null;
    // make sure we have dashboard meta data for this tabType
    List<Dashboard> dashboards = this.dashboardsByTab.get(tab);
    // Returns null when the tab has no list yet or its list is empty.
    if (dashboards != null && dashboards.size() > 0) {
      if (GlobalPreferences.instance.contains(prefKey)) {
        // contains() is checked first, so -1 here means -1 was actually stored, not that the key
        // is missing.
        int selectedDashboardId =
            GlobalPreferences.instance.getInt(prefKey,
                -1);
        // analytics tab falls back to dashboard -201 when nothing was saved
        if (selectedDashboardId == -1 && tab == DashboardTab.ANALYTICS) {
          selectedDashboardId = -201;
        }

        // If the saved id is no longer in the list, nothing matches and the first dashboard of the
        // tab is used below.
        Dashboard matchedDashboard = null;

        for (Dashboard dashboard : dashboards) {
          if (dashboard.getId() == selectedDashboardId) {
            matchedDashboard = dashboard;
            break;
          }
        }
        selectedDashboard = matchedDashboard;
      }
      if (selectedDashboard == null) {
        selectedDashboard = dashboards.get(0);
      }
    }
    return selectedDashboard;
  }

  public Pair<DashboardTab, Dashboard> findDashboardById(int id) {
    // Scans the tab lists in map order and returns the first dashboard whose id matches, with its
    // tab; returns null when no list holds the id.
    for (Map.Entry<DashboardTab, List<Dashboard>> entry : this.dashboardsByTab.entrySet()) {
      Dashboard d = null;
      DashboardTab tab = entry.getKey();
      for (Dashboard dashboard : entry.getValue()) {
        if (dashboard.getId() == id) {
          d = dashboard;
          break;
        }
      }
      if (d != null) {
        return new Pair<>(tab, d);
      }
    }
    return null;
  }

  @Nullable
  public List<Dashboard> getDashboards(DashboardTab tabType) {
    // Null before loadDashboards has run and for PROFILE, which is never put in the map.
    return this.dashboardsByTab.get(tabType);
  }

  /** get menu item icon resource for any tab on bottom nav view */
  @DrawableRes
  public int getMenuIconRes(MenuItem menuItem,
      boolean active, int dashboardSize) {
    @DrawableRes int res;
    // Picks the filled or outlined icon for the item from the active flag; unknown item ids get
    // the score icon.
    switch (menuItem.getItemId()) {
      case R.id.action_realtime: {
        res = active ? R.drawable.bottom_nav_bolt_filled_24dp
            : R.drawable.bottom_nav_bolt_outlined_24dp;
        break;
      }

      case R.id.action_dashboard: {
        if (!active) {
          res = R.drawable.bottom_nav_folder_outlined_24dp;
        } else {
          // The arrow variant is shown only when the tab is active and more than one custom
          // dashboard exists; for example, a size of 2 gives the arrow and a size of 1 gives the
          // filled folder.
          if (dashboardSize > 1) {
            res = R.drawable.bottom_nav_folder_outlined_arrow_24dp;
          } else {
            // folder icon when only 1 custom dashboard is available
            res = R.drawable.bottom_nav_folder_filled_24dp;
          }
        }
        break;
      }
      case R.id.action_analytics: {
        res = active ?
            R.drawable.bottom_nav_crystal_ball_filled_24dp
            : R.drawable.bottom_nav_crystal_ball_outlined_24dp;
        break;
      }

      case R.id.action_me: {
        res = active ? R.drawable.bottom_nav_profile_filled_24dp
            : R.drawable.bottom_nav_profile_outlined_24dp;

        break;
      }

      default: {
        res = R.drawable.bottom_nav_score_outlined_24dp;
      }
    }
    return res;
  }

  @NonNull
  public DashboardTab getSelectedTab() {
    return this.selectedTab;
  }

  @NonNull
  public DashboardTab loadSelectedTab() {
    // Only reads the preference; the selectedTab field is left unchanged.
    DashboardTab selectedBottomTab = null;
    if (GlobalPreferences.instance.contains("selected_bottom_tab")) {
      String tabName = GlobalPreferences.instance.getString("selected_bottom_tab",
          null);
      if (tabName != null) {
        // valueOf throws IllegalArgumentException if the stored name matches no DashboardTab
        // constant.
        selectedBottomTab = DashboardTab.valueOf(tabName);
      }
    }

    if (selectedBottomTab == null) {
      // fall here. Default tab selected will be realtime dashboard if none
      // already saved
      selectedBottomTab = DashboardTab.REALTIME;
    }
    return selectedBottomTab;
  }

  public Dashboard getSelectedDashboard(DashboardTab bottomNavSelectionType) {
    Dashboard dashboard = null;

    // Each tab reads its own preference key; PROFILE falls to the default branch and gets null.
    switch (bottomNavSelectionType) {
      case REALTIME:
        dashboard = findSelectedDashboard(DashboardTab.REALTIME, "realtime_selected_dashboard");
        break;
      case CUSTOM_DASH:
        dashboard = findSelectedDashboard(DashboardTab.CUSTOM_DASH,
            "custom_dash_selected_dashboard");
        break;
      case ANALYTICS:
        dashboard = findSelectedDashboard(DashboardTab.ANALYTICS,
            "analytics_selected_dashboard");
        break;
      default:
    }

    return dashboard;
  }

  @IdRes
  public int getMenuItemId(DashboardTab type) {
    @IdRes
    int menuId;
    // Maps each tab to its bottom-nav item id; any value without a case throws.
    switch (type) {
      case REALTIME:
        menuId = R.id.action_realtime;
        break;
      case CUSTOM_DASH:
        menuId = R.id.action_dashboard;
        break;
      case PROFILE:
        menuId = R.id.action_me;
        break;
      case ANALYTICS:
        menuId = R.id.action_analytics;
        break;
      default:
        throw new NoWhenBranchMatchedException();
    }
    return menuId;
  }

  public void loadDashboards() {
    // With no user data, selected company or company id, the cache is queried with this initial
    // value.
    String companyId = "";
    UserData userData = this.mUserDataManager.getUserData();
    if (userData != null) {
      UserCompany selectedCompany = userData.getSelectedCompany();
      if (selectedCompany != null) {
        String selectedCompanyId = selectedCompany.getId();
        if (selectedCompanyId != null) {
          companyId = selectedCompanyId;
        }
      }
    }
    List<Dashboard> customDashboards =
      this.mUserDataManager.getFilterCache().getDashboardsByCompany(
        companyId);
    // CUSTOM_DASH is always replaced, even when the cache returns an empty list.
    dashboardsByTab.put(DashboardTab.CUSTOM_DASH, customDashboards);

    List<Dashboard> topLayerDashboards =
      this.mUserDataManager.getFilterCache().getStandardDashboards();

    if (!topLayerDashboards.isEmpty()) {
      for (Dashboard dashboard : topLayerDashboards) {
        // Only the parents with ids -100 and -200 are used; their sub-dashboards become the
        // REALTIME and ANALYTICS lists, and a missing list becomes empty. If neither id appears,
        // any list stored by an earlier call stays in place.
        if (dashboard.getId() == -100) {
          this.dashboardsByTab.put(DashboardTab.REALTIME,
            dashboard.getSubDashboards() != null ? dashboard.getSubDashboards() :
              CollectionsKt.emptyList());
        } else if (dashboard.getId() == -200) {
          this.dashboardsByTab.put(DashboardTab.ANALYTICS,
            dashboard.getSubDashboards() != null ? dashboard.getSubDashboards() :
              CollectionsKt.emptyList());
        }
      }
    }
  }

  public void saveSelectedDashboard(@NonNull Dashboard dashboard) {
    // save the current dashboard
    switch (this.selectedTab) {
      case REALTIME:
        GlobalPreferences.instance
            .putInt("realtime_selected_dashboard", dashboard.getId());
        break;
      case CUSTOM_DASH:
        GlobalPreferences.instance
            .putInt("custom_dash_selected_dashboard", dashboard.getId());
        break;
      case ANALYTICS:
        GlobalPreferences.instance
            .putInt("analytics_selected_dashboard", dashboard.getId());
        break;
    }
  }

  public void setSelectedTab(@NonNull DashboardTab bottomNavSelectionType) {
    // Updates the in-memory tab even for PROFILE, though only other tabs are persisted.
    this.selectedTab = bottomNavSelectionType;

    // the profile tab is never saved as the selected tab
    if (bottomNavSelectionType != DashboardTab.PROFILE) {
      GlobalPreferences.instance
          .putString("selected_bottom_tab", bottomNavSelectionType.name());
    }
  }

  private long parseTimestamp(String date, DateTimeFormatter formatter, long diffInHour) {
    // Parses in the formatter's zone, shifts back by diffInHour and returns epoch milliseconds;
    // for example, an end hour of 07 with diffInHour 1 yields the instant at 06:00 in that zone.
    return ZonedDateTime.parse(date, formatter).minusHours(diffInHour).toInstant().toEpochMilli();
  }

  public void loadConfig() {
    // Does nothing when the config is null. Definitions and widgets are saved before dashboards.
    AppConfig appConfig = this.mAppConfigManager.getAppConfig();
    if (appConfig != null) {
      List<ReportDefinitionApiModel> reportDefinitionList = appConfig.getMeasureReportDefinitions();

      for (ReportDefinitionApiModel reportDefinition : reportDefinitionList) {
        CustomDashboardMeasureReportDefinition r = reportDefinition.convertToMeasureReportDefinition();
        this.mUserDataManager.getFilterCache().saveReportDefinition(r);
      }

      List<DashboardWidgetApiModel> dashboardWidgetList = appConfig.getDashboardWidgets();

      for (DashboardWidgetApiModel dashboardWidget : dashboardWidgetList) {
        CustomDashboardWidget w = dashboardWidget.convertToCustomDashboardWidget();
        this.mUserDataManager.getFilterCache().saveWidget(w);
      }

      // Every dashboard is saved in a first pass so that the second pass can look up
      // sub-dashboards by id, whatever order they are listed in.
      List<DashboardApiModel> dashboardList = appConfig.getDashboards();
      for (DashboardApiModel dashboardModel : dashboardList) {
        Dashboard dashboard = dashboardModel.convertToDashboard();
        this.mUserDataManager.getFilterCache().saveDashboard(dashboard);
      }

      for (DashboardApiModel dashboardModel : dashboardList) {
        CustomDashboardRelationshipDataList subDashboardRelationship;
        List<Data> subDashboardIdList = null;

        CustomDashboardRelationships dashboardRelationships = dashboardModel.getRelationships();
        if (dashboardRelationships != null) {
          subDashboardRelationship = dashboardRelationships.getSubDashboardsRelationship();
          if (subDashboardRelationship != null) {
            subDashboardIdList = subDashboardRelationship.getDataList();
          }
        }

        if (subDashboardIdList != null && !subDashboardIdList.isEmpty()) {
          // A fresh conversion of the same model, saved again with its resolved sub-dashboards
          // attached.
          Dashboard dashboard = dashboardModel.convertToDashboard();
          List<Dashboard> subDashboardList = new ArrayList<>();
          for (Data subDashboardIdData : subDashboardIdList) {
            // A non-numeric id throws NumberFormatException, which is not caught here; ids the
            // cache cannot find are skipped.
            int subDashboardId = Integer.parseInt(subDashboardIdData.getId());
            Dashboard s = this.mUserDataManager.getFilterCache().getDashboard(subDashboardId);
            if (s != null) {
              subDashboardList.add(s);
            }
          }
          dashboard.setSubDashboards(subDashboardList);
          this.mUserDataManager.getFilterCache().saveDashboard(dashboard);
        }
      }
    }
  }

  public DeeplinkInfo parseDeeplink(Uri deepLinkUri) {
    // Expects a path of graph/company/project, with table and metric in the "q" query and an
    // optional range in "dt". Any check that fails logs a warning and yields null.
    List<String> pathSegments = deepLinkUri.getPathSegments();
    if (pathSegments.size() > 0) {
      String firstPath = pathSegments.get(0);
      if ("graph".equals(firstPath) && pathSegments.size() > 2) {
        String companyIdText = pathSegments.get(1);
        UserData userData = this.mUserDataManager.getUserData();
        // Resolves the company through the user data's selectCompany using the second path
        // segment; the project comes from the third.
        UserCompany selectedCompany = userData != null ? userData.selectCompany(companyIdText.toString()) : null;
        if (selectedCompany != null) {
          String projectIdText = pathSegments.get(
            2);
          UserData projectUserData = this.mUserDataManager.getUserData();
          UserProject selectedProject = projectUserData != null ? projectUserData.getProject(projectIdText) : null;

          if (selectedProject != null) {
            List<String> params = null;
            String q = deepLinkUri.getQueryParameter("q");
            if (q != null) {
              // "q" is split on "|", so "t|a|b|m" gives table t from index 0 and metric m from
              // index 3; fewer than four parts leaves the metric null.
              params = StringsKt.split(q, new String[]{
                "|"
              }, false, 0);
            }

            if (params != null && !params.isEmpty()) {
              String tableName = null;
              String metricName = null;

              if (!params.isEmpty()) {
                tableName = params.get(0);
              }
              if (params.size() > 3) {
                metricName = params.get(3);
              }

              if (tableName != null && metricName != null) {
                // Now we could construct either rt or non-rt dashboard
                long startTimestamp = 0L;
                long endTimestamp = 0L;

                String tq = deepLinkUri.getQueryParameter("dt");
                if (tq != null) {
                  try {
                  // A 'T' marks an hourly range. Parts come from splitting on "/", so a value
                  // without "/" throws IndexOutOfBoundsException, which the catch turns into null.
                  if (StringsKt.contains(tq, 'T', false)) {
                    // this is realtime params
                    List<String> timestampParts = StringsKt.split(tq, new String[]{
                      "/"
                    }, false, 0);
                    startTimestamp = parseTimestamp(timestampParts.get(0),
                      DATE_FORMATTER_YEAH_MONTH_DAY_HOUR, 0);
                    // The end is shifted back one hour, so the end hour given in the link becomes
                    // the start of the hour before it.
                    endTimestamp =
                      parseTimestamp(timestampParts.get(1), DATE_FORMATTER_YEAH_MONTH_DAY_HOUR, 1);

                  } else {
                    // here is non-realtime graph
                    List<String> timestampParts = StringsKt.split(tq, new String[]{
                      "/"
                    }, false, 0);
                    // Day-only values get "T00" appended to fit the hourly pattern; the end day's
                    // midnight minus 24 hours is the midnight starting the previous day.
                    startTimestamp = parseTimestamp(
                      timestampParts.get(0) + "T00", DATE_FORMATTER_YEAH_MONTH_DAY_HOUR, 0);
                    endTimestamp = parseTimestamp(
                      timestampParts.get(1) + "T00", DATE_FORMATTER_YEAH_MONTH_DAY_HOUR, 24);
                  }
                  } catch (IndexOutOfBoundsException | DateTimeParseException e) {
                    Timber.w("Received Deeplink with an invalid date range. ignore it");
                    return null;
                  }
                }

                // Asks the cache for a dashboard built from the table, metric and range, then
                // marks it fake through the copy that setFake returns.
                Dashboard fakeDashboard = this.mUserDataManager.getFilterCache().getDefaultDashboard(
                  tableName,
                  metricName,
                  startTimestamp, endTimestamp);
                if (fakeDashboard != null) {
                  fakeDashboard = fakeDashboard.setFake(true);
                }
                if (fakeDashboard != null) {
                  return new DeeplinkInfo(fakeDashboard, selectedCompany,
                      selectedProject, tableName, metricName, startTimestamp,
                      endTimestamp);
                } else {
                  Timber.w("Received Deeplink that couldn't find dashboard for. ignore it");
                }
              } else {
                Timber.w("Received Deeplink for a metric that doesn't exist. ignore " +
                  "it");
              }
            } else {
              Timber.w(
                "Received Deeplink with doesn'\t have enough query params. ignore it");
            }
          } else {
            Timber.w("Received Deeplink for a project that user doesn't has access to." +
                    " ignore it");
          }
        } else {
          Timber.w("Received Deeplink for a company that user doesn't has access to. " +
                  "ignore it");
        }
      }
    }
    return null;
  }

  /**
   * Holds no members; the private constructor leaves the static Companion field as its only
   * instance.
   */
  public static final class Companion {

    private Companion() {
    }
  }

  /**
   * Immutable result of parseDeeplink holding the resolved company, project, table, metric, range
   * in epoch milliseconds, and the fake dashboard to open.
   */
  public static final class DeeplinkInfo {

    private final Dashboard dashboard;
    private final UserCompany company;
    private final UserProject project;
    private final String table;
    private final String metric;
    private final long startTimestamp;
    private final long endTimestamp;

    public DeeplinkInfo(Dashboard dashboard, UserCompany company, UserProject project,
        String table, String metric, long startTimestamp, long endTimestamp) {
      this.dashboard = dashboard;
      this.company = company;
      this.project = project;
      this.table = table;
      this.metric = metric;
      this.startTimestamp = startTimestamp;
      this.endTimestamp = endTimestamp;
    }

    /**
     * Getter for {@link #company}.
     *
     * @return the {@link #company}.
     */
    public UserCompany getCompany() {
      return this.company;
    }

    /**
     * Getter for {@link #dashboard}.
     *
     * @return the {@link #dashboard}.
     */
    public Dashboard getDashboard() {
      return this.dashboard;
    }

    /**
     * Getter for {@link #endTimestamp}.
     *
     * @return the {@link #endTimestamp}.
     */
    public long getEndTimestamp() {
      return this.endTimestamp;
    }

    /**
     * Getter for {@link #metric}.
     *
     * @return the {@link #metric}.
     */
    public String getMetric() {
      return this.metric;
    }

    /**
     * Getter for {@link #project}.
     *
     * @return the {@link #project}.
     */
    public UserProject getProject() {
      return this.project;
    }

    /**
     * Getter for {@link #startTimestamp}.
     *
     * @return the {@link #startTimestamp}.
     */
    public long getStartTimestamp() {
      return this.startTimestamp;
    }

    /**
     * Getter for {@link #table}.
     *
     * @return the {@link #table}.
     */
    public String getTable() {
      return this.table;
    }

    @Override
    public boolean equals(Object other) {
      if (this == other) {
        return true;
      }
      if (!(other instanceof DeeplinkInfo)) {
        return false;
      }
      final DeeplinkInfo that = (DeeplinkInfo) other;
      // Null-tolerant comparison of the object fields, plus exact equality of both timestamps.
      return Intrinsics.areEqual(this.dashboard, that.dashboard)
        && Intrinsics.areEqual(this.company, that.company)
        && Intrinsics.areEqual(this.project, that.project)
        && Intrinsics.areEqual(this.table, that.table)
        && Intrinsics.areEqual(this.metric, that.metric)
        && this.startTimestamp == that.startTimestamp
        && this.endTimestamp == that.endTimestamp;
    }

    @Override
    public int hashCode() {
      int prime = 31;
      int result = 0;
      // Combines the fields in the same order as equals, with a multiplier of 31 and nulls counted
      // as 0; each long is folded by XORing its high and low 32 bits.
      result = result * prime + (this.dashboard != null ? this.dashboard.hashCode() : 0);
      result = result * prime + (this.company != null ? this.company.hashCode() : 0);
      result = result * prime + (this.project != null ? this.project.hashCode() : 0);
      result = result * prime + (this.table != null ? this.table.hashCode() : 0);
      result = result * prime + (this.metric != null ? this.metric.hashCode() : 0);
      result = result * prime + (int) (this.startTimestamp ^ (this.startTimestamp >>> 32));
      result = result * prime + (int) (this.endTimestamp ^ (this.endTimestamp >>> 32));
      return result;
    }

    @Override
    public String toString() {
      return "DeeplinkInfo(dashboard=" + this.dashboard + ", company=" + this.company +
        ", project=" + this.project + ", table=" + this.table + ", metric=" +
        this.metric + ", startTimestamp=" + this.startTimestamp + ", endTimestamp=" +
        this.endTimestamp + ")";
    }

  }
}
