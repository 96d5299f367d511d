package com.yahoo.flurry.rest.model.railsplitter.request.userpreferences;

import com.yahoo.flurry.ai.FieldMapping;

public class UserPreferencesAttributes {

    @FieldMapping
    private String favoriteQueryRanking;

    public UserPreferencesAttributes(){}

    public UserPreferencesAttributes(String favoriteQueryRanking) {
        this.favoriteQueryRanking = favoriteQueryRanking;
    }

    public String getFavoriteQueryRanking() {
        return favoriteQueryRanking;
    }
}
