/*
 * Holds the single notification a condition is linked to. It is exposed to Gson, so it appears
 * under its field name when Gson uses its default naming.
 */
package com.yahoo.flurry.rest.model.railsplitter.alerts.request.create.condition;

import com.google.gson.annotations.Expose;

public class Relationships {

    @Expose
    private HarkerNotification harkerNotification;

    public Relationships() {
    }

    public Relationships(HarkerNotification harkerNotification) {
        this.harkerNotification = harkerNotification;
    }

    public HarkerNotification getHarkerNotification() {
        return harkerNotification;
    }
}
