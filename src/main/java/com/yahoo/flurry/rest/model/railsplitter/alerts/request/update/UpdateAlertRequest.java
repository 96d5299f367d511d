package com.yahoo.flurry.rest.model.railsplitter.alerts.request.update;

import com.yahoo.flurry.ai.FieldMapping;

public class UpdateAlertRequest {

    @FieldMapping
    private Data data;

    public UpdateAlertRequest() {
    }

    public UpdateAlertRequest(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }
}
