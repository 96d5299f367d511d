package com.yahoo.flurry.rest.model.railsplitter.alerts.request.update;

import com.yahoo.flurry.ai.FieldMapping;

public class User {

    @FieldMapping
    private Data data;

    public User() {
    }

    public User(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }
}
