package com.yahoo.flurry.rest.model.railsplitter;

import com.yahoo.flurry.mapping.FieldMapping;

public class AppStoreInfo {

    @FieldMapping
    private Object data;

    public AppStoreInfo(Object data) {
        this.data = data;
    }

    public AppStoreInfo() {
    }

    public Object getData() {
        return data;
    }
}
