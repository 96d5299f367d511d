/*
 * Holds a list of Datum under data that starts empty, so a missing key leaves an empty list.
 */
package com.yahoo.flurry.rest.model.railsplitter;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class Projects {
    @Expose
    private List<Datum> data = new ArrayList<>();

    public Projects(){}

    /**
     * Stores the caller's list reference as given, so the caller and this object share it.
     */
    public Projects(List<Datum> data){
        super();
        this.data = data;
    }

    public List<Datum> getData() {
        return data;
    }
}
