/*
 * Holds the whole payload of an alert update in a single exposed data field, which is set by the
 * constructor.
 */
package com.yahoo.flurry.rest.model.railsplitter.alerts.request.update;

import com.google.gson.annotations.Expose;

public class UpdateAlertRequest {

    @Expose
    private Data data;

    public UpdateAlertRequest() {
    }

    public UpdateAlertRequest(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }
}
