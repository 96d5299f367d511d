/*
 * Holds an untyped list under data that starts empty, so a missing key leaves an empty list rather
 * than null.
 */
package com.yahoo.flurry.rest.model.railsplitter;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class ProjectPlatforms {
    @Expose
    private List<Object> data = new ArrayList<>();

    public ProjectPlatforms(){}

    /**
     * Keeps the caller's list reference itself, so later changes to it show through getData.
     */
    public ProjectPlatforms(List<Object> data){
        super();
        this.data = data;
    }

    public List<Object> getData() {
        return data;
    }
}
