/*
 * Holds fixed lookup lists shared process-wide through the companion: codes to ignore, dimension
 * keys, the keys usable as event filters, metric names and average-duration keys. The lists are
 * built once in static initialisers, and the getters return those same list objects, so every
 * caller sees the same contents.
 */
package com.yahoo.flurry.util;

import kotlin.collections.CollectionsKt;

import java.util.List;

public final class MetricFilters {
    public static final Companion companion = new Companion();
    private static final List<Integer> ignoredCodes = CollectionsKt.listOf(-202, -300, -101);

    private static final List<String> dimensionKeys = CollectionsKt.listOf("country", "region", "language", "ageEstimate", "age", "genderEstimate", "gender", "app", "appVersion", "userPropertyValue", "event");
    /**
     * Holds the same keys as dimensionKeys without "app" and "userPropertyValue", in a different
     * order, so any code that depends on position must use the right list.
     */
    private static final List<String> eventFilterKeys = CollectionsKt.listOf("region", "country", "ageEstimate", "age", "genderEstimate", "gender", "language", "appVersion", "event");

    private static final List<String> metricNames = CollectionsKt.listOf("sessions", "activeDevices", "newDevices", "sessionTimeDistribution", "averageTimePerDevice", "occurrences", "eventOccurrences");
    private static final List<String> averageDurationKeys = CollectionsKt.listOf("averageEventDurationPerSession");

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
