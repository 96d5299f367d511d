/*
 * Wraps one nested Data object for Gson, which is null until a constructor or Gson sets it.
 */
package com.yahoo.flurry.rest.model.railsplitter;

import com.google.gson.annotations.Expose;

public class Company {
    @Expose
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
