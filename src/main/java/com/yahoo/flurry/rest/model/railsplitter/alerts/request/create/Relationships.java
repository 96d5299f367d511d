package com.yahoo.flurry.rest.model.railsplitter.alerts.request.create;

import com.yahoo.flurry.ai.FieldMapping;

public class Relationships {

    @FieldMapping
    private Project project;

    @FieldMapping
    private User user;

    @FieldMapping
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
