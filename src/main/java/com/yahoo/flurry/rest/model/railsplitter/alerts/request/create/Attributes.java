package com.yahoo.flurry.rest.model.railsplitter.alerts.request.create;

import com.yahoo.flurry.ai.FieldMapping;

import java.util.List;

public class Attributes {

    @FieldMapping
    private List<String> notificationMethods;

    @FieldMapping
    private Boolean enabled;

    public Attributes() {
    }

    public Attributes(List<String> notificationMethods, Boolean enabled) {
        this.notificationMethods = notificationMethods;
        this.enabled = enabled;
    }

    public List<String> getNotificationMethods() {
        return notificationMethods;
    }

    public Boolean getEnabled() {
        return enabled;
    }
}
