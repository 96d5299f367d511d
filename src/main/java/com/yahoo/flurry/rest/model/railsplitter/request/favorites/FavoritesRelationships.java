/*
 * Groups three links of a favorites record: the user, the user's preferences and a nested
 * FavoritesQueries list. FavoritesData holds one instance, and because FavoritesQueries holds
 * FavoritesData again, records can nest to any depth.
 */
package com.yahoo.flurry.rest.model.railsplitter.request.favorites;

import com.google.gson.annotations.Expose;
import com.yahoo.flurry.rest.model.railsplitter.User;

public class FavoritesRelationships {
    @Expose
    private User user;

    @Expose
    private UserPreferences userPreferences;

    @Expose
    private FavoritesQueries favoriteQueries;

    public FavoritesRelationships() {}

    public FavoritesRelationships(User user, UserPreferences userPreferences, FavoritesQueries favoriteQueries) {
        this.user = user;
        this.userPreferences = userPreferences;
        this.favoriteQueries = favoriteQueries;
    }

    public User getUser() {
        return user;
    }

    public UserPreferences getUserPreferences() {
        return userPreferences;
    }

    public FavoritesQueries getFavoriteQueries() {
        return favoriteQueries;
    }
}
