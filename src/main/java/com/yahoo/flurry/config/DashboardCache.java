/*
 * Keeps in-memory maps of dashboards, their widgets, report definitions, event infos and
 * per-dashboard enabled flags; the save methods fill them and the getters read them. Dashboards
 * are indexed by id, by company and, for standard ones, in a map of their own, while widgets are
 * indexed by id and by dashboard. A save whose status is DELETED removes the item instead of
 * storing it. Widgets point to report definitions by id, so definitions saved before their widgets
 * let saveWidget attach scalar definitions, and removing a definition also deletes a widget that
 * refers to it.
 */
package com.yahoo.flurry.config;

import com.yahoo.flurry.api.model.EventInfo;
import com.yahoo.flurry.model.dashboard.CustomDashboardMeasureReportDefinition;
import com.yahoo.flurry.model.dashboard.CustomDashboardStatus;
import com.yahoo.flurry.model.dashboard.CustomDashboardType;
import com.yahoo.flurry.model.dashboard.CustomDashboardWidget;
import com.yahoo.flurry.model.dashboard.Dashboard;
import com.yahoo.flurry.model.dashboard.ReportDefinition;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;

public final class DashboardCache {
    /**
     * Holds only dashboards of type Standard, keyed by id, for getStandardDashboards.
     */
    private HashMap<Integer, Dashboard> standardDashboards = new HashMap();
    private HashMap<Integer, Dashboard> dashboardsById = new HashMap();
    /**
     * One list per company with at most one entry per dashboard id, kept in save order; dashboards
     * without a company id appear in no list.
     */
    private HashMap<String, List<Dashboard>> dashboardsByCompany = new HashMap();
    /**
     * Widgets per dashboard id in save order; getWidgets returns a sorted copy, while
     * findMetricReport walks this stored order.
     */
    private HashMap<Integer, List<CustomDashboardWidget>> widgetsByDashboard = new HashMap();
    private HashMap<Integer, CustomDashboardWidget> widgetsById = new HashMap();
    private HashMap<Integer, ReportDefinition> reportDefinitions = new HashMap();
    /**
     * Set to true by saveWidgets; clear leaves it alone, so only clearEnabledDashboards empties
     * it.
     */
    private HashMap<Integer, Boolean> enabledDashboards = new HashMap();
    private HashMap<String, EventInfo> eventInfos = new HashMap();

    /**
     * Stores the widget under its id and in its dashboard's list, replacing any widget with the
     * same id there.
     */
    public final void saveWidget(CustomDashboardWidget dashboardWidget) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dashboardWidget, "dashboardWidget");
        int dashboardId = dashboardWidget.getDashboardId();
        List<Integer> scalarMeasureReportIds = dashboardWidget.getScalarMeasureReportIds();
        // A non-null id list is turned into cached measure definitions, and ids that are not
        // cached or not of the measure type are dropped, so definitions must be saved first.
        // Example: ids [5, 9] with only 5 cached as a measure definition give a list of one.
        if (scalarMeasureReportIds != null) {
            List<CustomDashboardMeasureReportDefinition> scalarReportDefinitions = new ArrayList();
            for (Number reportId : scalarMeasureReportIds) {
                int intValue = reportId.intValue();
                CustomDashboardMeasureReportDefinition reportDefinition = getMeasureReportDefinition(intValue);
                if (reportDefinition != null) {
                    scalarReportDefinitions.add(reportDefinition);
                }
            }
            dashboardWidget.setScalarReportDefinitions(scalarReportDefinitions);
        }
        this.widgetsById.put(dashboardWidget.getId(), dashboardWidget);
        List<CustomDashboardWidget> list = (List) this.widgetsByDashboard.get(dashboardId);
        if (list != null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(list, "it");
            // replace the widget with the same id, or append it
            boolean found = false;
            int i = 0;
            for (CustomDashboardWidget existing : list) {
                if (existing.getId() == dashboardWidget.getId()) {
                    found = true;
                    break;
                }
                i++;
            }
            if (!found) {
                i = -1;
            }
            // Setting at the found index keeps a resaved widget in its old position in stored
            // order.
            Object add = i != -1 ? list.set(i, dashboardWidget) : Boolean.valueOf(list.add(dashboardWidget));
            // set returns the replaced widget and add returns a Boolean, so this is non-null
            // whenever the dashboard already had a list and the method returns; only a dashboard
            // with no list falls through.
            if (add != null) {
                return;
            }
        }
        // The first widget for a dashboard starts a mutable list, so later saves can set or add
        // into it.
        List widgets = kotlin.collections.CollectionsKt.mutableListOf(new CustomDashboardWidget[]{dashboardWidget});
        this.widgetsByDashboard.put(dashboardId, widgets);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
    }

    public final void saveEventInfo(EventInfo eventInfo) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(eventInfo, "eventInfo");
        this.eventInfos.put(eventInfo.getEventId(), eventInfo);
    }

    public final void saveDashboard(Dashboard dashboard) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dashboard, "dashboard");
        // A deleted dashboard leaves the id map and its company list, and the method returns
        // without storing it.
        if (dashboard.getStatus() == CustomDashboardStatus.DELETED) {
            this.dashboardsById.remove(Integer.valueOf(dashboard.getId()));
            String companyId = dashboard.getCompanyId();
            if (companyId != null) {
                List<Dashboard> dashboardList = (List) this.dashboardsByCompany.get(companyId);
                if (dashboardList != null) {
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(dashboardList, "dashboardList");
                    boolean found = false;
                    int i = 0;
                    for (Dashboard existing : dashboardList) {
                        if (existing.getId() == dashboard.getId()) {
                            found = true;
                            break;
                        }
                        i++;
                    }
                    if (!found) {
                        i = -1;
                    }
                    if (i != -1) {
                        dashboardList.remove(i);
                    }
                }
            }
            return;
        }
        // Replaces any earlier dashboard with the same id in the id map.
        this.dashboardsById.put(dashboard.getId(), dashboard);
        if (dashboard.getType() == CustomDashboardType.Standard) {
            this.standardDashboards.put(dashboard.getId(), dashboard);
        }
        String companyId = dashboard.getCompanyId();
        if (companyId != null) {
            List<Dashboard> list = (List) this.dashboardsByCompany.get(companyId);
            if (list != null) {
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(list, "dashboardList");
                // replace the dashboard with the same id, or append it
                boolean found = false;
                int i = 0;
                for (Dashboard customDashboard : list) {
                    if (customDashboard.getId() == dashboard.getId()) {
                        found = true;
                        break;
                    }
                    i++;
                }
                if (!found) {
                    i = -1;
                }
                Object add = i != -1 ? list.set(i, dashboard) : Boolean.valueOf(list.add(dashboard));
                // As in saveWidget, both branches give a non-null value, so an existing company
                // list returns here and only a company's first dashboard creates a list below.
                if (add != null) {
                    return;
                }
            }
            this.dashboardsByCompany.put(companyId, kotlin.collections.CollectionsKt.mutableListOf(new Dashboard[]{dashboard}));
            kotlin.Unit unit = kotlin.Unit.INSTANCE;
        }
    }

    /**
     * A DELETED definition is dropped through removeReportDefinition, which also calls
     * removeWidgetsByReportDefinition; any other status replaces the stored definition with the
     * same id.
     */
    public final void saveReportDefinition(ReportDefinition reportDefinition) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(reportDefinition, "reportDefinition");
        if (reportDefinition.getStatus() == CustomDashboardStatus.DELETED) {
            removeReportDefinition(reportDefinition.getId());
        } else {
            this.reportDefinitions.put(reportDefinition.getId(), reportDefinition);
        }
    }

    /**
     * Empties the dashboard, widget and report definition maps; enabledDashboards and eventInfos
     * keep their entries, and enabledDashboards has clearEnabledDashboards of its own.
     */
    public final void clear() {
        this.standardDashboards.clear();
        this.dashboardsById.clear();
        this.dashboardsByCompany.clear();
        this.widgetsByDashboard.clear();
        this.widgetsById.clear();
        this.reportDefinitions.clear();
    }

    /**
     * Searches the company list from the end, so the last entry with the matching id is removed.
     */
    public final void removeDashboard(Dashboard dashboard) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dashboard, "dashboard");
        this.dashboardsById.remove(Integer.valueOf(dashboard.getId()));
        String companyId = dashboard.getCompanyId();
        if (companyId != null) {
            List<Dashboard> dashboardList = (List) this.dashboardsByCompany.get(companyId);
            if (dashboardList != null) {
                ListIterator listIterator = dashboardList.listIterator(dashboardList.size());
                int i = -1;
                while (true) {
                    if (!listIterator.hasPrevious()) {
                        break;
                    } else if (((Dashboard) listIterator.previous()).getId() == dashboard.getId()) {
                        // After previous() returns an element, nextIndex() is that element's
                        // index. Example: in a list of three, a match on the second previous()
                        // call gives index 1.
                        i = listIterator.nextIndex();
                        break;
                    }
                }
                if (i != -1) {
                    dashboardList.remove(i);
                }
                this.dashboardsByCompany.put(companyId, dashboardList);
            }
        }
    }

    /**
     * Removes the widget from the id map even when it is not in this dashboard's list; the list
     * search runs from the end and removes at most one entry.
     */
    public final void deleteWidget(int dashboardId, int widgetId) {
        this.widgetsById.remove(Integer.valueOf(widgetId));
        List<CustomDashboardWidget> widgetList = (List) this.widgetsByDashboard.get(dashboardId);
        if (widgetList != null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(widgetList, "it");
            ListIterator listIterator = widgetList.listIterator(widgetList.size());
            int i = -1;
            while (true) {
                if (!listIterator.hasPrevious()) {
                    break;
                } else if (((CustomDashboardWidget) listIterator.previous()).getId() == widgetId) {
                    i = listIterator.nextIndex();
                    break;
                }
            }
            if (i != -1) {
                widgetList.remove(i);
            }
        }
    }

    /**
     * Walks each dashboard's widget list in map order and deletes the first widget found whose
     * report definition id matches.
     */
    public final void removeWidgetsByReportDefinition(int reportDefinitionId) {
        Iterator<Map.Entry<Integer, List<CustomDashboardWidget>>> it = this.widgetsByDashboard.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, List<CustomDashboardWidget>> entry = it.next();
            int dashboardId = ((Number) entry.getKey()).intValue();
            for (CustomDashboardWidget widget : entry.getValue()) {
                Integer reportId = widget.getReportDefinitionId();
                if (reportId != null && reportId.intValue() == reportDefinitionId) {
                    deleteWidget(dashboardId, widget.getId());
                    // Returning right after deleteWidget keeps the for-each loop from moving on
                    // over the list it just changed.
                    return;
                }
            }
        }
    }

    public final void removeReportDefinition(int reportDefinitionId) {
        this.reportDefinitions.remove(Integer.valueOf(reportDefinitionId));
        // An id with no stored definition still runs the widget search.
        removeWidgetsByReportDefinition(reportDefinitionId);
    }

    /**
     * Returns a new list sorted by name and leaves the stored order unchanged; an unknown company
     * gives an empty list.
     */
    public final List<Dashboard> getDashboardsByCompany(String companyId) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(companyId, "companyId");
        List<Dashboard> dashboards = (List) this.dashboardsByCompany.get(companyId);
        if (dashboards != null) {
            dashboards = kotlin.collections.CollectionsKt.sortedWith(dashboards, new DashboardNameComparator());
            if (dashboards != null) {
                return dashboards;
            }
        }
        return kotlin.collections.CollectionsKt.emptyList();
    }

    public final Dashboard getDashboard(int id) {
        return (Dashboard) this.dashboardsById.get(Integer.valueOf(id));
    }

    /**
     * Picks a dashboard by fixed id in priority order: table appEvent first, then metric
     * issueOccurrences, then an interval starting within the last day, else the fallback id.
     * Returns null when the chosen id is not cached.
     */
    public final Dashboard getDefaultDashboard(String table, String metric, long intervalFrom, long intervalTo) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(table, "table");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(metric, "metric");
        if (kotlin.jvm.internal.Intrinsics.areEqual(table, "appEvent")) {
            return (Dashboard) this.dashboardsById.get(Integer.valueOf(-203));
        }
        if (kotlin.jvm.internal.Intrinsics.areEqual(metric, "issueOccurrences")) {
            return (Dashboard) this.dashboardsById.get(Integer.valueOf(-204));
        }
        // True when intervalFrom is later than now minus one day in the system zone. Example: a
        // start two hours ago selects -101, and a start three days ago falls through to -202.
        if (org.threeten.bp.ZonedDateTime.ofInstant(org.threeten.bp.Instant.ofEpochMilli(intervalFrom), org.threeten.bp.ZoneId.systemDefault())
                .compareTo(org.threeten.bp.ZonedDateTime.ofInstant(org.threeten.bp.Instant.ofEpochMilli(org.threeten.bp.Instant.now().toEpochMilli()), org.threeten.bp.ZoneId.systemDefault()).minusDays(1L)) > 0) {
            return (Dashboard) this.dashboardsById.get(Integer.valueOf(-101));
        }
        return (Dashboard) this.dashboardsById.get(Integer.valueOf(-202));
    }

    /**
     * Returns a new list sorted by rank, then by creation date for equal ranks; an unknown
     * dashboard gives an empty list.
     */
    public final List<CustomDashboardWidget> getWidgets(int dashboardId) {
        List<CustomDashboardWidget> widgets = (List) this.widgetsByDashboard.get(Integer.valueOf(dashboardId));
        if (widgets == null) {
            widgets = new ArrayList();
        }
        // compareBy puts a null key before any non-null one.
        return kotlin.collections.CollectionsKt.sortedWith(widgets, kotlin.comparisons.ComparisonsKt.compareBy(WidgetRankKey.INSTANCE, WidgetCreationDateKey.INSTANCE));
    }

    public final EventInfo getEventInfo(String eventId) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(eventId, "eventId");
        return (EventInfo) this.eventInfos.get(eventId);
    }

    /**
     * Null both when no definition has this id and when the stored one is not a measure
     * definition.
     */
    public final CustomDashboardMeasureReportDefinition getMeasureReportDefinition(int reportDefinitionId) {
        ReportDefinition reportDef = (ReportDefinition) this.reportDefinitions.get(Integer.valueOf(reportDefinitionId));
        if (reportDef instanceof CustomDashboardMeasureReportDefinition) {
            return (CustomDashboardMeasureReportDefinition) reportDef;
        }
        return null;
    }

    /**
     * Follows the sorted order of getWidgets; a widget without a report id, or whose id does not
     * resolve to a measure definition, adds nothing.
     */
    public final List<CustomDashboardMeasureReportDefinition> getMeasureReportDefinitions(int dashboardId) {
        List widgets = getWidgets(dashboardId);
        List<CustomDashboardMeasureReportDefinition> reportDefinitions = new ArrayList();
        Iterator it = widgets.iterator();
        while (it.hasNext()) {
            Number reportDefinitionId = ((CustomDashboardWidget) it.next()).getReportDefinitionId();
            if (reportDefinitionId != null) {
                CustomDashboardMeasureReportDefinition reportDef = getMeasureReportDefinition(reportDefinitionId.intValue());
                if (reportDef != null) {
                    reportDefinitions.add(reportDef);
                }
            }
        }
        return reportDefinitions;
    }

    /**
     * Collects measure definitions from the dashboard's widgets in stored, unsorted order and
     * returns the first whose metric equals the argument ignoring case, or null.
     */
    public final CustomDashboardMeasureReportDefinition findMetricReport(String metric, Dashboard dashboard) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(metric, "metric");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dashboard, "dashboard");
        List<CustomDashboardWidget> widgets = (List) this.widgetsByDashboard.get(Integer.valueOf(dashboard.getId()));
        List<CustomDashboardMeasureReportDefinition> reportDefinitions = new ArrayList();
        if (!(widgets == null || widgets.isEmpty())) {
            for (CustomDashboardWidget widget : widgets) {
                Number reportDefinitionId = widget.getReportDefinitionId();
                if (reportDefinitionId != null) {
                    CustomDashboardMeasureReportDefinition reportDef = getMeasureReportDefinition(reportDefinitionId.intValue());
                    if (reportDef != null) {
                        reportDefinitions.add(reportDef);
                    }
                }
            }
        }
        // case-insensitive match on the metric name
        for (CustomDashboardMeasureReportDefinition reportDefinition : reportDefinitions) {
            String reportMetric = reportDefinition.getMetric();
            String metricString = null;
            if (reportMetric != null) {
                Locale locale = Locale.US;
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(locale, "Locale.US");
                // Both sides are lowered with Locale.US, so the match does not depend on the
                // device language. A definition with a null metric never matches, since the
                // lowered argument is non-null. Example: Sessions matches a definition whose
                // metric is SESSIONS.
                metricString = reportMetric.toLowerCase(locale);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(metricString, "(this as java.lang.String).toLowerCase(locale)");
            }
            Locale locale2 = Locale.US;
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(locale2, "Locale.US");
            String lowerCase = metric.toLowerCase(locale2);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(lowerCase, "(this as java.lang.String).toLowerCase(locale)");
            if (kotlin.jvm.internal.Intrinsics.areEqual(metricString, lowerCase)) {
                return reportDefinition;
            }
        }
        return null;
    }

    /**
     * Returns standard dashboards sorted by absolute id, keeping only those whose showInNavigation
     * is true or unset.
     */
    public final List<Dashboard> getStandardDashboards() {
        Collection<Dashboard> values = this.standardDashboards.values();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(values, "mStandardDashboards.values");
        // Example: ids -3, 1, -2 sort to 1, -2, -3.
        List list = kotlin.collections.CollectionsKt.sortedWith(values, new DashboardIdComparator());
        Iterable iterable = new ArrayList(list);
        Collection arrayList = new ArrayList();
        for (Object item : iterable) {
            Object element = item;
            Boolean showInNavigation = ((Dashboard) element).getShowInNavigation();
            // A null flag counts as shown.
            if (showInNavigation != null ? showInNavigation.booleanValue() : true) {
                arrayList.add(item);
            }
        }
        return (List) arrayList;
    }

    public final ReportDefinition getReportDefinition(int reportDefinitionId) {
        return (ReportDefinition) this.reportDefinitions.get(Integer.valueOf(reportDefinitionId));
    }

    /**
     * False for any dashboard that saveWidgets has not marked since the last
     * clearEnabledDashboards.
     */
    public final boolean isDashboardEnabled(int dashboardId) {
        Boolean bool = (Boolean) this.enabledDashboards.get(Integer.valueOf(dashboardId));
        return bool != null ? bool.booleanValue() : false;
    }

    /**
     * Only the first widget's dashboard is flagged as enabled, even if the batch mixes dashboards;
     * an empty list flags and saves nothing.
     */
    public final void saveWidgets(List<CustomDashboardWidget> dashboardWidgets) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dashboardWidgets, "dashboardWidgets");
        CustomDashboardWidget anyWidget = (CustomDashboardWidget) kotlin.collections.CollectionsKt.firstOrNull(dashboardWidgets);
        if (anyWidget != null) {
            this.enabledDashboards.put(Integer.valueOf(anyWidget.getDashboardId()), Boolean.valueOf(true));
        }
        for (CustomDashboardWidget it : dashboardWidgets) {
            saveWidget(it);
        }
    }

    public final void clearEnabledDashboards() {
        this.enabledDashboards.clear();
    }

    /**
     * Applies saveDashboard in list order, so a later entry with the same id wins and DELETED
     * entries remove.
     */
    public final void saveDashboards(List<Dashboard> dashboards) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dashboards, "dashboards");
        for (Dashboard it : dashboards) {
            saveDashboard(it);
        }
    }
}
