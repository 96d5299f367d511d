/*
 * Groups the project, user and notification condition that an alert being created links to. Each
 * is an object wrapping a data field, and all three are exposed to Gson. No setters are offered,
 * so the values come either from the constructor or from Gson filling the fields.
 */
package com.yahoo.flurry.rest.model.railsplitter.alerts.request.create;

import com.google.gson.annotations.Expose;

public class Relationships {

    @Expose
    private Project project;

    @Expose
    private User user;

    @Expose
    private HarkerNotificationCondition harkerNotificationCondition;

    public Relationships() {
    }

    public Relationships(Project project, User user, HarkerNotificationCondition
            harkerNotificationCondition) {
        this.project = project;
        this.user = user;
        this.harkerNotificationCondition = harkerNotificationCondition;
    }

    public Project getProject() {
        return project;
    }

    public User getUser() {
        return user;
    }

    public HarkerNotificationCondition getHarkerNotificationCondition() {
        return harkerNotificationCondition;
    }
}
