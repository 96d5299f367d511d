/*
 * Holds the six condition settings sent in a condition update. The fields are final and set only
 * by the constructor. Its parameter order is threshold, comparison type, evaluation type, interval
 * range, interval type, then metric type, which differs from the create-side class. Several
 * parameters share a type, so swapping two Strings or the two Longs still compiles but puts values
 * under the wrong keys. Gson's default settings omit any field left null.
 */
package com.yahoo.flurry.rest.model.railsplitter.alerts.request.update.condition;

import com.google.gson.annotations.Expose;

public class Attributes {

    @Expose
    private final Long comparisonThreshold;

    @Expose
    private final String  comparisonType;

    @Expose
    private final String  evaluationType;

    @Expose
    private final Long    intervalRange;

    @Expose
    private final String  intervalType;

    @Expose
    private final String  metricType;

    public Attributes(
        Long comparisonThreshold, String comparisonType, String evaluationType, Long intervalRange,
        String intervalType, String metricType
    ) {
        this.comparisonThreshold = comparisonThreshold;
        this.comparisonType = comparisonType;
        this.evaluationType = evaluationType;
        this.intervalRange = intervalRange;
        this.intervalType = intervalType;
        this.metricType = metricType;
    }

    public Long getComparisonThreshold() {
        return comparisonThreshold;
    }

    public String getComparisonType() {
        return comparisonType;
    }

    public String getEvaluationType() {
        return evaluationType;
    }

    public Long getIntervalRange() {
        return intervalRange;
    }

    public String getIntervalType() {
        return intervalType;
    }

    public String getMetricType() {
        return metricType;
    }
}
