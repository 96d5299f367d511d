/*
 * Turns a user's app and filter selection into request parameters and picks chart formats from
 * metric names. buildRequest is the entry point: buildFilterMap produces the filter map, and
 * resolveLabelInfo produces the label and counts that describe the selection. Both results are
 * packed with the time window into a SelectedFiltersRequest. Axis, value and response formats come
 * from checking a metric name against the static name lists exposed by the outer getters. The
 * ContextType switches index ContextTypeSwitchMap tables by ordinal.
 */
package com.yahoo.flurry.util;

import android.content.Context;

import kotlin.Pair;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import com.yahoo.flurry.model.config.ContextType;
import com.yahoo.flurry.model.config.FilterDimension;
import com.yahoo.flurry.model.config.FilterOption;
import com.yahoo.flurry.model.config.ResponseDataType;
import com.yahoo.flurry.model.config.SelectedFiltersData;
import com.yahoo.flurry.model.metric.AxisFormat;
import com.yahoo.flurry.model.metric.FilterEntry;
import com.yahoo.flurry.model.metric.FilterEntryAndValues;
import com.yahoo.flurry.model.metric.SelectedFiltersRequest;
import com.yahoo.flurry.model.metric.ValueFormat;
import com.yahoo.flurry.model.user.Platform;
import com.yahoo.flurry.model.user.UserCompany;
import com.yahoo.flurry.model.user.UserData;
import com.yahoo.flurry.model.user.UserProject;
import com.yahoo.flurry.model.user.UserProjectGroup;
import com.yahoo.flurry.view.AppsLabelInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public final class ColorPalettes {
    /**
     * Single shared formatter that callers use to reach every helper; it is built through the
     * marker constructor with null.
     */
    public static final AppsLabelFormatter formatter = new AppsLabelFormatter(null);
    private static final List<String> medianTimeMetrics = CollectionsKt.listOf(new String[]{"averageTimePerDevice",
            "medianTimePerSession"});
    private static final List<String> averageDurationMetrics = CollectionsKt.listOf(new String[]{"averageTimePerDevice",
            "averageEventDuration", "averageEventDurationPerDevice", "averageEventDurationPerSession"});
    private static final List<String> averageTimeMetric = CollectionsKt.listOf("averageTimePerDevice");
    private static final List<String> eventDurationMetrics = CollectionsKt.listOf(new String[]{"averageEventDuration",
            "averageEventDurationPerDevice", "averageEventDurationPerSession"});
    private static final List<String> sessionDistributionMetrics = CollectionsKt.listOf(new String[]{"sessionTimeDistribution",
            "eventsPerSession"});
    private static final List<String> distributionMetricNames = CollectionsKt.listOf(new String[]{"sessionTimeDistribution",
            "eventsPerSession"});
    private static final List<String> sessionTimeDistributionMetric = CollectionsKt.listOf("sessionTimeDistribution");
    private static final List<String> eventsPerSessionMetric = CollectionsKt.listOf("eventsPerSession");

    public static final class AppsLabelFormatter {

        private AppsLabelFormatter() {
        }

        /**
         * Sorts each project map entry by context type. A company entry becomes a company id
         * filter, an app group entry adds the ids of that group's projects, and any other entry's
         * key is taken as an app id. A group that userData cannot resolve, or one without
         * projects, adds nothing.
         */
        public final HashMap<FilterEntry, HashSet<String>> buildFilterMap(SelectedFiltersData filterData, UserData userData) {
            Intrinsics.checkParameterIsNotNull(filterData, "filterData");
            Intrinsics.checkParameterIsNotNull(userData, "userData");
            HashMap<FilterEntry, HashSet<String>> filterMap = new HashMap<>();
            HashSet<String> appIds = new HashSet<>();
            for (Map.Entry<String, ContextType> entry : filterData.getProjectMap().entrySet()) {
                ContextType value = entry.getValue();
                // The table yields 1 for COMPANY and 2 for APPGROUP. Every other type, APP
                // included, reads 0 and reaches the default branch.
                switch (ContextTypeSwitchMap.$SwitchMap$com$yahoo$flurry$model$config$ContextType[value.ordinal()]) {
                    case 1: {
                        FilterEntry companyEntry = new FilterEntry("company", "id");
                        HashSet<String> companyIds = new HashSet<>();
                        companyIds.add(entry.getKey());
                        filterMap.put(companyEntry, companyIds);
                        break;
                    }
                    case 2: {
                        UserProjectGroup projectGroup = userData.getProjectGroup(entry.getKey());
                        if (projectGroup != null) {
                            Iterable<UserProject> projects = projectGroup.getProjects();
                            if (projects != null) {
                                for (UserProject project : projects) {
                                    appIds.add(project.getId());
                                }
                            }
                        }
                        break;
                    }
                    default: {
                        appIds.add(entry.getKey());
                        break;
                    }
                }
            }
            // Selected apps replace any company filter; with nothing selected the user's company is used
            if (!appIds.isEmpty()) {
                // Clearing removes any company filter, so the result never holds both an app
                // filter and a company filter. For {c1: COMPANY, a1: APP} the result is only
                // app/id → {a1}.
                filterMap.clear();
                filterMap.put(new FilterEntry("app", "id"), appIds);
            } else if (filterMap.isEmpty()) {
                // Reached when no company entry exists and no app ids were collected, for example
                // an empty project map or only app groups with no projects. In that case the
                // user's selected company becomes the filter.
                UserCompany selectedCompany = userData.getSelectedCompany();
                FilterEntry companyEntry = new FilterEntry("company", "id");
                HashSet<String> companyIds = new HashSet<>();
                companyIds.add(selectedCompany.getId());
                filterMap.put(companyEntry, companyIds);
            }
            // Dimension filters are added after the app or company choice, so an entry whose
            // FilterEntry equals that key replaces it.
            for (Map.Entry<String, FilterEntryAndValues> entry : filterData.getFilterMap().entrySet()) {
                filterMap.put(entry.getValue().getFilterEntry(), entry.getValue().getValues());
            }
            return filterMap;
        }

        /**
         * A null name counts as not being a distribution metric.
         */
        public final boolean isNotDistributionMetric(String str) {
            return str == null ? true : !ColorPalettes.getDistributionMetrics().contains(str);
        }

        /**
         * "eventsPerSession" gives VALUE_DISTRIBUTION and "sessionTimeDistribution" gives
         * TIME_DISTRIBUTION. Any other name, including unknown ones, falls through to DATE_TIME.
         */
        public final AxisFormat axisFormatOf(String metricName) {
            AxisFormat axisFormat;
            Intrinsics.checkParameterIsNotNull(metricName, "metric");
            if (ColorPalettes.getEventsPerSessionMetric().contains(metricName)) {
                axisFormat = AxisFormat.VALUE_DISTRIBUTION;
            } else if (ColorPalettes.getSessionTimeDistributionMetric().contains(metricName)) {
                axisFormat = AxisFormat.TIME_DISTRIBUTION;
            } else {
                axisFormat = AxisFormat.DATE_TIME;
            }
            return axisFormat;
        }

        public final SelectedFiltersRequest buildRequest(Context context, boolean skipFetchContext, FilterOption defaultFilterOption, boolean unbounded, SelectedFiltersData filterData, UserData userData) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(filterData, "filterData");
            Intrinsics.checkParameterIsNotNull(userData, "userData");
            HashMap<FilterEntry, HashSet<String>> filterMap = buildFilterMap(filterData, userData);
            long startTimestamp = filterData.getStartTimestamp();
            long endTimestamp = filterData.getEndTimestamp();
            // The range is taken before the unbounded override, so it keeps the selected span. For
            // start 1000 and end 4000, the range stays 3000 even when the bounds become
            // Long.MIN_VALUE and Long.MAX_VALUE.
            long range = endTimestamp - startTimestamp;
            if (unbounded) {
                startTimestamp = Long.MIN_VALUE;
                endTimestamp = Long.MAX_VALUE;
            }
            // A copy, because resolveLabelInfo may add a default context entry and that entry must
            // not leak into filterData's own map. The copy, including any added entry, is what the
            // request carries.
            HashMap<String, ContextType> projectMap = new HashMap<>(filterData.getProjectMap());
            FilterDimension breakoutDimension = filterData.getBreakoutDimension();
            // The filter map was built earlier from the original project map, so a default context
            // added here affects only the label and the copied project map, not the filters.
            AppsLabelInfo labelInfo = resolveLabelInfo(defaultFilterOption, skipFetchContext, projectMap, userData);
            return new SelectedFiltersRequest(filterMap, labelInfo.getLabel(context), startTimestamp, endTimestamp, range,
                    breakoutDimension, projectMap, filterData);
        }

        /**
         * True only for TIME_DISTRIBUTION or VALUE_DISTRIBUTION; null and every other format give
         * false.
         */
        public final boolean isDistributionFormat(AxisFormat axisFormat) {
            if (axisFormat == null) {
                return false;
            }
            if (axisFormat != AxisFormat.TIME_DISTRIBUTION) {
                return axisFormat == AxisFormat.VALUE_DISTRIBUTION;
            }
            return true;
        }

        /**
         * The title comes from whichever matching entry the loop visits last. HashMap iteration
         * order is not defined, so with several entries the winning title is not fixed. Counts add
         * up across entries.
         */
        public final AppsLabelInfo resolveLabelInfo(FilterOption filterOption, boolean skipFetchContext, HashMap<String, ContextType> projectMap, UserData userData) {
            Intrinsics.checkParameterIsNotNull(projectMap, "projectMap");
            Intrinsics.checkParameterIsNotNull(userData, "userData");
            HashSet<String> appIds = new HashSet<>();
            String title = "";
            int projectCount = 0;
            int groupCount = 0;
            int appCount = 0;
            for (Map.Entry<String, ContextType> entry : projectMap.entrySet()) {
                ContextType value = entry.getValue();
                // Uses the second table, where APP maps to 3, so single apps get their own branch
                // here.
                switch (ContextTypeSwitchMap.$SwitchMap$com$yahoo$flurry$model$config$ContextType$[value.ordinal()]) {
                    case 1: {
                        UserCompany selectedCompany = userData.getSelectedCompany();
                        title = Platform.Companion.titleOf(Platform.ALL_APPS);
                        // For a company entry, projectCount comes from the company itself rather
                        // than from counting app ids.
                        projectCount = selectedCompany.getProjectCount();
                        break;
                    }
                    case 2: {
                        String key = entry.getKey();
                        Intrinsics.checkExpressionValueIsNotNull(key, "entry.key");
                        UserProjectGroup projectGroup = userData.getProjectGroup(key);
                        if (projectGroup != null) {
                            title = projectGroup.getName();
                            groupCount++;
                            for (UserProject project : projectGroup.getProjects()) {
                                appIds.add(project.getId());
                            }
                        }
                        break;
                    }
                    case 3: {
                        String key = entry.getKey();
                        Intrinsics.checkExpressionValueIsNotNull(key, "entry.key");
                        UserProject project = userData.getProject(key);
                        if (project != null) {
                            title = project.getName();
                            appCount++;
                            appIds.add(project.getId());
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
            if (projectCount == 0) {
                // Otherwise counts distinct app ids across groups and apps. Group {a, b} plus app
                // b gives appIds {a, b}, so projectCount is 2, groupCount 1 and appCount 1.
                projectCount = appIds.size();
            }
            // Nothing resolved: fall back to the user's default context and try again
            if (projectCount <= 0 && title.length() == 0 && !skipFetchContext) {
                // The default context is written into the caller's map before the retry, so
                // buildRequest's projectMap ends up carrying it. When skipFetchContext is true,
                // this step is skipped and an empty title with zero counts is returned.
                Pair<String, ContextType> defaultContext = userData.getDefaultContext(filterOption);
                projectMap.put(defaultContext.getFirst(), defaultContext.getSecond());
                return resolveLabelInfo(filterOption, skipFetchContext, projectMap, userData);
            }
            return new AppsLabelInfo(title, projectCount, appCount, groupCount);
        }

        public final ValueFormat valueFormatOf(String selectedMetricName, boolean legacy) {
            Intrinsics.checkParameterIsNotNull(selectedMetricName, "metric");
            if (legacy) {
                // Legacy mode separates only TIME from FLOAT. For example, "medianTimePerSession"
                // gives TIME with legacy set but FLOAT without it.
                if (ColorPalettes.getMedianTimeMetrics().contains(selectedMetricName)) {
                    return ValueFormat.TIME;
                }
                return ValueFormat.FLOAT;
            } else if (ColorPalettes.getAverageDurationMetrics().contains(selectedMetricName)) {
                return ValueFormat.TIME_DURATION;
            } else {
                return ValueFormat.FLOAT;
            }
        }

        public final ResponseDataType responseDataTypeOf(String metricName) {
            Intrinsics.checkParameterIsNotNull(metricName, "metric");
            // "averageTimePerDevice" is in seconds and the three event-duration metrics are in
            // milliseconds. The two lists share no names, so the order of the checks does not
            // change the result.
            if (ColorPalettes.getAverageTimeMetric().contains(metricName)) {
                return ResponseDataType.RESPONSE_DATA_TYPE_SECONDS;
            }
            if (ColorPalettes.getEventDurationMetrics().contains(metricName)) {
                return ResponseDataType.RESPONSE_DATA_TYPE_MILLI_SECONDS;
            }
            return ResponseDataType.RESPONSE_DATA_TYPE_FLOAT;
        }

        public AppsLabelFormatter(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * A fixed value of 5; it does not depend on any input.
         */
        public final int getDefaultLimit() {
            return 5;
        }

        /**
         * A fixed 15000 milliseconds, which is 15 seconds.
         */
        public final long getDefaultTimeoutMillis() {
            return 15000L;
        }
    }

    /**
     * Like the getters below, returns the shared static list that the formatter methods test names
     * against.
     */
    public static final List<String> getAverageDurationMetrics() {
        return averageDurationMetrics;
    }

    public static final List<String> getEventDurationMetrics() {
        return eventDurationMetrics;
    }

    public static final List<String> getMedianTimeMetrics() {
        return medianTimeMetrics;
    }

    public static final List<String> getAverageTimeMetric() {
        return averageTimeMetric;
    }

    public static final List<String> getEventsPerSessionMetric() {
        return eventsPerSessionMetric;
    }

    public static final List<String> getSessionTimeDistributionMetric() {
        return sessionTimeDistributionMetric;
    }

    /**
     * Returns sessionDistributionMetrics, the list isNotDistributionMetric checks against.
     */
    public static final List<String> getDistributionMetrics() {
        return sessionDistributionMetrics;
    }
}
