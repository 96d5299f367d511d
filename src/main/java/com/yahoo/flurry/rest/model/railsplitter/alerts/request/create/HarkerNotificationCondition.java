/*
 * Wraps one Data value in an exposed data field, which gives the condition its own object level
 * when Gson serializes it.
 */
package com.yahoo.flurry.rest.model.railsplitter.alerts.request.create;

import com.google.gson.annotations.Expose;

public class HarkerNotificationCondition {

    @Expose
    private Data data;

    public HarkerNotificationCondition() {
    }

    public HarkerNotificationCondition(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }
}
