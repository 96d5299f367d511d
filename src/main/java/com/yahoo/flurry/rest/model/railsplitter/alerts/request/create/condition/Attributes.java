/*
 * Carries the settings of an alert condition: the metric and evaluation types, a threshold with
 * its comparison type, and an interval type with its range. All six fields are exposed to Gson.
 * The no-argument constructor leaves them null, and Gson's default settings leave null fields out
 * of the output.
 */
package com.yahoo.flurry.rest.model.railsplitter.alerts.request.create.condition;

import com.google.gson.annotations.Expose;

public class Attributes {

    @Expose
    private String metricType;

    @Expose
    private String evaluationType;

    /**
     * Boxed Long, so an unset threshold stays null rather than becoming zero.
     */
    @Expose
    private Long comparisonThreshold;

    @Expose
    private String comparisonType;

    @Expose
    private String intervalType;

    @Expose
    private Long intervalRange;

    public Attributes() {
    }

    public Attributes(String metricType, String evaluationType, Long comparisonThreshold,
                      String comparisonType, String intervalType, Long intervalRange) {
        this.metricType = metricType;
        this.evaluationType = evaluationType;
        this.comparisonThreshold = comparisonThreshold;
        this.comparisonType = comparisonType;
        this.intervalType = intervalType;
        this.intervalRange = intervalRange;
    }

    public String getMetricType() {
        return metricType;
    }

    public String getEvaluationType() {
        return evaluationType;
    }

    public Long getComparisonThreshold() {
        return comparisonThreshold;
    }

    public String getComparisonType() {
        return comparisonType;
    }

    public String getIntervalType() {
        return intervalType;
    }

    public Long getIntervalRange() {
        return intervalRange;
    }
}
