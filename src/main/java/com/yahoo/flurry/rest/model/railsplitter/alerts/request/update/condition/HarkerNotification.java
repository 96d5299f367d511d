package com.yahoo.flurry.rest.model.railsplitter.alerts.request.update.condition;

import com.yahoo.flurry.ai.FieldMapping;

public class HarkerNotification {

    @FieldMapping
    private final Data data;

    public HarkerNotification(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }
}
