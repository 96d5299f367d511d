/*
 * Holds an untyped data value for Gson, which is null until a constructor or Gson sets it.
 */
package com.yahoo.flurry.rest.model.railsplitter;

import com.google.gson.annotations.Expose;

public class AdTheme {
    @Expose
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
