/*
 * Holds one entry of a response's included list: type and id strings plus Attributes_ and
 * Relationships_ objects. The class only stores these values and returns them.
 */
package com.yahoo.flurry.rest.model.railsplitter;

import com.google.gson.annotations.Expose;

public class Included{

    @Expose
    private String type;

    @Expose
    private String id;

    @Expose
    private Attributes_ attributes;

    @Expose
    private Relationships_ relationships;

    public Included(){}

    /**
     * Assigns all four values as given, with no checks, so any of them may be null.
     */
    public Included(String type, String id, Attributes_ attributes, Relationships_ relationships){
        super();
        this.type = type;
        this.id = id;
        this.attributes = attributes;
        this.relationships = relationships;
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public Attributes_ getAttributes() {
        return attributes;
    }

    public Relationships_ getRelationships() {
        return relationships;
    }
}
