/*
 * Holds the attributes of an alert being created: a list of notification method names and an
 * enabled flag. Both fields carry @Expose, so Gson keeps them when it is set to serialize only
 * exposed fields.
 */
package com.yahoo.flurry.rest.model.railsplitter.alerts.request.create;

import com.google.gson.annotations.Expose;

import java.util.List;

public class Attributes {

    @Expose
    private List<String> notificationMethods;

    @Expose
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
