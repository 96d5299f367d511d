/*
 * Wraps a Data value so the project relationship serializes as an object with a single data field.
 */
package com.yahoo.flurry.rest.model.railsplitter.alerts.request.create;

import com.google.gson.annotations.Expose;

public class Project {

    @Expose
    private Data data;

    public Project() {
    }

    public Project(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }
}
