/*
 * Collects the parts of a condition update through chained setters, then create() builds the
 * nested request: the attributes, a relationship to one notification, and an outer Data that
 * carries the condition id. Setters can be called in any order, and a repeated call overwrites the
 * earlier value. Anything left unset passes into create() as null. Enum setters store toString()
 * of their argument, so passing null to them throws NullPointerException.
 */
package com.yahoo.flurry.rest.model.railsplitter.alerts.request.update.condition;

import com.yahoo.flurry.AlertCondition;
import com.yahoo.flurry.AlertPeriod;
import com.yahoo.flurry.ComparisonType;
import com.yahoo.flurry.MetricType;

public class UpdateConditionRequest$Builder {

    /**
     * Type tag placed on the outer Data in create(), alongside the condition id.
     */
    private static final String REQUEST_TYPE = "harkerNotificationCondition";
    /**
     * Type tag paired with the notification id in the relationship's Data.
     */
    private static final String RELATIONSHIP_TYPE = "harkerNotification";

    // Data
    private String conditionId;

    // Relationship target and attributes:
    private String notificationId;
    private Long comparisonThreshold;
    private String comparisonType;
    private String evaluationType;
    private Long intervalRange;
    private String intervalType;
    private String metricType;

    public UpdateConditionRequest$Builder setNotificationId(String notificationId) {
        this.notificationId = notificationId;
        return this;
    }

    public UpdateConditionRequest$Builder setConditionId(String conditionId) {
        this.conditionId = conditionId;
        return this;
    }

    public UpdateConditionRequest$Builder setComparisonThreshold(Long comparisonThreshold) {
        this.comparisonThreshold = comparisonThreshold;
        return this;
    }

    public UpdateConditionRequest$Builder setComparisonType(ComparisonType comparisonType) {
        this.comparisonType = comparisonType.toString();
        return this;
    }

    public UpdateConditionRequest$Builder setEvaluationType(AlertCondition evaluationType) {
        this.evaluationType = evaluationType.toString();
        return this;
    }

    public UpdateConditionRequest$Builder setIntervalRange(Long intervalRange) {
        this.intervalRange = intervalRange;
        return this;
    }

    public UpdateConditionRequest$Builder setIntervalType(AlertPeriod intervalType) {
        this.intervalType = intervalType.toString();
        return this;
    }

    public UpdateConditionRequest$Builder setMetricType(MetricType metricType) {
        this.metricType = metricType.toString();
        return this;
    }

    public UpdateConditionRequest create() {
        // Arguments follow the Attributes constructor's order exactly. Since several share a type,
        // a swap would compile but send values under the wrong keys.
        Attributes attributes = new Attributes(comparisonThreshold, comparisonType, evaluationType,
                intervalRange, intervalType, metricType);
        // Here the id comes before the type in this two-argument Data call, while the
        // four-argument call below takes the type first.
        HarkerNotification notification = new HarkerNotification(new Data(notificationId,
                RELATIONSHIP_TYPE));
        Relationships relationships = new Relationships(notification);
        Data data = new Data(REQUEST_TYPE, conditionId, attributes, relationships);

        return new UpdateConditionRequest(data);
    }
}
