/*
 * Holds an untyped data value for Gson, which is null until a constructor or Gson sets it.
 */
package com.yahoo.flurry.rest.model.railsplitter;

import com.google.gson.annotations.Expose;

public class Category {
    @Expose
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
