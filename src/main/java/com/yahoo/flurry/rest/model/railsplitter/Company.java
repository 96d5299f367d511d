package com.yahoo.flurry.rest.model.railsplitter;

import com.yahoo.flurry.mapping.FieldMapping;

public class Company {
    @FieldMapping
    private Data data;

    public Company(Data data) {
        this.data = data;
    }

    public Company() {
    }

    public Data getData() {
        return data;
    }
}
