package com.yahoo.flurry.rest.model.railsplitter.request.favorites;

import com.yahoo.flurry.ai.FieldMapping;

public class FavoritesData {

    @FieldMapping
    private String type;

    @FieldMapping
    private String id;

    @FieldMapping
    private FavoritesAttributes attributes;

    @FieldMapping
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
