/*
 * Top-level envelope that places a single FavoritesData in its data field.
 */
package com.yahoo.flurry.rest.model.railsplitter.request.favorites;

import com.google.gson.annotations.Expose;

public class RailSplitterRequest {
    @Expose
    private FavoritesData data;

    public RailSplitterRequest() {}

    public RailSplitterRequest(FavoritesData data) {
        this.data = data;
    }

    public FavoritesData getData() {
        return data;
    }


}
