package com.yahoo.flurry.rest.model.railsplitter;

import com.yahoo.flurry.annotation.FieldMapping;

import java.util.ArrayList;
import java.util.List;

public class Projects {
    @FieldMapping
    private List<Datum> data = new ArrayList<>();

    public Projects(){}

    public Projects(List<Datum> data){
        super();
        this.data = data;
    }

    public List<Datum> getData() {
        return data;
    }
}
