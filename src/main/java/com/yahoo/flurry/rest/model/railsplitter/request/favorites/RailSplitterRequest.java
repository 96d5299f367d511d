package com.yahoo.flurry.rest.model.railsplitter.request.favorites;

import com.yahoo.flurry.ai.FieldMapping;

public class RailSplitterRequest {
    @FieldMapping
    private FavoritesData data;

    public RailSplitterRequest() {}

    public RailSplitterRequest(FavoritesData data) {
        this.data = data;
    }

    public FavoritesData getData() {
        return data;
    }


}
