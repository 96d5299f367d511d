package com.yahoo.flurry.rest.model.railsplitter.alerts.request.create.condition;

import com.yahoo.flurry.ai.FieldMapping;

public class Attributes {

    @FieldMapping
    private String metricType;

    @FieldMapping
    private String evaluationType;

    @FieldMapping
    private Long comparisonThreshold;

    @FieldMapping
    private String comparisonType;

    @FieldMapping
    private String intervalType;

    @FieldMapping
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
