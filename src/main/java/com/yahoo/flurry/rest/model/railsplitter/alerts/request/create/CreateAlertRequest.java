/*
 * Pairs a notification with a notification condition so both parts of an alert creation travel as
 * one value. Both are set through the constructor and read back through getters. No setters exist,
 * and the no-argument constructor leaves both null.
 */
package com.yahoo.flurry.rest.model.railsplitter.alerts.request.create;

public class CreateAlertRequest {

    private HarkerNotification harkerNotication;
    /**
     * Written fully qualified because this package has its own class with the same simple name.
     */
    private com.yahoo.flurry.rest.model.railsplitter.alerts.request.create.condition.HarkerNotificationCondition harkerNoticationCondition;

    public CreateAlertRequest() {
    }

    public CreateAlertRequest(HarkerNotification harkerNotication,
            com.yahoo.flurry.rest.model.railsplitter.alerts.request.create.condition.HarkerNotificationCondition harkerNoticationCondition) {
        this.harkerNotication = harkerNotication;
        this.harkerNoticationCondition = harkerNoticationCondition;
    }

    public HarkerNotification getHarkerNotification() {
        return harkerNotication;
    }

    public com.yahoo.flurry.rest.model.railsplitter.alerts.request.create.condition.HarkerNotificationCondition getHarkerNotificationCondition() {
        return harkerNoticationCondition;
    }
}
