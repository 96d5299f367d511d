/*
 * Holds the notification that a condition update links to in a final exposed field. Under Gson's
 * default naming it is serialized with the harkerNotification key.
 */
package com.yahoo.flurry.rest.model.railsplitter.alerts.request.update.condition;

import com.google.gson.annotations.Expose;

public class Relationships {

    @Expose
    private final HarkerNotification harkerNotification;

    public Relationships(HarkerNotification harkerNotification) {
        this.harkerNotification = harkerNotification;
    }

    public HarkerNotification getHarkerNotification() {
        return harkerNotification;
    }
}
