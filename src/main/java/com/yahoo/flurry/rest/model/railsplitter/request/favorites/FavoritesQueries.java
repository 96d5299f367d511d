/*
 * Wraps a list of FavoritesData in its data field and serves as the favoriteQueries link of
 * FavoritesRelationships.
 */
package com.yahoo.flurry.rest.model.railsplitter.request.favorites;

import com.google.gson.annotations.Expose;

import java.util.List;

public class FavoritesQueries {
    @Expose
    private List<FavoritesData> data;

    public FavoritesQueries() {}

    public FavoritesQueries(List<FavoritesData> data) {
        this.data = data;
    }

    public List<FavoritesData> getData() {
        return data;
    }
}
