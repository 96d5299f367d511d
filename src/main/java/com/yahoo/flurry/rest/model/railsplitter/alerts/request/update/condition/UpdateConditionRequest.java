package com.yahoo.flurry.rest.model.railsplitter.alerts.request.update.condition;

import com.yahoo.flurry.ai.FieldMapping;

public class UpdateConditionRequest {

    @FieldMapping
    private final Data data;

    public UpdateConditionRequest(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }
}
