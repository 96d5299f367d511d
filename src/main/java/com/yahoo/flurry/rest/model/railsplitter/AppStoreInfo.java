/*
 * Holds an untyped data value for Gson; it is null until a constructor or Gson sets it.
 */
package com.yahoo.flurry.rest.model.railsplitter;

import com.google.gson.annotations.Expose;

public class AppStoreInfo {

    @Expose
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
