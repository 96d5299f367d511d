package com.yahoo.flurry.rest.model.railsplitter.alerts.request.update.condition;

import com.yahoo.flurry.ai.FieldMapping;

public class Relationships {

    @FieldMapping
    private final HarkerNotification harkerNotification;

    public Relationships(HarkerNotification harkerNotification) {
        this.harkerNotification = harkerNotification;
    }

    public HarkerNotification getHarkerNotification() {
        return harkerNotification;
    }
}
