package com.yahoo.flurry.rest.model.railsplitter;

import com.yahoo.flurry.annotation.FieldMapping;

import java.util.ArrayList;
import java.util.List;

public class RailSplitterResponse  {

    @FieldMapping
    private List<Datum> data = new ArrayList<>();

    @FieldMapping
    private List<Included> included = new ArrayList<>();

    public RailSplitterResponse(){}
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
