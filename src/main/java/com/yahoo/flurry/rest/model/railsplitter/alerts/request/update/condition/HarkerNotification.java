/*
 * Keeps one Data value in a final exposed field so the linked notification serializes as an object
 * with a data key.
 */
package com.yahoo.flurry.rest.model.railsplitter.alerts.request.update.condition;

import com.google.gson.annotations.Expose;

public class HarkerNotification {

    @Expose
    private final Data data;

    public HarkerNotification(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }
}
