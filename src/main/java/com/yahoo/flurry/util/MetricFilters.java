package com.yahoo.flurry.util;

import com.yahoo.flurry.lists.CollectionUtils;

import java.util.List;

public final class MetricFilters {
    public static final Companion companion = new Companion();
    private static final List<Integer> ignoredCodes = CollectionUtils.g(-202, -300, -101);

    private static final List<String> dimensionKeys = CollectionUtils.g("country", "region", "language", "ageEstimate", "age", "genderEstimate", "gender", "app", "appVersion", "userPropertyValue", "event");
    private static final List<String> eventFilterKeys = CollectionUtils.g("region", "country", "ageEstimate", "age", "genderEstimate", "gender", "language", "appVersion", "event");

    private static final List<String> metricNames = CollectionUtils.g("sessions", "activeDevices", "newDevices", "sessionTimeDistribution", "averageTimePerDevice", "occurrences", "eventOccurrences");
    private static final List<String> averageDurationKeys = CollectionUtils.b("averageEventDurationPerSession");

    public static final class Companion {
        private Companion() {
        }

        public final List<String> getEventFilterKeys() {
            return eventFilterKeys;
        }

        public final List<Integer> getIgnoredCodes() {
            return ignoredCodes;
        }

        public final List<String> getMetricNames() {
            return metricNames;
        }

        public final List<String> getAverageDurationKeys() {
            return averageDurationKeys;
        }

        public final List<String> getDimensionKeys() {
            return dimensionKeys;
        }
    }
}
