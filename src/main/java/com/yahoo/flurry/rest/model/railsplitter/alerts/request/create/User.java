/*
 * Wraps a Data value so the user relationship serializes as an object with a data field.
 */
package com.yahoo.flurry.rest.model.railsplitter.alerts.request.create;

import com.google.gson.annotations.Expose;

public class User {

    @Expose
    private Data data;

    public User() {
    }

    public User(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }
}
