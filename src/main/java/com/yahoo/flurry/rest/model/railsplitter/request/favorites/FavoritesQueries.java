package com.yahoo.flurry.rest.model.railsplitter.request.favorites;

import com.yahoo.flurry.ai.FieldMapping;

import java.util.List;

public class FavoritesQueries {
    @FieldMapping
    private List<FavoritesData> data;

    public FavoritesQueries() {}

    public FavoritesQueries(List<FavoritesData> data) {
        this.data = data;
    }

    public List<FavoritesData> getData() {
        return data;
    }
}
