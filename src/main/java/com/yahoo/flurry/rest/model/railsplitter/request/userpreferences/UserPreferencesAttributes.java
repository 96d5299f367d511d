/*
 * Holds the favoriteQueryRanking string of a user-preferences record, a field that
 * FavoritesAttributes also carries under the same name.
 */
package com.yahoo.flurry.rest.model.railsplitter.request.userpreferences;

import com.google.gson.annotations.Expose;

public class UserPreferencesAttributes {

    @Expose
    private String favoriteQueryRanking;

    public UserPreferencesAttributes(){}

    public UserPreferencesAttributes(String favoriteQueryRanking) {
        this.favoriteQueryRanking = favoriteQueryRanking;
    }

    public String getFavoriteQueryRanking() {
        return favoriteQueryRanking;
    }
}
