/*
 * Wraps a Data value so the notification a condition refers to serializes as an object with one
 * data field.
 */
package com.yahoo.flurry.rest.model.railsplitter.alerts.request.create.condition;

import com.google.gson.annotations.Expose;

public class HarkerNotification {

    @Expose
    private Data data;

    public HarkerNotification() {
    }

    public HarkerNotification(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }
}
