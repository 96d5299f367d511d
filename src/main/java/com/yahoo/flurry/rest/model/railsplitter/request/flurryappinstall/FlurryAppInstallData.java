/*
 * Holds one app-install record as id, type, attributes and relationships, which FlurryAppInstall
 * wraps in its data field. Every field has a setter, so a record can be built up or changed step
 * by step.
 */
package com.yahoo.flurry.rest.model.railsplitter.request.flurryappinstall;

import com.google.gson.annotations.Expose;

public class FlurryAppInstallData {
    @Expose
    private String id;

    @Expose
    private String type;

    @Expose
    private FlurryAppInstallAttributes attributes;

    @Expose
    private FlurryAppInstallRelationships relationships;

    public FlurryAppInstallData(){}

    /**
     * Leaves id null, so the record has no id until setId is called or Gson fills it; under Gson's
     * default null handling, such a record is serialized without an id key.
     */
    public FlurryAppInstallData(String type, FlurryAppInstallAttributes attributes, FlurryAppInstallRelationships relationships) {
        this.type = type;
        this.attributes = attributes;
        this.relationships = relationships;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public FlurryAppInstallAttributes getAttributes() {
        return attributes;
    }

    public void setAttributes(FlurryAppInstallAttributes attributes) {
        this.attributes = attributes;
    }

    public FlurryAppInstallRelationships getRelationships() {
        return relationships;
    }

    public void setRelationships(FlurryAppInstallRelationships relationships) {
        this.relationships = relationships;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
