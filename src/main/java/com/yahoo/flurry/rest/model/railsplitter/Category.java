package com.yahoo.flurry.rest.model.railsplitter;

import com.yahoo.flurry.mapping.FieldMapping;

public class Category {
    @FieldMapping
    private Object data;

    public Category(Object data) {
        this.data = data;
    }

    public Category() {
    }

    public Object getData() {
        return data;
    }
}
