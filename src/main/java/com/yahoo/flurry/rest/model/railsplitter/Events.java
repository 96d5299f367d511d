package com.yahoo.flurry.rest.model.railsplitter;

import com.yahoo.flurry.annotation.FieldMapping;

import java.util.ArrayList;
import java.util.List;

public class Events {
    @FieldMapping
    private List<Datum_> data = new ArrayList<>();

    public Events(){}

    public Events(List<Datum_> data){
        super();
        this.data = data;
    }

    public List<Datum_> getData() {
        return data;
    }
}
