/*
 * Wraps an untyped list under the key data; the no-arg constructor starts it empty.
 */
package com.yahoo.flurry.rest.model.railsplitter;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class ChildProjects {
    @Expose
    private List<Object> data;

    public ChildProjects(List<Object> data) {
        this.data = data;
    }

    /**
     * Gson builds through this constructor, so a response without a data key yields an empty list,
     * not null.
     */
    public ChildProjects() {
        this.data = new ArrayList<Object>();
    }

    public List<Object> getData() {
        return data;
    }
}
