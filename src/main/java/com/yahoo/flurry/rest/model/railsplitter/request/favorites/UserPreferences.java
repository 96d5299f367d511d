/*
 * Wraps a Data_ object in its data field; FavoritesRelationships uses it as the userPreferences
 * link.
 */
package com.yahoo.flurry.rest.model.railsplitter.request.favorites;

import com.google.gson.annotations.Expose;
import com.yahoo.flurry.rest.model.railsplitter.Data_;

public class UserPreferences {
    @Expose
    private Data_ data;

    public UserPreferences(){}

    public UserPreferences(Data_ data) {
        this.data = data;
    }

    public Data_ getData() {
        return data;
    }
}
