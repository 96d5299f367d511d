/*
 * Holds a list of Datum_ under data that starts empty, so a missing key leaves an empty list.
 */
package com.yahoo.flurry.rest.model.railsplitter;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class Events {
    @Expose
    private List<Datum_> data = new ArrayList<>();

    public Events(){}

    /**
     * Stores the caller's list reference itself, so both sides share it.
     */
    public Events(List<Datum_> data){
        super();
        this.data = data;
    }

    public List<Datum_> getData() {
        return data;
    }
}
