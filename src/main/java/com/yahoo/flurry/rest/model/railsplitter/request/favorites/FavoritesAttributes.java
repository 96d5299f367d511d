/*
 * Carries the attribute block of a favorite-query record, with a ranking string, a templated query
 * and three numeric values. Fields are set only by the five-argument constructor or by Gson, and
 * the no-argument constructor leaves every field null.
 */
package com.yahoo.flurry.rest.model.railsplitter.request.favorites;

import com.google.gson.annotations.Expose;

public class FavoritesAttributes {
    @Expose
    private String favoriteQueryRanking;

    @Expose
    private String templatedQuery;

    @Expose
    private Long modifiedDate;

    @Expose
    private Long creationDate;

    @Expose
    private Long templateVersion;

    public FavoritesAttributes(){}

    public FavoritesAttributes(String favoriteQueryRanking, String templatedQuery, Long modifiedDate, Long creationDate, Long templateVersion) {
        this.favoriteQueryRanking = favoriteQueryRanking;
        this.templatedQuery = templatedQuery;
        this.modifiedDate = modifiedDate;
        this.creationDate = creationDate;
        this.templateVersion = templateVersion;
    }

    public String getFavoriteQueryRanking() {
        return favoriteQueryRanking;
    }

    public String getTemplatedQuery() {
        return templatedQuery;
    }

    /**
     * Returns a primitive long by unboxing, so the field must be set first; a null modifiedDate
     * throws NullPointerException here, and the same holds for the next two getters.
     */
    public long getModifiedDate() {
        return modifiedDate;
    }

    public long getCreationDate() {
        return creationDate;
    }

    public long getTemplateVersion() {
        return templateVersion;
    }
}
