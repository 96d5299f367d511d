/*
 * Outermost value returned by the builder's create(), holding the assembled condition in one final
 * exposed data field.
 */
package com.yahoo.flurry.rest.model.railsplitter.alerts.request.update.condition;

import com.google.gson.annotations.Expose;

public class UpdateConditionRequest {

    @Expose
    private final Data data;

    public UpdateConditionRequest(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }
}
