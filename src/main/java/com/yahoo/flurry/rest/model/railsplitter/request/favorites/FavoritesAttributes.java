package com.yahoo.flurry.rest.model.railsplitter.request.favorites;

import com.yahoo.flurry.ai.FieldMapping;

public class FavoritesAttributes {
    @FieldMapping
    private String favoriteQueryRanking;

    @FieldMapping
    private String templatedQuery;

    @FieldMapping
    private Long modifiedDate;

    @FieldMapping
    private Long creationDate;

    @FieldMapping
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
