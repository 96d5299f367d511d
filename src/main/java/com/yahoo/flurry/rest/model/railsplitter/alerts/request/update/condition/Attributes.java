package com.yahoo.flurry.rest.model.railsplitter.alerts.request.update.condition;

import com.yahoo.flurry.ai.FieldMapping;

public class Attributes {

    @FieldMapping
    private final Long comparisonThreshold;

    @FieldMapping
    private final String  comparisonType;

    @FieldMapping
    private final String  evaluationType;

    @FieldMapping
    private final Long    intervalRange;

    @FieldMapping
    private final String  intervalType;

    @FieldMapping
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
