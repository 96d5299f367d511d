/*
 * Gson model for the attributes of a created alert: threshold condition settings plus notification
 * settings. Fields carry @Expose, so they are read and written when Gson is built to exclude
 * fields without that annotation. There are no setters, so values come from a constructor or from
 * Gson reflection, and a field that neither fills stays null.
 */
package com.yahoo.flurry.rest.model.railsplitter.alerts.response.create;

import com.google.gson.annotations.Expose;

import java.util.List;

public class Attributes {
    @Expose
    private String metricType;
    @Expose
    private String evaluationType;
    @Expose
    private Long comparisonThreshold;
    @Expose
    private String comparisonType;
    @Expose
    private String intervalType;
    @Expose
    private Long intervalRange;
    @Expose
    private List<String> notificationMethods;
    @Expose
    private Boolean enabled;

    public Attributes() {
    }

    /**
     * Fills only the notification methods and the enabled flag; all six condition fields stay
     * null.
     */
    public Attributes(List<String> notificationMethods, Boolean enabled) {
        this.notificationMethods = notificationMethods;
        this.enabled = enabled;
    }
    /**
     * Fills only the six condition fields; notificationMethods and enabled stay null.
     */
    public Attributes(String metricType, String evaluationType, Long comparisonThreshold, String comparisonType, String intervalType, Long intervalRange) {
        this.metricType = metricType;
        this.evaluationType = evaluationType;
        this.comparisonThreshold = comparisonThreshold;
        this.comparisonType = comparisonType;
        this.intervalType = intervalType;
        this.intervalRange = intervalRange;
    }
    public List<String> getNotificationMethods() {
        return this.notificationMethods;
    }
    public Boolean getEnabled() {
        return this.enabled;
    }
    public String getMetricType() {
        return this.metricType;
    }
    public String getEvaluationType() {
        return this.evaluationType;
    }
    public Long getComparisonThreshold() {
        return this.comparisonThreshold;
    }
    public String getComparisonType() {
        return this.comparisonType;
    }
    public String getIntervalType() {
        return this.intervalType;
    }
    public Long getIntervalRange() {
        return this.intervalRange;
    }
}
