package com.yahoo.flurry.rest.model.metrics;

import com.yahoo.flurry.mapping.FieldMapping;

public class Table{

    @FieldMapping
    private String name;

    @FieldMapping
    private String timeGrain;

    @FieldMapping
    private String uri;

    public Table(String name, String timeGrain, String uri) {
        this.name = name;
        this.timeGrain = timeGrain;
        this.uri = uri;
    }

    public Table() {

    }

    public String getName() {
        return name;
    }

    public String getTimeGrain() {
        return timeGrain;
    }

    public String getUri() {
        return uri;
    }
}
