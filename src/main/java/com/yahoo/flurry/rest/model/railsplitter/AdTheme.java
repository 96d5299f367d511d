package com.yahoo.flurry.rest.model.railsplitter;

import com.yahoo.flurry.mapping.FieldMapping;

public class AdTheme {
    @FieldMapping
    private Object data;

    public AdTheme(Object data) {
        this.data = data;
    }

    public AdTheme() {
    }

    public Object getData() {
        return data;
    }
}
