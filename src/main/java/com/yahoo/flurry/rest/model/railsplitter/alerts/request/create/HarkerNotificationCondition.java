package com.yahoo.flurry.rest.model.railsplitter.alerts.request.create;

import com.yahoo.flurry.ai.FieldMapping;

public class HarkerNotificationCondition {

    @FieldMapping
    private Data data;

    public HarkerNotificationCondition() {
    }

    public HarkerNotificationCondition(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }
}
