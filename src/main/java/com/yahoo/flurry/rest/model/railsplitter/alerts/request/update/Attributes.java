/*
 * Carries the two flags an alert update can change, enabled and hidden. Both are boxed Booleans,
 * so Gson's default settings skip either one when it is left null.
 */
package com.yahoo.flurry.rest.model.railsplitter.alerts.request.update;

import com.google.gson.annotations.Expose;

public class Attributes {

    @Expose
    private Boolean enabled;

    @Expose
    private Boolean hidden;

    public Attributes() {
    }

    public Attributes(Boolean enabled, Boolean hidden) {
        this.enabled = enabled;
        this.hidden = hidden;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public Boolean getHidden() {
        return hidden;
    }
}
