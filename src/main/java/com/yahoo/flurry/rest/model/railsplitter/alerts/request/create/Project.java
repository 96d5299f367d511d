package com.yahoo.flurry.rest.model.railsplitter.alerts.request.create;

import com.yahoo.flurry.ai.FieldMapping;

public class Project {

    @FieldMapping
    private Data data;

    public Project() {
    }

    public Project(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }
}
