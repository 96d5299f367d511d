/*
 * Holds two exposed lists, data with Datum entries and included with Included entries, pairing
 * main records with their related resources. Both lists start empty, so a key missing from the
 * JSON reads back as an empty list, not null.
 */
package com.yahoo.flurry.rest.model.railsplitter;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class RailSplitterResponse  {

    @Expose
    private List<Datum> data = new ArrayList<>();

    @Expose
    private List<Included> included = new ArrayList<>();

    public RailSplitterResponse(){}
    /**
     * Stores both lists by reference with no null checks, so passing null replaces the empty
     * defaults.
     */
    public RailSplitterResponse(List<Datum> data, List<Included> included){
        super();
        this.data = data;
        this.included = included;
    }



    public List<Datum> getData(){
        return data;
    }

    public List<Included> getIncluded(){
        return included;
    }



}
