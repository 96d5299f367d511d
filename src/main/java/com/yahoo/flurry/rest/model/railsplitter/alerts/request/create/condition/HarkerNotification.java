package com.yahoo.flurry.rest.model.railsplitter.alerts.request.create.condition;

import com.yahoo.flurry.ai.FieldMapping;

public class HarkerNotification {

    @FieldMapping
    private Data data;

    public HarkerNotification() {
    }

    public HarkerNotification(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }
}
