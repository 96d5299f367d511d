package com.yahoo.flurry.rest.model.railsplitter.alerts.request.create.condition;

import com.yahoo.flurry.ai.FieldMapping;

public class Relationships {

    @FieldMapping
    private HarkerNotification harkerNotification;

    public Relationships() {
    }

    public Relationships(HarkerNotification harkerNotification) {
        this.harkerNotification = harkerNotification;
    }

    public HarkerNotification getHarkerNotification() {
        return harkerNotification;
    }
}
