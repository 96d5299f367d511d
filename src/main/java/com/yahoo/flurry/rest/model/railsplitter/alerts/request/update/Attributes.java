package com.yahoo.flurry.rest.model.railsplitter.alerts.request.update;

import com.yahoo.flurry.ai.FieldMapping;

public class Attributes {

    @FieldMapping
    private Boolean enabled;

    @FieldMapping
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
