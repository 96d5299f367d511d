/*
 * Wraps an untyped list under the key data; the no-arg constructor starts it empty.
 */
package com.yahoo.flurry.rest.model.railsplitter;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class AdSpaces {
    @Expose
    private List<Object> data;

    public AdSpaces(List<Object> data) {
        this.data = data;
    }

    /**
     * Gives Gson an empty list to start from, so a missing data key yields empty, not null.
     */
    public AdSpaces() {
        this.data = new ArrayList<Object>();
    }

    public List<Object> getData() {
        return data;
    }
}
