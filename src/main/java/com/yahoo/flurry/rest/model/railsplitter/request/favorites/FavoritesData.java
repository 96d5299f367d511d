/*
 * Holds one favorites record in a type, id, attributes and relationships layout.
 * FavoritesAttributes holds its values, and FavoritesRelationships links it to a user, to
 * preferences and to further favorite queries. With no setters, the record changes only when Gson
 * fills its fields.
 */
package com.yahoo.flurry.rest.model.railsplitter.request.favorites;

import com.google.gson.annotations.Expose;

public class FavoritesData {

    @Expose
    private String type;

    @Expose
    private String id;

    @Expose
    private FavoritesAttributes attributes;

    @Expose
    private FavoritesRelationships relationships;

    public FavoritesData() {

    }

    public FavoritesData(String type, String id, FavoritesAttributes attributes, FavoritesRelationships relationships) {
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

    public FavoritesAttributes getAttributes() {
        return attributes;
    }

    public FavoritesRelationships getRelationships() {
        return relationships;
    }
}
