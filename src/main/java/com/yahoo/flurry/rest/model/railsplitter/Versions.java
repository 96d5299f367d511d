/*
 * Holds a list of Datum__ under data that starts empty, so a missing key leaves an empty list.
 */
package com.yahoo.flurry.rest.model.railsplitter;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class Versions {
    @Expose
    private List<Datum__> data = new ArrayList<>();

    public Versions(){}

    /**
     * Stores the caller's list reference as given, so the caller and this object share it.
     */
    public Versions(List<Datum__> data){
        super();
        this.data = data;
    }

    public List<Datum__> getData() {
        return data;
    }
}
